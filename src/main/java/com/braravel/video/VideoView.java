/*
 * A SurfaceView that plays one file through its own MediaPlayer and keeps that player in step with
 * the life of its surface. initWithFile resets the player and prepares it synchronously, and
 * onPrepared then sizes the surface to fit the video. A play requested before the surface exists
 * is deferred. If the surface is destroyed during playback, the video is paused and resumed when a
 * surface is created again. Natural completion, errors and stop all notify the finish listener.
 * After release the player can no longer be used.
 */
package com.braravel.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileInputStream;

public  class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener{  
    public interface IOnFinishListener { 
        public void onVideoFinish();
    }   

    private Context m_context;
    private MediaPlayer m_mediaPlayer;
   
    /**
     * True until preparation succeeds and again after release. surfaceDestroyed checks it so that
     * a released player is never queried.
     */
    private boolean m_bIsEnd = true;
    private boolean m_bNeedPlay = false;
    private boolean m_bNeedResume = false;
    private boolean m_bSurfaceCreated = false;
    
    private IOnFinishListener m_onFinishListener;

    public VideoView(Context context) {
        super(context);
        this.m_context = context;
        
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
 
        
        m_mediaPlayer = new MediaPlayer();
        m_mediaPlayer.setScreenOnWhilePlaying(true);
        m_mediaPlayer.setOnPreparedListener(this);
        m_mediaPlayer.setOnCompletionListener(this); 
        m_mediaPlayer.setOnErrorListener(this);
        m_mediaPlayer.setOnInfoListener(this);
    } 
    
    public void setOnFinishListener(IOnFinishListener onFinishListener)
    {
        m_onFinishListener = onFinishListener;
    }
    
    // Absolute paths are read from the file system, everything else from the assets
    public boolean initWithFile(String strPath)
    {
    	try
        {
    		// Returns the player to idle so a new data source can be set even after an earlier
    		// one.
    		m_mediaPlayer.reset();
    		
    		String HEAD_ASSET_ALL = "assets/";
    		
    		// Example: "/data/movie.mp4" is opened as a file, "assets/video/intro.mp4" becomes
    		// "video/intro.mp4" in the assets, and "video/intro.mp4" is used unchanged.
    		if (strPath.startsWith("/")) 
    		{
    			@SuppressWarnings("resource")
				FileInputStream fis =new FileInputStream(strPath);
    			// MediaPlayer allows the caller to close the descriptor as soon as setDataSource
    			// returns, and it is closed as well when setDataSource throws.
    			try {
    				m_mediaPlayer.setDataSource(fis.getFD());
    			} finally {
    				fis.close();
    			}
    		}
    		else
    		{
    			if(strPath.startsWith(HEAD_ASSET_ALL))
    			{
    				strPath = strPath.substring(HEAD_ASSET_ALL.length());
    			}
    			// openFd only works for assets stored uncompressed in the package; otherwise it
    			// throws and false is returned.
    			AssetFileDescriptor assetFileDescriptor = m_context.getAssets().openFd(strPath);
            
    			m_mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            
    			assetFileDescriptor.close();
    		}
    		
            // Any failure up to here, such as a missing file, is caught below, and the call
            // returns false with the player left unprepared.
            m_mediaPlayer.prepare();
            
            return true;
        }
    	catch (Exception e)
        {
        	e.printStackTrace();
            return false;
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    
    public void surfaceCreated(SurfaceHolder holder) {
        m_bSurfaceCreated = true;
        // The display can only be attached once the surface exists, which is why an earlier play
        // is deferred until this point.
        m_mediaPlayer.setDisplay(holder);

        if(m_bNeedPlay)
        {
            play();
            m_bNeedPlay = false;
        }
        
        else if (m_bNeedResume) 
    	{
    		resume();
    		m_bNeedResume = false;
    	}
    }
    
    public void surfaceDestroyed(SurfaceHolder holder) {
        m_bSurfaceCreated = false;
    	// m_bNeedResume is set only if the video was actually playing, so a stopped or paused
    	// video is not restarted later.
    	if (!m_bIsEnd) {
    		if(m_mediaPlayer.isPlaying())
            {
                pause();
                m_bNeedResume = true;
            }
		}
    }
    
    public void onPrepared(MediaPlayer player) {  
    	
        // Example: a 1280x720 view and a 640x480 video give ratios 0.5 and 0.667. Dividing by the
        // larger one yields 960x720, which fits the height exactly.
        int wWidth = getWidth();
        int wHeight = getHeight();
        int videoWidth = m_mediaPlayer.getVideoWidth();
        int videoHeight = m_mediaPlayer.getVideoHeight();
              
        // Scale the video to fit inside the view while keeping its aspect ratio
        float max = Math.max( (float) videoWidth / (float) wWidth, (float) videoHeight / (float) wHeight );
           
        videoWidth = (int) Math.ceil ((float) videoWidth / max);
        videoHeight = (int) Math.ceil((float) videoHeight / max);
           
        getHolder().setFixedSize(videoWidth, videoHeight);  
        
        // Marks the player as prepared and safe to query on surface loss.
        m_bIsEnd = false;
    }
    
    public void onCompletion(MediaPlayer mp) { 
        if(m_onFinishListener != null) {
            m_onFinishListener.onVideoFinish();
        }
    }
  
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Every info event is marked as handled without any other action.
        return true;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so MediaPlayer calls onCompletion and the
        // finish listener is notified.
        return false; 
    }
    
    public void play()
    {
    	if (m_bSurfaceCreated) {
    		// Seeking to 0 makes each play start from the beginning rather than continue from
    		// where it was.
    		m_mediaPlayer.seekTo(0);
            m_mediaPlayer.start();
		}
    	else 
    	{
			// Picked up by surfaceCreated, which then plays and clears the flag.
			m_bNeedPlay = true;
		}
    }
    
    public void stop()
    {
        m_mediaPlayer.stop();
        // MediaPlayer.stop does not raise onCompletion, so the listener is called here to have the
        // owner release the view.
        if(m_onFinishListener != null) {
            m_onFinishListener.onVideoFinish();
        }
    }
    
    public void pause()
    {
    	m_mediaPlayer.pause();
    }
    
    public void resume()
    {
    	// Unlike play, this continues from the paused position without seeking.
    	m_mediaPlayer.start();
    }
    
    public void release()
    {
    	m_mediaPlayer.release();
    	// From here on surfaceDestroyed no longer touches the released player.
    	m_bIsEnd = true;
    }
}
