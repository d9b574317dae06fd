/*
 * Tests the static KylinHelper calls the native game makes into Java, each starting from
 * GameHarness's resumed activity. nativeCalls idles the main looper, then returns and forgets the
 * captured "gamecpp: " lines, which show what reached the native game; latestToast idles and reads
 * the last toast. The tests cover login and KylinAdapter's login answers, recharge through
 * miUniPayOnline, the indicator overlay, the bulletin dialog, openUrl and userCenter, social share
 * through ShareAllGird's dialog, network and battery broadcasts, and iconv. Expected strings are
 * compared whole, so the order of native calls matters.
 */
package com.braravel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.braravel.nixi.GameHarness;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.io.File;
import java.nio.charset.Charset;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The game's calls into Java, as the native game makes them through KylinHelper. */
public class KylinHelperTest extends GameHarness {

	/**
	 * The overlay is the content frame's second child; the indicator's ProgressBar sits inside it.
	 */
	private View indicator() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
	}

	@Test
	public void loginStartsTheGameWithTheAccount() {
		KylinHelper.handlerSendLoginMeg();
		// Stepping one task at a time lets the overlay be seen visible before the SDK's posted
		// login answer runs.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the handler asks the SDK
		shadowOf(Looper.getMainLooper()).runOneTask(); // the indicator comes up
		assertEquals(View.VISIBLE, indicator().getVisibility());

		// nativeCalls idles, which runs the login answer: the overlay hides and the game starts
		// with the account.
		String calls = nativeCalls();
		assertEquals(View.GONE, indicator().getVisibility());
		// Only a prefix is matched because the session id after the uid is a random UUID; passing
		// calls as the message shows them on failure.
		assertTrue(calls, calls.contains("nativeStartGameWithDJInfo(" + MiCommplatform.STAND_IN_UID + ", "));
		assertEquals("登录成功", latestToast());

		KylinHelper.handlerSendLogoutMeg();
		assertEquals("注销成功", latestToast());
	}

	@Test
	public void loginAnswersMapToToastsAndFailureUnlocks() {
		// Answers fed straight to the adapter: -103 and -18006 only toast, while -102 also unlocks
		// the native screen locker.
		KylinAdapter adapter = KylinAdapter.getInstance();
		adapter.finishLoginProcess(-103, null);
		assertEquals("注销失败", latestToast());
		adapter.finishLoginProcess(-18006, null);
		assertEquals("正在执行，不要重复操作", latestToast());
		// nativeCalls gives "" when no captured line starts with the prefix.
		assertEquals("", nativeCalls());
		adapter.finishLoginProcess(-102, null);
		assertEquals("登录失败", latestToast());
		assertEquals("gamecpp: nativeUnLockScreenLocker()\n", nativeCalls());
	}

	@Test
	public void rechargeSendsThePaidOrderToTheServerCheck() {
		// Makes the next pay answer success; the order must then carry the given id and amount.
		MiCommplatform.getInstance().setPayResult(0);
		KylinHelper.onRecharge("order-7", 60);
		String calls = nativeCalls();

		MiBuyInfoOnline order = (MiBuyInfoOnline) MiCommplatform.getInstance().getLastOrder();
		assertEquals("order-7", order.getCpOrderId());
		assertEquals("worldID|guid", order.getCpUserInfo());
		assertEquals(60, order.getMiBi());
		// Success sends the order id to the native server check first, then unlocks.
		assertEquals("gamecpp: nativeCheckOrderIDWithServer(order-7)\ngamecpp: nativeUnLockScreenLocker()\n", calls);
		assertEquals("购买成功", latestToast());
		assertEquals(View.GONE, indicator().getVisibility());

		// No idle between the calls: order-9 sets the SDK's paying flag, so order-10 is answered
		// -18006; order-9's answer runs first, and the refusal adds no native call, only the last
		// toast.
		KylinHelper.onRecharge("order-9", 6);
		KylinHelper.onRecharge("order-10", 6); // refused as already running, order-9 unanswered
		assertEquals("gamecpp: nativeCheckOrderIDWithServer(order-9)\ngamecpp: nativeUnLockScreenLocker()\n", nativeCalls());
		assertEquals("操作正在进行中，不要重复操作", latestToast());
	}

	@Test
	public void unpaidAndCancelledPaymentsToastAndUnlock() {
		// Failure (-18003) and cancel (-18004) each unlock without a server check.
		MiCommplatform.getInstance().setPayResult(-18003);
		KylinHelper.onRecharge("order-8", 6);
		assertEquals("gamecpp: nativeUnLockScreenLocker()\n", nativeCalls());
		assertEquals("购买失败", latestToast());

		MiCommplatform.getInstance().setPayResult(-18004);
		KylinHelper.onRecharge("order-8", 6);
		assertEquals("gamecpp: nativeUnLockScreenLocker()\n", nativeCalls());
		assertEquals("取消购买", latestToast());
	}

	@Test
	public void indicatorShowsCentredOrBottomRightOrHides() {
		// First flag shows or hides, second centres; the change is posted, hence the idle.
		KylinHelper.displayIndicator(true, true);
		idle();
		RelativeLayout overlay = (RelativeLayout) indicator();
		int[] rules = ((RelativeLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams()).getRules();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

		KylinHelper.displayIndicator(true, false);
		idle();
		rules = ((RelativeLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// getRules gives 0 for an unset rule, so switching to bottom-right removed the centre
		// rules rather than adding beside them.
		assertEquals(0, rules[RelativeLayout.CENTER_VERTICAL]);

		KylinHelper.displayIndicator(false, false);
		idle();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void bulletinShowsTheTextUnderTheNativeTitle() {
		// Title and button come from native string ids, which the loaded library returns
		// unchanged.
		KylinHelper.showBulletin("维护公告");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ID_STR_BULLETIN", shadowOf(dialog).getTitle().toString());
		assertEquals("维护公告", shadowOf(dialog).getMessage().toString());
		assertEquals("ID_STR_OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void openUrlViewsThePageAndUserCenterHasNothingToDo() {
		// openUrl starts its view intent at once; userCenter starts nothing, so the queue is empty
		// and null is returned.
		KylinHelper.openUrl("http://localhost/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://localhost/news"), intent.getData());

		KylinHelper.userCenter("extra");
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * The idle lets the posted share dialog appear before it is fetched.
	 */
	private AlertDialog share(String text, boolean useLocalImage, String imagePath) {
		KylinHelper.socialShare(text, useLocalImage, imagePath);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void shareOutcomesReachTheGame() {
		String image = new File(activity.getFilesDir(), "share/share.jpg").getAbsolutePath();
		// With a local image the passed path is ignored; the message shows the copied
		// share/share.jpg instead.
		AlertDialog grid = share("来玩", true, "ignored.png");
		assertEquals("白富美大战贪官", shadowOf(grid).getTitle().toString());
		assertEquals("来玩\n" + image, shadowOf(grid).getMessage().toString());
		grid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Results: 0 for complete, 2 for cancel, 1 for error, each with its own toast.
		assertEquals("gamecpp: nativeSocialShareResult(0)\n", nativeCalls());
		assertEquals("分享成功", latestToast());

		grid = share("来玩", false, "http://localhost/a.png");
		assertEquals("来玩\nhttp://localhost/a.png", shadowOf(grid).getMessage().toString());
		grid.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("gamecpp: nativeSocialShareResult(2)\n", nativeCalls());
		assertEquals("取消分享", latestToast());

		grid = share("来玩", true, null);
		// Deleting the file before the click makes ShareAllGird's isFile check fail, so the share
		// ends in onError.
		new File(image).delete();
		grid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("gamecpp: nativeSocialShareResult(1)\n", nativeCalls());
		assertEquals("分享失败ACTION_SHARE", latestToast());
	}

	private String connect(NetworkInfo info) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
		// The receiver reads the active network set just above; nativeCalls idles so the broadcast
		// is delivered first.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return nativeCalls();
	}

	private static NetworkInfo network(int type, int subtype, String typeName) {
		// Arguments: state, type, subtype, available, connected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, true);
		ReflectionHelpers.setField(info, "mTypeName", typeName); // the shadow leaves it unset
		return info;
	}

	@Test
	public void networkAndBatteryChangesReachTheGame() {
		KylinHelper.initNetworkListen();
		assertEquals("gamecpp: nativeUpdateConnectInfo(WIFI)\n", connect(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI")));
		// TelephonyManager subtypes 2 (EDGE) and 13 (LTE) are reported as 2G and 3G.
		assertEquals("gamecpp: nativeUpdateConnectInfo(2G)\n", connect(network(ConnectivityManager.TYPE_MOBILE, 2, "MOBILE")));
		assertEquals("gamecpp: nativeUpdateConnectInfo(3G)\n", connect(network(ConnectivityManager.TYPE_MOBILE, 13, "MOBILE")));

		// No network gives an empty type and opens the net-error dialog, which reconnecting
		// dismisses.
		assertEquals("gamecpp: nativeUpdateConnectInfo()\n", connect(null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ID_STR_NET_ERROR", shadowOf(dialog).getMessage().toString());
		assertEquals("ID_STR_EXIT", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		connect(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI"));
		assertTrue(!dialog.isShowing());

		// The battery broadcast's "level" extra reaches the game unchanged.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		assertEquals("gamecpp: nativeUpdateBatteryInfo(42)\n", nativeCalls());
	}

	@Test
	public void iconvReencodesAndGivesNullForUnknownCharsetOrNoContent() {
		// GBK bytes in, UTF-8 bytes out; an unknown charset or null input yields null instead of
		// throwing.
		byte[] gbk = "白富美".getBytes(Charset.forName("GBK"));
		assertArrayEquals("白富美".getBytes(Charset.forName("UTF-8")), KylinHelper.iconv("GBK", "UTF-8", gbk));
		assertNull(KylinHelper.iconv("NO-SUCH-CHARSET", "UTF-8", gbk));
		assertNull(KylinHelper.iconv("GBK", "UTF-8", null));
	}
}
