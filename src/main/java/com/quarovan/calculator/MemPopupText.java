/*
 * Shows the memory text passed in the "memPopupText" extra in a selectable TextView so it can be
 * copied, and hands touches on it to MemPopupTapListener. On KitKat and later, the window gets
 * translucent status and navigation bars and lays out under them. A spacer view is then sized to
 * the status bar height so the text starts below it. Earlier versions hide the spacer with zero
 * height.
 */
package com.quarovan.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soft.quarovan.calculator.R;

// 记忆框文字弹窗
public class MemPopupText extends Activity {
	private TextView highView; // 针对4.4以上系统状态栏透明造成空出的title高度
	private TextView popupTextView; // 弹出显示的文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These window flags are added before super.onCreate and setContentView run.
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
		setContentView(R.layout.popup_mem_text);

		highView = (TextView) findViewById(R.id.v_high_about);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			highView.setHeight(Utils.getStatusBarHeight(MemPopupText.this));
			highView.setVisibility(View.VISIBLE);
		} else {
			highView.setHeight(0);
			highView.setVisibility(View.GONE);
		}
		
		// 获取从主界面传递过来的记忆框字符串
		Intent intent = getIntent();
		// A missing extra yields null, which setText then shows as empty text.
		String memPopupText = intent.getStringExtra("memPopupText");

		popupTextView = (TextView) findViewById(R.id.popup_mem_text);
		popupTextView.setText(memPopupText);

		popupTextView.setTextIsSelectable(true); // 设置显示出的字符串可被复制
		popupTextView.setOnTouchListener(new MemPopupTapListener(this));
	}

}
