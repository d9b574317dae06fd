/*
 * Connects the game to the MiCommplatform SDK for login, logout and purchases, as a lazily created
 * singleton. KylinHandler calls login, logout and sendRecharge. The SDK answers through
 * finishLoginProcess and finishPayProcess, which hide the spinner, pass results to native code and
 * post status codes to a Handler that shows toasts. unansweredPayments counts purchases still
 * waiting for an answer, and orderId holds the order that a successful pay answer sends for a
 * server check. Most lifecycle hooks are empty.
 */
package com.braravel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

@SuppressLint("HandlerLeak")
public class KylinAdapter implements InterfaceAdapter,OnLoginProcessListener,OnPayProcessListener{
	/**
	 * Set on the first getInstance call and then reused.
	 */
	private static KylinAdapter instance;
	/**
	 * Set by sendRecharge so the pay callback can send that order for checking; a purchase asked
	 * for while another is still unanswered leaves it.
	 */
	private String orderId; 
	/**
	 * sendRecharge increments it, and every finishPayProcess call decrements it whatever the code.
	 * For example, two purchases before any answer give 2, and orderId stays on the first order.
	 */
	private int unansweredPayments;
	/**
	 * Codes 10000 to 50000 come from the login callback and 60000 to 90000 from the pay callback.
	 * Of these, only login failure also unlocks the game screen here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000: // 登录成功 
				Toast.makeText(KylinHelper.context, "登录成功", Toast.LENGTH_SHORT).show();
				break;
			case 20000: // 登录失败  
				Toast.makeText(KylinHelper.context, "登录失败", Toast.LENGTH_SHORT).show();
				KylinHelper.nativeUnLockScreenLocker();	//解锁游戏界面
				break;
			case 30000: // 注销成功 
				Toast.makeText(KylinHelper.context, "注销成功", Toast.LENGTH_SHORT).show();
				break;
			case 40000: // 注销失败
				Toast.makeText(KylinHelper.context, "注销失败", Toast.LENGTH_SHORT).show();

				break;
			case 50000: // 正在执行  
				Toast.makeText(KylinHelper.context, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
				break;
			case 60000:	// 支付成功
				Toast.makeText(KylinHelper.context, "购买成功", Toast.LENGTH_SHORT).show();
				break;
			case 70000:		//支付取消
				Toast.makeText(KylinHelper.context, "取消购买", Toast.LENGTH_SHORT).show();
				break;
			case 80000:	//支付失败
				Toast.makeText(KylinHelper.context, "购买失败", Toast.LENGTH_SHORT).show();
				break;
			case 90000:  // 正在执行  
				Toast.makeText(KylinHelper.context, "操作正在进行中，不要重复操作", Toast.LENGTH_SHORT).show();
				break;
			default:break;
			}
		};
	};
	@Override
	public void preInitSDK() {
		
	}
	
	private KylinAdapter() {
	}
	public static KylinAdapter getInstance() {
		if (instance == null) {
			instance = new KylinAdapter();
		}
		return instance;
	}
	public void destroy() {
	}
	@Override
	public void onDestroy() {
	}
	
	@Override
	public void login(Context context) {
		// The spinner is shown before the SDK call and hidden in finishLoginProcess. The context
		// must be an Activity.
		KylinHelper.displayIndicator(true, true);
		MiCommplatform.getInstance().miLogin((Activity) context, this);
	}
	
	@Override
	public void logout(Context context) {
		// The answer arrives through finishLoginProcess, where -104 and -103 map to the logout
		// toasts.
		MiCommplatform.getInstance().miLogout(this);
	}
	

	@Override
	public void userCenter() {
	}
	
	@Override
	public void onResume() {
	}
	@Override
	public void onPause() {
	}
	@Override
	public void finish() {
	}
	@Override
	public boolean popExitGameMenu() {
		// Returning false makes KylinHelper.keyDown show its own exit dialog.
		return false;
	}
	
	@Override
	public void sendRecharge(Message msg) {
		// msg.obj must be the OrderIdMessage posted by KylinHandler.sendBuyGoldMsg.
		KylinHandler.OrderIdMessage orderMsg=(KylinHandler.OrderIdMessage)msg.obj;
		String orderId=orderMsg.orderId;
		int quantity=orderMsg.quantity;
		// The post-increment tests the count from before this purchase, so orderId is replaced
		// only when no earlier purchase is still waiting for its answer.
		if(unansweredPayments++==0)
			this.orderId=orderId;
		MiBuyInfoOnline online = new MiBuyInfoOnline();
		// For example, worldID 3 and guid abc give the user info 3|abc.
		String strGuid = KylinHelper.nativeGetInfoForPay("guid");
		String strWorldId = KylinHelper.nativeGetInfoForPay("worldID");
		
        // cpUserInfo 为 worldID|guid
        online.setCpOrderId(orderId);
        online.setCpUserInfo(strWorldId + "|" + strGuid);
        online.setMiBi(quantity);		//设置米币相关
        MiCommplatform.getInstance().miUniPayOnline((Activity) KylinHelper.context, online, this);
        // The spinner is shown after the order is handed to the SDK and hidden by
        // finishPayProcess.
        KylinHelper.displayIndicator(true, true);
	}
	
	@Override
	public void finishPayProcess(int code) {
		// Counts down for every result code, including the in-progress code and unknown ones.
		unansweredPayments--;
		KylinHelper.displayIndicator(false, false);
		// Success, cancel and failure unlock the game screen. -18006 and any other code leave it
		// locked.
		switch(code){
		case 0:	// 支付成功
			// The order id goes to native code for a server check.
			handler.sendEmptyMessage(60000);
			KylinHelper.nativeCheckOrderIDWithServer(orderId);	//检查订单
			KylinHelper.nativeUnLockScreenLocker();	//解锁游戏界面
			break;
		case -18004:		//支付取消
			handler.sendEmptyMessage(70000);
			KylinHelper.nativeUnLockScreenLocker();	//解锁游戏界面
			break;
		case -18003:	//支付失败
			handler.sendEmptyMessage(80000);
			KylinHelper.nativeUnLockScreenLocker();
			break;
		case -18006:  // 正在执行  
			handler.sendEmptyMessage(90000);
			break;
		default:
			
		}
	}
	
	@Override
	public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		// Hides the spinner that login showed, whatever the code.
		KylinHelper.displayIndicator(false, false);
		System.out.println("----login-------"+code);
		// On success, the uid as text and the session id go to native code as a two-element array,
		// uid first.
		if(code==0){
			String[] data=new String[2];
			data[0]=accountInfo.getUid()+"";
			data[1]=accountInfo.getSessionId();
			KylinHelper.nativeStartGameWithDJInfo(data);
			handler.sendEmptyMessage(10000);
		}else if(-104==code){
			handler.sendEmptyMessage(30000);
		}else if(-103==code){
			handler.sendEmptyMessage(40000);
		}else if(-18006==code){
			handler.sendEmptyMessage(50000);
		}else{
			handler.sendEmptyMessage(20000);
		}
	}
	
	
}
