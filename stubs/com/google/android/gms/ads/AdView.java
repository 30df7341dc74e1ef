// Stand-in for AdMob's banner view (ads are not rebuilt): a solid placeholder measured from its
// AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public	class	AdView extends	View
{
	private	AdSize	mAdSize;
	
	public	AdView(Context context)
	{
		super(context);
		setBackgroundColor(Color.rgb(255, 160, 0));
	}
	
	public	void	setAdSize(AdSize adSize)
	{
		mAdSize = adSize;
	}
	public	void	setAdUnitId(String adUnitId)	{}
	/**
	 * loadAd does nothing in this stub, whereas AdMob's requests an ad.
	 */
	public	void	loadAd(AdRequest request)	{}
	public	void	resume()	{}
	public	void	pause()	{}
	public	void	destroy()	{}
	
	protected	void	onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float	density = getResources().getDisplayMetrics().density;
		int	width = mAdSize.mWidth < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(mAdSize.mWidth * density);
		setMeasuredDimension(width, Math.round(mAdSize.mHeight * density));
	}
}
