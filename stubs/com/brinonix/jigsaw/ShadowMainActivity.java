// Stand-in for the game's native library (C++, not rebuilt): a Robolectric shadow of MainActivity
// that implements its five native methods and keeps what they were handed, for a run to read.
// It also opens dialogs through Android's own showDialog(int, Bundle), which calls
// onCreateDialog(int, Bundle) as a device does; Robolectric's ShadowActivity calls only the
// one-argument form.
package com.brinonix.jigsaw;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(MainActivity.class)
public	class	ShadowMainActivity extends	ShadowActivity
{
	// The name of the thread each call came on, null until it came
	public	static	volatile	String	sCreatedOn;
	public	static	volatile	String	sResumedOn;
	public	static	volatile	String	sPausedOn;
	
	// The last textures, their pixels set last
	public	static	volatile	int	sGridironWidth, sGridironHeight, sGridironGridSize;
	public	static	volatile	byte[]	sGridiron;
	public	static	volatile	int	sBoardsWidth, sBoardsHeight, sBoardsGridSize;
	public	static	volatile	byte[]	sBoards;
	
	@Implementation
	protected	static	void	nativeOnCreate()
	{
		sCreatedOn = Thread.currentThread().getName();
	}
	@Implementation
	protected	static	void	nativeOnResume()
	{
		sResumedOn = Thread.currentThread().getName();
	}
	@Implementation
	protected	static	void	nativeOnPause()
	{
		sPausedOn = Thread.currentThread().getName();
	}
	
	@Implementation
	protected	static	void	nativeOnCreateGridiron(byte[] pixels, int width, int height, int gridSize)
	{
		sGridironWidth = width;
		sGridironHeight = height;
		sGridironGridSize = gridSize;
		sGridiron = pixels;
	}
	@Implementation
	protected	static	void	nativeOnCreateBoards(byte[] pixels, int width, int height, int gridSize)
	{
		sBoardsWidth = width;
		sBoardsHeight = height;
		sBoardsGridSize = gridSize;
		sBoards = pixels;
	}
	
	@Implementation
	protected	boolean	showDialog(int id, Bundle args)
	{
		return	reflector(ActivityReflector.class, realActivity).showDialog(id, args);
	}
	
	@ForType(Activity.class)
	interface	ActivityReflector
	{
		@Direct
		boolean	showDialog(int id, Bundle args);
	}
}
