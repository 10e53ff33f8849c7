/*
 * Calls the given StandMain's loadSounds on its own thread, apart from the caller's.
 */
package com.quarovan.calculator;

// 标准版加载音效的线程
final class SoundLoadThread extends Thread {

	private StandMain main;

	SoundLoadThread(StandMain main) {
		this.main = main;
	}

	@Override
	public final void run() {
		main.loadSounds();
	}
}
