/*
 * Checks which calculator opens at launch: the standard one when nothing is saved, and the
 * scientific one once the isMainActivity flag is saved as true.
 */
package com.quarovan.calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void firstStartOpensTheStandardCalculator() {
		assertEquals(StandMain.class, launch().getClass());
	}

	@Test
	public void theScientificScreenOpensWhenItWasUsedLast() {
		info().edit().putBoolean("isMainActivity", true).commit();
		assertEquals(MainActivity.class, launch().getClass());
	}
}
