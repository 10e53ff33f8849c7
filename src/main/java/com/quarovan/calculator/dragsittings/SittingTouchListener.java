package com.quarovan.calculator.dragsittings;

import android.view.MotionEvent;
import android.view.View;

import com.soft.quarovan.calculator.R;

/**
 * Handles touches on the settings buttons: greys the button on press, applies its toggle on
 * release.
 */
final class SittingTouchListener implements View.OnTouchListener {
	// 按钮背景色切换
	private Sitting sitting;

	SittingTouchListener(Sitting sitting) {
		this.sitting = sitting;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// ACTION_DOWN only shows the pressed colour.
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundColor(0xFFE6E6E6);
			break;
		// ACTION_CANCEL: the touch was taken away, so only the pressed colour is undone.
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundColor(0x00E6E6E6);
			break;
		// ACTION_UP applies the toggle.
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.btn_wake:
				sitting.toggleScreenWake();
				break;
			case R.id.btn_shadow:
				sitting.toggleShadow();
				break;
			case R.id.btn_voice:
				sitting.toggleVoice();
				break;
			case R.id.btn_vir:
				sitting.toggleVir();
				break;
			case R.id.btn_sic:
				sitting.toggleSic();
				break;
			}

			v.setBackgroundColor(0x00E6E6E6);

			break;
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		// Returning true consumes every event, so the buttons' own click handling never runs.
		return true;

	}

}
