/*
 * Robolectric tests of the game's activity, which GameHarness builds and brings to resumed before
 * each test while capturing System.out. One test checks app start: the manifest's application and
 * launcher, the SDK app type, the native string binding, the content layout, the copied share
 * image and the wake lock. Another walks the lifecycle twice and checks the wake lock, foreground
 * flag, ShareSDK flag and network receiver. The last checks that the back key opens an exit dialog
 * whose buttons dismiss it or kill the process.
 */
package com.braravel.nixi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.PowerManager.WakeLock;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.sharesdk.framework.AbstractWeibo;

import com.braravel.nixi.mi.OnlineApplication;
import com.braravel.utils.KylinHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication.Wrapper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

public class GameCppActivityTest extends GameHarness {

	@Test
	public void appStartInitialisesTheSdkAndPutsTheGameOnScreen() {
		// Robolectric builds the application class named in the manifest, so this checks the
		// manifest's choice.
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof OnlineApplication);
		// MiCommplatform.Init stores the MiAppInfo it is given, so this reads back the type the
		// application passed at start.
		assertEquals(MiGameType.online, MiCommplatform.getInstance().getAppInfo().getAppType());
		assertEquals(GameCppActivity.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		// the natives are bound to the loaded gamecpp library
		assertEquals("ID_STR_OK", KylinHelper.nativeGetString("ID_STR_OK"));

		// The content frame holds the game surface at index 0 and the indicator overlay at index
		// 1, hidden until needed.
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof GameCppSurfaceView);
		ViewGroup overlay = (ViewGroup) content.getChildAt(1);
		assertTrue(overlay.getChildAt(0) instanceof ProgressBar);
		assertEquals(View.GONE, overlay.getVisibility());

		// length() is 0 for a missing file, so this checks both that the image was copied and that
		// it has content.
		File shareImage = new File(activity.getFilesDir(), "share/share.jpg");
		assertTrue(shareImage.length() > 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void lockAndForegroundFollowTheGameAndDestroyReleasesEverything() {
		// Kept before the lifecycle calls so every later check looks at the same lock object.
		WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// Registers the connectivity receiver now so that its removal on destroy can be seen.
		KylinHelper.initNetworkListen();
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), Process.myPid(), null);
		// This cached entry stays in place through both foreground checks, so the true after
		// resume cannot come from this list alone.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(manager).setProcesses(Collections.singletonList(process));

		// The controller must walk Android's order; pause before stop, restart before resume.
		controller.pause().stop();
		assertFalse(lock.isHeld());
		assertFalse(activity.isAppForeground());

		controller.restart().resume();
		assertTrue(lock.isHeld());
		assertTrue(activity.isAppForeground());

		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
		// isStarted reads the static flag that initSDK sets and stopSDK clears, so false means
		// destroy stopped ShareSDK.
		assertFalse(AbstractWeibo.isStarted());
		assertFalse(listensToNetwork());

		// made again in the same process, the game listens again and lets go again
		controller = Robolectric.buildActivity(GameCppActivity.class).setup();
		KylinHelper.initNetworkListen();
		assertTrue(listensToNetwork());
		controller.pause().stop().destroy();
		assertFalse(listensToNetwork());
	}

	/**
	 * True if any receiver registered on the application filters for CONNECTIVITY_ACTION.
	 */
	private static boolean listensToNetwork() {
		for (Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (receiver.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION))
				return true;
		}
		return false;
	}

	@Test
	public void backKeyOpensTheExitDialogOverTheGame() {
		// dispatchKeyEvent returns true only when the activity consumed the back key.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ID_STR_EXIT_GAME", shadowOf(dialog).getMessage().toString());
		assertEquals("ID_STR_OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs posted main-thread work so the dismissal, and any kill, happens before the asserts.
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button kills this process's own pid, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
