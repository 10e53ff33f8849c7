/*
 * Puts two calculations through the standard calculator, opens History from it and checks the rows
 * and what each action does. A row tap hands its result and equation back to the calculator
 * through saved preferences. A long press or the bin asks before deleting. Leaving returns to
 * whichever calculator the isMainActivity flag names. Dialog answers idle the main looper so that
 * deferred work finishes before the list is read.
 */
package com.quarovan.calculator.dragsittings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.calculator.AppTest;
import com.quarovan.calculator.MainActivity;
import com.quarovan.calculator.StandMain;
import com.soft.quarovan.calculator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTest {

	private Activity calc;
	private History history;
	private ListView list;

	/** Two results on the standard calculator, then History by a double tap on the memory field. */
	@Before
	public void twoResults() {
		calc = launch();
		type(calc, "1+1=");
		type(calc, "2×3=");
		View mem = calc.findViewById(R.id.et_mem);
		mem.performClick();
		// Two clicks in a row count as the double tap, and next(calc) then yields the History it
		// started.
		mem.performClick();
		history = (History) next(calc);
		list = history.findViewById(R.id.lv_history);
	}

	@Test
	public void rowsShowResultTimeAndEquationNewestFirst() {
		// Opening History finishes the calculator, so History alone is left on screen.
		assertTrue(calc.isFinishing());
		assertEquals(2, list.getChildCount());
		// Newest first: the later 2×3 calculation sits at position 0 and the earlier 1+1 at
		// position 1.
		assertRow(list.getChildAt(0), "6.0", "2×3=6.0");
		assertRow(list.getChildAt(1), "2.0", "1+1=2.0");
	}

	private static void assertRow(View row, String result, String equation) {
		assertEquals(result, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
		// Only the shape of the time is checked, four-digit year through seconds, since its value
		// depends on when the test ran.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(equation, ((TextView) row.findViewById(R.id.tv_equation)).getText().toString());
	}

	@Test
	public void tappingARowOpensTheCalculatorWithIt() {
		// Position 1 is the older 1+1 row; passing its view, position and id mirrors a real tap.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		assertEquals("2.0", info().getString("inputText", null));
		assertEquals("1+1=2.0", info().getString("memText", null));
		assertTrue(history.isFinishing());
		Activity shown = next(history);
		assertEquals(StandMain.class, shown.getClass());
		assertEquals("2.0", text(shown, R.id.et_input));
		assertEquals("1+1=2.0", text(shown, R.id.et_mem));
	}

	@Test
	public void withoutStorageARowTapSavesNothingAndSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		assertEquals("保存设置不成功，请检查SD卡", ShadowToast.getTextOfLatestToast());
		// With storage unmounted nothing reaches the preferences, not even the input key.
		assertFalse(info().contains("inputText"));
	}

	@Test
	public void aLongPressDeletesThatRowWhenConfirmed() {
		longPress(0);
		// The negative button must leave both rows; only the positive one removes row 0, which
		// holds the 6.0 result.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("6.0", "2.0"), results());
		longPress(0);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("2.0"), results());
	}

	@Test
	public void theBinClearsAllRowsWhenConfirmed() {
		history.findViewById(R.id.empty).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getCount());
		// A freshly started History reads the stored rows again, so an empty list there shows the
		// clearing lasted beyond this screen.
		assertEquals(0, ((ListView) start(History.class).findViewById(R.id.lv_history)).getCount());
	}

	@Test
	public void theBackArrowAndBackReturnToTheCalculatorInUse() {
		history.findViewById(R.id.history_iv_title).performClick();
		assertTrue(history.isFinishing());
		assertEquals(StandMain.class, next(history).getClass());

		// With the scientific flag saved, the back key leads to MainActivity instead.
		info().edit().putBoolean("isMainActivity", true).commit();
		History again = start(History.class);
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class, next(again).getClass());
	}

	private void longPress(int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position,
				list.getItemIdAtPosition(position));
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs whatever the button posted to the main thread before the test looks at the
		// list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> results() {
		List<String> results = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Items are cursor rows, and the inputText column holds each row's result.
			Cursor row = (Cursor) list.getItemAtPosition(i);
			results.add(row.getString(row.getColumnIndex("inputText")));
		}
		return results;
	}
}
