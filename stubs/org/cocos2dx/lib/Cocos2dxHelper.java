// Stand-in for the cocos2d-x engine's helper (not rebuilt): the activity the engine works with.
package org.cocos2dx.lib;

public	class	Cocos2dxHelper
{
	public	static	Cocos2dxActivity	sCocos2dxActivity;
}
