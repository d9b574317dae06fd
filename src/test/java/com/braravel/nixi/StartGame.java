package com.braravel.nixi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game as Android would, with Robolectric as the host: Android has created the
 * manifest's application; this starts the manifest's launcher activity, brings it to resumed and
 * prints what is on screen. Run: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("application: " + app.getClass().getSimpleName());
		System.out.println("activity: " + activity.getClass().getSimpleName());
		System.out.println("content view: " + content.getChildAt(0).getClass().getSimpleName());
	}
}
