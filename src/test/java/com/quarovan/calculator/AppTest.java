package com.quarovan.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the app's tests: storage mounted as on a device, no pictures left in the app's relative
 * mnt/ folder, and helpers that drive the real screens by touch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		delete(new File("mnt"));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public static SharedPreferences info() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_APPEND);
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Splash, then the calculator it opens. */
	public static Activity launch() {
		Activity splash = start(Splash.class);
		later(1);
		return next(splash);
	}

	/** The activity that the given one started last, created and resumed. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The app times presses and double taps by the wall clock. */
	public static void hold(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	public static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	/** Taps the keys of the screen by their labels, the longest label first: "sin30+n!5=". */
	public static void type(Activity screen, String keys) {
		for (int i = 0; i < keys.length();) {
			Button key = null;
			for (Button candidate : buttons(screen.getWindow().getDecorView())) {
				String label = candidate.getText().toString();
				if (keys.startsWith(label, i) && (key == null || label.length() > key.getText().length())) {
					key = candidate;
				}
			}
			assertNotNull("no key for " + keys.substring(i), key);
			tap(key);
			i += key.getText().length();
		}
	}

	private static java.util.List<Button> buttons(View view) {
		java.util.List<Button> found = new java.util.ArrayList<>();
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	/** Holding ← for 680 ms or more clears the input and the memory field, and the expression. */
	public static void assertHoldingBackClears(Activity calculator) {
		View back = calculator.findViewById(com.soft.quarovan.calculator.R.id.bk);
		touch(back, MotionEvent.ACTION_DOWN);
		hold(700);
		touch(back, MotionEvent.ACTION_UP);
		assertEquals("0", text(calculator, com.soft.quarovan.calculator.R.id.et_input));
		assertEquals("0", text(calculator, com.soft.quarovan.calculator.R.id.et_mem));
		type(calculator, "4");
		assertEquals("the next key starts a new expression", "4", text(calculator, com.soft.quarovan.calculator.R.id.et_input));
	}

	/** Types each case's keys on a new screen and checks what its input field shows. */
	public static void check(Class<? extends Activity> screen, String[][] cases) {
		for (String[] c : cases) {
			Activity calculator = start(screen);
			type(calculator, c[0]);
			assertEquals(c[0], c[1], text(calculator, com.soft.quarovan.calculator.R.id.et_input));
		}
	}

	/**
	 * With key sounds on: waits for the calculator's thread to load r0 … r28, then checks that the
	 * key plays the sound of its slot.
	 */
	public static void assertKeyPlays(Activity calculator, String samples, String key, int slot) throws Exception {
		int[] resIds = (int[]) field(calculator, "soundResIds");
		int[] sampleIds = (int[]) field(calculator, samples);
		for (int wait = 0; sampleIds[28] == 0 && wait < 500; wait++) {
			hold(20);
		}
		for (int i = 0; i < 29; i++) {
			assertNotEquals("r" + i, 0, resIds[i]);
			assertEquals(calculator.getResources().getIdentifier("r" + i, "raw", calculator.getPackageName()), resIds[i]);
		}
		type(calculator, key);
		assertTrue(shadowOf((SoundPool) field(calculator, "soundPool")).wasResourcePlayed(resIds[slot]));
	}

	private static Object field(Activity calculator, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = calculator.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
