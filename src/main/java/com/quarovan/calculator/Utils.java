package com.quarovan.calculator;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers the screens share: the status-bar height for their spacers, and the time and date that
 * each history row is stored with.
 */
public final class Utils {

	// 状态栏高度（像素），取不到时为0
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	// 当前时间，如 14:05:09
	public static String getTime() {
		return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	// 当前日期，如 2026-12-18
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
	}
}
