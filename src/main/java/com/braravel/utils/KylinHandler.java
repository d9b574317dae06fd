/*
 * Moves requests onto the Looper of the thread that builds this handler. Each send method wraps
 * its arguments in a small holder class and posts it with a what code. handleMessage unpacks the
 * holder and calls KylinAdapter or the indicator, or shows a bulletin dialog. The activity is held
 * through a WeakReference, so login, logout and bulletin calls receive null once it has been
 * collected.
 */
package com.braravel.utils;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KylinHandler extends Handler {
	public static final int HANDLER_LOGIN = 3;
	public static final int HANDLER_LOGOUT = 4;
	public static final int HANDLER_SHOW_INDICATOR = 5;
	public static final int HANDLER_SHOW_BULLETIN = 6;
	public static final int HANDLER_RECHARGE = 7;
	private WeakReference<Cocos2dxActivity> mActivity;

	public KylinHandler(Cocos2dxActivity activity) {
		mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_LOGIN: {
			KylinAdapter.getInstance().login(mActivity.get());
		}break;
		case HANDLER_LOGOUT: {
			KylinAdapter.getInstance().logout(mActivity.get());
		}break;
		case HANDLER_SHOW_INDICATOR: {
			showIndicator(msg);
		}break;
		case HANDLER_SHOW_BULLETIN: {
			showBulletin(msg);
		}break;
		// KylinAdapter.sendRecharge unpacks msg.obj itself.
		case HANDLER_RECHARGE:{
			KylinAdapter.getInstance().sendRecharge(msg);
		}
		default:break;
		}
	}

	/**
	 * Each send method posts instead of calling directly, so callers on other threads reach the
	 * SDK on this handler's thread.
	 */
	public void sendLoginMeg() {
		Message mes = new Message();
		mes.what = HANDLER_LOGIN;
		this.sendMessage(mes);
	}

	public void sendLogoutMeg() {
		Message mes = new Message();
		mes.what = HANDLER_LOGOUT;
		this.sendMessage(mes);
	}
	
	public void sendIndicatorMsg(boolean isShow, boolean isCenter) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_INDICATOR;
		msg.obj = new IndicatorMessage(isShow, isCenter);
		this.sendMessage(msg);
	}
	
	public void sendBulletinMsg(String message) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_BULLETIN;
		msg.obj = new BulletinMessage(message);
		this.sendMessage(msg);
	}
	
	/**
	 * The order id and quantity travel together, and the quantity becomes the amount passed to
	 * setMiBi.
	 */
	public void sendBuyGoldMsg(String orderId,int quantity) {
		Message msg = new Message();
		msg.obj = new OrderIdMessage(orderId, quantity);
		msg.what = HANDLER_RECHARGE;
		this.sendMessage(msg);
	}

	private void showIndicator(Message msg) {
		IndicatorMessage indicatorMessage = (IndicatorMessage) msg.obj;
		// KylinHelper.indicator must already have been built by KylinHelper.init.
		KylinHelper.indicator.displayIndicator(indicatorMessage.isShow,
				indicatorMessage.isCenter);
	}
	
	private void showBulletin(Message msg) {
		BulletinMessage bMsg= (BulletinMessage) msg.obj;
		// The title and button text are looked up from native code by key.
		String title = KylinHelper.nativeGetString("ID_STR_BULLETIN");
		String okButton = KylinHelper.nativeGetString("ID_STR_OK");
		AlertDialog.Builder builder= new AlertDialog.Builder(mActivity.get());
		// 标题
		builder.setTitle(title); 
		builder.setMessage(bMsg.str);
		// A null listener means the OK button only closes the dialog.
		builder.setPositiveButton(okButton, null); 
		AlertDialog alertDialog = builder.show();
		alertDialog.setIcon(0);
	}
	
	public static class BulletinMessage {
		public BulletinMessage(String str) {
			this.str = str;
		}
		public String str;
	}
	
	public static class IndicatorMessage {
		public IndicatorMessage(boolean isShow, boolean isCenter) {
			this.isShow = isShow;
			this.isCenter = isCenter;
		}
		public boolean isShow;
		public boolean isCenter;
	}

	/**
	 * Holder filled by sendBuyGoldMsg and read back by KylinAdapter.sendRecharge.
	 */
	public static class OrderIdMessage {
		public String orderId;
		public int quantity;
		public OrderIdMessage(String orderId,int quantity) {
			this.orderId = orderId;
			this.quantity=quantity;
		}
	}
	
}
