/*
 * Robolectric tests of the splash screen. They cover the splash background chosen for the screen
 * size, the folder name computed for several screen shapes, and the first-start frame preparation
 * with its success and failure. setUp makes AsyncTask work run synchronously, so ScaleAndCropTask
 * finishes during activity setup. startSplash then drains the callbacks it posted to the main
 * looper. menuAfterOneSecond checks that nothing has started yet, then advances the clock one
 * second to let the delayed menu launch run.
 */
package com.ixtanor.funnypets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	private Application app;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// Running on the calling thread makes the frame writing finish before setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private SplashActivity startSplash()
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// idle runs the tasks already due without advancing the clock, so the one-second menu
		// launch is still pending.
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	private Intent menuAfterOneSecond(SplashActivity splash)
	{
		// Nothing may start before the delay has passed.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	@Config(qualifiers = "w540dp-h960dp")
	public void splashShowsTheImageOfTheScreensFolder()
	{
		SplashActivity splash = startSplash();

		// At the default density, 540x960 dp is 540x960 px, so the image must come from the
		// "540x960" folder.
		Bitmap background = ((BitmapDrawable) splash.findViewById(R.id.rlSplashActivity).getBackground()).getBitmap();
		assertEquals(540, background.getWidth());
		assertEquals(960, background.getHeight());
	}

	@Test
	public void resFolderMatchesPortraitRetriesWithTheBarThenLandscapeAndFallsBack()
	{
		RuntimeEnvironment.setQualifiers("w540dp-h960dp-port");
		assertEquals("540x960", Consts.getResFolder(app));

		// 480x806 is no key; with 48 dp (48 px at mdpi) added it is 480x854.
		RuntimeEnvironment.setQualifiers("w480dp-h806dp-port-mdpi");
		assertEquals("480x854", Consts.getResFolder(app));

		RuntimeEnvironment.setQualifiers("w1024dp-h600dp-land");
		// In landscape the smaller side still comes first.
		assertEquals("600x1024", Consts.getResFolder(app));

		RuntimeEnvironment.setQualifiers("w500dp-h500dp-port");
		// A 500x500 screen matches no key and falls back to "480x800".
		assertEquals("480x800", Consts.getResFolder(app));
	}

	@Test
	public void firstStartWritesTheFramesAtScreenSizeStoresTheFlagAndOpensTheMenu()
	{
		SplashActivity splash = startSplash();

		// Both the first frame and a later one are checked.
		for (String frame : new String[] { "1.jpg", "145.jpg" })
		{
			Bitmap written = BitmapFactory.decodeFile(new File(app.getFilesDir(), frame).getPath());
			// 320x470 is the default Robolectric screen at mdpi.
			assertEquals(320, written.getWidth());
			assertEquals(470, written.getHeight());
		}
		// The default true means that reading false proves the flag was stored.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Consts.VERSION, true));
		assertEquals(app.getString(R.string.app_files_scaleandcrop_finished), ShadowToast.getTextOfLatestToast());

		assertEquals(MenuActitivity.class.getName(), menuAfterOneSecond(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterStartGoesStraightToTheMenu()
	{
		// commit writes synchronously, so the flag is set before the splash reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Consts.VERSION, false).commit();

		SplashActivity splash = startSplash();

		// No frame is written on a later start.
		assertFalse(new File(app.getFilesDir(), "1.jpg").exists());
		assertEquals(MenuActitivity.class.getName(), menuAfterOneSecond(splash).getComponent().getClassName());
	}

	@Test
	public void frameThatCannotBeWrittenReportsTheErrorAndOpensNoMenu()
	{
		// A folder where the first frame is to be written makes openFileOutput fail.
		File blocked = new File(app.getFilesDir(), "1.jpg");
		// mkdirs creates 1.jpg as a directory.
		blocked.mkdirs();

		SplashActivity splash = startSplash();

		// Two toasts appear: the exception message, which is the path followed by " (Is a
		// directory)", and then the problem notice.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(blocked.getPath() + " (Is a directory)"));
		assertEquals(app.getString(R.string.app_files_scaleandcrop_problem), ShadowToast.getTextOfLatestToast());
		// The flag stays unset, so the next start will try again.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Consts.VERSION, true));
		// Five seconds is far past the one-second launch delay, yet no menu starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
