/*
 * Long-press handler for an EditText that opens PopupText with the field's trimmed text under the
 * extra "inputPopupText". Returning false leaves the long press unconsumed.
 */
package com.quarovan.calculator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

// 长按进入输入框结果弹窗
final class InputPopupLongClickListener implements View.OnLongClickListener {

	private Activity activity;

	InputPopupLongClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		Intent intent = new Intent(activity, PopupText.class);
		intent.putExtra("inputPopupText", ((EditText) v).getText()
				.toString().trim());
		activity.startActivity(intent);
		return false;
	}

}
