/*
 * Handles touches on the drawer entries and title button of StandMain. On ACTION_DOWN, a drawer
 * entry is highlighted with key_down. On ACTION_UP, the highlight is cleared and the matching
 * screen opens, while the title button opens the drawer. On ACTION_CANCEL, the highlight is
 * cleared.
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

final class StandMainTouchListener implements View.OnTouchListener
{
	
	private StandMain standMain;
	
	StandMainTouchListener(StandMain main)
	{
		this.standMain = main;
	}
	

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				switch (v.getId())
				{
					case R.id.drag_history:
					case R.id.drag_theme:
					case R.id.drag_sitting:
					case R.id.drag_help:
					case R.id.drag_about:
						v.setBackgroundResource(R.drawable.key_down);
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				// History, theme and settings call saveSettings before finishing StandMain. Help
				// and about leave StandMain open beneath the new screen.
				switch (v.getId())
				{
					case R.id.drag_history:
						standMain.saveSettings();
						v.setBackgroundDrawable(null);
						Intent inHistory = new Intent(standMain, History.class);
						standMain.startActivity(inHistory);
						standMain.finish();
						break;
					case R.id.drag_theme:
						standMain.saveSettings();
						v.setBackgroundDrawable(null);
						Intent inTheme = new Intent(standMain, Theme.class);
						standMain.startActivity(inTheme);
						standMain.finish();
						break;
					case R.id.drag_sitting:
						standMain.saveSettings();
						v.setBackgroundDrawable(null);
						Intent inSetting = new Intent(standMain, Sitting.class);
						standMain.startActivity(inSetting);
						standMain.finish();
						break;
					case R.id.drag_help:
						v.setBackgroundDrawable(null);
						Intent inHelp = new Intent(standMain, Help.class);
						standMain.startActivity(inHelp);
						break;
					case R.id.drag_about:
						v.setBackgroundDrawable(null);
						Intent inAbout = new Intent(standMain, About.class);
						standMain.startActivity(inAbout);
						break;
					// The title button gets no highlight on ACTION_DOWN and only opens the drawer
					// from its start edge.
					case R.id.btn_title:
						standMain.drawerLayout.openDrawer(Gravity.START);
						break;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundDrawable(null);
				break;
		}
		// Returning true consumes each event, so the view's own click handling does not run and
		// ACTION_UP keeps reaching this listener.
		return true;
	}

}
