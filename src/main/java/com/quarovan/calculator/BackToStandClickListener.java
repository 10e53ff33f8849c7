package com.quarovan.calculator;

import android.content.Intent;
import android.view.View;

// 两次点击间隔不超过2秒时跳转到标准版
final class BackToStandClickListener implements View.OnClickListener {

	private MainActivity activity;

	BackToStandClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final int MAX_INTERVAL = 2000;

		long now_time = System.currentTimeMillis();
		// The first tap only starts a 2000 ms window; a second tap within it opens the standard
		// version.
		if (now_time - activity.lastTapTime > MAX_INTERVAL) {
			activity.lastTapTime = System.currentTimeMillis();
		} else {
			Intent intent = new Intent(activity, StandMain.class);
			activity.startActivity(intent);
			// lastTapTime is shared with HistoryClickListener, so a tap on either view counts
			// toward the other.
			activity.finish();
		}
	}

}
