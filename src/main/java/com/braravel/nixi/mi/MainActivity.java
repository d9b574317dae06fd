/*
 * Builds a demo screen in code, with a title, a pay-mode label, login and two recharge buttons at
 * the top, and at the bottom the orientation, pay-mode and logout controls. The click listeners
 * share the orientation and payMode fields: the toggles flip these fields and pass the new value
 * to the game center SDK singleton. refresh_button keeps the labels, the card button and the SDK
 * pay mode in step with payMode, and onResume calls it each time the screen comes back. Login
 * results come back to finishLoginProcess, which turns the result code into a message id; the
 * handler shows the matching toast.
 */
package com.braravel.nixi.mi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class MainActivity extends Activity implements OnLoginProcessListener,OnPayProcessListener {
	/**
	 * Starts vertical, but this value only picks the first label text; the SDK hears about
	 * orientation only after the first toggle click.
	 */
	private ScreenOrientation orientation = ScreenOrientation.vertical;
	/**
	 * Starts as custom; refresh_button sends the current value to the SDK on every resume and
	 * every toggle.
	 */
	private PayMode payMode = PayMode.custom;
	private Button screenButton = null;
	private Button changePayTypeBtn = null;
	private TextView screenTextView = null;
	private TextView typeTextView = null;
	private TextView typeTextView1 = null;
	
	private Button loginBtn=null;
	private Button aliPayBtn=null;
	private Button cardPayBtn=null;
	
 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.initMiAppInfo();

        // The root is a RelativeLayout, so the button column sits at the top while the settings
        // column is pinned to the bottom by ALIGN_PARENT_BOTTOM.
        RelativeLayout rLayout = new RelativeLayout(this);
        rLayout.setBackgroundColor(Color.WHITE);
        this.setContentView(rLayout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        LinearLayout btnLayout = new LinearLayout(this );
        btnLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rLayout.addView(btnLayout, rlp);
        
        TextView mTextView = new TextView(this);
        mTextView.setText("此Demo为网络游戏流程演示");
        mTextView.setTextColor(Color.BLACK);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setTextSize(20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 15, 0, 15);
		btnLayout.addView(mTextView, lp);
		
		View view = new View(this);
		view.setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		lp1.setMargins(15, 0, 15, 0);
		btnLayout.addView(view, lp1);
		
		typeTextView = new TextView(this);
		// The text comes from HTML so the mode name shows in red; refresh_button rebuilds it
		// whenever the mode may have changed.
		typeTextView.setText(Html.fromHtml(payTypeText()));
	    typeTextView.setTextColor(Color.BLACK);
	    typeTextView.setGravity(Gravity.CENTER_HORIZONTAL);
	    typeTextView.setTextSize(18);
	    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lp2.setMargins(0, 20, 0, 8);
		btnLayout.addView(typeTextView, lp2);
		
		loginBtn = new Button(this );
		loginBtn.setText("登录小米账户");
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btnLayout.addView(loginBtn, lp3);
        loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is passed both as context and as the login listener, so the result
				// arrives in finishLoginProcess.
				MiCommplatform.getInstance().miLogin(MainActivity.this, MainActivity.this);
			}
		});
        
        aliPayBtn = new Button(this );
        String txt;
        // With the starting custom mode this picks the shorter label; refresh_button rewrites the
        // text on resume anyway.
        if(payMode == PayMode.simple){
        	txt = "用米币/支付宝充值";
        } else {
        	txt = "用米币充值";
        }
        aliPayBtn.setText(txt);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnLayout.addView(aliPayBtn, lp4);
		aliPayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// This button only opens another activity; any payment flow runs there, not here.
				Intent intent = new Intent(MainActivity.this, OnlineSecActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		cardPayBtn = new Button(this );
		cardPayBtn.setText("用手机充值卡充值");
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btnLayout.addView(cardPayBtn, lp5);
        cardPayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the button above, this one only starts a separate activity.
				Intent intent = new Intent(MainActivity.this,OnlineThrActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		LinearLayout botLayout = new LinearLayout(this);
		botLayout.setOrientation(LinearLayout.VERTICAL);
		// The id is the view's hash code so that the ABOVE rule at 285 can name the same value;
		// RelativeLayout places siblings by id, so both sides must use botLayout.hashCode().
		botLayout.setId(botLayout.hashCode());
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rLayout.addView(botLayout, rlp1);
		
		View view1 = new View(this);
	    // Gives the divider an id as well, which makes a chain: the settings label sits above the
	    // divider, and the divider sits above the bottom column.
	    view1.setId(view1.hashCode());
		view1.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		rlp2.setMargins(15, 0, 15, 15);
		rlp2.addRule(RelativeLayout.ABOVE, botLayout.hashCode());
		rLayout.addView(view1, rlp2);
		
		TextView setTextView = new TextView(this);
		setTextView.setTextSize(16);
		setTextView.setTextColor(Color.BLACK);
		setTextView.setText("设置");
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp3.leftMargin = 20;
		rlp3.addRule(RelativeLayout.ABOVE, view1.hashCode());
		rLayout.addView(setTextView, rlp3);
		
		RelativeLayout botLayout1 = new RelativeLayout(this);
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		botLayout.addView(botLayout1, lp6);
		
		screenTextView = new TextView(this);
		screenTextView.setTextColor(Color.BLACK);
		screenTextView.setTextSize(18);
		// The label reflects the field's starting value; later changes come only from the toggle
		// listener below.
		if(orientation == ScreenOrientation.horizontal){
    		screenTextView.setText("当前：横屏");
    	} else {
    		screenTextView.setText("当前：竖屏");
    	}
		RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp4.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp4.leftMargin = 20;
		botLayout1.addView(screenTextView, rlp4);
		
		screenButton = new Button(this );
		screenButton.setText("更改屏幕方向");
		RelativeLayout.LayoutParams rlp5 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp5.rightMargin = 20;
		rlp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		botLayout1.addView(screenButton, rlp5);
		screenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the label and the field together and then sends the new value; from the
				// vertical start, the first click gives horizontal, the second gives vertical
				// again.
				if(orientation == ScreenOrientation.horizontal){
		    		screenTextView.setText("当前：竖屏");
		    		orientation = ScreenOrientation.vertical;
		    	} else {
		    		screenTextView.setText("当前：横屏");
		    		orientation = ScreenOrientation.horizontal;
		    	}
				MiCommplatform.getInstance().update_screen_orientation(orientation);
			}
		});
		
		
		RelativeLayout botLayout2 = new RelativeLayout(this);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		botLayout.addView(botLayout2, lp7);
		
        typeTextView1 = new TextView(this);
        typeTextView1.setTextColor(Color.BLACK);
        typeTextView1.setTextSize(18);
        typeTextView1.setText(Html.fromHtml(shortPayTypeText()));
        RelativeLayout.LayoutParams rlp6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp6.leftMargin = 20;
		rlp6.addRule(RelativeLayout.CENTER_VERTICAL);
		botLayout2.addView(typeTextView1, rlp6);
		
		changePayTypeBtn = new Button(this );
		changePayTypeBtn.setText("设置SDK支付方式");
		RelativeLayout.LayoutParams rlp7 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp7.rightMargin = 20;
		rlp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		botLayout2.addView(changePayTypeBtn, rlp7);
		changePayTypeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between the two modes, and refresh_button then applies the new mode to the
				// labels, buttons and SDK.
				if(payMode == PayMode.simple){
					payMode = PayMode.custom;
				} else {
					payMode = PayMode.simple;
				}
				refresh_button();
			}
		});
		
		RelativeLayout botLayout3 = new RelativeLayout(this);
		LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		botLayout.addView(botLayout3, lp8);
		
		TextView loginOutText = new TextView(this);
		loginOutText.setTextColor(Color.BLACK);
		loginOutText.setTextSize(18);
		loginOutText.setText("注销登录");
		RelativeLayout.LayoutParams rlp8 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp8.leftMargin = 20;
		rlp8.addRule(RelativeLayout.CENTER_VERTICAL);
		botLayout3.addView(loginOutText, rlp8);
		
		Button loginOutBtn = new Button(this);
		loginOutBtn.setText("注销");
		RelativeLayout.LayoutParams rlp9 = new RelativeLayout.LayoutParams(
				150,LayoutParams.WRAP_CONTENT);
		rlp9.rightMargin = 20;
		rlp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		botLayout3.addView(loginOutBtn, rlp9);
		loginOutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiCommplatform.getInstance().miLogout(MainActivity.this);
			}
		});

	}
 	
 	 /**
 	  * Both branches rewrite the two labels in the same way; they differ only in the card button,
 	  * which is visible in simple mode and gone in custom mode, and in the recharge button text.
 	  * The SDK update at the end runs on every call, so each resume sends the mode again.
 	  */
 	 private void refresh_button(){
      	if(payMode == PayMode.simple){
      		typeTextView1.setText(Html.fromHtml(shortPayTypeText()));
      		typeTextView.setText(Html.fromHtml(payTypeText()));
      		cardPayBtn.setVisibility(View.VISIBLE);
      		aliPayBtn.setText("用米币/支付宝充值");
      	} else {
      		typeTextView1.setText(Html.fromHtml(shortPayTypeText()));
      		typeTextView.setText(Html.fromHtml(payTypeText()));
      		cardPayBtn.setVisibility(View.GONE);
      		aliPayBtn.setText("用米币充值");
      	}
      	MiCommplatform.getInstance().update_pay_mode(payMode);
  	 }
  	
  	 private void initMiAppInfo(){
 	 }
  
 	@Override
    protected void onResume() {
    	super.onResume();
    	// Runs after onCreate on first start as well, so with the starting custom mode the card
    	// button is already hidden when the screen first appears, and it re-syncs when returning
    	// from a recharge screen.
    	refresh_button();
    }
	
	private String payTypeText(){
		return "当前SDK支付方式：" + payModeHtml();
	}

	private String shortPayTypeText(){
		return "当前：" + payModeHtml();
	}

	/**
	 * Wraps the mode name in a red font tag; Html.fromHtml turns it into a coloured span for both
	 * labels.
	 */
	private String payModeHtml(){
		return "<font color=\"#FF0000\">" + (payMode == PayMode.simple ? "简单模式" : "自定义模式") + "</font>";
	}
	
	/**
	 * Built in a field initializer, so the handler is bound to the looper of the thread that
	 * creates the activity; sendEmptyMessage runs the toasts on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// These message ids exist only inside this class and are sent only by
			// finishLoginProcess.
			switch (msg.what) {
			case 10000:
				System.out.println("-------show toast---------1");
				Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				System.out.println("-------show toast---------2");
				break;
			case 20000:
				Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case 30000:
				Toast.makeText(MainActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
				break;
			case 40000:
				Toast.makeText(MainActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
				break;
			case 50000:
            	Toast.makeText(MainActivity.this, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		System.out.println("----login-------"+code);
		// Maps the result code to a message id: 0 goes to 10000, -104 to 30000, -103 to 40000 and
		// -18006 to 50000; any other code, for example -1, falls through to 20000.
		if (code == 0) {
			handler.sendEmptyMessage(10000);
		} else if (-104 == code) {
			handler.sendEmptyMessage(30000);
		} else if (-103 == code) {
			handler.sendEmptyMessage(40000);
		} else if (-18006 == code) {
			handler.sendEmptyMessage(50000);
		} else {
			handler.sendEmptyMessage(20000);
		}
	}

	@Override
	public void finishPayProcess(int code) {
		
	}
}
