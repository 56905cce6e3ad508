/*
 * Robolectric tests that drive the testAnd activity through its static entry points and check the
 * resulting MediaPlayer states, stream volume and log lines. Each test begins in start() with a
 * freshly set-up activity, and every media source reports one second, so idlePastClip() lets any
 * clip run to completion. The engine and statistics classes only log, so key presses and page
 * visits are checked through the cocos2d-x and mobstat log tags.
 */
package org.cyvilio.artbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class testAndTest {
	ActivityController<testAnd> controller;
	testAnd activity;

	@Before
	public void start() {
		// Every clip and video lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(testAnd.class).setup();
		activity = controller.get();
	}

	String clip(MediaPlayer player) {
		// Maps the player's source resource id back to its entry name: a player prepared from a
		// raw resource named x7 gives "x7".
		return activity.getResources().getResourceEntryName(shadowOf(player).getSourceResId());
	}

	State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	void idlePastClip() {
		// Two seconds is past the one-second length set in start(), so the main looper runs the
		// pending completion callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	boolean logged(String tag, String text) {
		// Matches on a substring, so "key 22" would also match a line such as "key 220".
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void launchInstallsTheGlViewAndPreparesClipX0() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The GL view is the content's first child because the activity stub passes it straight to
		// setContentView.
		assertSame(testAnd.glSurfaceView2, content.getChildAt(0));
		assertSame(activity, testAnd.test);
		assertEquals("x0", clip(activity.player));
		assertEquals(State.PREPARED, state(activity.player));
	}

	@Test
	public void numberedClipPlaysAfterThePlayingOneIsReleased() {
		testAnd.PlayerFunwithInt(5);
		testAnd.JniPlay();
		MediaPlayer previous = activity.player;
		testAnd.PlayerFunwithInt(7);
		testAnd.JniPlay();
		// By the time clip 7 is playing, the player that was playing clip 5 has already been
		// released.
		assertEquals(State.END, state(previous));
		assertEquals("x7", clip(activity.player));
		assertEquals(State.STARTED, state(activity.player));
		// Numbers 21 and 0 both leave x0 loaded and only prepared, not started.
		testAnd.PlayerFunwithInt(21);
		assertEquals("x0", clip(activity.player));
		testAnd.PlayerFunwithInt(0);
		assertEquals("x0", clip(activity.player));
		assertEquals(State.PREPARED, state(activity.player));
	}

	@Test
	public void stopAndPauseReleaseThePlayingClip() {
		testAnd.PlayerFunwithInt(4);
		testAnd.JniPlay();
		testAnd.stopFunwithInt(4);
		assertEquals(State.END, state(activity.player));
		testAnd.PlayerFunwithInt(4);
		testAnd.JniPlay();
		// Pausing the activity releases the playing clip as well, without a stopFunwithInt call.
		controller.pause();
		assertEquals(State.END, state(activity.player));
	}

	@Test
	public void volumeStepsExceptOnBraveheart() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Flag 0 sets the volume without showing any UI; starting from 5, one step up gives 6 and
		// one step down gives 5 again.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		testAnd.clickUp();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		testAnd.clickDown();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		ShadowBuild.setProduct("Braveheart");
		// With the product set to Braveheart, clickUp leaves the volume at 5.
		testAnd.clickUp();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void finishedClipTurnsThePageOnlyWhenAuto() {
		testAnd.setAuto(0);
		testAnd.PlayerFunwithInt(3);
		testAnd.JniPlay();
		idlePastClip();
		testAnd.setAuto(1);
		testAnd.PlayerFunwithInt(0);
		testAnd.JniPlay();
		idlePastClip();
		// Logs accumulate during a test, so this one check covers both clip 3 with auto off and
		// clip 0 with auto on.
		assertFalse(logged("cocos2d-x", "key 22"));
		testAnd.PlayerFunwithInt(3);
		testAnd.JniPlay();
		idlePastClip();
		// Key 22 is KeyEvent.KEYCODE_DPAD_RIGHT; only clip 3 finishing while auto is on hands it
		// to the GL view.
		assertTrue(logged("cocos2d-x", "key 22"));
	}

	@Test
	public void pageVisitIsCountedUnderTheAppName() {
		testAnd.pageUp("cover");
		testAnd.pageDown("cover");
		assertTrue(logged("mobstat", "page start " + testAnd.str_appname + "cover"));
		// The stub's end line continues with " after N ms", so only the "cover after" prefix is
		// matched.
		assertTrue(logged("mobstat", "page end " + testAnd.str_appname + "cover after"));
	}

	/**
	 * loadedFirst runs finishLoad before the video, which turns the finish code from 0 into 3;
	 * removed calls remove() before playback starts.
	 */
	VideoView playVideoToEnd(boolean loadedFirst, boolean removed) {
		if (loadedFirst) {
			testAnd.finishLoad();
		}
		testAnd.playVideo("intro.mp4");
		VideoView video = activity.videoView;
		assertSame(activity.group, video.getParent());
		if (removed) {
			testAnd.remove();
		}
		// Robolectric's fake surface holder never creates a surface by itself, so the callbacks
		// that VideoView registered are fired by hand to start playback.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder());
		}
		idlePastClip();
		return video;
	}

	@Test
	public void videoEndsIntoTheGameWithCode3AfterLoading() {
		assertNull(playVideoToEnd(true, false).getParent());
		assertTrue(logged("game", "finishVideo path= code=3"));
	}

	@Test
	public void videoEndsIntoTheGameWithCode0BeforeLoading() {
		assertNull(playVideoToEnd(false, false).getParent());
		assertTrue(logged("game", "finishVideo path= code=0"));
	}

	@Test
	public void videoFinishedAfterRemoveIsIgnored() {
		assertSame(activity.group, playVideoToEnd(true, true).getParent());
		// Once the video has been removed, its end reaches neither the game log nor the view tree,
		// so the view stays in the group.
		assertTrue(ShadowLog.getLogsForTag("game").isEmpty());
	}

	@Test
	public void missingVideoAssetDoesNotCrash() {
		testAnd.playVideo("missing.mp4");
		// A missing asset still leaves the VideoView attached to the group.
		assertSame(activity.group, activity.videoView.getParent());
	}
}
