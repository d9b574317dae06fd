/*
 * Sets up the game center SDK once per process by filling an app info object (id, key, online game
 * type, horizontal orientation) and passing it to MiCommplatform.Init. Application.onCreate runs
 * before any activity is created, so MainActivity's later getInstance() calls find the platform
 * initialised.
 */
package com.braravel.nixi.mi;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class OnlineApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		/************** 支付定义 ***************/
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(0); // app id issued by the Xiaomi game center
		appInfo.setAppKey("YOUR_APP_KEY");
		
		appInfo.setAppType(MiGameType.online);
		appInfo.setOrientation(ScreenOrientation.horizontal);
			
		MiCommplatform.Init(OnlineApplication.this, appInfo);
		System.out.println("---application init----");
		
	}

}
