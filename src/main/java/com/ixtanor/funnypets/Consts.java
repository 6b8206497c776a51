/*
 * Holds app-wide constants and picks the resolution folder name for screen-sized assets.
 * getResFolder matches the display size against resolutionFolders using portrait order, short side
 * first. It also tries the size with a 48 dp bar added and falls back to 480x800 when nothing
 * matches.
 */
package com.ixtanor.funnypets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Hashtable;

public class Consts
{
	/**
	 * SplashActivity uses this as the preference key for its first-run flag, so a new value makes
	 * the first-run work run again.
	 */
	public static final String VERSION = "1_0_0_0";
	
	/**
	 * Milliseconds per frame at 12 frames per second: 1000 / 12 ≈ 83.33.
	 */
	public static double timeFrame12perSecond = 1000 * (1.0 / 12);

	/**
	 * Point keys compare by x and y, so a freshly built Point finds its entry.
	 */
	public static Hashtable<Point, String> resolutionFolders = new Hashtable<Point, String>();

	static 
	{
		resolutionFolders.put(new Point(1080, 1920), "1080x1920");
		resolutionFolders.put(new Point(1080, 1920), "720x1280");
		resolutionFolders.put(new Point(800, 1280), "800x1280");
		resolutionFolders.put(new Point(720, 1280), "720x1280");
		resolutionFolders.put(new Point(720, 1184), "720x1280");
		resolutionFolders.put(new Point(600, 1024), "600x1024");
		resolutionFolders.put(new Point(540, 960), "540x960");
		resolutionFolders.put(new Point(480, 854), "480x854");
		resolutionFolders.put(new Point(480, 800), "480x800");
		resolutionFolders.put(new Point(480, 700), "480x700");
		resolutionFolders.put(new Point(480, 600), "480x600");
		resolutionFolders.put(new Point(320, 480), "320x480");
		resolutionFolders.put(new Point(240, 400), "240x400");
		resolutionFolders.put(new Point(240, 320), "240x320");
	}

	public static String getResFolder(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int width = display.getWidth();
		int height = display.getHeight();

		boolean isLandscape = false;

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			isLandscape = true;
		}

		// 48 dp in pixels, e.g. 48 at density 1.0 and 144 at density 3.0.
		int actionbarHeight = (int) (48 * context.getResources().getDisplayMetrics().density);

		Log.e("Folder: ", width + " | " + height + " | " + actionbarHeight);

		if (!isLandscape)
		{
			Point p = new Point(width, height);
			if (resolutionFolders.get(p) != null)
				return resolutionFolders.get(p);

			// Adds the bar to the height, e.g. a 1080x1776 display at density 3.0 is looked up as
			// 1080x1920.
			p = new Point(width, height + actionbarHeight);
			if (resolutionFolders.get(p) != null)
				return resolutionFolders.get(p);
		}
		else
		{
			// Swaps the sides in landscape so the same portrait keys are used.
			Point p = new Point(height, width);
			if (resolutionFolders.get(p) != null)
				return resolutionFolders.get(p);

			p = new Point(height + actionbarHeight, width);
			if (resolutionFolders.get(p) != null)
				return resolutionFolders.get(p);
		}

		return "480x800";
	}
}
