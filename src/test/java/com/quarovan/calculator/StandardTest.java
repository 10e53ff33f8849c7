/*
 * Checks the standard calculator end to end by tapping its keys. The tests cover results and their
 * stored rows, refused keys, backspace and the long press of ←, going on from a result, double
 * taps, copy popups, state kept across a restart, the exit on a second Back and key sounds.
 * calculator() sets no preference and casts the screen that launch() reaches to StandMain.
 */
package com.quarovan.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;

import com.quarovan.calculator.dragsittings.History;
import com.soft.quarovan.calculator.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StandardTest extends AppTest {

	private StandMain calculator() {
		return (StandMain) launch();
	}

	private static String input(StandMain main) {
		return main.inputEdit.getText().toString();
	}

	@Test
	public void computesAndStoresTheResult() {
		StandMain main = calculator();
		type(main, "12+7×2=");
		assertEquals("26.0", input(main));
		assertEquals("12+7×2=26.0", main.memEdit.getText().toString());
		try (Cursor row = main.database.query("user", null, null, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("26.0", row.getString(row.getColumnIndex("inputText")));
			assertEquals("12+7×2=26.0", row.getString(row.getColumnIndex("memText")));
			// The time column holds a date and a time in the form yyyy-MM-dd HH:mm:ss.
			assertTrue(row.getString(row.getColumnIndex("time")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void evaluatesWithTheScientificRules() {
		// 2+3×4-6÷2 is worked as 2+12-3, which gives 11, so this case checks operator precedence.
		check(StandMain.class, new String[][] { { "(1.5+2)÷7=", "0.5" }, { "-5+2=", "-3.0" }, { "8÷0=", "∞" },
				{ "2+3×4-6÷2=", "11.0" } });
	}

	@Test
	public void refusesKeysThatBreakTheRules() {
		check(StandMain.class, new String[][] { { "×", "0" }, { "2(", "2" }, { "1.5.", "1.5" }, { "2)", "2" },
				{ "(2=", "(2" }, { "2+×", "2+" }, { "(2)3", "(2)" }, { "2+=", "2+" } });
	}

	@Test
	public void backspaceRemovesOneKeyAndHoldingItClears() {
		StandMain main = calculator();
		// 1+1= shows 2.0, and the digit 1 then starts new input. ← on 12+3 removes only the 3 and
		// leaves the memory line as it was.
		type(main, "1+1=12+3");
		View back = main.findViewById(R.id.bk);
		tap(back);
		assertEquals("12+", input(main));
		assertEquals("1+1=2.0", main.memEdit.getText().toString());
		assertHoldingBackClears(main);
	}

	@Test
	public void anOperatorAfterAResultGoesOnFromIt() {
		StandMain main = calculator();
		// × after 2+3= goes on from 5.0, which gives 5.0×2=10.0, while the digit 4 after a result
		// starts anew.
		type(main, "2+3=×2=");
		assertEquals("10.0", input(main));
		assertEquals("5.0×2=10.0", main.memEdit.getText().toString());
		type(main, "4");
		assertEquals("4", input(main));
	}

	@Test
	public void doubleTapsSwitchToScientificOrHistory() {
		StandMain main = calculator();
		main.inputEdit.performClick();
		// A 2100 ms wait is longer than the 2000 ms window, so the second click only records a new
		// tap time and the third, right after it, switches screens.
		hold(2100);
		main.inputEdit.performClick();
		assertFalse("taps 2.1 s apart are no double tap", main.isFinishing());
		main.inputEdit.performClick();
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A new StandMain is started because the first one is finishing.
		main = start(StandMain.class);
		main.memEdit.performClick();
		main.memEdit.performClick();
		assertEquals(History.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longPressesOpenTheCopyPopups() {
		StandMain main = calculator();
		type(main, "2+3=");
		main.inputEdit.performLongClick();
		// A long press on the input field starts PopupText with the result, and one on the memory
		// field starts MemPopupText with the memory line.
		PopupText input = (PopupText) next(main);
		assertEquals("5.0", text(input, R.id.popup_text));
		main.memEdit.performLongClick();
		MemPopupText memory = (MemPopupText) next(main);
		assertEquals("2+3=5.0", text(memory, R.id.popup_mem_text));

		View shown = memory.findViewById(R.id.popup_mem_text);
		touch(shown, MotionEvent.ACTION_DOWN);
		// A 200 ms press is a long press, which leaves the popup open, while a plain tap closes
		// it.
		hold(200);
		touch(shown, MotionEvent.ACTION_UP);
		assertFalse("a long press keeps the popup", memory.isFinishing());
		later(1000); // so that the next tap is no double tap, which selects a word first
		tap(shown);
		assertTrue(memory.isFinishing());
		tap(input.findViewById(R.id.popup_text));
		assertTrue(input.isFinishing());
	}

	@Test
	public void inputAndMemorySurviveLeavingAndBackTwiceExits() {
		ActivityController<StandMain> first = Robolectric.buildActivity(StandMain.class).setup();
		type(first.get(), "2+3=4×");
		// The new screen shows that the input, even the unfinished 4×, and the memory survive the
		// old screen being destroyed.
		first.pause().stop().destroy();
		StandMain again = start(StandMain.class);
		assertEquals("4×", input(again));
		assertEquals("2+3=5.0", again.memEdit.getText().toString());

		// The first Back only shows the toast, and a second Back right after it finishes the
		// screen.
		again.onBackPressed();
		assertFalse(again.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	@Test
	public void keySoundsLoadAndPlay() throws Exception {
		info().edit().putBoolean("isVoice", true).commit();
		// Slot 23 is the sound that soundSlot maps to the divide key.
		assertKeyPlays(calculator(), "soundLoadIds", "÷", 23);
	}
}
