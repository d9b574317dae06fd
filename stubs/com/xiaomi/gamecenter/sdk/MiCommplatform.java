package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi game center SDK (sign-in and billing are not rebuilt here). Each call
 * answers its listener later on the main thread, as the SDK does after its own screens: login
 * succeeds with a stand-in account, logout answers logged out (-104), payment answers unpaid
 * (-18003) unless a test's own call to setPayResult says otherwise, a payment asked for while
 * another is unanswered answers already running (-18006), and card payment with nobody logged in
 * answers -102.
 */
public class MiCommplatform {
	public static final long STAND_IN_UID = 10001;
	private static MiCommplatform instance;
	private MiAppInfo appInfo;
	private MiAccountInfo account;
	private ScreenOrientation orientation;
	private PayMode payMode;
	private int payResult = -18003;
	private boolean paying;
	private Object lastOrder;

	public static void Init(Context context, MiAppInfo appInfo) {
		getInstance().appInfo = appInfo;
	}

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		account = new MiAccountInfo(STAND_IN_UID, UUID.randomUUID().toString());
		final MiAccountInfo answer = account;
		later(new Runnable() {
			public void run() {
				listener.finishLoginProcess(0, answer);
			}
		});
	}

	public void miLogout(final OnLoginProcessListener listener) {
		account = null;
		later(new Runnable() {
			public void run() {
				listener.finishLoginProcess(-104, null);
			}
		});
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline info, final OnPayProcessListener listener) {
		lastOrder = info;
		final boolean refused = paying;
		final int code = refused ? -18006 : payResult;
		paying = true;
		later(new Runnable() {
			public void run() {
				if (!refused) {
					paying = false;
				}
				listener.finishPayProcess(code);
			}
		});
	}

	public void miCardPay(Activity activity, CardBuyInfo info, final OnCardPayProcessListener listener) {
		lastOrder = info;
		final int code = account == null ? -102 : payResult;
		later(new Runnable() {
			public void run() {
				listener.finishCardPayProcess(code);
			}
		});
	}

	public void update_screen_orientation(ScreenOrientation orientation) {
		this.orientation = orientation;
	}

	public void update_pay_mode(PayMode payMode) {
		this.payMode = payMode;
	}

	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	/** What the next payment answers; only tests call this. */
	public void setPayResult(int code) {
		payResult = code;
	}

	public MiAppInfo getAppInfo() {
		return appInfo;
	}

	public ScreenOrientation getScreenOrientation() {
		return orientation;
	}

	public PayMode getPayMode() {
		return payMode;
	}

	/** The last order handed to miUniPayOnline or miCardPay. */
	public Object getLastOrder() {
		return lastOrder;
	}
}
