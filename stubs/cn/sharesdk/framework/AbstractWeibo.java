package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's platform base class (the share service is not rebuilt here): it only
 * records whether the SDK is started.
 */
public abstract class AbstractWeibo {
	private static boolean started;

	public static void initSDK(Context context) {
		started = true;
	}

	public static void stopSDK(Context context) {
		started = false;
	}

	public static boolean isStarted() {
		return started;
	}
}
