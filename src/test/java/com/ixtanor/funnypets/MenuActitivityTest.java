/*
 * Robolectric tests that check which intent each menu button sends: the animation it starts with
 * its extras, the menu wall, and the store search.
 */
package com.ixtanor.funnypets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixtanor.funnypets.crosspromo.CrossPromoActivity;
import com.ixtanor.funnypets.crosspromo.CrossPromoConsts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActitivityTest
{
	private MenuActitivity menu;

	@Before
	public void setUp()
	{
		menu = Robolectric.buildActivity(MenuActitivity.class).setup().get();
	}

	@Test
	public void animationButtonStartsTheAnimationWithItsRangeSoundAndFrameTime()
	{
		// This checks the Reggae Cats button in particular.
		menu.findViewById(R.id.btnReggaeCats).performClick();

		Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(AnimationActivity.class.getName(), started.getComponent().getClassName());
		// The default of 0 makes a missing extra fail the comparison.
		assertEquals(98, started.getIntExtra("min_frame", 0));
		assertEquals(121, started.getIntExtra("max_frame", 0));
		assertEquals("dzwiek5.mp3", started.getStringExtra("sound_name"));
		// A frame time of 1000/12 ms (about 83.33) means 12 frames per second. The 1e-9 tolerance
		// absorbs floating-point error.
		assertEquals(1000.0 / 12, started.getDoubleExtra("frame_time", 0), 1e-9);
	}

	@Test
	public void giftForYouOpensTheMenuWall()
	{
		menu.findViewById(R.id.btnGiftForYou).performClick();

		// The wall is started without a result, unlike the animation.
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(CrossPromoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("WALL_MENU", started.getStringExtra(CrossPromoConsts.EXTRA_WALL));
	}

	@Test
	public void bestAppsOpensTheStorePageOfTheMakersApps()
	{
		menu.findViewById(R.id.btnBestApps).performClick();

		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// This is a store search by publisher.
		assertEquals("market://search?q=pub:Ixtanor", started.getDataString());
	}
}
