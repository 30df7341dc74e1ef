// Stand-in for the Flurry analytics SDK (its server can't be had): keeps whether a session is open.
package com.flurry.android;

import android.content.Context;

public	class	FlurryAgent
{
	public	static	boolean	sSessionOpen;
	
	public	static	void	onStartSession(Context context, String apiKey)
	{
		sSessionOpen = true;
	}
	
	public	static	void	onEndSession(Context context)
	{
		sSessionOpen = false;
	}
}
