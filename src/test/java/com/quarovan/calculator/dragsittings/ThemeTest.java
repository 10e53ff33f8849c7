/*
 * Exercises the theme screen: colour pickers and hex entry that recolour the screen live, colour
 * and picture presets, picked gallery pictures, the cover switches, and saving on leaving. Work
 * that writes pictures runs behind a waiting popup. Those tests call settle, which idles the main
 * looper until that popup has been shown and dismissed. Results are checked through the Theme
 * fields the tests read directly, the preferences, the picture files under DIR, and the calculator
 * opened afterwards.
 */
package com.quarovan.calculator.dragsittings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarovan.calculator.AppTest;
import com.quarovan.calculator.MainActivity;
import com.quarovan.calculator.StandMain;
import com.soft.quarovan.calculator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ThemeTest extends AppTest {

	/**
	 * A relative path, resolved against the working directory; the cover and icon files the screen
	 * writes are looked for here.
	 */
	private static final String DIR = "mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/";
	/**
	 * The six icon files that a confirmed text colour must redraw, checked by assertIcons.
	 */
	private static final String[] ICONS = {".titleimage.png", ".historyimage.png", ".themeimage.png",
			".sittingimage.png", ".helpimage.png", ".aboutimage.png"};
	/**
	 * Opaque white, the text colour the screen has before anything is chosen.
	 */
	private static final int WHITE = 0xffffffff;

	@Before
	public void pictureFolder() {
		// The calculator that opens this screen makes the folder when it starts (StandMain.onCreate).
		new File(DIR).mkdirs();
	}

	@Test
	public void backgroundPickerRecoloursLiveSureKeepsAndCancelRestores() {
		Theme theme = start(Theme.class);
		View screen = theme.findViewById(R.id.ll_theme);
		tap(theme.findViewById(R.id.main_back_color));
		// The popup is read from the field only after the tap that shows it, and the second round
		// reads it again rather than reusing this reference.
		PopupWindow picker = theme.backColorPopup;
		assertTrue(picker.isShowing());
		// Setting the centre colour directly must recolour the background before any button is
		// pressed.
		theme.colorPicker.setNewCenterColor(0xff336699);
		assertEquals(0xff336699, background(screen));
		click(picker, R.id.back_color_sure);
		assertFalse(picker.isShowing());
		assertEquals(0xff336699, theme.mainBackColor);

		tap(theme.findViewById(R.id.main_back_color));
		picker = theme.backColorPopup;
		theme.colorPicker.setNewCenterColor(0xff123456);
		assertEquals(0xff123456, background(screen));
		// Cancel must bring back the colour from the last sure, 0xff336699, not the one just
		// previewed.
		click(picker, R.id.back_color_cancel);
		assertFalse(picker.isShowing());
		assertEquals(0xff336699, theme.mainBackColor);
		assertEquals(0xff336699, background(screen));
	}

	@Test
	public void textPickerRecoloursLiveAndSureRedrawsTheIcons() throws Exception {
		Theme theme = start(Theme.class);
		TextView title = theme.findViewById(R.id.theme_text_title);
		tap(theme.findViewById(R.id.main_text_color));
		theme.colorPicker.setNewCenterColor(0xff00aa00);
		assertEquals(0xff00aa00, title.getCurrentTextColor());
		click(theme.textColorPopup, R.id.btn_color_cancel);
		// Cancel returns both the title and the field to white, the text colour before the picker
		// opened.
		assertEquals(WHITE, title.getCurrentTextColor());
		assertEquals(WHITE, theme.mainTextColor);

		tap(theme.findViewById(R.id.main_text_color));
		theme.colorPicker.setNewCenterColor(0xffe02360);
		assertEquals(0xffe02360, title.getCurrentTextColor());
		PopupWindow picker = theme.textColorPopup;
		click(picker, R.id.btn_color_sure);
		assertFalse(picker.isShowing());
		// Confirming starts the icon redraw, so the test waits for the worker before reading the
		// files.
		settle(theme);
		assertIcons(0xffe02360);
	}

	@Test
	public void hexEntrySetsTheBackgroundAndRejectsBadText() {
		Theme theme = start(Theme.class);
		int old = theme.mainBackColor;
		tap(theme.findViewById(R.id.main_back_color));
		click(theme.backColorPopup, R.id.btn_color_pik_b);
		assertTrue(theme.backColorPikPopup.isShowing());

		// "zz" is not hex: it must raise a toast and leave the old colour in place.
		theme.backColorEdit.setText("zz");
		click(theme.backColorPikPopup, R.id.back_color_sure_pik);
		assertEquals("字符格式错误", ShadowToast.getTextOfLatestToast());
		assertEquals(old, theme.mainBackColor);

		// Six hex digits without alpha must become an opaque colour: 336699 gives 0xff336699.
		theme.backColorEdit.setText("336699");
		click(theme.backColorPikPopup, R.id.back_color_sure_pik);
		assertFalse(theme.backColorPikPopup.isShowing());
		assertEquals(0xff336699, theme.mainBackColor);
		assertEquals(0xff336699, background(theme.findViewById(R.id.ll_theme)));
	}

	@Test
	public void colourPresetsSetTheirColoursAndSwitchCoversOff() throws Exception {
		int[][] presets = {{R.id.iv_blue, 0xff71b8f1, WHITE}, {R.id.iv_zi, 0xff8d53eb, WHITE},
				{R.id.iv_red, 0xffffedd8, 0xfff05689}};
		// Both cover flags start on, so that each preset switching them off can be seen; every
		// preset gets a fresh screen read from these preferences.
		info().edit().putBoolean("isOpenMainPic", true).putBoolean("isOpenDragPic", true).commit();
		for (int[] preset : presets) {
			Theme theme = start(Theme.class);
			assertTrue(theme.isOpenMainPic && theme.isOpenDragPic);
			tap(theme.findViewById(preset[0]));
			settle(theme);
			assertColours(theme, preset[1], preset[2]);
			assertFalse(theme.isOpenMainPic);
			assertFalse(theme.isOpenDragPic);
		}
	}

	@Test
	public void picturePresetsWriteBothCoversAndSwitchThemOn() throws Exception {
		int[][] presets = {{R.id.iv_linmeng, 0xff9e6992, WHITE}, {R.id.iv_yin, 0xff9b4550, WHITE},
				{R.id.iv_chu, 0xfff5e8e0, 0xffe02360}};
		for (int[] preset : presets) {
			// Deleting the covers first means a decodable file afterwards was written by this
			// preset.
			new File(DIR + ".image.jpg").delete();
			new File(DIR + ".dragimage.jpg").delete();
			Theme theme = start(Theme.class);
			tap(theme.findViewById(preset[0]));
			settle(theme);
			assertColours(theme, preset[1], preset[2]);
			assertTrue(theme.isOpenMainPic && theme.isOpenDragPic);
			assertNotNull(BitmapFactory.decodeFile(DIR + ".image.jpg"));
			assertNotNull(BitmapFactory.decodeFile(DIR + ".dragimage.jpg"));
		}
	}

	@Test
	public void picturePresetWithoutStorageChangesNothing() {
		Theme theme = start(Theme.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		tap(theme.findViewById(R.id.iv_linmeng));
		later(100);
		assertEquals("设置不成功，检查下sd卡或相关权限", ShadowToast.getTextOfLatestToast());
		// The default colours, 0xff74acff behind white text, must survive the failed preset.
		assertColours(theme, 0xff74acff, WHITE);
		assertFalse(theme.isOpenMainPic || theme.isOpenDragPic);
		// No waiting popup was ever made, so the failure is caught before any picture work starts.
		assertNull(theme.waitingPopup);
		assertFalse(new File(DIR + ".image.jpg").exists());
	}

	@Test
	public void pickedPicturesBecomeTheCovers() throws Exception {
		File picked = picture(800, 600, false);
		// Each row holds the button, the request code it must use, the cover file it must write,
		// and the other cover, which must stay absent.
		Object[][] picks = {{R.id.main_back_pic, 2333, ".image.jpg", ".dragimage.jpg"},
				{R.id.drag_back_pic, 2444, ".dragimage.jpg", ".image.jpg"}};
		for (Object[] pick : picks) {
			new File(DIR + pick[2]).delete();
			new File(DIR + pick[3]).delete();
			Theme theme = start(Theme.class);
			tap(theme.findViewById((Integer) pick[0]));
			// The tap must open a chooser wrapping a get-content request for any image, started
			// for a result.
			IntentForResult chooser = shadowOf(theme).getNextStartedActivityForResult();
			assertEquals(pick[1], chooser.requestCode);
			assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
			Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
			assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
			assertEquals("image/*", content.getType());

			// A file:// Uri: ContentResolver opens it as a plain file.
			shadowOf(theme).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			settle(theme);
			assertNotNull(BitmapFactory.decodeFile(DIR + pick[2]));
			// Each button writes only its own cover.
			assertFalse(new File(DIR + pick[3]).exists());
		}
	}

	@Test
	public void aBigPickedPictureIsScaledDown() throws Exception {
		// 4000×4000 of random noise makes the JPEG large, so scaling down shows in both the width
		// and the file size.
		File picked = picture(4000, 4000, true);
		Theme theme = start(Theme.class);
		tap(theme.findViewById(R.id.main_back_pic));
		IntentForResult chooser = shadowOf(theme).getNextStartedActivityForResult();
		shadowOf(theme).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		settle(theme);
		Bitmap cover = BitmapFactory.decodeFile(DIR + ".image.jpg");
		// Read at a quarter of each side (1000), then shrunk: about 620 KB at quality 80.
		assertTrue("width " + cover.getWidth(), cover.getWidth() < 1000);
		assertTrue(new File(DIR + ".image.jpg").length() < picked.length());
	}

	@Test
	public void switchesToggleTheirOwnFlag() {
		Theme theme = start(Theme.class);
		// The switch row and its image both toggle the same flag, and the main and drag flags
		// never affect each other.
		tap(theme.findViewById(R.id.theme_open_main));
		assertTrue(theme.isOpenMainPic);
		assertFalse(theme.isOpenDragPic);
		tap(theme.findViewById(R.id.iv_open_main_pic));
		assertFalse(theme.isOpenMainPic);

		tap(theme.findViewById(R.id.theme_open_drag));
		assertTrue(theme.isOpenDragPic);
		assertFalse(theme.isOpenMainPic);
		tap(theme.findViewById(R.id.iv_open_drag_pic));
		assertFalse(theme.isOpenDragPic);
	}

	@Test
	public void backArrowSavesAndTheCalculatorShowsTheColours() throws Exception {
		Theme theme = start(Theme.class);
		tap(theme.findViewById(R.id.iv_red));
		settle(theme);
		// The red preset turns both covers off, and this turns only the drag cover back on, hence
		// false and true below.
		tap(theme.findViewById(R.id.theme_open_drag));
		theme.findViewById(R.id.theme_iv_title).performClick();
		assertSaved(0xffffedd8, 0xfff05689, false, true);
		assertTrue(theme.isFinishing());
		Activity calculator = next(theme);
		assertEquals(StandMain.class, calculator.getClass());
		// The calculator shows the saved colours: the background on its main layout, and the text
		// colour on the eq view.
		assertEquals(0xffffedd8, background(calculator.findViewById(R.id.rl_main)));
		assertEquals(0xfff05689, ((TextView) calculator.findViewById(R.id.eq)).getCurrentTextColor());
	}

	@Test
	public void backKeySavesAfterAPickerAndReturnsToTheScientificCalculatorInUse() {
		info().edit().putBoolean("isMainActivity", true).commit();
		Theme theme = start(Theme.class);
		tap(theme.findViewById(R.id.theme_open_main));
		tap(theme.findViewById(R.id.main_back_color));
		theme.colorPicker.setNewCenterColor(0xff336699);
		click(theme.backColorPopup, R.id.back_color_sure);
		theme.onBackPressed();
		assertSaved(0xff336699, WHITE, true, false);
		// The started intent names MainActivity because isMainActivity was saved as true.
		assertEquals(MainActivity.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
		assertTrue(theme.isFinishing());
	}

	@Test
	public void theCalculatorShowsAPicturePreset() throws Exception {
		Theme theme = start(Theme.class);
		tap(theme.findViewById(R.id.iv_chu));
		settle(theme);
		theme.onBackPressed();
		Activity calculator = next(theme);
		assertNotNull(((ImageView) calculator.findViewById(R.id.iv_main_back_pic)).getDrawable());
		assertNotNull(((ImageView) calculator.findViewById(R.id.iv_grag_back_pic)).getDrawable());
		Bitmap icon = ((BitmapDrawable) ((ImageView) calculator.findViewById(R.id.btn_title)).getDrawable()).getBitmap();
		// The title icon is tinted with the preset's text colour, 0xffe02360 for iv_chu.
		assertNear(0xffe02360, icon);
	}

	/** Waits for the worker thread: its waiting popup was shown and has been dismissed. */
	private static void settle(Theme theme) throws InterruptedException {
		// Up to 500 rounds with a 20 ms sleep each, so about 10 s plus idling time.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// A null field means the popup has not been made yet, so only a popup that exists and
			// is hidden counts as done.
			if (theme.waitingPopup != null && !theme.waitingPopup.isShowing()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("the waiting popup was not shown and dismissed within 10 s");
	}

	private static void click(PopupWindow popup, int id) {
		// Popup buttons live in the popup's content view, not in the activity layout, so they are
		// looked up there.
		popup.getContentView().findViewById(id).performClick();
	}

	private static int background(View view) {
		// Throws ClassCastException if the background is not a plain colour drawable, such as a
		// picture.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static void assertColours(Theme theme, int back, int text) {
		assertEquals(back, theme.mainBackColor);
		assertEquals(text, theme.mainTextColor);
		assertEquals(back, background(theme.findViewById(R.id.ll_theme)));
		assertEquals(text, ((TextView) theme.findViewById(R.id.theme_text_title)).getCurrentTextColor());
	}

	private static void assertSaved(int back, int text, boolean mainPic, boolean dragPic) {
		assertEquals(back, info().getInt("mainBackColor", 0));
		assertEquals(text, info().getInt("mainTextColor", 0));
		// Each default is the opposite of the expected value, so a missing key fails.
		assertEquals(mainPic, info().getBoolean("isOpenMainPic", !mainPic));
		assertEquals(dragPic, info().getBoolean("isOpenDragPic", !dragPic));
	}

	private static void assertIcons(int colour) {
		for (String icon : ICONS) {
			Bitmap bitmap = BitmapFactory.decodeFile(DIR + icon);
			assertNotNull(icon, bitmap);
			assertNear(colour, bitmap);
		}
	}

	/** Its first opaque pixel has the colour, within the 4-bit steps of ARGB_4444. */
	private static void assertNear(int colour, Bitmap bitmap) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				// The row-by-row scan finds the top-left-most opaque pixel, skipping transparent
				// margins.
				int pixel = bitmap.getPixel(x, y);
				if (Color.alpha(pixel) == 255) {
					int[] shifts = {16, 8, 0};
					// Only red, green and blue are compared; alpha was already required to be 255.
					for (int shift : shifts) {
						int delta = ((pixel >> shift) & 0xff) - ((colour >> shift) & 0xff);
						// A 4-bit level widened to 8 bits moves in steps of 17 (0xff/15), so a
						// channel may be one step off: red 224 stored as 221 or 238 both pass.
						assertTrue(Integer.toHexString(pixel) + " is not " + Integer.toHexString(colour), Math.abs(delta) <= 17);
					}
					// Only the first opaque pixel is checked.
					return;
				}
			}
		}
		fail("no opaque pixel");
	}

	/** A JPEG; the noise comes in 4x4 blocks so that it survives the app's quarter-size read. */
	private static File picture(int width, int height, boolean noisy) throws Exception {
		// Precedence gives (width/4*height)/4, which equals (width/4)*(height/4) when both sides
		// divide by 4: 800×600 gives 200*600/4 = 30000 = 200*150.
		int[] pixels = new int[width / 4 * height / 4];
		// Seed 1 makes the noise the same on every run, and OR-ing 0xff000000 keeps each pixel
		// opaque.
		Random random = new Random(1);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = noisy ? random.nextInt() | 0xff000000 : 0xff2080c0;
		}
		Bitmap quarter = Bitmap.createBitmap(pixels, width / 4, height / 4, Bitmap.Config.ARGB_8888);
		File file = File.createTempFile("picked", ".jpg");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Scaling up by 4 without filtering repeats each pixel over a 4×4 block, and quality
			// 95 keeps those blocks through JPEG encoding.
			Bitmap.createScaledBitmap(quarter, width, height, false).compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}
}
