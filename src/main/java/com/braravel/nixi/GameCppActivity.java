package com.braravel.nixi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.braravel.utils.KylinHandler;
import com.braravel.utils.KylinHelper;
import com.braravel.video.VideoHelper;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameCppActivity extends Cocos2dxActivity {
	private KylinHandler mHandler;
	private WakeLock wakeLock = null;


    static {
        // Runs once when the class is first loaded, before onCreate, so the native engine code is
        // available by the time the surface view is created.
        System.loadLibrary("gamecpp");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new KylinHandler(this);
		KylinHelper.init(this, mHandler);
		VideoHelper.initActivity(this);

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");
		// acquired on every resume, so a single release must free it
		wakeLock.setReferenceCounted(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		setAppForeground(true);
	    KylinHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	    KylinHelper.onPause();
	}

	@SuppressLint("Wakelock")
	@Override
	public void onDestroy() {
		// The lock is held only while the game is in front; it is dropped here as well, before the
		// helper and the superclass are torn down.
		wakeLock.release();
	    KylinHelper.release();
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		KylinHelper.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is cleared only when no process named after this package is at foreground
		// importance. onResume sets it back to true.
		if (!isAppOnForeground())
			setAppForeground(false);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		return new GameCppSurfaceView(this);
	}

	public KylinHandler getHandler() {
		return mHandler;
	}

	/**
	 * A process counts only if its name equals the package name exactly and its importance is
	 * IMPORTANCE_FOREGROUND. A null process list is treated as background.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}
	
	/**
	 * Starts true, so the app counts as foreground until the first qualifying onStop.
	 */
	private boolean isAppForeground = true;
	public boolean isAppForeground() {
		return isAppForeground;
	}
	public void setAppForeground(boolean isAppForeground) {
		this.isAppForeground = isAppForeground;
	}
}
