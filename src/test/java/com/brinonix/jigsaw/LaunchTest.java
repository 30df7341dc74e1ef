/*
 * Runs MainActivity through its whole lifecycle once, checking after each step what the native
 * calls, the engine helper, the ad stubs and the analytics stub were left with. Native calls come
 * on the GL thread, so the test waits for their statics with StartApp.await before reading them.
 */
package com.brinonix.jigsaw;

import android.media.AudioManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Launch; pause, stop and destroy
@RunWith(RobolectricTestRunner.class)
public	class	LaunchTest
{
	@Test
	public	void	launchPauseStopDestroy()
	{
		// Cleared first because these statics outlive a test; a value left by an earlier run would
		// pass the checks below without this launch setting it.
		ShadowMainActivity.sPausedOn = null;
		Chartboost.sDelegate = null;
		ActivityController<MainActivity>	controller = StartApp.launch();
		MainActivity	activity = controller.get();
		
		assertEquals("GL", ShadowMainActivity.sCreatedOn);
		assertEquals("GL", ShadowMainActivity.sResumedOn);
		assertSame(activity, Cocos2dxHelper.sCocos2dxActivity);
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertNotNull(Chartboost.sDelegate);
		assertEquals("Leaderboard", Chartboost.sInterstitialOpen);
		assertTrue(FlurryAgent.sSessionOpen);
		
		assertTrue(activity.mAdMobBanner.isShown());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams)activity.mAdMobBanner.getLayoutParams()).gravity);
		assertSame(activity.mAdMobBanner.getParent(), activity.mAdMobMRect.getParent());
		assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams)activity.mAdMobMRect.getLayoutParams()).gravity);
		// The AdMob interstitial is preloaded at launch, so a first show needs no load.
		assertTrue(activity.mInterstitialAd.isLoaded());
		
		// More apps are cached again 200 ms after onResume
		Chartboost.sMoreAppsCached = false;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(Chartboost.sMoreAppsCached);
		
		// Closes the startup interstitial, so that after the restart a null open location shows it
		// was not opened again.
		Chartboost.onBackPressed();
		controller.pause().stop();
		// nativeOnPause comes on the GL thread, which can be after pause and stop return, hence
		// the poll.
		StartApp.await(() -> ShadowMainActivity.sPausedOn != null);
		assertEquals("GL", ShadowMainActivity.sPausedOn);
		assertNull(Cocos2dxHelper.sCocos2dxActivity);
		assertFalse(FlurryAgent.sSessionOpen);
		
		// The startup interstitial shows once per activity
		controller.restart().resume();
		assertNull(Chartboost.sInterstitialOpen);
		assertTrue(FlurryAgent.sSessionOpen);
		
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}
}
