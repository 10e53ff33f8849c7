/*
 * Saves a background colour and a text colour, then starts the Help and About screens in turn.
 * Each screen must paint its root layout, title text and back-arrow image in those colours, and a
 * click on the arrow must finish it.
 */
package com.quarovan.calculator.dragsittings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.calculator.AppTest;
import com.soft.quarovan.calculator.R;

import org.junit.Test;

public class HelpAboutTest extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void helpAndAboutWearTheThemeColoursAndCloseByTheBackArrow() {
		int back = 0xff336699;
		int fore = 0xffffcc00;
		info().edit().putInt("mainBackColor", back).putInt("mainTextColor", fore).commit();
		// Each row holds the screen class, then the ids of its root layout, title text and back
		// arrow; the casts in the loop rely on that order.
		Object[][] screens = {
				{ Help.class, R.id.ll_help, R.id.help_text_title, R.id.help_iv_title },
				{ About.class, R.id.ll_about, R.id.about_text_title, R.id.about_iv_title } };
		for (Object[] s : screens) {
			Activity screen = start((Class<? extends Activity>) s[0]);
			// The simple class name is the message of every assert, so a failure tells which
			// screen broke.
			String name = screen.getClass().getSimpleName();
			assertEquals(name, back, ((ColorDrawable) screen.findViewById((int) s[1]).getBackground()).getColor());
			assertEquals(name, fore, ((TextView) screen.findViewById((int) s[2])).getCurrentTextColor());
			ImageView arrow = screen.findViewById((int) s[3]);
			// One sampled pixel of the arrow bitmap must equal the text colour, so the arrow image
			// must be tinted rather than left as drawn.
			assertEquals(name, fore, ((BitmapDrawable) arrow.getDrawable()).getBitmap().getPixel(64, 64));
			arrow.performClick();
			assertTrue(name, screen.isFinishing());
		}
	}
}
