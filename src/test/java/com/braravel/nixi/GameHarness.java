package com.braravel.nixi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game's activity in front, with the native stand-in loaded, and collects what the
 * native game receives: the stand-in reports each call on System.out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected ActivityController<GameCppActivity> controller;
	protected GameCppActivity activity;
	private final ByteArrayOutputStream nativeOut = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void startGame() {
		stdout = System.out;
		System.setOut(new PrintStream(nativeOut, true));
		controller = Robolectric.buildActivity(GameCppActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	/** Runs what is due on the main thread. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The native calls so far, a line "gamecpp: name(arguments)" each; forgets them. */
	protected String nativeCalls() {
		idle();
		StringBuilder calls = new StringBuilder();
		for (String line : nativeOut.toString(StandardCharsets.UTF_8).split("\n")) {
			if (line.startsWith("gamecpp: ")) {
				calls.append(line).append('\n');
			}
		}
		nativeOut.reset();
		return calls.toString();
	}

	protected static String latestToast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
