/*
 * Hosts a cocos2d-x game and serves it from Java: it forwards lifecycle events to the native
 * engine, runs Chartboost, AdMob and Flurry, and renders jigsaw graphics with Android's 2D canvas
 * for the native side. Static entry points reach the running activity through sInstance and hop to
 * the UI thread for view work. Grid lines and cut puzzle pieces are drawn on a lazily started
 * "create" HandlerThread from flat arrays of curve points, copied into 4-byte-per-pixel arrays and
 * handed to native code on the GL thread. sCurrentGridSize lets a newer request cancel queued work
 * for another grid size, and onPause stops the worker so the next request starts a fresh one.
 */
package com.brinonix.jigsaw;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public	class	MainActivity extends	Cocos2dxActivity
{
	/**
	 * Running activity used by every static entry point; it is assigned in onResume and never
	 * cleared, so the static methods assume onResume has already run.
	 */
	private	static	MainActivity	sInstance;
	
	/**
	 * Allocated on first use and then reused, erased to transparent before each redraw.
	 */
	private	static	Bitmap	sGridiron = null;
	private	static	Bitmap	sBoards = null;
	/**
	 * Asset path of the decoded sImage; compared with each request so the image is decoded again
	 * only when the name changes.
	 */
	private	static	String	sImageName = null;
	private	static	Bitmap	sImage = null;
	private	static	Paint	sPaint = null;
	private	static	Paint	sBlackPaint = null;
	private	static	Paint	sGrayPaint = null;
	/**
	 * Worker thread and handler for bitmap generation, created by createGridiron or createBoards
	 * when the handler is null and torn down in onPause.
	 */
	private	static	HandlerThread	sCreateThread = null;
	private	static	Handler	sCreateHandler = null;
	/**
	 * Grid size of the latest request; a queued task built for any other size returns without
	 * drawing.
	 */
	private	static	int	sCurrentGridSize = 2;
	
	/**
	 * Every call site posts these through runOnGLThread, so they run on the engine's GL thread.
	 */
	public static native	void	nativeOnCreate();
	public static native	void	nativeOnCreateGridiron(byte[] pixels, int width, int height, int gridSize);
	public static native	void	nativeOnCreateBoards(byte[] pixels, int width, int height, int gridSize);
	public static native	void	nativeOnResume();
	public static native	void	nativeOnPause();
	
	protected	void	onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		addChartboostAds();
		addAdMob();
		
		runOnGLThread(new Runnable()
		{
			public	void	run()
			{
				// Posted after the ad views are added, so the engine starts once the ad setup has
				// been attempted.
				nativeOnCreate();
			}
		});
	}
	private	void	addChartboostAds()
	{
		try
		{
			// Any exception during Chartboost setup is swallowed, leaving Chartboost inactive
			// while the game still starts.
			Chartboost.startWithAppId(this, CHARTBOOST_APPID, CHARTBOOST_APPSIGNATURE);
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			
			Chartboost.setDelegate(mChartboostDelegate);
			Chartboost.onCreate(this);
			
			// Reset per activity instance, so onStart shows the launch interstitial once for each
			// new instance.
			mChartboostInterstitialShown = false;
		}
		catch	(Exception e)
		{
		}
	}
	private	void	addAdMob()
	{
		try
		{
			FrameLayout.LayoutParams layoutParamsBanner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Banner starts bottom-centered; setAdMobBannerPosition can move it to the top later.
			layoutParamsBanner.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			mAdMobBanner = new AdView(this);
			mAdMobBanner.setAdSize(AdSize.SMART_BANNER);
			mAdMobBanner.setAdUnitId(ADMOB_ID);
			mAdMobBanner.loadAd(new AdRequest.Builder().build());
			addContentView(mAdMobBanner, layoutParamsBanner);
			
			FrameLayout.LayoutParams mRectLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			mRectLayoutParams.gravity = Gravity.CENTER;
			mAdMobMRect = new AdView(this);
			mAdMobMRect.setAdSize(AdSize.MEDIUM_RECTANGLE);
			mAdMobMRect.setAdUnitId(ADMOB_ID);
			// The medium rectangle is loaded now but stays hidden until showAdMobMRect(true).
			mAdMobMRect.setVisibility(View.GONE);
			mAdMobMRect.loadAd(new AdRequest.Builder().build());
			addContentView(mAdMobMRect, mRectLayoutParams);
			
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(ADMOB_INTER_ID);
			// Preloaded with the preload listener; showAdMobInterstitial switches to
			// mShowAdListener only when it has to wait for a load.
			mInterstitialAd.setAdListener(mPreloadAdListener);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
		catch	(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected	void	onStart()
	{
		super.onStart();
		try
		{
			Chartboost.onStart(this);
			Chartboost.cacheMoreApps("Game Screen");
			if (!mChartboostInterstitialShown)
			{
				// Shown only on the first onStart of this instance; later starts just re-cache the
				// more-apps page.
				Chartboost.showInterstitial("Leaderboard");
				mChartboostInterstitialShown = true;
			}
			
			FlurryAgent.onStartSession(getApplicationContext(), FLURRY_ID);
		}
		catch	(Exception e)
		{
		}
	}
	
	protected	void	onResume()
	{
		super.onResume();
		
		Chartboost.onResume(this);
		Handler	handler = new Handler();
		// Handler on the main looper; the more-apps page is cached again 200 ms after every
		// resume.
		handler.postDelayed(new Runnable()
		{
			public	void	run()
			{
				Chartboost.cacheMoreApps("Game Screen");
			}
		},	200);
		
		sInstance = this;
		// Set on every resume because onPause clears the helper's activity reference.
		Cocos2dxHelper.sCocos2dxActivity = sInstance;
		
		if (mAdMobBanner != null)	{
			mAdMobBanner.resume();
		}
		if (mAdMobMRect != null)	{
			mAdMobMRect.resume();
		}
		
		runOnGLThread(new Runnable()
		{
			public	void	run()
			{
				nativeOnResume();
			}
		});
	}
	public	boolean	onKeyDown(int keyCode, KeyEvent event)
	{
		try
		{
			// When Chartboost consumes the key the event counts as handled; otherwise it goes to
			// the GL view, and any exception also reports the key as handled.
			if (Chartboost.onBackPressed())
			{
			}
			else
			{
				return	mGLSurfaceView.onKeyDown(keyCode, event);
			}
		}
		catch	(Exception e)
		{
			return	true;
		}
		return true;
	}
	
	protected	void	onPause()
	{
		Cocos2dxHelper.sCocos2dxActivity = null;
		// Looper quit drops messages still queued, so pending bitmap jobs are discarded; nulling
		// the handler makes the next create call start a new thread.
		if (sCreateThread != null)	{
			sCreateThread.quit();
		}
		sCreateHandler = null;
		
		if (mAdMobBanner != null)	{
			mAdMobBanner.pause();
		}
		if (mAdMobMRect != null)	{
			mAdMobMRect.pause();
		}
		
		super.onPause();
		
		Chartboost.onPause(this);
		
		runOnGLThread(new Runnable()
		{
			public	void	run()
			{
				// Posted to the GL thread like the other engine hooks.
				nativeOnPause();
			}
		});
	}
	protected	void	onStop()
	{
		super.onStop();
		try
		{
			Chartboost.onStop(this);
			
			FlurryAgent.onEndSession(getApplicationContext());
		}
		catch	(Exception e)
		{
		}
	}
	protected	void	onDestroy()
	{
		try
		{
			Chartboost.onDestroy(this);
		}
		catch	(Exception e)
		{
		}
		
		if (mAdMobBanner != null)	{
			mAdMobBanner.destroy();
		}
		if (mAdMobMRect != null)	{
			mAdMobMRect.destroy();
		}
		
		super.onDestroy();
	}
	
	public	void	onBackPressed()
	{
		try
		{
			// Chartboost gets the back key first; the activity closes only when Chartboost does
			// not consume it.
			if (Chartboost.onBackPressed())
			{
			}
			else
			{
				super.onBackPressed();
			}
		}
		catch	(Exception e)
		{
		}
	}
	
	protected	Dialog	onCreateDialog(int id, Bundle args)
	{
		Dialog	dialog;
		
		switch (id)
		{
		// Id 0 is the only custom dialog: a non-cancelable horizontal bar from 0 to 100; the
		// Activity caches it after the first creation.
		case	0:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax(100);
			mProgressDialog.setTitle("Loading...");
			mProgressDialog.setCancelable(false);
			dialog = mProgressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		
		return	dialog;
	}
	
	private	void	showProgress(boolean isShow, int progress)
	{
		if (isShow)
		{
			// On the first call showDialog(0) runs onCreateDialog, which assigns mProgressDialog
			// before the null check below.
			showDialog(0);
			if (mProgressDialog != null)	{
				mProgressDialog.setProgress(progress);
			}
		}
		else
		{
			if (mProgressDialog != null)	{
				mProgressDialog.dismiss();
			}
		}
	}
	
	
	
	// Shows the Chartboost "more apps" page
	public	static	void	onMoreClicked()
	{
		sInstance.runOnUiThread(new Runnable()
		{
			public	void	run()
			{
				try
				{
					// While this flag is set, the next didCacheMoreApps callback shows the page
					// again and clears it; closing the page clears it too.
					sInstance.mToShowMore = true;
					Chartboost.showMoreApps("Game Screen");
				}
				catch	(Exception e)
				{
				}
			}
		});
	}
	
	// Banner height in pixels, or a 50dp estimate when the banner is not laid out yet
	public	static	int	getAdMobBannerHeight()
	{
		// The laid-out height is preferred, then the measured height; before either exists it
		// returns 50 dp from ydpi, e.g. ydpi 320 gives 50 * 320 / 160 = 100 pixels.
		if (sInstance.mAdMobBanner != null)
		{
			if (sInstance.mAdMobBanner.getHeight() > 0)	{
				return	sInstance.mAdMobBanner.getHeight();
			}
			if (sInstance.mAdMobBanner.getMeasuredHeight() > 0)	{
				return	sInstance.mAdMobBanner.getMeasuredHeight();
			}
		}
		
		DisplayMetrics	dm = new DisplayMetrics();
		sInstance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return	(int)(50 * dm.ydpi / DisplayMetrics.DENSITY_DEFAULT);
	}
	public	static	void	setAdMobBannerPosition(final boolean top)
	{
		sInstance.runOnUiThread(new Runnable()
		{
			public	void	run()
			{
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)sInstance.mAdMobBanner.getLayoutParams();
				// Only the vertical gravity changes; the banner stays horizontally centered.
				layoutParams.gravity = (top?Gravity.TOP:Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
				sInstance.mAdMobBanner.setLayoutParams(layoutParams);
			}
		});
	}
	
	// Show or hide AdMob banner
	public	static	void	showAdMobBanner(final boolean isShow)
	{
		sInstance.runOnUiThread(new Runnable()
		{
			public	void	run()
			{
				sInstance.mAdMobBanner.setVisibility(isShow?View.VISIBLE:View.GONE);
			}
		});
	}
	// Show or hide AdMob M-RECT
	public	static	void	showAdMobMRect(final boolean isShow)
	{
		sInstance.runOnUiThread(new Runnable()
		{
			public	void	run()
			{
				sInstance.mAdMobMRect.setVisibility(isShow?View.VISIBLE:View.GONE);
			}
		});
	}
	
	public	static	void	showAdMobInterstitial()
	{
		sInstance.runOnUiThread(new Runnable()
		{
			public	void	run()
			{
				// A loaded ad shows at once; otherwise mShowAdListener shows it as soon as the new
				// load finishes.
				if (sInstance.mInterstitialAd.isLoaded())	{
					sInstance.mInterstitialAd.show();
				}
				else	{
					sInstance.mInterstitialAd.setAdListener(sInstance.mShowAdListener);
					sInstance.mInterstitialAd.loadAd(new AdRequest.Builder().build());
				}
			}
		});
	}
	public	static	void	showInterstitial()
	{
		sInstance.runOnUiThread(new Runnable()
		{
			public	void	run()
			{
				try
				{
					// Shows the cached interstitial, then caches the next one for this location.
					Chartboost.showInterstitial("Home Screen");
					Chartboost.cacheInterstitial("Home Screen");
				}
				catch	(Exception e)
				{
				}
			}
		});
	}
	
	// Opens this app's store page
	public	static	void	rateApp()
	{
		sInstance.runOnUiThread(new Runnable()
		{
			public	void	run()
			{
				Intent	intent = new Intent(Intent.ACTION_VIEW);
				// Market URI for this package; if no app can handle it startActivity throws and a
				// toast is shown instead.
				intent.setData(Uri.parse(GOOGLE_PLAY_DETAILS_URI + sInstance.getPackageName()));
				try	{
					sInstance.startActivity(intent);
				}
				catch	(Exception e)
				{
					Toast.makeText(sInstance, "Market Not Work", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	
	
	/**
	 * Safe to call from a non-UI thread because the dialog work is posted to the UI thread.
	 */
	public	static	void	showLoading(final boolean isShow, final int progress)
	{
		sInstance.runOnUiThread(new Runnable()
		{
			public	void	run()
			{
				sInstance.showProgress(isShow, progress);
			}
		});
	}
	/**
	 * Builds the grid-line overlay on the worker; the size is recorded before posting so any task
	 * queued earlier for another size returns on its check.
	 */
	public	static	void	createGridiron(final int width, final int height, final int gridSize, final float[]	verticalPoints, final float[] horizontalPoints)
	{
		Handler	createHandler = sCreateHandler;
		if (createHandler == null)
		{
			HandlerThread	createThread = sCreateThread = new HandlerThread("create");
			createThread.start();
			sCreateHandler = createHandler = new Handler(createThread.getLooper());
		}
		
		sCurrentGridSize = gridSize;
		
		createHandler.post(new Runnable()
		{
			public	void	run()
			{
				createGridironImp(width, height, gridSize, verticalPoints, horizontalPoints);
			}
		});
	}
	public	static	void	createGridironImp(final int width, final int height, final int gridSize, final float[]	verticalPoints, final float[] horizontalPoints)
	{
		if (sCurrentGridSize != gridSize)	{
			return;
		}
		
		// One extra pixel on each side, matched by translate(1, 1), keeps the 2-pixel strokes on
		// the outer border lines inside the bitmap.
		int	realWidth = width + 2;
		int	realHeight = height + 2;
		
		if (sBlackPaint == null)	{
			sBlackPaint = new Paint();
			sBlackPaint.setColor(Color.BLACK);
			sBlackPaint.setAntiAlias(true);
			sBlackPaint.setFilterBitmap(true);
			sBlackPaint.setStrokeWidth(2);
			sBlackPaint.setStyle(Paint.Style.STROKE);
		}
		
		// Vertical grid
		Path	vertical = new Path();
		// Per line the array holds a start point plus 1 point per segment on the two border lines
		// or 15 points (five cubics) per segment on inner lines; for gridSize 2 that is 3 + 31 + 3
		// points, 74 floats.
		int	index = 0;
		for	(int	i=0; i <= gridSize; ++i)
		{
			for	(int	j=0; j < gridSize; ++j)
			{
				if (j == 0)	{
					vertical.moveTo(verticalPoints[index], verticalPoints[index+1]);
					index += 2;
				}
				
				// Border lines are straight, so each segment is a single lineTo; inner lines carry
				// the curved tabs as five cubic curves.
				if (i == 0 || i == gridSize)	{
					vertical.lineTo(verticalPoints[index], verticalPoints[index+1]);
					index += 2;
				}
				else	{
					for	(int	k=0; k<5; ++k)	{
						vertical.cubicTo(verticalPoints[index], verticalPoints[index+1], verticalPoints[index+2], verticalPoints[index+3], verticalPoints[index+4], verticalPoints[index+5]);
						index += 6;
					}
				}
			}
		}
		
		// Horizontal grid
		Path	horizontal = new Path();
		// The horizontal array uses the same layout with rows as lines.
		index = 0;
		for	(int	i=0; i <= gridSize; ++i)
		{
			for	(int	j=0; j < gridSize; ++j)
			{
				if (j == 0)	{
					horizontal.moveTo(horizontalPoints[index], horizontalPoints[index+1]);
					index += 2;
				}
				
				if (i == 0 || i == gridSize)	{
					horizontal.lineTo(horizontalPoints[index], horizontalPoints[index+1]);
					index += 2;
				}
				else	{
					for	(int	k=0; k<5; ++k)	{
						horizontal.cubicTo(horizontalPoints[index], horizontalPoints[index+1], horizontalPoints[index+2], horizontalPoints[index+3], horizontalPoints[index+4], horizontalPoints[index+5]);
						index += 6;
					}
				}
			}
		}
		
		if	(sGridiron == null)	{
			sGridiron = Bitmap.createBitmap(realWidth, realHeight, Config.ARGB_8888);
		}
		sGridiron.eraseColor(Color.TRANSPARENT);
		Canvas	canvas = new Canvas(sGridiron);
		canvas.translate(1, 1);
		canvas.drawPath(vertical, sBlackPaint);
		canvas.drawPath(horizontal, sBlackPaint);
		
		// Four bytes per ARGB_8888 pixel; a fresh array per call becomes the GL task's own copy
		// while the bitmap is redrawn.
		final	byte[] pixels = new byte[realWidth * realHeight * 4];
		ByteBuffer	buf = ByteBuffer.wrap(pixels);
		buf.order(ByteOrder.nativeOrder());
		sGridiron.copyPixelsToBuffer(buf);
		
		sInstance.runOnGLThread(new Runnable()
		{
			public	void	run()
			{
				nativeOnCreateGridiron(pixels, realWidth, realHeight, gridSize);
			}
		});
	}
	/**
	 * Builds the piece atlas on the worker, recording the size first so stale queued tasks of
	 * another size are skipped.
	 */
	public	static	void	createBoards(final int width, final int height, final int gridSize, final float[]	verticalPoints, final float[] horizontalPoints, final String image)
	{
		Handler	createHandler = sCreateHandler;
		if (createHandler == null)
		{
			HandlerThread	createThread = sCreateThread = new HandlerThread("create");
			createThread.start();
			sCreateHandler = createHandler = new Handler(createThread.getLooper());
		}
		
		sCurrentGridSize = gridSize;
		
		createHandler.post(new Runnable()
		{
			public	void	run()
			{
				createBoardsImp(width, height, gridSize, verticalPoints, horizontalPoints, image);
			}
		});
	}
	private	static	void	createBoardsImp(final int width, final int height, final int gridSize, final float[]	verticalPoints, final float[] horizontalPoints, final String image)
	{
		if (sCurrentGridSize != gridSize)	{
			return;
		}
		
		// Block size comes from width alone and spaces pieces in both directions; width 300 with
		// gridSize 3 gives 100.
		float	blockWidth = (float)width / gridSize;
		// The atlas is four times the puzzle size in each direction.
		final	int	realWidth = width * 4;
		final	int	realHeight = height * 4;
		
		if (sPaint == null)	{
			sPaint = new Paint();
		}
		if (sBlackPaint == null)	{
			sBlackPaint = new Paint();
			sBlackPaint.setColor(Color.BLACK);
			sBlackPaint.setAntiAlias(true);
			sBlackPaint.setFilterBitmap(true);
			sBlackPaint.setStrokeWidth(2);
			sBlackPaint.setStyle(Paint.Style.STROKE);
		}
		if (sGrayPaint == null)	{
			sGrayPaint = new Paint();
			sGrayPaint.setColor(Color.argb(255, 136, 136, 136));
			sGrayPaint.setAntiAlias(true);
			sGrayPaint.setFilterBitmap(true);
			sGrayPaint.setStrokeWidth(2);
			sGrayPaint.setStyle(Paint.Style.STROKE);
		}
		
		// If the asset fails to open or decode, sImage stays null while sImageName keeps the new
		// name, so later calls with that name return without retrying.
		if	(!image.equals(sImageName))	{
			sImageName = image;
			sImage = null;
			
			InputStream	is = null;
			
			try {
				is = sInstance.getAssets().open(image);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (is != null)	{
				sImage = BitmapFactory.decodeStream(is);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if	(sImage == null)
			return;
		
		if	(sBoards == null)	{
			sBoards = Bitmap.createBitmap(realWidth, realHeight, Config.ARGB_8888);
		}
		sBoards.eraseColor(Color.TRANSPARENT);
		
		Canvas	canvas = new Canvas(sBoards);
		for	(int	i=0; i < gridSize; ++i)
		{
			for	(int	j=0; j < gridSize; ++j)
			{
				// Traces the cell along line j from row i to i+1, along line i+1 to column j+1,
				// back along line j+1 to row i and back along line i to column j.
				Path	piece = new Path();
				
				// Edge along column j
				int	offset = getOffset(i, j, gridSize, true);
				piece.moveTo(verticalPoints[offset], verticalPoints[offset+1]);
				offset += 2;
				if (j == 0)	{
					piece.lineTo(verticalPoints[offset], verticalPoints[offset+1]);
				}
				else	{
					for	(int	k=0; k<5; ++k)	{
						piece.cubicTo(verticalPoints[offset], verticalPoints[offset+1], verticalPoints[offset+2], verticalPoints[offset+3], verticalPoints[offset+4], verticalPoints[offset+5]);
						offset += 6;
					}
				}
				
				// Edge along row i+1
				offset = getOffset(i+1, j, gridSize, false) + 2;
				if (i+1 == gridSize)	{
					piece.lineTo(horizontalPoints[offset], horizontalPoints[offset+1]);
				}
				else	{
					for	(int	k=0; k<5; ++k)	{
						piece.cubicTo(horizontalPoints[offset], horizontalPoints[offset+1], horizontalPoints[offset+2], horizontalPoints[offset+3], horizontalPoints[offset+4], horizontalPoints[offset+5]);
						offset += 6;
					}
				}
				
				// Edge along column j+1, walked backwards
				offset = getOffset(i, j+1, gridSize, true);
				if (j+1 == gridSize)	{
					// The right border line is straight, so one lineTo goes back to the row i
					// point.
					piece.lineTo(verticalPoints[offset], verticalPoints[offset+1]);
				}
				else	{
					// Starting at segment start + 28 walks the 15 points backwards: the first
					// cubic uses floats 28, 26 and 24, and the last uses 4, 2 and 0, ending on the
					// segment's first point.
					offset += 5 * 6;
					offset -= 2;
					for	(int	k=0; k<5; ++k)	{
						piece.cubicTo(verticalPoints[offset], verticalPoints[offset+1], verticalPoints[offset-2], verticalPoints[offset-1], verticalPoints[offset-4], verticalPoints[offset-3]);
						offset -= 6;
					}
				}
				
				// Edge along row i, walked backwards
				offset = getOffset(i, j, gridSize, false);
				if (i == 0)	{
					piece.lineTo(horizontalPoints[offset], horizontalPoints[offset+1]);
				}
				else	{
					offset += 5 * 6;
					offset -= 2;
					for	(int	k=0; k<5; ++k)	{
						piece.cubicTo(horizontalPoints[offset], horizontalPoints[offset+1], horizontalPoints[offset-2], horizontalPoints[offset-1], horizontalPoints[offset-4], horizontalPoints[offset-3]);
						offset -= 6;
					}
				}
				
				// With width and height 300 and gridSize 3, j = 1 gives x = 150 and i = 0 gives y
				// = -300 + 150 = -150; realHeight / 4 equals height exactly since realHeight is
				// height * 4.
				float	x = (0.5f + j) * blockWidth;
				float	y = -realHeight / 4 + (1.5f + i * 3) * blockWidth;
				
				Matrix	matrix = new Matrix();
				// Scales the image to width by height with y flipped, then shifts it down by
				// height so the flipped image covers 0 to height.
				matrix.postScale((float)realWidth / 4 / sImage.getWidth(), (float)-realHeight / 4 / sImage.getHeight());
				matrix.postTranslate(0, realHeight / 4);
				
				// Image clipped to the piece
				canvas.save();
				canvas.translate(x, y);
				canvas.clipPath(piece);
				canvas.drawBitmap(sImage, matrix, sPaint);
				canvas.restore();
				
				// Black outline
				y += realHeight / 2;
				canvas.save();
				canvas.translate(x, y);
				canvas.drawPath(piece, sBlackPaint);
				canvas.restore();
				
				// Gray outline
				x += realWidth / 2;
				canvas.save();
				canvas.translate(x, y);
				canvas.drawPath(piece, sGrayPaint);
				canvas.restore();
			}
		}
		
		// Same handoff as the grid: a fresh 4-byte-per-pixel copy goes to native code on the GL
		// thread.
		final	byte[] pixels = new byte[realWidth * realHeight * 4];
		ByteBuffer	buf = ByteBuffer.wrap(pixels);
		buf.order(ByteOrder.nativeOrder());
		sBoards.copyPixelsToBuffer(buf);
		
		sInstance.runOnGLThread(new Runnable()
		{
			public	void	run()
			{
				nativeOnCreateBoards(pixels, realWidth, realHeight, gridSize);
			}
		});
	}
	
	/**
	 * Returns the float index where a line's segment starts: the first line holds gridSize + 1
	 * points, each inner line gridSize * 15 + 1, the last line one point per segment; e.g.
	 * gridSize 2, row 1, column 1 vertical gives (3 + 15) * 2 = 36.
	 */
	private	static	int	getOffset(final int row, final int column, final int gridSize, final boolean isVertical)
	{
		int	offset;
		
		if (isVertical)	{
			if (column == 0)	{
				offset = row * 2;
			}
			else	if (column == gridSize)	{
				offset = (gridSize + 1 + (gridSize * 15 + 1) * (column - 1) + row) * 2;
			}
			else	{
				offset = (gridSize + 1 + (gridSize * 15 + 1) * (column - 1) + row * 15) * 2;
			}
		}
		else	{
			if (row == 0)	{
				offset = column * 2;
			}
			else	if (row == gridSize)	{
				offset = (gridSize + 1 + (gridSize * 15 + 1) * (row - 1) + column) * 2;
			}
			else	{
				offset = (gridSize + 1 + (gridSize * 15 + 1) * (row - 1) + column * 15) * 2;
			}
		}
		
		return	offset;
	}
	
	
	
	// ChartBoost
	private	boolean	mToShowMore = false;
	private	boolean	mChartboostInterstitialShown;
	private	static	final	String	CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
	private static final String CHARTBOOST_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	private ChartboostDelegate	mChartboostDelegate = new	ChartboostDelegate()
	{
		public	void	didCacheMoreApps(String location)
		{
			// Shows the more-apps page once it is cached, but only if onMoreClicked asked for it.
			if (mToShowMore)	{
				Chartboost.showMoreApps("Game Screen");
				mToShowMore = false;
			}
		}
		public	void	didCloseMoreApps(String location)
		{
			mToShowMore = false;
			// Re-cached after closing so the next request can show it.
			Chartboost.cacheMoreApps("Game Screen");
		}
		public	void	didCloseInterstitial(String location)
		{
			// Caches a replacement for the same location once an interstitial closes.
			Chartboost.cacheInterstitial(location);
		}
	};
	
	
	
	// Google Play
	private	static	final	String	GOOGLE_PLAY_DETAILS_URI = "market://details?id=";
	
	
	
	// Flurry
	private	static	final	String	FLURRY_ID = "YOUR_FLURRY_API_KEY";
	
	
	
	// Advertisements
	private	static	final	String	ADMOB_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	private	static	final	String	ADMOB_INTER_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	protected	AdView	mAdMobBanner;
	protected	AdView	mAdMobMRect;
	protected	InterstitialAd	mInterstitialAd;
	
	protected	int	mPreLoadAdMobIntCount = 0;
	/**
	 * Background listener for the interstitial; after any close both listeners return to this one
	 * and start the next preload.
	 */
	protected	AdListener	mPreloadAdListener = new AdListener()
	{
		@Override
		public void onAdLoaded()
		{
			mPreLoadAdMobIntCount = 0;
		}
		
		@Override
		public void onAdClosed()
		{
			super.onAdClosed();
			mInterstitialAd.setAdListener(mPreloadAdListener);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			// The counter allows two retries after a failure (0 and 1 pass, 2 stops) and is reset
			// by any successful load.
			if (mPreLoadAdMobIntCount++ < 2)	{
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		}
	};
	
	/**
	 * Used while a show request waits: it shows the ad when loaded, and a failed load is ignored.
	 */
	protected	AdListener	mShowAdListener = new AdListener()
	{
		@Override
		public void onAdLoaded()
		{
			// Reached only after showAdMobInterstitial found no loaded ad and started a new load.
			mInterstitialAd.show();
		}
		
		@Override
		public void onAdClosed()
		{
			super.onAdClosed();
			mInterstitialAd.setAdListener(mPreloadAdListener);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode)
		{
		}
	};
	
	
	// Loading Dialog
	private	ProgressDialog	mProgressDialog;
}
