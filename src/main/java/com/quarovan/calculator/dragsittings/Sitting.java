/*
 * Settings screen for the calculator. onCreate loads text size, format size, five on/off flags and
 * theme colours from the info preferences, then shows them through SeekBars and true/false images.
 * The listeners it wires change only in-memory fields: SittingTouchListener calls the toggle
 * methods, and the SeekBar listeners write textSize and formatSize directly. Nothing is written
 * back until saveSettings runs, on back press or a title image click. After that, openMainScreen
 * starts one of two main screens and this screen finishes.
 */
package com.quarovan.calculator.dragsittings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soft.quarovan.calculator.R;
import com.quarovan.calculator.MainActivity;
import com.quarovan.calculator.StandMain;
import com.quarovan.calculator.Utils;

public class Sitting extends Activity {
	private TextView textSizeLabel;
	private TextView formatSizeLabel;
	/**
	 * Set by the SeekBar to a value from 7 to 37, because progress 0 to 30 is shifted by 7.
	 */
	int textSize;
	/**
	 * Stored as the SeekBar progress itself, so 0 to 30 when the user sets it.
	 */
	int formatSize;
	/**
	 * Drawable shown for each flag, ss_true or ss_false, kept in step with its matching is* field.
	 */
	private int wakeImageRes;
	private int shadowImageRes;
	private int voiceImageRes;
	private int virImageRes;
	private int sicImageRes;

	/**
	 * Unboxed in openMainScreen, so onCreate must have loaded it before that call.
	 */
	private Boolean isMainActivity;
	private SharedPreferences.Editor preferencesEditor;
	private SharedPreferences preferences;
	private boolean isScreenWake;
	private boolean isShadow;
	private boolean isVoice;
	private boolean isVir;
	private boolean isSic;
	private SeekBar textSizeSeekBar;
	private SeekBar formatSizeSeekBar;

	private ImageView wakeImageView;
	private ImageView shadowImageView;
	private ImageView voiceImageView;
	private ImageView titleImageView;
	private ImageView virImageView;
	private ImageView sicImageView;

	// 颜色相关
	private int mainBackColor;
	private int mainTextColor;
	private Button wakeButton;
	private Button shadowButton;
	private Button voiceButton;
	private Button titleButton;
	private Button virButton;
	private Button sicButton;
	private LinearLayout sittingLayout;
	private TextView highView;

	/**
	 * Only updates the label; callers set textSize themselves.
	 */
	final void setTextSizeLabel(int textSize) {
		this.textSizeLabel.setText(String.valueOf(textSize));
	}

	final void setFormatSizeLabel(int formatSize) {
		this.formatSizeLabel.setText(String.valueOf(formatSize));
	}

	/**
	 * Writes the size and flag fields under the same keys onCreate reads, including fomatSize as
	 * spelled, and commits synchronously. isMainActivity and the colours are not written here. If
	 * external storage is not mounted, nothing is saved and a long toast is shown instead.
	 */
	public final void saveSettings() {
		if ("mounted".equals(Environment.getExternalStorageState())) {
			this.preferencesEditor = this.preferences.edit();
			this.preferencesEditor.putInt("textSize", this.textSize);
			this.preferencesEditor.putInt("fomatSize", this.formatSize);
			this.preferencesEditor.putBoolean("isScreenWake",
					this.isScreenWake);
			this.preferencesEditor.putBoolean("isShadow", this.isShadow);
			this.preferencesEditor.putBoolean("isVoice", this.isVoice);
			this.preferencesEditor.putBoolean("isVir", this.isVir);
			this.preferencesEditor.putBoolean("isSic", this.isSic);
			this.preferencesEditor.commit();
		} else {
			Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Chooses the main screen from isMainActivity: true starts MainActivity, while false, the
	 * default, starts StandMain.
	 */
	public final void openMainScreen() {
		if (this.isMainActivity) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, StandMain.class);
			startActivity(intent);
		}
	}

	/**
	 * Each toggle flips one flag and swaps its image to match, and the change stays in memory
	 * until saveSettings. For example, isScreenWake true becomes false and ss_false is shown.
	 */
	public final void toggleScreenWake() {
		if (this.isScreenWake) {
			this.wakeImageRes = R.drawable.ss_false;
			this.wakeImageView.setImageResource(this.wakeImageRes);
			this.isScreenWake = false;
		} else {
			this.wakeImageRes = R.drawable.ss_true;
			this.wakeImageView.setImageResource(this.wakeImageRes);
			this.isScreenWake = true;
		}
	}

