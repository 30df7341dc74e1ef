package com.brinonix.jigsaw;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

// Cut lines and pieces. MainActivity keeps its bitmaps at the first call's size,
// so every test uses one 100x100 board.
@RunWith(RobolectricTestRunner.class)
public	class	TexturesTest
{
	private	static	final	int	SIZE = 100;
	
	// Straight cut lines in the layout that MainActivity reads: a line's cells run from the left
	// and from the top of the board (y = SIZE), an inner line takes 15 points a cell.
	private	static	float[]	lines(int gridSize, boolean vertical)
	{
		float	block = (float)SIZE / gridSize;
		float[]	points = new float[4 * (gridSize + 1) + 2 * (gridSize - 1) * (gridSize * 15 + 1)];
		int	index = 0;
		for	(int	line=0; line <= gridSize; ++line)
		{
			int	steps = (line == 0 || line == gridSize) ? 1 : 15;
			for	(int	step=0; step <= gridSize * steps; ++step)
			{
				float	along = step * block / steps;
				points[index++] = vertical ? line * block : along;
				points[index++] = SIZE - (vertical ? along : line * block);
			}
		}
		return	points;
	}
	
	private	static	int	alpha(byte[] pixels, int width, int x, int y)
	{
		return	pixels[(y * width + x) * 4 + 3] & 0xff;
	}
	
	@Test
	public	void	gridironReachesNative()
	{
		StartApp.launch();
		ShadowMainActivity.sGridiron = null;
		MainActivity.createGridiron(SIZE, SIZE, 3, lines(3, true), lines(3, false));
		StartApp.await(() -> ShadowMainActivity.sGridiron != null);
		
		assertEquals(102, ShadowMainActivity.sGridironWidth);
		assertEquals(102, ShadowMainActivity.sGridironHeight);
		assertEquals(3, ShadowMainActivity.sGridironGridSize);
		assertEquals(41616, ShadowMainActivity.sGridiron.length);
		// The cut line x = 33.3, shifted by the one-pixel margin, and the middle of a cell
		assertEquals(255, alpha(ShadowMainActivity.sGridiron, 102, 34, 50));
		assertEquals(0, alpha(ShadowMainActivity.sGridiron, 102, 17, 17));
	}
	
	@Test
	public	void	boardsReachNative()
	{
		StartApp.launch();
		ShadowMainActivity.sBoards = null;
		MainActivity.createBoards(SIZE, SIZE, 3, lines(3, true), lines(3, false), "puzzle.png");
		StartApp.await(() -> ShadowMainActivity.sBoards != null);
		
		byte[]	pixels = ShadowMainActivity.sBoards;
		assertEquals(400, ShadowMainActivity.sBoardsWidth);
		assertEquals(400, ShadowMainActivity.sBoardsHeight);
		assertEquals(3, ShadowMainActivity.sBoardsGridSize);
		// Pieces sit two blocks apart: the middle of the first and the last, and a gap between
		assertEquals(255, alpha(pixels, 400, 33, 33));
		assertEquals(255, alpha(pixels, 400, 166, 166));
		assertEquals(0, alpha(pixels, 400, 5, 5));
		// The first piece's left edge, outlined black bottom-left and gray bottom-right
		assertEquals(255, alpha(pixels, 400, 16, 233));
		assertEquals(0, pixels[(233 * 400 + 16) * 4]);
		assertEquals(255, alpha(pixels, 400, 216, 233));
		assertEquals(136, pixels[(233 * 400 + 216) * 4] & 0xff);
		
		// A picture that can't be opened sends nothing: a gridiron asked for after it arrives alone
		ShadowMainActivity.sBoards = null;
		ShadowMainActivity.sGridiron = null;
		MainActivity.createBoards(SIZE, SIZE, 3, lines(3, true), lines(3, false), "missing.png");
		MainActivity.createGridiron(SIZE, SIZE, 3, lines(3, true), lines(3, false));
		StartApp.await(() -> ShadowMainActivity.sGridiron != null);
		assertNull(ShadowMainActivity.sBoards);
	}
	
	@Test
	public	void	replacedRequestDrawsNothingAndPauseQuitsCreateThread()
	{
		ActivityController<MainActivity>	controller = StartApp.launch();
		ShadowMainActivity.sGridiron = null;
		MainActivity.createGridiron(SIZE, SIZE, 3, lines(3, true), lines(3, false));
		StartApp.await(() -> ShadowMainActivity.sGridiron != null);
		
		// The drawing of an earlier request for grid size 2, which the one for 3 replaced
		ShadowMainActivity.sGridiron = null;
		MainActivity.createGridironImp(SIZE, SIZE, 2, lines(2, true), lines(2, false));
		AtomicBoolean	flushed = new AtomicBoolean();
		controller.get().runOnGLThread(() -> flushed.set(true));
		StartApp.await(flushed::get);
		assertNull(ShadowMainActivity.sGridiron);
		
		controller.pause();
		StartApp.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("create")));
	}
}
