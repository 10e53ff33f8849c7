/*
 * Handles touches on the drawer's buttons. A press highlights any of the five menu items, and
 * cancel clears the highlight. A release clears the highlight and opens the matching screen.
 * History, theme and settings save the main activity's preferences before starting their screen
 * and then finish the activity. Help and about leave the main activity open. Every event is
 * reported as consumed.
 */
package com.quarovan.calculator;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.soft.quarovan.calculator.R;
import com.quarovan.calculator.dragsittings.About;
import com.quarovan.calculator.dragsittings.Help;
import com.quarovan.calculator.dragsittings.History;
import com.quarovan.calculator.dragsittings.Sitting;
import com.quarovan.calculator.dragsittings.Theme;

// 抽屉里面按钮主要的touch事件
final class DragMenuTouchListener implements View.OnTouchListener {

	private MainActivity activity; // 主界面实例

	DragMenuTouchListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			switch (v.getId()) {
			case R.id.drag_history:
			case R.id.drag_theme:
			case R.id.drag_sitting:
			case R.id.drag_help:
			case R.id.drag_about: {
				v.setBackgroundResource(R.drawable.key_down);
				break;
			}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			switch (v.getId()) {
			// 抽屉的顶部标题按钮
			case R.id.btn_title: {
				// The title button is not in the press list above, so it gets no highlight and
				// only opens the drawer here.
				activity.drawerLayout.openDrawer(Gravity.START);
				break;
			}
			case R.id.drag_history: {
				activity.savePreferences();
				v.setBackgroundDrawable(null);

				Intent intent = new Intent(activity, History.class);
				activity.startActivity(intent);
				activity.finish();

				break;
			}
			case R.id.drag_theme: {
				v.setBackgroundDrawable(null);
				activity.savePreferences();
				Intent intent = new Intent(activity, Theme.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			}
			case R.id.drag_sitting: {
				activity.savePreferences();
				v.setBackgroundDrawable(null);

				Intent intent = new Intent(activity, Sitting.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			}
			// Unlike the three cases above, help and about neither save preferences nor finish the
			// main activity.
			case R.id.drag_help: {
				v.setBackgroundDrawable(null);

				Intent intent = new Intent(activity, Help.class);
				activity.startActivity(intent);
				break;
			}
			case R.id.drag_about: {
				v.setBackgroundDrawable(null);

				Intent intent = new Intent(activity, About.class);
				activity.startActivity(intent);
				break;
			}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			v.setBackgroundDrawable(null);
			break;
		}
		}
		// Returning true consumes each event, so the view's own touch handling, including any
		// click listener, does not run for these buttons.
		return true;
	}

}
