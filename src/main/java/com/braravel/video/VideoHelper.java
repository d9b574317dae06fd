package com.braravel.video;

import android.app.Activity;

/**
 * The native game's entry to video playback; each call goes to the VideoHandler that initActivity
 * creates on the UI thread.
 */
public class VideoHelper {
	
	static VideoHandler m_videoHandler;
	
	public static void init()
	{
		m_videoHandler.videoInit();
	}
	
	public static void end()
	{
		m_videoHandler.videoEnd();
	}
	
	public static void initWithFile(String strPath)
	{
		m_videoHandler.videoInitWithFile(strPath);
	}
	
	public static void playMovie()
	{
		m_videoHandler.videoPlayMovie();
	}
	
	public static boolean isPlaying()
	{
		return m_videoHandler.videoIsPlaying();
	}
	
	public static boolean isTouchToStop()
	{
		return m_videoHandler.videoIsTouchToStop();
	}
	
	public static void setTouchToStop(boolean bTouchToStop)
	{
		m_videoHandler.videoSetTouchToStop(bTouchToStop);
	}

	public static void initActivity(final Activity activity)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				m_videoHandler = new VideoHandler(activity);
			}
		});
	}
}
