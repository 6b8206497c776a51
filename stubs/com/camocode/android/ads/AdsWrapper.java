// Stand-in for the ad service's wrapper: no ads are shown here, each call is only logged.
package com.camocode.android.ads;

import android.app.Activity;
import android.util.Log;

public class AdsWrapper
{
	private static final String TAG = "AdsWrapper";

	public static void loadInterstitial(Activity activity)
	{
		Log.i(TAG, "loadInterstitial");
	}

	public static void onStart(Activity activity)
	{
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity)
	{
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity)
	{
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity)
	{
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity)
	{
		Log.i(TAG, "onDestroy");
	}
}
