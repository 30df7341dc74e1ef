// Stand-in for the cocos2d-x engine's activity (the engine and its GL renderer are not rebuilt):
// a plain GLSurfaceView with no renderer as the content view, and one background "GL" thread
// that runs what runOnGLThread is handed, in order.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public	class	Cocos2dxActivity extends	Activity
{
	private	static	final	ExecutorService	sGLThread = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		public	Thread	newThread(Runnable runnable)
		{
			Thread	thread = new Thread(runnable, "GL");
			thread.setDaemon(true);
			return	thread;
		}
	});
	
	protected	GLSurfaceView	mGLSurfaceView;
	
	protected	void	onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new GLSurfaceView(this);
		setContentView(mGLSurfaceView);
	}
	
	public	void	runOnGLThread(Runnable runnable)
	{
		sGLThread.execute(runnable);
	}
}
