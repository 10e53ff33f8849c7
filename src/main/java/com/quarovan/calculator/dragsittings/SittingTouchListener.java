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
		// 0 is ACTION_DOWN, which only shows the pressed colour.
		case 0:
			switch (v.getId()) {
			default:
			}
			v.setBackgroundColor(-1644826);
			break;
		// 3 is ACTION_CANCEL: the touch was taken away, so only the pressed colour is undone.
		case 3:
			v.setBackgroundColor(15132390);
			break;
		// 1 is ACTION_UP, which applies the toggle.
		case 1:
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

			v.setBackgroundColor(15132390);

			break;
		case 2:
		default:
			break;
		}
		// Returning true consumes every event, so the buttons' own click handling never runs.
		return true;

	}

}
