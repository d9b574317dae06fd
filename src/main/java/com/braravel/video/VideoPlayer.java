/*
 * Owns one VideoView at a time, laid over the activity's decor view, and tracks whether playback
 * is running. initWithFile stops any earlier view and then attaches and loads a new one; playMovie
 * starts it. Any finish report from the view, whether from completion, an error or stop, releases
 * and detaches the view and clears the playing flag.
 */
package com.braravel.video;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class VideoPlayer implements VideoView.IOnFinishListener, View.OnTouchListener {
	private Activity m_activity;
	private VideoView m_videoView = null;
	private boolean m_bIsPlaying = false;
	private boolean m_bTouchToStop = false;
	private ViewGroup m_viewGroup;
	
	public VideoPlayer(Activity activity)
	{
		m_activity = activity;
		m_viewGroup = (ViewGroup) m_activity.getWindow().getDecorView();
	}
	@Override
	public void onVideoFinish() {
		releaseMovie();
		m_bIsPlaying = false;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (m_bTouchToStop) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				stopMovie();
			}
		}
		// All touches on the video are consumed, whether or not touch-to-stop is on.
		return true;
	}
	public void initWithFile(String strPath)
	{
		// Stopping the old view fires its finish callback, which releases and removes it before
		// the new view is added.
		stopMovie();
		
		m_videoView = new VideoView(m_activity.getBaseContext());
		m_videoView.setOnFinishListener(this);
		m_videoView.setOnTouchListener(this);
		m_viewGroup.addView(m_videoView);
		// Draws the video surface above other surface views in the window.
		m_videoView.setZOrderMediaOverlay(true);
		
		m_videoView.initWithFile(strPath);
		
		m_bIsPlaying = false;
	}
	
	public boolean isTouchToStop()
	{
		return m_bTouchToStop;
	}
	
	public void setTouchToStop(boolean bTouchToStop)
	{
		m_bTouchToStop = bTouchToStop;
	}
	
	public void playMovie()
	{
		if (m_videoView != null) {
			m_videoView.play();
			// Set when play is requested, even if the view is still waiting for its surface.
			m_bIsPlaying = true;
		}
	}
	
	public void stopMovie()
	{
		if (m_videoView != null) {
			m_videoView.stop();
		}
	}
	
	public boolean isPlaying()
	{
		return m_bIsPlaying;
	}
	
	private void releaseMovie()
	{
		if (m_videoView != null) {
			m_videoView.release();
			m_viewGroup.removeView(m_videoView);
			m_videoView = null;
		}
	}    
}
