/*
 * Long-press handler for an EditText that opens MemPopupText with the field's trimmed text as the
 * extra "memPopupText". Returning false leaves the press unconsumed.
 */
package com.quarovan.calculator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

// 长按进入记忆框结果弹窗
final class MemPopupLongClickListener implements View.OnLongClickListener {

	private Activity activity;

	MemPopupLongClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		Intent intent = new Intent(activity, MemPopupText.class);
		intent.putExtra("memPopupText", ((EditText) v).getText().toString().trim());
		activity.startActivity(intent);
		return false;
	}

}
