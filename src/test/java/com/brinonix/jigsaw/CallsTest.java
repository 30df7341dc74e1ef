/*
 * Drives MainActivity's entry points as the native game would. Each test launches the activity
 * through StartApp.launch, makes its calls, then reads the outcome from the ad stubs' static
 * fields and from Robolectric's shadows of dialogs, toasts and started activities. The static
 * calls are followed by idle(), so that whatever they queued on the main looper has run before the
 * checks.
 */
package com.brinonix.jigsaw;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// What the native game calls on the started activity
@RunWith(RobolectricTestRunner.class)
public	class	CallsTest
{
	private	static	void	idle()
	{
		// Runs only the main-looper tasks that are due now; delayed ones, such as the caching 200
		// ms after onResume, need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public	void	backKey()
	{
		MainActivity	activity = StartApp.launch().get();
		assertEquals("Leaderboard", Chartboost.sInterstitialOpen);
		
		// Chartboost takes the key first and closes its view, which caches the next
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(Chartboost.sInterstitialOpen);
		assertTrue(Chartboost.sInterstitialsCached.contains("Leaderboard"));
		// With nothing open, the GL view gets the key
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		
		// Reopened to check onBackPressed the same way: the first press only closes the ad, and
		// the second, with nothing open, finishes the activity.
		Chartboost.showInterstitial("Leaderboard");
		activity.onBackPressed();
		assertNull(Chartboost.sInterstitialOpen);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public	void	loadingDialog()
	{
		StartApp.launch();
		// The true flag shows the dialog with 40 as its progress; the false call below hides it.
		MainActivity.showLoading(true, 40);
		idle();
		ProgressDialog	dialog = (ProgressDialog)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(40, dialog.getProgress());
		assertEquals("Loading...", shadowOf(dialog).getTitle());
		assertFalse(shadowOf(dialog).isCancelable());
		
		MainActivity.showLoading(false, 0);
		idle();
		assertFalse(dialog.isShowing());
	}
	
	@Test
	public	void	moreApps()
	{
		MainActivity	activity = StartApp.launch().get();
		MainActivity.onMoreClicked();
		idle();
		// The stub's showMoreApps takes the cache, so the flag is false right after the page
		// opens.
		assertEquals("Game Screen", Chartboost.sMoreAppsOpen);
		assertFalse(Chartboost.sMoreAppsCached);
		
		// onResume's caching ends while the page is asked for: it is shown again, taking the cache
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(Chartboost.sMoreAppsCached);
		// Once shown, it is no longer asked for
		Chartboost.cacheMoreApps("Game Screen");
		assertTrue(Chartboost.sMoreAppsCached);
		
		// Closing it clears the request before caching again, so it stays closed
		MainActivity.onMoreClicked();
		idle();
		activity.onBackPressed();
		assertNull(Chartboost.sMoreAppsOpen);
		assertTrue(Chartboost.sMoreAppsCached);
	}
	
	@Test
	public	void	chartboostInterstitial()
	{
		StartApp.launch();
		MainActivity.showInterstitial();
		idle();
		assertEquals("Home Screen", Chartboost.sInterstitialOpen);
		assertTrue(Chartboost.sInterstitialsCached.contains("Home Screen"));
	}
	
	@Test
	@Config(qualifiers = "xhdpi")
	public	void	bannerHeight()
	{
		// Not laid out yet: 50dp by ydpi
		MainActivity	activity = StartApp.build().create().start().resume().get();
		// build() followed by create, start and resume skips setup's visible step, so no layout
		// has run and the banner's height is 0. At xhdpi's scale of 2, the 50 dp give 100 px.
		assertEquals(100, MainActivity.getAdMobBannerHeight());
		
		activity.mAdMobBanner.layout(0, 0, 320, 77);
		// Once the view has a height of its own, 77 here, that height is returned instead of the
		// computed one.
		assertEquals(77, MainActivity.getAdMobBannerHeight());
	}
	
	@Test
	public	void	bannerAndMRectShown()
	{
		MainActivity	activity = StartApp.launch().get();
		// true moves the banner to the top; LaunchTest finds it at the bottom after launch.
		MainActivity.setAdMobBannerPosition(true);
		MainActivity.showAdMobBanner(false);
		MainActivity.showAdMobMRect(true);
		idle();
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams)activity.mAdMobBanner.getLayoutParams()).gravity);
		assertEquals(View.GONE, activity.mAdMobBanner.getVisibility());
		assertEquals(View.VISIBLE, activity.mAdMobMRect.getVisibility());
		
		MainActivity.showAdMobBanner(true);
		MainActivity.showAdMobMRect(false);
		idle();
		assertEquals(View.VISIBLE, activity.mAdMobBanner.getVisibility());
		assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
	}
	
	@Test
	public	void	admobInterstitial()
	{
		MainActivity	activity = StartApp.launch().get();
		// The launch preloaded an ad, so this first call shows it at once; the stub's show then
		// clears its loaded flag.
		MainActivity.showAdMobInterstitial();
		idle();
		Dialog	preloaded = ShadowDialog.getLatestDialog();
		assertTrue(preloaded.isShowing());
		assertFalse(activity.mInterstitialAd.isLoaded());
		
		// None loaded: the show listener loads one and shows it
		MainActivity.showAdMobInterstitial();
		idle();
		Dialog	loaded = ShadowDialog.getLatestDialog();
		assertNotSame(preloaded, loaded);
		assertTrue(loaded.isShowing());
		
		// Closing it preloads the next without showing it
		loaded.dismiss();
		idle();
		// The stub's dismiss listener calls onAdClosed, which loads again. The latest dialog is
		// unchanged, so no new one was shown.
		assertTrue(activity.mInterstitialAd.isLoaded());
		assertSame(loaded, ShadowDialog.getLatestDialog());
	}
	
	@Test
	public	void	rateApp()
	{
		MainActivity	activity = StartApp.launch().get();
		MainActivity.rateApp();
		idle();
		// The intent the activity started: a view of the store page for the app's package.
		Intent	intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.brinonix.jigsawandroid", intent.getDataString());
		
		// With this set, Robolectric throws ActivityNotFoundException when no activity resolves an
		// intent, as none does for a market: link here, and the test then expects the toast
		// instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity.rateApp();
		idle();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}
}
