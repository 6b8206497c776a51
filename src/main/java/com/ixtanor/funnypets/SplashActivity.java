/*
 * Shows a splash image sized for the screen, runs the first-run scale-and-crop task and then moves
 * on to the menu. onCreate loads start/splash_<folder>.jpg from assets, taking the folder from
 * Consts.getResFolder, and then calls scaleAndCropImage. On a first run, a progress dialog stays
 * up while ScaleAndCropTask reports back through the ScaleAndCropTaskInterface callbacks.
 * Otherwise the menu opens after a one-second delay. The first-run flag is cleared only after the
 * task succeeds.
 */
package com.ixtanor.funnypets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanor.funnypets.scaleandcrop.ScaleAndCropTask;
import com.ixtanor.funnypets.scaleandcrop.ScaleAndCropTaskInterface;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity implements ScaleAndCropTaskInterface
{
	private RelativeLayout rlSplashActivity;

	private TextView txvDownloadProgress;

	ProgressDialog mProgressDialog;
	ScaleAndCropTask scaleAndCropTask;

	/**
	 * Stays true until the preference stored under Consts.VERSION is set to false.
	 */
	Boolean isFirstRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		rlSplashActivity = (RelativeLayout) findViewById(R.id.rlSplashActivity);

		txvDownloadProgress = (TextView) findViewById(R.id.txvDownloadProgress);
		txvDownloadProgress.setText("");

		String resFolder = Consts.getResFolder(this);
		String bckName = "start/splash_" + resFolder + ".jpg";

		Log.e("Background:", bckName);

		// A missing or unreadable splash asset only leaves the layout's own background, and the
		// scale-and-crop step still runs.
		try
		{
			Bitmap bitmap = prepareBitmap(bckName);
			rlSplashActivity.setBackgroundDrawable(new BitmapDrawable(this.getResources(), bitmap));
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		scaleAndCropImage();
	}

	private void scaleAndCropImage()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		// A missing key reads as true, so a fresh install or a changed VERSION counts as a first
		// run.
		isFirstRun = preferences.getBoolean(Consts.VERSION, true);

		if (isFirstRun)
		{
			mProgressDialog = new ProgressDialog(SplashActivity.this);

			// Set progressdialog message
			mProgressDialog.setMessage(this.getString(R.string.app_files_scaleandcrop_pending));
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

			// Create the scale-and-crop task and connect it to this activity
			scaleAndCropTask = new ScaleAndCropTask();
			scaleAndCropTask.connect(this);

			// Run the task as AsyncTask
			scaleAndCropTask.execute();

			// Set Cancel button listener
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					scaleAndCropTask.cancel(true);
				}
			});
		}
		else
		{
			showMenuScreen();
		}
	}

	@Override
	public void scaleAndCropFinished(Boolean result)
	{
		// mProgressDialog is created only in the first-run branch, which is also the only place
		// the task that calls back here is created.
		mProgressDialog.dismiss();

		// On failure the flag stays true and the menu is not opened, so the task is tried again on
		// the next launch.
		if (!result)
		{
			Toast.makeText(this, this.getString(R.string.app_files_scaleandcrop_problem), Toast.LENGTH_LONG).show();
		}
		else
		{
			// Mark the first run as done
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			SharedPreferences.Editor editor = preferences.edit();

			editor.putBoolean(Consts.VERSION, false);
			// commit writes synchronously, so the flag is stored before the menu opens.
			editor.commit();

			Toast.makeText(this, this.getString(R.string.app_files_scaleandcrop_finished), Toast.LENGTH_LONG).show();

			showMenuScreen();
		}
	}

	@Override
	public void scaleAndCropError(String message)
	{
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void scaleAndCropProgress(Integer progress)
	{
		// Update the progress bar
		mProgressDialog.setIndeterminate(false);
		// The first progress report switches the dialog from indeterminate to a 0-100 bar, so
		// progress is taken as a percentage.
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(progress);
	}

	private Bitmap prepareBitmap(String bitmapPath) throws IOException
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		InputStream istr = getAssets().open(bitmapPath);
		Bitmap bitmap = BitmapFactory.decodeStream(istr, null, opt);
		istr.close();

		return bitmap;
	}

	private void showMenuScreen()
	{
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Intent menuIntent = new Intent(SplashActivity.this, MenuActitivity.class);
				startActivity(menuIntent);
				// finish removes the splash from the back stack, so pressing Back in the menu does
				// not return here.
				finish();
			}
		}, 1 * 1000);
	}

	@Override
	protected void onDestroy()
	{
		// Stops a running task and closes the dialog so that neither outlives the destroyed
		// activity.
		if (scaleAndCropTask != null && !scaleAndCropTask.isCancelled() && scaleAndCropTask.isRunning())
		{
			scaleAndCropTask.cancel(true);
		}

		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}

		super.onDestroy();
	}
}
