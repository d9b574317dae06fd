/*
 * Watches connectivity and battery broadcasts on the given context and forwards what they report
 * to KylinHelper. Each connectivity change re-reads the active network and passes on a connection
 * name, and each battery change passes on its level. When there is no usable network, an empty
 * name is sent and a modal error dialog is shown, with texts fetched from KylinHelper by id; the
 * next connectivity broadcast dismisses it. The constructor registers the receivers, and onDestroy
 * must be called on the same object to unregister them.
 */
package com.braravel.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkListen {	
	private Context pContext;
	
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	/**
	 * Ignores the intent's extras and asks ConnectivityManager for the current active network each
	 * time.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closing any open error dialog first means a still-offline network gets a fresh
			// dialog from updateNetwork instead of a stacked second one.
			if (dialog!=null) {
				dialog.dismiss();
			}
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				connectivityManager = (ConnectivityManager)pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				updateNetwork(info);
			}
		}
	};
	
	public BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			obtainWifiInfo();
		}
	};
	
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The raw level extra is forwarded without dividing by the battery scale, and 0 is
			// sent if the extra is missing.
			int level = intent.getIntExtra("level", 0);
			KylinHelper.nativeUpdateBatteryInfo(level);			
		}
	};
	
    public NetworkListen(Context pCont)
    {
        pContext = pCont;
        // Both registrations belong to pContext, so onDestroy has to unregister them there.
        pContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        pContext.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

	/**
	 * Non-mobile networks pass the platform type name, for example "WIFI", while mobile ones are
	 * collapsed to "2G" or "3G". A null or unavailable network sends "" and opens the dialog.
	 */
	public void updateNetwork(NetworkInfo info) {
		if (info != null && info.isAvailable()) {
			 String network_info_name = info.getTypeName();   
			 
			 if(info.getType()==ConnectivityManager.TYPE_MOBILE){   
			   int subtype = info.getSubtype();   
			   // GPRS, CDMA and EDGE count as 2G, every other mobile subtype as 3G
			   if (subtype != TelephonyManager.NETWORK_TYPE_GPRS && subtype != TelephonyManager.NETWORK_TYPE_CDMA && subtype != TelephonyManager.NETWORK_TYPE_EDGE) {
			      network_info_name = "3G";
			   } else {
			      network_info_name = "2G";
			   }
			 }
			KylinHelper.nativeUpdateConnectInfo(network_info_name);
		} else {
			KylinHelper.nativeUpdateConnectInfo("");
			showDialog();
		}
	}
	

	private void obtainWifiInfo(){
	    WifiManager wifiManager = (WifiManager)pContext.getSystemService(Context.WIFI_SERVICE);
	    
	    WifiInfo wifiinfo= wifiManager.getConnectionInfo();
	    if(wifiinfo.getBSSID()!=null){
	        WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);
	    }
	}

	private Dialog dialog;
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		String message = KylinHelper.nativeGetString("ID_STR_NET_ERROR");
		String continueBtn = KylinHelper.nativeGetString("ID_STR_CONTINUE");
		String exitBtn = KylinHelper.nativeGetString("ID_STR_EXIT");
		builder.setMessage(message);
		builder.setPositiveButton(continueBtn,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Continue builds and shows the same dialog again, so the prompt keeps
					// returning until a connectivity broadcast dismisses it or Exit is pressed.
					showDialog();
				}
			}
		);
		builder.setNegativeButton(exitBtn,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Exit ends the app's own process at once, without going through any activity
					// shutdown.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		);
		// Only the most recent dialog is kept, and it is the one the connectivity receiver
		// dismisses.
		dialog = builder.show();
	}
	
	public void onDestroy(){
	    pContext.unregisterReceiver(mReceiver);
	    pContext.unregisterReceiver(batteryReceiver);
	}
}
