/*
 * Drives the settings screen by touch: toggle buttons, two seek bars, and the back arrow or back
 * key. Leaving saves every setting to the preferences and opens the calculator in use. The tests
 * then check that the calculator applies text size, shadow, wake lock, decimal places and
 * scientific notation. With storage unmounted, leaving saves nothing and shows a toast.
 */
package com.quarovan.calculator.dragsittings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarovan.calculator.AppTest;
import com.quarovan.calculator.MainActivity;
import com.quarovan.calculator.StandMain;
import com.soft.quarovan.calculator.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class SittingTest extends AppTest {

	/** Touches the bar where the given progress lies, as a finger would. */
	private static void slide(Activity sitting, int bar, int progress) {
		SeekBar seekBar = sitting.findViewById(bar);
		// Usable track is the width less both paddings; with a 400 px track and a max of 100,
		// progress 30 lands 120 px right of the left padding.
		int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
		float x = seekBar.getPaddingLeft() + track * progress / (float) seekBar.getMax();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			// A down and an up at the same spot read as a tap at that progress, and the mid-height
			// y keeps the touch inside the bar.
			seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, seekBar.getHeight() / 2f, 0));
		}
	}

	@Test
	public void theBackArrowSavesTheSettingsAndTheStandardCalculatorAppliesThem() {
		// Voice on before, so that tapping turns voice and scientific notation off and the rest on.
		info().edit().putBoolean("isVoice", true).commit();
		Sitting sitting = start(Sitting.class);
		for (int id : new int[] { R.id.btn_wake, R.id.btn_shadow, R.id.btn_voice, R.id.btn_vir, R.id.btn_sic }) {
			tap(sitting.findViewById(id));
		}
		slide(sitting, R.id.seekBar_text_size, 30);
		slide(sitting, R.id.seekBar_fomat_size, 2);
		// Progress 30 on the text-size bar shows 37, and progress 0 in the next test saves 7, so
		// the size runs 7 above the progress.
		assertEquals("37", text(sitting, R.id.tv_text_size));
		assertEquals("2", text(sitting, R.id.tv_fomat_size));
		sitting.findViewById(R.id.sitting_iv_title).performClick();

		assertTrue(sitting.isFinishing());
		SharedPreferences info = info();
		assertEquals(37, info.getInt("textSize", 0));
		assertEquals(2, info.getInt("fomatSize", 0));
		// Each getBoolean default is the opposite of the expected value, so a flag that was never
		// written fails. The single string assert shows all five flags at once on failure.
		assertEquals("wake shadow voice vir sic: true true false true false",
				"wake shadow voice vir sic: " + info.getBoolean("isScreenWake", false) + " "
						+ info.getBoolean("isShadow", false) + " " + info.getBoolean("isVoice", true) + " "
						+ info.getBoolean("isVir", false) + " " + info.getBoolean("isSic", true));

		Activity calc = next(sitting);
		assertEquals(StandMain.class, calc.getClass());
		TextView seven = calc.findViewById(R.id.seven);
		// A delta of 0 means the saved size must reach the keys exactly, and shadow being on must
		// give a radius of 5.
		assertEquals(37f, seven.getTextSize(), 0);
		assertEquals(5f, seven.getShadowRadius(), 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		type(calc, "1÷3=");
		// Two decimal places, from the format bar set to 2, cut 1÷3 to 0.33.
		assertEquals("0.33", text(calc, R.id.et_input));
		type(calc, "10000000÷1=");
		// With scientific notation off, ten million stays in plain digits.
		assertEquals("10000000", text(calc, R.id.et_input));
	}

	@Test
	public void backSavesTooAndTheScientificCalculatorAppliesScientificNotation() {
		info().edit().putBoolean("isMainActivity", true).putBoolean("isSic", false).commit();
		Sitting sitting = start(Sitting.class);
		touch(sitting.findViewById(R.id.btn_sic), MotionEvent.ACTION_DOWN);
		touch(sitting.findViewById(R.id.btn_sic), MotionEvent.ACTION_CANCEL); // a cancelled touch toggles nothing
		tap(sitting.findViewById(R.id.btn_sic));
		// Progress 0 gives the smallest text size, 7.
		slide(sitting, R.id.seekBar_text_size, 0);
		sitting.onBackPressed();

		assertTrue(sitting.isFinishing());
		assertEquals(7, info().getInt("textSize", 0));
		assertTrue(info().getBoolean("isSic", false));
		Activity calc = next(sitting);
		assertEquals(MainActivity.class, calc.getClass());
		assertEquals(7f, ((TextView) calc.findViewById(R.id.seven)).getTextSize(), 0);
		type(calc, "10000000÷1=");
		// 1.0E7 is how Java writes the double ten million, and it shows only once the setting is
		// on.
		assertEquals("1.0E7", text(calc, R.id.et_input));
	}

	@Test
	public void withoutStorageLeavingSavesNothingAndSaysSo() {
		Sitting sitting = start(Sitting.class);
		tap(sitting.findViewById(R.id.btn_sic));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		sitting.findViewById(R.id.sitting_iv_title).performClick();
		assertEquals("保存设置不成功，请检查SD卡", ShadowToast.getTextOfLatestToast());
		// An empty getAll() means not even the toggled flag or the text size was written.
		assertTrue(info().getAll().isEmpty());
	}
}
