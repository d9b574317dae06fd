/*
 * Builds a code-only screen where the user types an amount of 米币 and pays it through
 * MiCommplatform.miUniPayOnline. onCreate lays out a label, a numeric field and a button. The
 * button's listener parses the field, fills a MiBuyInfoOnline with a random order id and sends it.
 * The SDK's answer code comes back through the listener and is posted as a message to the handler
 * field, which toasts the codes it knows.
 */
package com.braravel.nixi.mi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.UUID;

/**
 * 米币支付界面
 */
public class OnlineSecActivity extends Activity {

	/**
	 * Read on every click, so the amount paid is whatever the field holds at that moment.
	 */
	private EditText miBiEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TextView tv = new TextView(this);
		tv.setText("米币数量");
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		layout.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		miBiEditText = new EditText(this);
		// Only the keyboard is numeric; an empty field or more digits than an int holds still
		// reach parseInt below.
		miBiEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 15;
		layout.addView(miBiEditText, lp);

		Button button = new Button(this);
		button.setText("米币充值");
		layout.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int miBi;
				try {
					// parseInt throws for "" and for values past 2147483647 (e.g. "3000000000");
					// both toast and return before any order is built, and "0" passes through as
					// an amount.
					miBi = Integer.parseInt(miBiEditText.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(OnlineSecActivity.this, "请输入米币数量",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// A fresh order id for every attempt.
				MiBuyInfoOnline online = new MiBuyInfoOnline();
				online.setCpOrderId(UUID.randomUUID().toString());
				// The same literal user info goes with every order.
				online.setCpUserInfo("cpUserInfo");
				online.setMiBi(miBi);

				MiCommplatform.getInstance().miUniPayOnline(OnlineSecActivity.this,
						online, new OnPayProcessListener() {

							@Override
							public void finishPayProcess(int code) {
								// The code is sent as msg.what, so handleMessage toasts it on the
								// handler's looper rather than on whatever thread the SDK calls
								// back on.
								handler.sendEmptyMessage(code);
							}

						});
			}

		});
	}

	/**
	 * Created during construction, so the pay outcome is toasted on the thread that built the
	 * activity. Unlisted codes get no feedback.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// msg.what is the SDK code unchanged, e.g. -18006 when a payment is asked for while
			// another is still unanswered.
			switch (msg.what) {
			// 支付成功
			case 0:
				Toast.makeText(OnlineSecActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
				break;
			// 支付取消
			case -18004:
				Toast.makeText(OnlineSecActivity.this, "取消购买", Toast.LENGTH_SHORT).show();
				break;
			// 支付失败
			case -18003:
				Toast.makeText(OnlineSecActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
				break;
			// 正在执行
			case -18006:
				Toast.makeText(OnlineSecActivity.this, "操作正在进行中，不要重复操作", Toast.LENGTH_SHORT).show();
				break;
			// 未登录
			case -102:
				// Only the not-logged-in answer uses the long toast.
				Toast.makeText(OnlineSecActivity.this, "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
				break;
			}

		}

	};

}
