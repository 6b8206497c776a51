// Stand-in for the ad service's set-up helper: no ads are shown here, the call is only logged.
package com.ixtanor.funnypets.cosmicmobile.lw.helpers;

import android.app.Activity;
import android.util.Log;

public class AdHelper
{
	public static void initAds(Activity activity)
	{
		Log.i("AdHelper", "initAds");
	}
}
