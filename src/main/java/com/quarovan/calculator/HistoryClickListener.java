package com.quarovan.calculator;

import android.content.Intent;
import android.view.View;

import com.quarovan.calculator.dragsittings.History;

// 两次点击间隔不超过2秒时进入历史记录
final class HistoryClickListener implements View.OnClickListener {

	private MainActivity activity;

	HistoryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final int MAX_INTERVAL = 2000;

		long now_time = System.currentTimeMillis();
		// lastTapTime is shared with the back-to-standard listener, so taps on the two views count
		// toward each other.
		if (now_time - activity.lastTapTime > MAX_INTERVAL) {
			activity.lastTapTime = System.currentTimeMillis();
		} else {
			Intent intent = new Intent(activity, History.class);
			activity.startActivity(intent);
			// Finishes the main screen, so Back from History does not return to it.
			activity.finish();
		}
	}

}
