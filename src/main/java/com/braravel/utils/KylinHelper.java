/*
 * Static link between native game code and the Android side. init stores the context and the
 * KylinHandler, builds the indicator and SocialShare, and pre-initialises KylinAdapter; methods
 * that use these fields need it to run first. Indicator, bulletin, recharge, login and logout
 * calls are posted through the handler, while lifecycle and back-key calls go straight to
 * KylinAdapter. The native declarations are the calls back into the game.
 */
package com.braravel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.braravel.socialShare.SocialShare;

import java.io.UnsupportedEncodingException;

public class KylinHelper {
	public static Context context;
	public static Indicator indicator;
	private static KylinHandler loginHandler;
	/**
	 * Built only by initNetworkListen, and release dereferences it, so initNetworkListen must have
	 * run before release.
	 */
	private static NetworkListen networkListen;
	private static SocialShare socialShare;
	public static void init(Context pContext,KylinHandler handler) {
		context = pContext;
		loginHandler = handler;
		indicator=new Indicator(pContext);
		// SocialShare reads context, so it has to be built after context is assigned.
		socialShare = new SocialShare();
		KylinAdapter.getInstance().preInitSDK();
	}

	/**
	 * Tears down the network listener, then the adapter, then the share SDK. Clearing the field
	 * lets initNetworkListen build a new listener later.
	 */
	public static void release() {
		networkListen.onDestroy(); 
		networkListen = null;
		KylinAdapter.getInstance().onDestroy();
		socialShare.onDestroy();
	}

	public static void onResume(){
		KylinAdapter.getInstance().onResume();
	}
	
	public static void onPause(){
		KylinAdapter.getInstance().onPause();
	}
	
	public static void finish(){
		KylinAdapter.getInstance().finish();
	}
	
	/**
	 * Only the back key is handled. The adapter can show its own exit menu by returning true;
	 * otherwise the dialog below is shown.
	 */
	public static void keyDown(int pKeyCode) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK){
			if(!KylinAdapter.getInstance().popExitGameMenu()){
				popExitGameMenu();
			}
		}
	}
	
	private static void popExitGameMenu() {
		String title = nativeGetString("ID_STR_EXIT_GAME");
		String okButton = nativeGetString("ID_STR_OK");
		String noButton = nativeGetString("ID_STR_CANCEL");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(title);
		builder.setPositiveButton(okButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming kills the process outright instead of finishing the activity.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		builder.setNegativeButton(noButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		builder.show();
	}

	/**
	 * A second call keeps the existing listener.
	 */
	public static void initNetworkListen() {
		if (networkListen == null) {
			networkListen = new NetworkListen(context);
		}
	}

	public static KylinHandler getLoginHandler() {
		return loginHandler;
	}

	public static void handlerSendLoginMeg() {
		loginHandler.sendLoginMeg();
	}

	public static void handlerSendLogoutMeg() {
		loginHandler.sendLogoutMeg();
	}
	
	/**
	 * Re-encodes bytes by decoding them to a String in one charset and encoding them in another.
	 * Null content or an unsupported charset name gives null. For example, one Chinese character
	 * goes from 3 UTF-8 bytes to 2 GBK bytes.
	 */
	static public byte[] iconv(String inCharSet, String outCharSet,
			byte[] content) {
		byte[] data = null;
		if (content != null) {
			try {
				String res=new String(content, inCharSet);
				data = res.getBytes(outCharSet);
			} catch (UnsupportedEncodingException e) {
				data = null;
			}
		}
		return data;
	}
	
	//显示菊花
	public static void displayIndicator(boolean isShow,boolean isCenter){
		// Posted through the handler, so the change shows only when the handler runs.
		loginHandler.sendIndicatorMsg(isShow,isCenter);
	}
	
	public static void showBulletin(String message) {
		loginHandler.sendBulletinMsg(message);
	}
	
	public static void onRecharge(String orderId,int quantity) {
		loginHandler.sendBuyGoldMsg(orderId,quantity);
	}
	
	/**
	 * startActivity is called on the stored context directly, not through the handler.
	 */
	public static void openUrl(String url){
		Uri uri= Uri.parse(url);
		Intent it=new Intent(Intent.ACTION_VIEW,uri);
		context.startActivity(it);
	}
	
	
	/**
	 * SocialShare posts this to its own handler, which then opens the share grid.
	 */
	public static void socialShare(String text, boolean useLocalImage,
			String imagePath) {
		socialShare.sendShareMsg(text, useLocalImage, imagePath);
	}
	/**
	 * The extra argument is not passed on.
	 */
	public static void userCenter(String extra){
		KylinAdapter.getInstance().userCenter();
	}
	
	/**
	 * These methods are implemented in the native game library and throw UnsatisfiedLinkError if
	 * called before it is loaded.
	 */
	public static native void nativeUpdateConnectInfo(String strName);
	public static native void nativeUpdateBatteryInfo(int quantity);
	public static native String nativeGetString(String key);
	public static native String nativeCloseBulletin();
	public static native void nativeSocialShareResult(int result);
	public static native void nativeCheckOrderIDWithServer(String orderID);
	public static native void nativeStartGameWithDJInfo(String[] info);
	public static native void nativeUnLockScreenLocker();
	public static native String nativeGetInfoForPay(String key);
}
