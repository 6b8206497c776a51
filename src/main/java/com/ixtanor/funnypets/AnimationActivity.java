/*
 * Plays one looping frame animation over a sound clip and closes itself when the clip ends.
 * onCreate reads the frame range, the sound asset name and the per-frame time from the launching
 * intent. It then prepares and starts a MediaPlayer and runs serviceFrame once. Each serviceFrame
 * call shows the next frame as the background and reposts serviceFrameRunnable on handler, so the
 * loop keeps itself going. onStop removes the pending post and onRestart posts it again, and
 * returning from the gift screen finishes this activity too.
 */
package com.ixtanor.funnypets;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixtanor.funnypets.crosspromo.CrossPromoActivity;
import com.ixtanor.funnypets.crosspromo.CrossPromoConsts;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class AnimationActivity extends Activity implements MediaPlayer.OnCompletionListener
{
	private LinearLayout llAnimationActivity;
	private ImageButton btnGift;

	private MediaPlayer mp;

	/**
	 * Number of the frame now shown; frame N is read from the app's private file N.jpg.
	 */
	private int currentFrame = 0;

	private int minFrame;
	private int maxFrame;
	private String soundName;
	/**
	 * Milliseconds each frame should stay on screen, counting the time spent decoding it.
	 */
	private double frameTime;

	/**
	 * Last decoded frame; when a frame file cannot be opened, the previous frame is shown again.
	 */
	private Bitmap animationBitmap;

	private Handler handler = new Handler();

	/**
	 * Posted on handler to drive the loop; the inner runOnUiThread keeps serviceFrame, which
	 * changes views, on the UI thread.
	 */
	private Runnable serviceFrameRunnable = new Runnable()
	{
		@Override
		public void run()
		{

			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					serviceFrame();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_animation);
		llAnimationActivity = (LinearLayout) findViewById(R.id.llAnimationActivity);

		btnGift = (ImageButton) findViewById(R.id.btnGift);
		btnGift.setOnClickListener(new GiftOnClickListener());

		// Extras must be present; a start without any extras fails here with a
		// NullPointerException.
		minFrame = extras.getInt("min_frame", 0);
		maxFrame = extras.getInt("max_frame", 0);
		soundName = extras.getString("sound_name");
		frameTime = extras.getDouble("frame_time");
		
		// One below the first frame because serviceFrame increments before loading, e.g. min_frame
		// 25 makes 25.jpg the first frame shown.
		currentFrame = minFrame - 1;
		
		Log.e("Test:", minFrame + "|" + maxFrame + "|" + soundName + "|" + frameTime);

		createPlayer();

		if (!mp.isPlaying())
		{
			mp.start();
		}

		serviceFrame();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		handler.removeCallbacks(serviceFrameRunnable);

		if (mp.isPlaying())
		{
			mp.stop();
		}
	}

	public void createPlayer()
	{
		try
		{
			mp = new MediaPlayer();

			AssetFileDescriptor descriptor = this.getApplicationContext().getAssets().openFd(soundName);

			if (mp != null && descriptor != null)
			{
				mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				// When the clip completes, onCompletion finishes the activity, so the sound's
				// length sets how long the animation runs.
				mp.setOnCompletionListener(this);
				mp.prepare();
				descriptor.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void serviceFrame()
	{		
		currentFrame++;
		// Wraps after the last frame: with range 1..24, frame 24 is followed by frame 1.
		if (currentFrame > maxFrame)
		{
			currentFrame = minFrame;
		}

		long bitmapTime = 0;
		try
		{
			bitmapTime = this.prepareBitmap();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		llAnimationActivity.setBackgroundDrawable(new BitmapDrawable(this.getResources(), this.animationBitmap));
		
		// Subtracts decode time to keep a steady pace, clamped at zero: at 83.33 ms per frame with
		// 30 ms of decoding, the next frame is posted after 53 ms, and decoding longer than a
		// frame posts with no delay.
		handler.postDelayed(serviceFrameRunnable, (long) (frameTime - bitmapTime > 0.0 ? frameTime - bitmapTime : 0.0));
	}

	private long prepareBitmap() throws IOException, OutOfMemoryError
	{
		InputStream istr = null;
		Calendar c = Calendar.getInstance();
		long milisStart = c.getTimeInMillis();

		String frameImage = currentFrame + ".jpg";

		if (frameImage != null && frameImage.length() != 0)
		{
			try
			{
				// Frames come from the app's internal storage, not from assets.
				istr = this.openFileInput(frameImage);

				animationBitmap = BitmapFactory.decodeStream(istr);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (istr != null)
				{
					try
					{
						istr.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			return 0;
		}

		c = Calendar.getInstance();
		long milisEnd = c.getTimeInMillis();

		// Wall-clock milliseconds spent opening and decoding, which serviceFrame takes off the
		// next delay.
		return (milisEnd - milisStart);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		finish();
	}

	/**
	 * Any return from a started-for-result activity, here only the cross-promo screen, closes the
	 * animation as well, whatever the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		this.finish();
	}

	private class GiftOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(AnimationActivity.this, CrossPromoActivity.class);
			CrossPromoConsts.APPLICATION_WALLS.WALL_APPLICATION.attachTo(intent);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onDestroy()
	{
		if (mp != null && mp.isPlaying())
		{
			mp.stop();
		}

		if (mp != null)
		{
			// Frees the player's native resources; nothing uses mp after this point.
			mp.release();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (mp != null && mp.isPlaying())
		{
			mp.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Continues a sound that onPause paused. On the first resume it is already playing.
		if (mp != null && !mp.isPlaying())
		{
			mp.start();
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		// Starts again the frame loop that onStop removed.
		handler.post(serviceFrameRunnable);
	}
}
