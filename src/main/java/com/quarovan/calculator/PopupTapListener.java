/*
 * Closes a PopupText on a quick tap: ACTION_DOWN records the time, and an ACTION_UP within 145 ms
 * calls finish(); a longer press leaves it open.
 */
package com.quarovan.calculator;

import android.view.MotionEvent;
import android.view.View;

final class PopupTapListener implements View.OnTouchListener 
{
		
		private long downTime;
		
		private PopupText popup;
		
		PopupTapListener(PopupText popup)
		{
			this.popup = popup;
		}

		@Override
		public final boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					downTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					long upTime = System.currentTimeMillis();
					//如果按下与松开的时间小于一定值，则判定为点击，否则为长按
					if (upTime - downTime > 145)
						break;
					else
						popup.finish();
					break;
			}
			// Returning false hands every event on to the view's own touch handling.
			return false;
		}
		
}
