/*
 * Builds a prepaid phone-card payment screen in code and sends the entered card to
 * MiCommplatform.miCardPay. Choosing a card type sets cardType and moneyLabels, then posts message
 * 30000 so the handler rebuilds the amount spinner. The amount listener turns the chosen position
 * into money, using the amount array that matches cardType. The button packs card number,
 * password, a random order id, cardType and money into a CardBuyInfo. Result codes become handler
 * messages that show toasts, so cardType, moneyLabels and money are the state shared by the
 * listeners and the handler.
 */
package com.braravel.nixi.mi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnCardPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.CardType;

import java.util.UUID;

/**
 * 充值卡支付界面
 */
public class OnlineThrActivity extends Activity {

	/**
	 * Its adapter is replaced whenever the card type changes, so the field must hold the spinner
	 * instance that is on screen.
	 */
	private Spinner moneySpinner;

	private EditText numEditText, passEditText;

	/**
	 * The order of these names sets the spinner positions that the card listener maps to CardType
	 * values.
	 */
	private String[] cardNames = new String[] { "移动", "联通", "电信" };

	/**
	 * Starts as CMCC to match the first entry of cardNames; the button only goes on to pay while
	 * this is non-null.
	 */
	private CardType cardType = CardType.CMCC;

	private String[] CMCC_MONEY_LABELS = { "10元", "20元", "30元", "50元", "100元" };

	/**
	 * Shared by both 联通 and 电信, which offer the same three amounts.
	 */
	private String[] OTHER_MONEY_LABELS = { "30元", "50元", "100元" };

	private int[] CMCC_MONEY = { 10, 20, 30, 50, 100 };

	private int[] OTHER_MONEY = { 30, 50, 100 };

	/**
	 * Starts at 10, matching the default 移动 card type and the first label in CMCC_MONEY_LABELS.
	 */
	private int money = CMCC_MONEY[0];

	private ArrayAdapter<String> moneyAdapter;

