/*
 * Tests the intro video the native game plays through VideoHelper inside the game activity. Before
 * each test every media source is given a two-second length; play() sets up and starts a film,
 * runs the surface callbacks Robolectric never fires itself, and returns the VideoView found on
 * top of the window. One test checks that touch stops the film only once touch-to-stop is set; the
 * other that the film's end removes the view and stops playback.
 */
package com.braravel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.braravel.nixi.GameHarness;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** The intro video, as the native game plays it through VideoHelper. */
public class VideoHelperTest extends GameHarness {

	@Before
	public void filmsLastTwoSeconds() {
		// MediaInfo(duration, preparationDelay): 2000 ms long, prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(2000, 0));
	}

	private VideoView videoOnScreen() {
		ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
		// The film is expected as the decor view's last child; anything else counts as no film.
		View top = window.getChildAt(window.getChildCount() - 1);
		return top instanceof VideoView ? (VideoView) top : null;
	}

	/** Plays an asset (the share image stands in for a film) and lets its surface come up. */
	private VideoView play() {
		VideoHelper.init();
		VideoHelper.initWithFile("assets/share/share.jpg");
		VideoHelper.playMovie();
		idle();
		VideoView view = videoOnScreen();
		// Playback is only asserted after each registered callback has been told the surface
		// exists.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		assertTrue(VideoHelper.isPlaying());
		return view;
	}

	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void touchStopsTheFilmWhenAllowed() {
		VideoView view = play();
		// Touch-to-stop is off, so this touch leaves the film in place.
		touch(view);
		assertSame(view, videoOnScreen());

		VideoHelper.setTouchToStop(true);
		assertTrue(VideoHelper.isTouchToStop());
		touch(view);
		assertNull(videoOnScreen());
		assertFalse(VideoHelper.isPlaying());
	}

	@Test
	public void theEndOfTheFilmRemovesIt() {
		play();
		// Three seconds pass the two-second length, so completion fires and removes the view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(videoOnScreen());
		assertFalse(VideoHelper.isPlaying());

		VideoHelper.end();
		idle();
		assertEquals(false, VideoHelper.isTouchToStop());
	}
}
