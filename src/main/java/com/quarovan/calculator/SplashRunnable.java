/*
 * When run, asks the Splash host to start the next activity and then finishes the splash screen.
 */
package com.quarovan.calculator;

final class SplashRunnable implements Runnable
{
		
		private Splash theHostActivity;

		SplashRunnable(Splash splash)
		{
			this.theHostActivity = splash;
		}

		@Override
		public final void run()
		{
			theHostActivity.launchNextActivity();
			theHostActivity.finish();
		}
		
}
