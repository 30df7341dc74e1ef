// Stand-in for the Chartboost ad SDK's delegate (ads are not rebuilt): the callbacks, empty.
package com.chartboost.sdk;

public	abstract	class	ChartboostDelegate
{
	public	void	didCacheMoreApps(String location)	{}
	public	void	didCloseMoreApps(String location)	{}
	public	void	didCloseInterstitial(String location)	{}
}
