/*
 * Drives the scientific calculator through its real keys under Robolectric and checks what its
 * fields, its database and the screens it starts end up showing. calculator() sets the
 * isMainActivity preference before launch() so that the run from Splash ends on this screen, while
 * check and start build MainActivity directly. Key sequences go through type(), which at each
 * position picks the longest key label that matches, so "sin30" taps sin, 3 and 0.
 */
package com.quarovan.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.view.Gravity;
import android.view.View;

import com.quarovan.calculator.dragsittings.About;
import com.quarovan.calculator.dragsittings.Help;
import com.quarovan.calculator.dragsittings.History;
import com.quarovan.calculator.dragsittings.Sitting;
import com.quarovan.calculator.dragsittings.Theme;
import com.soft.quarovan.calculator.R;

import java.util.Locale;

import org.junit.Test;

public class ScientificTest extends AppTest {

	private static MainActivity calculator() {
		// The flag makes launch() end on MainActivity instead of StandMain; it is committed so the
		// launch already sees it.
		info().edit().putBoolean("isMainActivity", true).commit();
		return (MainActivity) launch();
	}

	private static String input(MainActivity main) {
		return main.inputEdit.getText().toString();
	}

	private static void check(String[][] cases) {
		check(MainActivity.class, cases);
	}

	@Test
	public void computesTypedExpressionsAndStoresThem() {
		MainActivity main = calculator();
		type(main, "12+7×2=");
		assertEquals("26.0", input(main));
		assertEquals("12+7×2=26.0", main.memEdit.getText().toString());
		// One row in the user table holds the shown result and the memory line together.
		assertEquals(1, DatabaseUtils.queryNumEntries(main.db, "user", "inputText=? and memText=?",
				new String[] { "26.0", "12+7×2=26.0" }));
	}

	@Test
	public void evaluatesPrecedenceBracketsSignsAndFunctions() {
		// Angles default to degrees, as cos60 giving 0.5 shows. In a√b the left operand is the
		// radicand and the right one the degree, so 9√2 is the square root of 9 and (-8)√3 is the
		// cube root of -8, which is -2.
		check(new String[][] { { "2+3×4=", "14.0" }, { "(2+3)×4=", "20.0" }, { "((1+2)×(3+4))÷7=", "3.0" },
				{ "-5+2=", "-3.0" }, { "2×(-3)=", "-6.0" }, { "2^10=", "1024.0" }, { "9√2=", "3.0" },
				{ "n!5=", "120.0" }, { "log100=", "2.0" }, { "ln1=", "0.0" }, { "cos60=", "0.5" },
				{ "tan45=", "1.0" }, { "π×2=", "6.28318530718" }, { "2+sin30×2=", "3.0" }, { "(-8)√3=", "-2.0" } });
		MainActivity main = start(MainActivity.class);
		// Calls the evaluator without the keys, so its own handling of a trailing operator is
		// tested.
		new ExpressionEvaluator(main).evaluate("5!");
		assertEquals("an operator that ends the expression is applied", "120.0", input(main));
	}

	@Test
	public void showsErrorsAsTheEvaluatorWritesThemAndStoresNoRow() {
		// 171! is larger than the biggest double, about 1.8E308, while 170! still fits, so n!171
		// is the first factorial that overflows.
		check(new String[][] { { "8÷0=", "∞" }, { "log0=", "函数格式有错误哦" }, { "tan90=", "函数格式有错误哦" },
				{ "ln(-1)=", "函数格式有错误哦" }, { "2√0=", "函数格式有错误哦" }, { "n!171=", "值太大惹，小轻运算不了辣" } });
		MainActivity main = start(MainActivity.class);
		type(main, "8÷0=");
		// An ∞ result is not stored in the user table.
		assertEquals(0, DatabaseUtils.queryNumEntries(main.db, "user"));
	}

	@Test
	public void drgSwitchesBetweenDegreesAndRadians() {
		MainActivity main = calculator();
		type(main, "sin30=");
		assertEquals("0.5", input(main));
		type(main, "角度");
		assertEquals("弧度", main.drgButton.getText().toString());
		type(main, "sin30=");
		// Now 30 is read as 30 radians, whose sine is about -0.988.
		assertEquals("-0.988031624093", input(main));
		type(main, "弧度");
		assertEquals("角度", main.drgButton.getText().toString());
	}

