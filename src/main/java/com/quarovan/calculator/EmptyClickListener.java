/*
 * Click listener that does nothing on a tap and ignores the activity passed in.
 */
package com.quarovan.calculator;

import android.app.Activity;
import android.view.View;

// 空实现的点击事件
final class EmptyClickListener implements View.OnClickListener {

	EmptyClickListener(Activity activity) {
	}

	@Override
	public final void onClick(View v) {
	}

}
