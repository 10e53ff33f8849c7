/*
 * Stand-in for the third-party ad/download SDK (app.download2) that Splash initialises. The real
 * SDK can't be had here and is not rebuilt: this only lets the app's own code start.
 */
package app.download2;

import android.content.Context;

public final class SdkManager {

	private SdkManager() {
	}

	/** The real SDK sets itself up in the background; the stand-in has nothing to set up. */
	public static void delayedInit(Context context) {
	}
}