	/**
	 * Holds the labels currently offered; the handler reads it when it rebuilds the amount
	 * adapter.
	 */
	private String[] moneyLabels = CMCC_MONEY_LABELS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(rootLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ScrollView mScrollView = new ScrollView(this);
		rootLayout.addView(mScrollView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		TextView tv = new TextView(this);
		tv.setText("手机充值卡类型");
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		layout.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		Spinner cardSpinner = new Spinner(this);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cardNames);

		cardSpinner.setAdapter(adapter);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 15;
		lp.topMargin = 20;

		layout.addView(cardSpinner, lp);

		cardSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow cardNames: 0 移动, 1 联通, 2 电信.
				if (position == 0) {

					cardType = CardType.CMCC;

					// Both assignments must happen before the rebuild message is sent, because the
					// rebuilt amount list reads moneyLabels and the amount listener reads cardType
					// to pick the matching amount array.
					moneyLabels = CMCC_MONEY_LABELS;
				}

				else if (position == 1) {
					cardType = CardType.UNICOM;

					moneyLabels = OTHER_MONEY_LABELS;

				}
				else if (position == 2) {
					cardType = CardType.TELECOM;

					moneyLabels = OTHER_MONEY_LABELS;

				}

				// The amount list is rebuilt by posting to the handler rather than here, after
				// cardType and moneyLabels have both been updated.
				handler.sendEmptyMessage(30000);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		TextView tv1 = new TextView(this);
		tv1.setText("金额");
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(18);
		layout.addView(tv1, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		moneySpinner = new Spinner(this);

		moneyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, moneyLabels);

		moneySpinner.setAdapter(moneyAdapter);
		LayoutParams lp1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.bottomMargin = 15;
		lp1.topMargin = 20;

		layout.addView(moneySpinner, lp1);

		moneySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Only CMCC uses its own array; every other card type falls to OTHER_MONEY.
				if (cardType == CardType.CMCC) {

					// CMCC_MONEY and CMCC_MONEY_LABELS are parallel: the spinner position indexes
					// the amount list whose labels it shows, so each amount array must keep the
					// same order and length as its label array. For example, picking "100元" for a
					// 联通 card reads OTHER_MONEY[2] = 100.
					money = CMCC_MONEY[position];

				}

				else {

					money = OTHER_MONEY[position];

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		TextView tv2 = new TextView(this);
		tv2.setText("卡号");
		tv2.setTextColor(Color.BLACK);
		tv2.setTextSize(18);
		layout.addView(tv2, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		numEditText = new EditText(this);
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lp2.bottomMargin = 15;
		layout.addView(numEditText, lp2);

		TextView tv3 = new TextView(this);
		tv3.setText("密码");
		tv3.setTextColor(Color.BLACK);
		tv3.setTextSize(18);
		layout.addView(tv3, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		passEditText = new EditText(this);
		LayoutParams lp3 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lp3.bottomMargin = 15;
		layout.addView(passEditText, lp3);

		TextView tv4 = new TextView(this);
		tv4.setText("注：此页由CP开发,风格应与游戏统一");
		tv4.setTextColor(Color.RED);
		tv4.setTextSize(18);

		LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp4.setMargins(30, 0, 30, 0);
		layout.addView(tv4, lp4);

		Button button = new Button(this);
		button.setText("充值卡充值");

		layout.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cardType != null) {

					// Both card number and password must be non-empty; if either is empty, only a
					// toast is shown and no payment starts.
					if (!TextUtils.isEmpty(numEditText.getText().toString())
							&& !TextUtils.isEmpty(passEditText.getText()
									.toString())) {

						// A fresh UUID is made on each click, so each tap sends a distinct order
						// id. The amount is whatever the amount listener last stored in money.
						CardBuyInfo buyInfo = new CardBuyInfo(numEditText
								.getText().toString(), passEditText.getText()
								.toString(), UUID.randomUUID().toString(),
								"cpUserInfo", cardType, money
								);

						// Any exception from the payment call is printed and dropped, so the user
						// sees no message for it.
						try {
							MiCommplatform.getInstance().miCardPay(
									OnlineThrActivity.this, buyInfo,
									new OnCardPayProcessListener() {

										@Override
										public void finishCardPayProcess(
												int code) {

											// Results go through the handler so that all toasts
											// are shown from its thread. The failure cases fall
											// through to one branch; codes not listed here send no
											// message at all.
											switch (code) {
											// 充值卡支付失败
											case -20006:

											case -20005:

											case -20004:

											case -20003:

											case -20002:

											case -20001:

											case -20000:

											case -18003:

												// The int code is boxed into an Integer as msg.obj,
												// which case 20000 casts back.
												handler.sendMessage(handler
														.obtainMessage(20000,
																code));
												break;

											// 未登录
											case -102:
												handler.sendEmptyMessage(40000);
												break;

											// 支付成功
											case 0:
												handler.sendEmptyMessage(10000);
												break;
											}
										}

									});
						} catch (Exception e) {

							e.printStackTrace();
						}

					}

					else {
						Toast.makeText(OnlineThrActivity.this, "请输入卡号或密码",
								Toast.LENGTH_SHORT).show();
					}
				}

			}

		});

	}

	/**
	 * Made in a field initializer with the no-argument constructor, so it binds to the looper of
	 * the thread that constructs the activity, the main thread. It dispatches on what: 10000
	 * success, 20000 failure with code, 30000 rebuild amounts, 40000 not logged in.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 10000:
				// The success text is fixed and does not depend on money or cardType.
				Toast.makeText(OnlineThrActivity.this, "您的充值已到账：250两",
						Toast.LENGTH_SHORT).show();
				break;
			case 20000:

				// The cast relies on the sender boxing an Integer into obj; a 20000 message
				// without one would fail here.
				int err_code = (Integer) msg.obj;

				Toast.makeText(OnlineThrActivity.this, "购买失败:" + err_code,
						Toast.LENGTH_LONG).show();
				break;
			case 30000:
				// Reads moneyLabels when the message is handled, not when it was sent, so it shows
				// the labels from the latest card choice.
				moneyAdapter = new ArrayAdapter<String>(
						OnlineThrActivity.this,
						android.R.layout.simple_spinner_item, moneyLabels);

				moneySpinner.setAdapter(moneyAdapter);
				break;

			case 40000:

				Toast.makeText(OnlineThrActivity.this, "您还没有登陆，请先登陆",
						Toast.LENGTH_LONG).show();

				break;
			}

		}

	};

}
