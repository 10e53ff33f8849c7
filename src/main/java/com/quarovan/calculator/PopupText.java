package com.quarovan.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soft.quarovan.calculator.R;

// 输入框结果全面复制
public class PopupText extends Activity {
	private TextView highAboutView;
	private TextView popupTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags are set before super.onCreate so the content can extend under the status and
		// navigation bars.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_input_text);

		highAboutView = (TextView) findViewById(R.id.v_high_about);
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			// The spacer takes the height of the status bar so that the text starts below it.
			highAboutView.setHeight(Utils.getStatusBarHeight(PopupText.this));
			highAboutView.setVisibility(View.VISIBLE);
		} else {
			highAboutView.setHeight(0);
			highAboutView.setVisibility(View.GONE);
		}
		
		// 获取从主界面传递过来的输入框结果字符串
		Intent intent = getIntent();
		// The key has to match the one that InputPopupLongClickListener puts into the intent.
		String inputPopupText = intent.getStringExtra("inputPopupText");

		popupTextView = (TextView) findViewById(R.id.popup_text);
		popupTextView.setText(inputPopupText);

		popupTextView.setTextIsSelectable(true); // 设置显示出的字符串可被复制
		popupTextView.setOnTouchListener(new PopupTapListener(this));
	}

}
