/*
 * Shows the input text passed in the "inputPopupText" extra in a selectable TextView for copying,
 * and routes touches on it to PopupTapListener. From KitKat on, the window draws under translucent
 * status and navigation bars. A spacer matching the status bar height keeps the text clear of the
 * bar.
 */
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
	private TextView highView;
	private TextView popupTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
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

		// Below KitKat the bars are left as they are, so the spacer gets zero height and GONE.
		highView = (TextView) findViewById(R.id.v_high_about);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			highView.setHeight(Utils.getStatusBarHeight(PopupText.this));
			highView.setVisibility(View.VISIBLE);
		} else {
			highView.setHeight(0);
			highView.setVisibility(View.GONE);
		}
		
		// 获取从主界面传递过来的输入框结果字符串
		Intent intent = getIntent();
		// The extra is set by InputPopupLongClickListener from the input field's trimmed text.
		String inputPopupText = intent.getStringExtra("inputPopupText");

		popupTextView = (TextView) findViewById(R.id.popup_text);
		popupTextView.setText(inputPopupText);

		popupTextView.setTextIsSelectable(true); // 设置显示出的字符串可被复制
		popupTextView.setOnTouchListener(new PopupTapListener(this));
	}

}
