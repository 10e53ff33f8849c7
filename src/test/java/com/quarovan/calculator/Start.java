/*
 * Runs the whole app once from the command line. The preference is written before Splash is built,
 * so Splash already sees it when it chooses a screen. The next screen is built from the very
 * intent that Splash started. Keys are looked up in a map from label to Button that is filled once
 * from the decor view. The looper is run until idle before the fields are read and the view is
 * drawn.
 */
package com.quarovan.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soft.quarovan.calculator.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app under Robolectric as a device would: Splash, then the calculator it opens. Taps
 * the keys given in -Dkeys by their labels, prints the input and memory fields, and writes a PNG of
 * the screen to -Dpng. -Dscientific=true makes the scientific screen the last one used.
 * Run: mvn -q test -Dtest=Start -Dkeys='12+7×2=' -Dpng=screen.png
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Boolean.getBoolean is true only when the system property scientific equals true, so
		// without it the standard screen opens.
		app.getSharedPreferences("info", Context.MODE_APPEND).edit()
				.putBoolean("isMainActivity", Boolean.getBoolean("scientific")).commit();

		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		// One millisecond of looper time lets Splash start the calculator it has scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity calculator = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("screen: " + calculator.getClass().getSimpleName());

		// Labels are the map's keys, so when two buttons share a label only the last one visited
		// stays.
		Map<String, Button> keys = new HashMap<>();
		collectKeys(calculator.getWindow().getDecorView(), keys);
		String typed = System.getProperty("keys", "");
		for (int i = 0; i < typed.length();) {
			String label = null;
			for (String candidate : keys.keySet()) {
				// The longest label wins, so for keys starting with sin30 the label sin is chosen
				// over any shorter label that also matches there.
				if (typed.startsWith(candidate, i) && (label == null || candidate.length() > label.length())) {
					label = candidate;
				}
			}
			// An unmatched character stops the run, and the rest of the string appears in the
			// message.
			if (label == null) {
				throw new IllegalArgumentException("no key labelled " + typed.substring(i));
			}
			tap(keys.get(label));
			i += label.length();
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("input:  " + ((TextView) calculator.findViewById(R.id.et_input)).getText());
		System.out.println("memory: " + ((TextView) calculator.findViewById(R.id.et_mem)).getText());

		String png = System.getProperty("png");
		if (png != null) {
			View root = calculator.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
			// alpha.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen written to " + png);
		}
	}

	private static void collectKeys(View view, Map<String, Button> keys) {
		if (view instanceof Button) {
			keys.put(((Button) view).getText().toString(), (Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectKeys(((ViewGroup) view).getChildAt(i), keys);
			}
		}
	}

	private static void tap(View key) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and are sent back to back, so the key sees a short tap
		// and never a long press.
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