	public final void toggleShadow() {
		if (this.isShadow) {
			this.shadowImageRes = R.drawable.ss_false;
			this.shadowImageView.setImageResource(this.shadowImageRes);
			this.isShadow = false;
		} else {
			this.shadowImageRes = R.drawable.ss_true;
			this.shadowImageView.setImageResource(this.shadowImageRes);
			this.isShadow = true;
		}
	}

	public final void toggleVoice() {
		if (this.isVoice) {
			this.voiceImageRes = R.drawable.ss_false;
			this.voiceImageView.setImageResource(this.voiceImageRes);
			this.isVoice = false;
		} else {
			this.voiceImageRes = R.drawable.ss_true;
			this.voiceImageView.setImageResource(this.voiceImageRes);
			this.isVoice = true;
		}
	}

	public final void toggleVir() {
		if (this.isVir) {
			this.virImageRes = R.drawable.ss_false;
			this.virImageView.setImageResource(this.virImageRes);
			this.isVir = false;
		} else {
			this.virImageRes = R.drawable.ss_true;
			this.virImageView.setImageResource(this.virImageRes);
			this.isVir = true;
		}
	}

	public final void toggleSic() {
		if (this.isSic) {
			this.sicImageRes = R.drawable.ss_false;
			this.sicImageView.setImageResource(this.sicImageRes);
			this.isSic = false;
		} else {
			this.sicImageRes = R.drawable.ss_true;
			this.sicImageView.setImageResource(this.sicImageRes);
			this.isSic = true;
		}
	}

	/**
	 * Built by the field initialisers before onCreate runs. One instance is shared by all five
	 * toggle buttons, which it tells apart by view id.
	 */
	private View.OnTouchListener touchListener = new SittingTouchListener(this);

