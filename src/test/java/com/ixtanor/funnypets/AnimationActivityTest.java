/*
 * Robolectric tests of the Parisian Cats animation. setUp writes 24 tiny JPEGs under the names the
 * frames use and takes the intent the menu really sends, so the animation runs with the menu's
 * extras. Each frame's width equals its number, so shownFrame reads the current frame from the
 * background bitmap. The tests then step the main looper one task at a time. The shadow media
 * player reports a 3000 ms duration, so the end of the sound is reached by advancing the clock.
 */
package com.ixtanor.funnypets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;

import com.ixtanor.funnypets.crosspromo.CrossPromoActivity;
import com.ixtanor.funnypets.crosspromo.CrossPromoConsts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationActivityTest
{
	private ActivityController<AnimationActivity> controller;

	@Before
	public void setUp() throws IOException
	{
		// Every data source reports a duration of 3000 ms and no preparation delay. Idling for 3
		// seconds therefore reaches the end of the sound.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));

		// Frame n of Parisian Cats (1-24) is n pixels wide, so the width tells which frame shows.
		for (int n = 1; n <= 24; n++)
		{
			try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(n + ".jpg", Activity.MODE_PRIVATE))
			{
				// The height of 2 is arbitrary. Only the width carries the frame number.
				Bitmap.createBitmap(n, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}

		MenuActitivity menu = Robolectric.buildActivity(MenuActitivity.class).setup().get();
		menu.findViewById(R.id.btnParisianCats).performClick();
		// The intent is captured rather than launched, so the animation is built with exactly the
		// extras the menu put in it.
		Intent animation = shadowOf(menu).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(AnimationActivity.class, animation).setup();
	}

	private int shownFrame()
	{
		// The cast fails if the background of llAnimationActivity is not a BitmapDrawable.
		return ((BitmapDrawable) controller.get().findViewById(R.id.llAnimationActivity).getBackground()).getBitmap().getWidth();
	}

	@Test
	public void framesLoopOverTheRangeUntilTheSoundEnds()
	{
		// Frame 1, or 2 when a slow first decode posted the next frame at once and setup() ran it.
		int frame = shownFrame();
		assertTrue(frame <= 2);
		for (int n = 0; n < 24; n++)
		{
			// Each posted task is expected to advance exactly one frame.
			shadowOf(Looper.getMainLooper()).runToNextTask();
			// The expected frame wraps after the range ends: 24 % 24 + 1 = 1.
			frame = frame % 24 + 1;
			assertEquals(frame, shownFrame());
		}
		// Looping through every frame does not close the screen on its own. Only the end of the
		// sound does.
		assertFalse(controller.get().isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void leavingAndReturningResumesSoundAndFramesAndClosingReleasesThePlayer()
	{
		// The private field is read by its name "mp", so renaming it breaks this test.
		MediaPlayer mp = ReflectionHelpers.getField(controller.get(), "mp");
		controller.pause().stop();
		int stoppedAt = shownFrame();
		// While the screen is stopped, five seconds pass with no frame change and no playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(mp.isPlaying());
		assertEquals(stoppedAt, shownFrame());

		controller.restart().resume();
		assertTrue(mp.isPlaying());
		shadowOf(Looper.getMainLooper()).runToNextTask();
		// stoppedAt + 1 holds because the animation stopped right after setup, at frame 1 or 2,
		// well before the wrap from 24 to 1.
		assertEquals(stoppedAt + 1, shownFrame());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		// Destroying the activity must release the player, which the shadow records as state END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void giftOpensTheApplicationWallAndTheReturnClosesTheAnimation()
	{
		AnimationActivity animation = controller.get();
		animation.findViewById(R.id.btnGift).performClick();

		ShadowActivity.IntentForResult wall = shadowOf(animation).getNextStartedActivityForResult();
		assertEquals(CrossPromoActivity.class.getName(), wall.intent.getComponent().getClassName());
		assertEquals("WALL_APPLICATION", wall.intent.getStringExtra(CrossPromoConsts.EXTRA_WALL));

		controller.pause().stop();
		// A cancelled result from the wall is enough to close the animation.
		shadowOf(animation).receiveResult(wall.intent, Activity.RESULT_CANCELED, null);
		assertTrue(animation.isFinishing());
	}
}
