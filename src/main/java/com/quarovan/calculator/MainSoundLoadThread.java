/*
 * Background thread that calls the main activity's loadSounds, so sounds load off the thread that
 * starts it.
 */
package com.quarovan.calculator;

// 启动声音线程
final class MainSoundLoadThread extends Thread {

	private MainActivity activity; // 主界面实例

	MainSoundLoadThread(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	@Override
	public final void run() {
		activity.loadSounds();
		super.run();
	}
}