	@Test
	public void refusesKeysThatCheckInputRefuses() {
		// Each pair holds the keys and the text left after the refused ones. For example, 1.5+2.
		// keeps its second point because + began a new number.
		check(new String[][] { { "×", "0" }, { ")", "0" }, { "√", "0" }, { "2(", "2" }, { "2sin", "2" },
				{ "1.5.", "1.5" }, { "1.5+2.", "1.5+2." }, { "2)", "2" }, { "(2=", "(2" }, { "(×", "(" },
				{ "(-", "(-" }, { "(2)3", "(2)" }, { "(2)(", "(2)" }, { "2+×", "2+" }, { "2+=", "2+" },
				{ "sin=", "sin" }, { "sin+", "sin" }, { "2^)", "2^" }, { "2.sin", "2." } });
	}

	@Test
	public void resultFormatsFollowScientificNotationAndDecimalPlaces() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a decimal comma does not reach the results
		try {
			// fomatSize asks for 2 decimals, so 2÷3 shows 0.67 in both runs, while isSic decides
			// between 1.0E8 and 100000000 for the large result.
			info().edit().putBoolean("isSic", true).putInt("fomatSize", 2).commit();
			check(new String[][] { { "2÷3=", "0.67" }, { "10000000×10=", "1.0E8" } });
			info().edit().putBoolean("isSic", false).commit();
			check(new String[][] { { "2÷3=", "0.67" }, { "10000000×10=", "100000000" } });
		} finally {
			// Restores the default locale so that later tests are not affected by the German
			// setting.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void backspaceRemovesWholeTokensAndHoldingItClears() {
		MainActivity main = calculator();
		View back = main.findViewById(R.id.bk);
		// ← removes sin and ln as whole tokens, not one letter at a time.
		type(main, "2×sin");
		tap(back);
		assertEquals("2×", input(main));
		type(main, "ln");
		tap(back);
		assertEquals("2×", input(main));
		// 2×3= gives 6.0 and +1 goes on from it, so both fields hold text when ← is held.
		type(main, "3=+1");
		assertHoldingBackClears(main);
	}

	@Test
	public void doubleTapsOpenTheStandardScreenAndHistory() {
		MainActivity main = calculator();
		// Two clicks with no wait fall inside the 2000 ms window of InputClickListener.
		main.inputEdit.performClick();
		main.inputEdit.performClick();
		assertTrue(main.isFinishing());
		assertEquals(StandMain.class, next(main).getClass());

		// A new instance is started because the first one is finishing.
		main = start(MainActivity.class);
		main.memEdit.performClick();
		main.memEdit.performClick();
		assertEquals(History.class, next(main).getClass());
	}

	@Test
	public void theTitleOpensTheDrawerAndItsRowsOpenTheirScreens() {
		MainActivity main = calculator();
		tap(main.findViewById(R.id.btn_title));
		// Advances the main looper so the drawer can finish opening before it is checked.
		later(1000);
		assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));

		int[] rows = { R.id.drag_history, R.id.drag_theme, R.id.drag_sitting, R.id.drag_help, R.id.drag_about };
		Class<?>[] screens = { History.class, Theme.class, Sitting.class, Help.class, About.class };
		for (int i = 0; i < rows.length; i++) {
			main = start(MainActivity.class);
			tap(main.findViewById(rows[i]));
			Activity opened = next(main);
			assertEquals(screens[i], opened.getClass());
			// Rows 0 to 2 (History, Theme and Sitting) finish the calculator, while Help and About
			// open on top of it.
			assertEquals("the calculator stays under Help and About", i < 3, main.isFinishing());
		}
	}

	@Test
	public void keySoundsLoadAndPlay() throws Exception {
		info().edit().putBoolean("isVoice", true).commit();
		// Slot 6 is the sin key's sound; assertKeyPlays polls soundLoadIds until the last sound
		// has loaded.
		assertKeyPlays(calculator(), "soundLoadIds", "sin", 6);
	}
}
