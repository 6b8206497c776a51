// Stand-in for the cross-promotion service's walls: attachTo puts the wall's name into the intent.
package com.ixtanor.funnypets.crosspromo;

import android.content.Intent;

public class CrossPromoConsts
{
	public static final String EXTRA_WALL = "wall";

	public enum APPLICATION_WALLS
	{
		WALL_MENU, WALL_APPLICATION;

		public void attachTo(Intent intent)
		{
			intent.putExtra(EXTRA_WALL, name());
		}
	}
}
