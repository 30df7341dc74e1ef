/*
 * Gives the tests an activity started from the manifest's launch intent, plus a poll for work done
 * on background threads. launch combines the two: it clears the shadow's create and resume marks,
 * runs the full setup, then waits until both native calls have come. Run alone, its one test
 * prints what started and which views fill the content.
 */
package com.brinonix.jigsaw;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, from the manifest's launcher activity, and prints what started:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public	class	StartApp
{
	// The manifest's launcher activity, not started yet
	public	static	ActivityController<MainActivity>	build()
	{
		Application	application = RuntimeEnvironment.getApplication();
		Intent	intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		return	Robolectric.buildActivity(MainActivity.class, intent);
	}
	
	public	static	ActivityController<MainActivity>	launch()
	{
		// Cleared so that the wait below ends on this launch's native calls and not on marks left
		// by an earlier launch.
		ShadowMainActivity.sCreatedOn = ShadowMainActivity.sResumedOn = null;
		// setup runs create, start, postCreate, resume and visible in turn.
		ActivityController<MainActivity>	controller = build().setup();
		await(() -> ShadowMainActivity.sCreatedOn != null && ShadowMainActivity.sResumedOn != null);
		return	controller;
	}
	
	// Waits up to ten seconds for what the background threads (create, GL) do
	public	static	void	await(BooleanSupplier condition)
	{
		long	end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())	{
			if (System.currentTimeMillis() > end)	{
				throw	new AssertionError("timed out");
			}
			// Sleeps 10 ms (10,000,000 ns) between checks, so a ten-second wait checks about a
			// thousand times.
			LockSupport.parkNanos(10000000);
		}
	}
	
	@Test
	public	void	start()
	{
		ActivityController<MainActivity>	controller = launch();
		MainActivity	activity = controller.get();
		ViewGroup	content = activity.findViewById(android.R.id.content);
		StringBuilder	views = new StringBuilder();
		for	(int	i=0; i < content.getChildCount(); ++i)	{
			View	view = content.getChildAt(i);
			// Views that are not VISIBLE are marked "(hidden)". One is the medium rectangle, which
			// LaunchTest finds GONE after launch.
			views.append(" ").append(view.getClass().getSimpleName()).append(view.getVisibility() == View.VISIBLE ? "" : "(hidden)");
		}
		System.out.println("Started " + activity.getPackageName() + "/" + activity.getLocalClassName()
			+ ": native created on " + ShadowMainActivity.sCreatedOn + ", resumed on " + ShadowMainActivity.sResumedOn
			+ "; on screen:" + views);
		controller.pause().stop().destroy();
	}
}
