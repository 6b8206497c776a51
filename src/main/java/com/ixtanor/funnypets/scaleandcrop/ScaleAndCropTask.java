/*
 * Scales every image in the assets "frames" folder so that it covers the screen, crops the centre
 * to exactly the screen size, and saves it as a quality-90 JPEG with the same name in the app's
 * private files. All of this runs in doInBackground. connect must be called before execute,
 * because doInBackground reads the display metrics, assets and files through the connected
 * activity. That activity also receives the percent progress and the result through
 * ScaleAndCropTaskInterface on the UI thread, with the error message first whenever one was
 * caught.
 */
package com.ixtanor.funnypets.scaleandcrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Scales every frame in assets/frames to cover the screen, crops its centre to the screen size and
 * writes it under the same name ("<number>.jpg") into the app's private files directory.
 */
public class ScaleAndCropTask extends AsyncTask<Void, Integer, Boolean>
{
	/**
	 * Its entry names are also used as the names of the output files.
	 */
	private static final String FRAMES_FOLDER = "frames";

	/**
	 * The callbacks cast this activity to ScaleAndCropTaskInterface, so it must implement it. Each
	 * connect call replaces it, and the callbacks reach whichever activity was connected last.
	 */
	private Activity activity;

	/**
	 * Only the catch block sets this. If the caught throwable had a null message, no error
	 * callback is made, but finished(false) still is.
	 */
	private String errorMessage;

	public void connect(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * AsyncTask keeps its status RUNNING from execute until its final callback has run.
	 */
	public boolean isRunning()
	{
		return getStatus() == Status.RUNNING;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		try
		{
			// An empty folder skips the loop. The task then returns true without publishing any
			// progress.
			String[] frames = activity.getAssets().list(FRAMES_FOLDER);

			// Cancellation is checked only between frames, so a frame already started is still
			// written.
			for (int i = 0; i < frames.length && !isCancelled(); i++)
			{
				Bitmap frame;
				InputStream istr = activity.getAssets().open(FRAMES_FOLDER + "/" + frames[i]);
				try
				{
					frame = BitmapFactory.decodeStream(istr);
				}
				finally
				{
					// Closing in finally releases the asset stream even when decoding throws,
					// OutOfMemoryError included.
					istr.close();
				}

				// decodeStream returns null for data it cannot decode. The exception sends that
				// case to the shared failure path.
				if (frame == null)
				{
					throw new IOException("Cannot read frame " + frames[i]);
				}

				// The larger of the two ratios makes the frame cover the whole screen; the overflow
				// is cut off evenly on both sides.
				float scale = Math.max((float) width / frame.getWidth(), (float) height / frame.getHeight());
				// For example, a 640x800 frame on a 320x470 screen gives ratios 0.5 and 0.5875, so
				// the scale is 0.5875 and the result is 376x470. The max guards against rounding
				// leaving one side a pixel short, which would make the crop below run out of
				// bounds.
				int scaledWidth = Math.max(width, Math.round(frame.getWidth() * scale));
				int scaledHeight = Math.max(height, Math.round(frame.getHeight() * scale));
				Bitmap scaled = Bitmap.createScaledBitmap(frame, scaledWidth, scaledHeight, true);
				// In the 376x470 example, the crop starts at x = (376-320)/2 = 28 and y = 0.
				Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);

				// Any existing file with the same name is overwritten.
				OutputStream ostr = activity.openFileOutput(frames[i], Context.MODE_PRIVATE);
				try
				{
					cropped.compress(Bitmap.CompressFormat.JPEG, 90, ostr);
				}
				finally
				{
					ostr.close();
				}

				// This is an integer percent: after 3 of 145 frames it is 300/145 = 2, and the
				// last frame always gives 100.
				publishProgress((i + 1) * 100 / frames.length);
			}
		}
		catch (Exception | OutOfMemoryError e)
		{
			// OutOfMemoryError is caught as well, so a frame too large to decode ends the task
			// with false instead of crashing.
			errorMessage = e.getMessage();
			return false;
		}

		// A cancelled run reports false even if every frame was written.
		return !isCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		((ScaleAndCropTaskInterface) activity).scaleAndCropProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// If the connected activity does not implement the interface, a ClassCastException is
		// thrown here.
		ScaleAndCropTaskInterface listener = (ScaleAndCropTaskInterface) activity;

		if (errorMessage != null)
		{
			listener.scaleAndCropError(errorMessage);
		}
		// This runs after an error too, with result false.
		listener.scaleAndCropFinished(result);
	}
}
