package com.ixtanor.funnypets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The start command (mvn -q test -Dtest=AppLauncher): starts the activity that the manifest marks
 * MAIN/LAUNCHER, follows each screen it opens and prints the screen showing and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
	@Test
	public void start() throws ClassNotFoundException
	{
		// The first-run preparation runs on the calling thread, its callbacks on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (intent != null)
		{
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("Started " + type.getSimpleName());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			intent = shadowOf(screen).getNextStartedActivity();
		}
		System.out.println("Showing " + screen.getClass().getSimpleName() + ":");
		printButtons(screen.getWindow().getDecorView());
	}

	private void printButtons(View view)
	{
		if (view instanceof Button)
		{
			System.out.println("  [" + ((Button) view).getText() + "]");
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
