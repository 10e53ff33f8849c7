package com.quarovan.calculator;

import android.content.Intent;
import android.view.View;

// 两次点击间隔不超过2秒时跳转到科学版
class InputClickListener implements View.OnClickListener {

	private StandMain main;
	private Class<?> target;

	InputClickListener(StandMain main) {
		this(main, MainActivity.class);
	}

	InputClickListener(StandMain main, Class<?> target) {
		this.main = main;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		final int MAX_INTERVAL = 2000;

		long now_time = System.currentTimeMillis();
		// lastTapTime is shared with MemClickListener, so taps on the input and memory fields count
		// toward each other, as on the scientific screen.
		if (now_time - main.lastTapTime > MAX_INTERVAL) {
			main.lastTapTime = now_time;
		} else {
			main.startActivity(new Intent(main, target));
			main.finish();
		}
	}

}
