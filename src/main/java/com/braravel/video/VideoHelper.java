package com.braravel.video;

import android.app.Activity;

/**
 * Every method here is a no-op. isPlaying always reports false and isTouchToStop always true.
 */
public class VideoHelper {
	
	static VideoHandler m_videoHandler;
	
	public static void init()
	{
	}
	
	public static void end()
	{
	}
	
	public static void initWithFile(String strPath)
	{
	}
	
	public static void playMovie()
	{
	}
	
	public static boolean isPlaying()
	{
		return false;
	}
	
	public static boolean isTouchToStop()
	{
		return true;
	}
	
	public static void setTouchToStop(boolean bTouchToStop)
	{
	}

	public static void initActivity(Activity avtivity)
	{
	}
}
