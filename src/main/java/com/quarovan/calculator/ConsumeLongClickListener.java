/*
 * Long-click listener that ignores its activity argument and returns true, so every long press
 * counts as consumed.
 */
package com.quarovan.calculator;

import android.app.Activity;
import android.view.View;

// 长按事件，直接消费
final class ConsumeLongClickListener implements View.OnLongClickListener {

	ConsumeLongClickListener(Activity activity) {
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}

}