	/**
	 * Saves first, then starts the main screen and finishes, before the default back handling
	 * runs.
	 */
	@Override
	public void onBackPressed() {
		saveSettings();
		openMainScreen();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On KitKat and later the window draws under translucent status and navigation bars. These
		// flags are added before super.onCreate and setContentView.
		int version = Build.VERSION.SDK_INT;
		if (version >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sitting);

		this.textSizeLabel = ((TextView) findViewById(R.id.tv_text_size));
		this.textSizeSeekBar = ((SeekBar) findViewById(R.id.seekBar_text_size));
		this.formatSizeLabel = ((TextView) findViewById(R.id.tv_fomat_size));
		this.formatSizeSeekBar = ((SeekBar) findViewById(R.id.seekBar_fomat_size));
		this.wakeImageView = ((ImageView) findViewById(R.id.iv_wake));
		this.shadowImageView = ((ImageView) findViewById(R.id.iv_shadow));
		this.voiceImageView = ((ImageView) findViewById(R.id.iv_voice));
		this.titleImageView = ((ImageView) findViewById(R.id.sitting_iv_title));
		this.virImageView = ((ImageView) findViewById(R.id.iv_vir));
		this.sicImageView = ((ImageView) findViewById(R.id.iv_sic));
		this.wakeButton = ((Button) findViewById(R.id.btn_wake));
		this.shadowButton = ((Button) findViewById(R.id.btn_shadow));
		this.voiceButton = ((Button) findViewById(R.id.btn_voice));
		this.virButton = ((Button) findViewById(R.id.btn_vir));
		this.sicButton = ((Button) findViewById(R.id.btn_sic));
		this.sittingLayout = ((LinearLayout) findViewById(R.id.ll_sitting));
		this.titleButton = ((Button) findViewById(R.id.sitting_text_title));

		// Spacer as tall as the status bar on KitKat and later, where content extends under the
		// bar; on older versions it is hidden with zero height.
		highView = (TextView) findViewById(R.id.v_high_sitting);
		if (version >= Build.VERSION_CODES.KITKAT) {
			highView.setHeight(Utils.getStatusBarHeight(this));
			highView.setVisibility(View.VISIBLE);
		} else {
			highView.setHeight(0);
			highView.setVisibility(View.GONE);
		}

		// MODE_APPEND is passed as the preferences mode. Every other screen has to open "info" the
		// same way to see these values.
		this.preferences = getSharedPreferences("info", Context.MODE_APPEND);
		// Only read here; saveSettings does not write it.
		this.isMainActivity = this.preferences.getBoolean("isMainActivity",
				false);
		// Defaults used when a key is missing: text size 18, format size 12, and every flag false
		// except isSic, which defaults to true.
		this.textSize = this.preferences.getInt("textSize", 18);
		setTextSizeLabel(this.textSize);
		this.formatSize = this.preferences.getInt("fomatSize", 12);
		setFormatSizeLabel(this.formatSize);
		this.isScreenWake = this.preferences.getBoolean("isScreenWake", false);
		if (this.isScreenWake) {
			this.wakeImageRes = R.drawable.ss_true;
		} else {
			this.wakeImageRes = R.drawable.ss_false;
		}
		this.isShadow = this.preferences.getBoolean("isShadow", false);
		if (this.isShadow) {
			this.shadowImageRes = R.drawable.ss_true;
		} else {
			this.shadowImageRes = R.drawable.ss_false;
		}
		this.isVoice = this.preferences.getBoolean("isVoice", false);
		if (this.isVoice) {
			this.voiceImageRes = R.drawable.ss_true;
		} else {
			this.voiceImageRes = R.drawable.ss_false;
		}
		this.isVir = this.preferences.getBoolean("isVir", false);
		if (this.isVir) {
			this.virImageRes = R.drawable.ss_true;
		} else {
			this.virImageRes = R.drawable.ss_false;
		}
		this.isSic = this.preferences.getBoolean("isSic", true);
		if (this.isSic) {
			this.sicImageRes = R.drawable.ss_true;
		} else {
			this.sicImageRes = R.drawable.ss_false;
		}

		// The background colour is read but not saved by this screen; it tints both the spacer and
		// the whole layout.
		mainBackColor = preferences.getInt("mainBackColor", 0xFF74ACFF);
		highView.setBackgroundColor(mainBackColor);
		sittingLayout.setBackgroundColor(mainBackColor);

		mainTextColor = this.preferences.getInt("mainTextColor", 0xFFFFFFFF);
		this.titleButton.setTextColor(mainTextColor);

		// Recolours the title icon. The decoded resource is copied into a mutable bitmap because
		// setPixel needs one, then each non-zero pixel is painted with the text colour.
		Bitmap img1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.left);
		Bitmap bmOut = img1.copy(img1.getConfig(), true);
		int xPix = bmOut.getWidth();
		int yPix = bmOut.getHeight();
		// Only pixels at least 50 from every edge are visited. For a 200 by 200 image that means x
		// and y from 50 to 149, and an image 100 pixels or fewer on a side is left unchanged. A
		// pixel value of 0 is fully transparent and is kept.
		for (int y = 50; y < yPix - 50; y++) {
			for (int x = 50; x < xPix - 50; x++) {
				int i = bmOut.getPixel(x, y);
				if (i != 0) {
					bmOut.setPixel(x, y, mainTextColor);
				}
			}
		}

		titleImageView.setImageBitmap(bmOut);

		// The text-size SeekBar spans 0 to 30 and maps to a size of progress + 7, so the default
		// 18 starts at progress 11. setProgress here reports fromUser false, so the listeners
		// leave the fields alone.
		this.textSizeSeekBar.setMax(30);
		this.textSizeSeekBar.setProgress(this.textSize - 7);
		this.textSizeSeekBar
				.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this));
		this.formatSizeSeekBar.setMax(30);
		// Format size uses the progress as the value itself, with no offset.
		this.formatSizeSeekBar.setProgress(this.formatSize);
		this.formatSizeSeekBar
				.setOnSeekBarChangeListener(new FormatSizeSeekBarListener(this));
		// Images start from the loaded flag states; touches go to the buttons, not the images.
		this.wakeImageView.setImageResource(this.wakeImageRes);
		this.wakeButton.setOnTouchListener(this.touchListener);
		this.shadowButton.setOnTouchListener(this.touchListener);
		this.shadowImageView.setImageResource(this.shadowImageRes);
		this.voiceImageView.setImageResource(this.voiceImageRes);
		this.voiceButton.setOnTouchListener(this.touchListener);
		this.virButton.setOnTouchListener(this.touchListener);
		this.sicButton.setOnTouchListener(this.touchListener);
		this.sicImageView.setImageResource(this.sicImageRes);
		this.virImageView.setImageResource(this.virImageRes);

		this.titleImageView.setOnClickListener(new SittingSaveClickListener(
				this));
	}
}
