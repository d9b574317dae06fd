/*
 * Lifecycle, account and payment hooks that a platform adapter supplies to KylinHelper and
 * KylinHandler, implemented by KylinAdapter.
 */
package com.braravel.utils;

import android.content.Context;
import android.os.Message;

public interface InterfaceAdapter {
	public void preInitSDK();
	public void onDestroy();
	public void userCenter();
	public void onResume();
	public void onPause();
	public void finish();
	public boolean popExitGameMenu();
	public void login(Context pContext);
	public void logout(Context pContext);
	public void sendRecharge(Message msg);
}
