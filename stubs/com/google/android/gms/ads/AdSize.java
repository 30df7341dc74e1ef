// Stand-in for AdMob's ad sizes (ads are not rebuilt), in dp; a width of -1 is the full width.
package com.google.android.gms.ads;

public	final	class	AdSize
{
	public	static	final	AdSize	SMART_BANNER = new AdSize(-1, 50);
	public	static	final	AdSize	MEDIUM_RECTANGLE = new AdSize(300, 250);
	
	final	int	mWidth;
	final	int	mHeight;
	
	private	AdSize(int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}
}
