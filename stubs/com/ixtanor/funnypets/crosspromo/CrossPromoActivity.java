// Stand-in for the cross-promotion service's wall screen: it shows the name of the wall it was
// given; back closes it.
package com.ixtanor.funnypets.crosspromo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CrossPromoActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		TextView txvWall = new TextView(this);
		txvWall.setText(getIntent().getStringExtra(CrossPromoConsts.EXTRA_WALL));
		setContentView(txvWall);
	}
}
