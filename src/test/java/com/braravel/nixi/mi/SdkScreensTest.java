/*
 * Drives the SDK demo screen, the 米币 and card pay screens and the WeChat entry activity as a user
 * would, finding views by the text they show and clicking them. views walks the window's view
 * tree, withText picks a label from it, and click idles the main looper afterwards. The idle
 * matters because the MiCommplatform here posts each listener answer to the main looper, so toasts
 * and orders are only visible after it runs. Screens are built with Robolectric.setupActivity,
 * which takes them through create, start and resume.
 */
package com.braravel.nixi.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.braravel.nixi.mi.wxapi.WXEntryActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The SDK demo and pay screens, as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

	/**
	 * Depth-first: the view itself, then each child in index order, so results follow layout order
	 * and get(0) is the first match laid out; isInstance also matches subclasses.
	 */
	private static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/**
	 * Button extends TextView, so buttons are found by their label too; the first exact match
	 * wins.
	 */
	private static TextView withText(Activity activity, String text) {
		for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		// Turns a missing label into a test failure, which lets a bare withText call act as an
		// assertion.
		throw new AssertionError("nothing shows " + text);
	}

	private static void click(Activity activity, String text) {
		withText(activity, text).performClick();
		// Without this idle the SDK answer posted by the click has not run, so toasts and orders
		// would still show the previous state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void demoScreenTogglesModesAndOpensThePayScreens() {
		MainActivity demo = Robolectric.setupActivity(MainActivity.class);
		MiCommplatform sdk = MiCommplatform.getInstance();
		// Custom mode keeps the card button GONE; the click below switches to simple mode and
		// shows it.
		assertEquals(PayMode.custom, sdk.getPayMode());
		withText(demo, "当前SDK支付方式：自定义模式");
		assertEquals(View.GONE, withText(demo, "用手机充值卡充值").getVisibility());

		click(demo, "设置SDK支付方式");
		assertEquals(PayMode.simple, sdk.getPayMode());
		withText(demo, "当前SDK支付方式：简单模式");
		withText(demo, "当前：简单模式");
		assertEquals(View.VISIBLE, withText(demo, "用手机充值卡充值").getVisibility());

		click(demo, "更改屏幕方向");
		withText(demo, "当前：横屏");
		assertEquals(ScreenOrientation.horizontal, sdk.getScreenOrientation());

		// miLogin answers 0 and miLogout answers -104 on the next idle, which the demo toasts as
		// success.
		click(demo, "登录小米账户");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		click(demo, "注销");
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());

		click(demo, "用米币/支付宝充值");
		// getNextStartedActivity consumes the intent, so each check sees only the intent its own
		// click started.
		assertEquals(OnlineSecActivity.class.getName(),
				shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
		click(demo, "用手机充值卡充值");
		assertEquals(OnlineThrActivity.class.getName(),
				shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mibiScreenPaysTheAmountAndToastsTheAnswer() {
		OnlineSecActivity screen = Robolectric.setupActivity(OnlineSecActivity.class);
		// Empty field: assertSame shows the click toasted and returned without handing any order
		// to the SDK.
		Object before = MiCommplatform.getInstance().getLastOrder();
		click(screen, "米币充值");
		assertEquals("请输入米币数量", ShadowToast.getTextOfLatestToast());
		assertSame(before, MiCommplatform.getInstance().getLastOrder());

		// "60" becomes getMiBi 60; with the pay result left at its initial -18003 the screen
		// toasts 购买失败.
		views(screen.getWindow().getDecorView(), EditText.class).get(0).setText("60");
		click(screen, "米币充值");
		MiBuyInfoOnline order = (MiBuyInfoOnline) MiCommplatform.getInstance().getLastOrder();
		assertEquals(60, order.getMiBi());
		assertNotNull(order.getCpOrderId());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardScreenSendsTheCardAndNeedsNumberPasswordAndLogin() {
		OnlineThrActivity screen = Robolectric.setupActivity(OnlineThrActivity.class);
		List<Spinner> spinners = views(screen.getWindow().getDecorView(), Spinner.class);
		// Choosing 联通 repopulates the amount spinner; the idle lets the selection listener run
		// before its three items are read.
		spinners.get(0).setSelection(1); // 联通
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, spinners.get(1).getCount());
		assertEquals("30元", spinners.get(1).getItemAtPosition(0));
		// Position 2 of the 联通 list becomes money 100 on the card order below.
		spinners.get(1).setSelection(2); // 100元
		shadowOf(Looper.getMainLooper()).idle();

		List<EditText> fields = views(screen.getWindow().getDecorView(), EditText.class);
		// Only the number is filled, so the empty password alone blocks the payment.
		fields.get(0).setText("1234567890");
		click(screen, "充值卡充值");
		assertEquals("请输入卡号或密码", ShadowToast.getTextOfLatestToast());

		fields.get(1).setText("secret");
		click(screen, "充值卡充值");
		assertEquals("您还没有登陆，请先登陆", ShadowToast.getTextOfLatestToast());

		// miLogin sets the account at once, before its answer is posted, so the next card payment
		// is no longer answered -102.
		MiCommplatform.getInstance().miLogin(screen, new OnLoginProcessListener() {
			public void finishLoginProcess(int code, MiAccountInfo account) {
			}
		});
		click(screen, "充值卡充值");
		// The pay result -18003 is toasted with the code appended.
		assertEquals("购买失败:-18003", ShadowToast.getTextOfLatestToast());
		CardBuyInfo card = (CardBuyInfo) MiCommplatform.getInstance().getLastOrder();
		assertEquals(CardType.UNICOM, card.cardType);
		assertEquals(100, card.money);
		assertEquals("1234567890", card.cardNumber);
		assertEquals("secret", card.cardPassword);
		assertNotNull(card.cpOrderId);
	}

	@Test
	public void wechatEntryStarts() {
		// The WeChat entry must not finish itself during setup.
		assertFalse(Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
	}
}
