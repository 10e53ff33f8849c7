/*
 * Launch screen that reads the "isMainActivity" flag from the "info" preferences, defaulting to
 * false when it is absent. It then posts a SplashRunnable with a 1 ms delay. launchNextActivity
 * starts MainActivity when the flag is set and StandMain otherwise.
 */
package com.quarovan.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import app.download2.SdkManager;

// 开屏界面
public class Splash extends Activity {
	private Boolean mainActivityFlag; // 是否进入主界面的标志
	private SharedPreferences preferences;

	// splash页面逻辑跳转
	public final void launchNextActivity() {
		// The Boolean is unboxed here, so onCreate must have loaded it before this is called.
		if (mainActivityFlag) {
			Intent intent = new Intent(Splash.this, MainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(Splash.this, StandMain.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences("info",
				Context.MODE_APPEND);
		mainActivityFlag = preferences.getBoolean("isMainActivity", false);

		// 延迟进入主界面
		new Handler().postDelayed(new SplashRunnable(this), 1);
		
		SdkManager.delayedInit(this);
	}

}
