/*
 * Moves video commands onto the looper of the thread that built this handler, where a VideoPlayer
 * and its views can be touched. Each public video method posts an action code, and handleMessage
 * dispatches that code to a step that acts on the player. Queued messages run in order, so init,
 * initWithFile and play can be posted back to back. File and play steps are ignored while no
 * player exists. The query methods read the player directly on the caller's thread.
 */
package com.braravel.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class VideoHandler extends Handler {
	VideoPlayer m_videoPlayer;
	Activity m_activity;
	/**
	 * Written by the caller and read later when the message runs. Two quick initWithFile calls
	 * therefore both load the second path.
	 */
	String m_strPath;
	/**
	 * m_bIsPlay is what videoIsPlaying reports. m_bPlayStart records that the player has reported
	 * playing at least once.
	 */
	boolean m_bIsPlay;
	boolean m_bPlayStart;
	
	//action
	final int E_VIDEO_HANDLER_ACTION_INIT = 0;
	final int E_VIDEO_HANDLER_ACTION_END = 1;
	final int E_VIDEO_HANDLER_ACTION_INIT_WITH_FILE = 2;
	final int E_VIDEO_HANDLER_ACTION_PLAY = 3;
	
	public VideoHandler(Activity activity)
	{
		super();
		m_activity = activity;
		m_videoPlayer = null;
		m_bIsPlay = false;
		m_bPlayStart = false;
	}

	@Override  
	public void handleMessage(Message msg) { 
		super.handleMessage(msg);
		switch(msg.what)
		{
			case E_VIDEO_HANDLER_ACTION_INIT:
			{
				handleInit();
				break;
			}
			case E_VIDEO_HANDLER_ACTION_END:
			{
				handleEnd();
				break;
			}
			case E_VIDEO_HANDLER_ACTION_INIT_WITH_FILE:
			{
				handleInitWithFile();
				break;
			}
			case E_VIDEO_HANDLER_ACTION_PLAY:
			{
				handlePlay();
				break;
			}
		}
	}
	
	private void handleInit()
	{
		if (m_videoPlayer == null) {
			m_videoPlayer = new VideoPlayer(m_activity);
		}
	}
	
	private void handleEnd()
	{
		if (m_videoPlayer != null) {
			m_videoPlayer.stopMovie();
			// Dropping the player means the next init builds a fresh one.
			m_videoPlayer = null;
			
			m_bIsPlay = false;
			m_bPlayStart = false;
		}
	}
	
	private void handleInitWithFile()
	{
		if (m_videoPlayer != null) {
			m_videoPlayer.initWithFile(m_strPath);
		}
	}
	
	private void handlePlay()
	{
		if (m_videoPlayer != null) {
			m_videoPlayer.playMovie();
		}
	}
	
	private void sendMsg(int value)
	{
		Message msg = new Message();  
		msg.what = value;  
		sendMessage(msg); 
	}
	
	public void videoInit()
	{
		sendMsg(E_VIDEO_HANDLER_ACTION_INIT);
	}
	
	public void videoEnd()
	{
		sendMsg(E_VIDEO_HANDLER_ACTION_END);
	}
	
	public void videoInitWithFile(String strPath)
	{
		m_strPath = strPath;
		sendMsg(E_VIDEO_HANDLER_ACTION_INIT_WITH_FILE);
	}
	
	public void videoPlayMovie()
	{
		sendMsg(E_VIDEO_HANDLER_ACTION_PLAY);
		// Set before the queued play has run, so a poll made straight afterwards already sees
		// true. Example: polls return true while waiting, then track the player once it reports
		// playing, and turn false when it finishes.
		m_bIsPlay = true;
	}
	
	public boolean videoIsPlaying()
	{		
		if (m_videoPlayer != null) {
			if (m_bPlayStart) {
				//播放开始后，跟随播放器的实际播放状态
				m_bIsPlay = m_videoPlayer.isPlaying();
			}
			else
			{
				//播放器真正开始播放前保持m_bIsPlay不变，只记录播放已开始
				if (m_videoPlayer.isPlaying()) {
					m_bPlayStart = true;
				}
			}
		}
		
		return m_bIsPlay;
	}
	
	public boolean videoIsTouchToStop()
	{
		boolean value;
		if (m_videoPlayer != null) {
			value = m_videoPlayer.isTouchToStop();
		}
		else
		{
			// With no player, touch-to-stop is reported as off.
			value = false;
		}
		
		return value;
	}
	
	public void videoSetTouchToStop(boolean bTouchToStop)
	{
		if (m_videoPlayer != null) {
			m_videoPlayer.setTouchToStop(bTouchToStop);
		}
	}
	 
}
