/*
 * Finds the launcher activity through the package manager, then builds and resumes it. It runs a
 * second of posted main-thread work so photos can load, draws the decor view into an ARGB bitmap
 * and saves that as a PNG.
 */
package com.welneza.islamic.quotes.duaa.islam.muslim.wallpaper.HD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app with Robolectric as its Android host: resolves the launcher activity from the
 * manifest's MAIN/LAUNCHER intent, starts it, and writes its screen to target/start.png.
 * Not part of the test suite; run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first matching activity; an app with no launcher entry fails here with
		// IndexOutOfBoundsException.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		System.out.println("Starting " + cls.getName());

		// Photos decode as they would in the background, then show on the main thread.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		// Advances the clock by one second and runs the tasks posted in that span, including
		// delayed ones.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

		View screen = activity.getWindow().getDecorView();
		// A decor view that was never laid out has width 0, and createBitmap would throw, so the
		// activity must be laid out by now.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		OutputStream out = new FileOutputStream(png);
		try {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
