// Stand-in for AdMob's interstitial (ads are not rebuilt): loading succeeds at once, and showing
// opens a solid placeholder dialog whose dismissal closes the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

public	final	class	InterstitialAd
{
	private	final	Context	mContext;
	private	AdListener	mAdListener;
	private	boolean	mLoaded;
	
	public	InterstitialAd(Context context)
	{
		mContext = context;
	}
	
	public	void	setAdUnitId(String adUnitId)	{}
	public	void	setAdListener(AdListener adListener)
	{
		mAdListener = adListener;
	}
	
	public	void	loadAd(AdRequest request)
	{
		mLoaded = true;
		mAdListener.onAdLoaded();
	}
	public	boolean	isLoaded()
	{
		return	mLoaded;
	}
	
	public	void	show()
	{
		mLoaded = false;
		View	ad = new View(mContext);
		ad.setBackgroundColor(Color.rgb(0, 120, 215));
		Dialog	dialog = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public	void	onDismiss(DialogInterface dialogInterface)
			{
				mAdListener.onAdClosed();
			}
		});
		dialog.show();
	}
}
