/*
 * Main menu that starts one of six animations, the cross-promo wall or a store search. Each
 * animation button starts AnimationActivity for a result, passing a frame range, a sound asset and
 * the 12 fps frame time. The ranges 1-24, 25-49, 50-73, 74-97, 98-121 and 122-145 sit side by
 * side, so the frame files run from 1.jpg to 145.jpg. Ads are set up in onCreate, an interstitial
 * is requested again whenever a started-for-result activity returns, and each lifecycle call is
 * forwarded to AdsWrapper.
 */
package com.ixtanor.funnypets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.camocode.android.ads.AdsWrapper;
import com.ixtanor.funnypets.cosmicmobile.lw.helpers.AdHelper;
import com.ixtanor.funnypets.crosspromo.CrossPromoActivity;
import com.ixtanor.funnypets.crosspromo.CrossPromoConsts;

public class MenuActitivity extends Activity
{
	private LinearLayout llMenuActivity;

	private Button btnParisianCats;
	private Button btnClassicMusic;
	private Button btnWildWest;
	private Button btnRockCats;
	private Button btnReggaeCats;
	private Button btnDogsAndPiano;

	private Button btnGiftForYou;

	private Button btnBestApps;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		llMenuActivity = (LinearLayout) findViewById(R.id.llMenuActivity);

		btnParisianCats = (Button) findViewById(R.id.btnParisianCats);
		btnClassicMusic = (Button) findViewById(R.id.btnClassicMusic);
		btnWildWest = (Button) findViewById(R.id.btnWildWest);
		btnRockCats = (Button) findViewById(R.id.btnRockCats);
		btnReggaeCats = (Button) findViewById(R.id.btnReggaeCats);
		btnDogsAndPiano = (Button) findViewById(R.id.btnDogsAndPiano);

		btnGiftForYou = (Button) findViewById(R.id.btnGiftForYou);

		btnBestApps = (Button) findViewById(R.id.btnBestApps);

		btnParisianCats.setOnClickListener(new ParisianCatsOnClickListener());
		btnClassicMusic.setOnClickListener(new ClassicMusicOnClickListener());
		btnWildWest.setOnClickListener(new WildWestOnClickListener());
		btnRockCats.setOnClickListener(new RockCatsOnClickListener());
		btnReggaeCats.setOnClickListener(new ReggaeCatsOnClickListener());

		btnDogsAndPiano.setOnClickListener(new DogsAndPianoOnClickListener());
		btnGiftForYou.setOnClickListener(new GiftForYouOnClickListener());

		btnBestApps.setOnClickListener(new BestAppsOnClickListener());

		// Ad setup runs once per menu creation, before the first interstitial request.
		AdHelper.initAds(this);

		AdsWrapper.loadInterstitial(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Runs after an animation ends or is left, since only the animation buttons use
		// startActivityForResult; the request and result codes are ignored.
		AdsWrapper.loadInterstitial(this);
	}

	/**
	 * The extra keys and types must match what AnimationActivity.onCreate reads: min_frame and
	 * max_frame as ints, sound_name as an asset path, and frame_time as a double in milliseconds.
	 */
	private class ParisianCatsOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(MenuActitivity.this, AnimationActivity.class);
			i.putExtra("min_frame", 1);
			i.putExtra("max_frame", 24);
			i.putExtra("sound_name", "dzwiek1.mp3");
			i.putExtra("frame_time", Consts.timeFrame12perSecond);

			startActivityForResult(i, 1);
		}

	}

	/**
	 * Covers 25 frames, one more than each of the other five ranges.
	 */
	private class ClassicMusicOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(MenuActitivity.this, AnimationActivity.class);
			i.putExtra("min_frame", 25);
			i.putExtra("max_frame", 49);
			i.putExtra("sound_name", "dzwiek2.mp3");
			i.putExtra("frame_time", Consts.timeFrame12perSecond);

			startActivityForResult(i, 1);
		}

	}

	private class WildWestOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(MenuActitivity.this, AnimationActivity.class);
			i.putExtra("min_frame", 50);
			i.putExtra("max_frame", 73);
			i.putExtra("sound_name", "dzwiek3.mp3");
			i.putExtra("frame_time", Consts.timeFrame12perSecond);

			startActivityForResult(i, 1);
		}

	}

	private class RockCatsOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(MenuActitivity.this, AnimationActivity.class);
			i.putExtra("min_frame", 74);
			i.putExtra("max_frame", 97);
			i.putExtra("sound_name", "dzwiek4.mp3");
			i.putExtra("frame_time", Consts.timeFrame12perSecond);

			startActivityForResult(i, 1);
		}

	}

	private class ReggaeCatsOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(MenuActitivity.this, AnimationActivity.class);
			i.putExtra("min_frame", 98);
			i.putExtra("max_frame", 121);
			i.putExtra("sound_name", "dzwiek5.mp3");
			i.putExtra("frame_time", Consts.timeFrame12perSecond);

			startActivityForResult(i, 1);
		}

	}

	private class DogsAndPianoOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(MenuActitivity.this, AnimationActivity.class);
			i.putExtra("min_frame", 122);
			i.putExtra("max_frame", 145);
			i.putExtra("sound_name", "dzwiek6.mp3");
			i.putExtra("frame_time", Consts.timeFrame12perSecond);

			startActivityForResult(i, 1);
		}

	}

	/**
	 * Started without a result, so coming back from the wall does not trigger the interstitial
	 * reload in onActivityResult.
	 */
	private class GiftForYouOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(MenuActitivity.this, CrossPromoActivity.class);
			CrossPromoConsts.APPLICATION_WALLS.WALL_MENU.attachTo(intent);
			startActivity(intent);
		}
	}

	private class BestAppsOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Needs an installed app that handles market: URIs; without one, startActivity throws
			// ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Ixtanor"));
			startActivity(intent);
		}
	}

	@Override
	protected void onStop()
	{
		// AdsWrapper is told of stop and pause before the framework call, and of start and resume
		// after it.
		AdsWrapper.onStop(this);
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		AdsWrapper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AdsWrapper.onResume(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AdsWrapper.onStart(this);
	}

	@Override
	protected void onDestroy()
	{
		AdsWrapper.onDestroy(this);
		super.onDestroy();
	}

}
