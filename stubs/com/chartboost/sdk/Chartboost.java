// Stand-in for the Chartboost ad SDK (ads are not rebuilt): caching finishes at once, showing
// opens a view (kept here as the location it shows) and takes what was cached, and the back key
// closes an open view and tells the delegate.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public	class	Chartboost
{
	public	static	ChartboostDelegate	sDelegate;
	public	static	boolean	sMoreAppsCached;
	public	static	final	Set<String>	sInterstitialsCached = new HashSet<String>();
	// The location of the open more-apps page and of the open interstitial, null when closed
	public	static	String	sMoreAppsOpen;
	public	static	String	sInterstitialOpen;
	
	public	static	void	startWithAppId(Activity activity, String appId, String appSignature)	{}
	public	static	void	setLoggingLevel(CBLogging.Level level)	{}
	public	static	void	onCreate(Activity activity)	{}
	public	static	void	onStart(Activity activity)	{}
	public	static	void	onResume(Activity activity)	{}
	public	static	void	onPause(Activity activity)	{}
	public	static	void	onStop(Activity activity)	{}
	public	static	void	onDestroy(Activity activity)	{}
	
	public	static	void	setDelegate(ChartboostDelegate delegate)
	{
		sDelegate = delegate;
	}
	
	public	static	void	cacheMoreApps(String location)
	{
		sMoreAppsCached = true;
		sDelegate.didCacheMoreApps(location);
	}
	public	static	void	showMoreApps(String location)
	{
		sMoreAppsCached = false;
		sMoreAppsOpen = location;
	}
	
	public	static	void	cacheInterstitial(String location)
	{
		sInterstitialsCached.add(location);
	}
	public	static	void	showInterstitial(String location)
	{
		sInterstitialsCached.remove(location);
		sInterstitialOpen = location;
	}
	
	public	static	boolean	onBackPressed()
	{
		String	location = sMoreAppsOpen;
		if (location != null)	{
			sMoreAppsOpen = null;
			sDelegate.didCloseMoreApps(location);
			return	true;
		}
		location = sInterstitialOpen;
		if (location != null)	{
			sInterstitialOpen = null;
			sDelegate.didCloseInterstitial(location);
			return	true;
		}
		return	false;
	}
}
