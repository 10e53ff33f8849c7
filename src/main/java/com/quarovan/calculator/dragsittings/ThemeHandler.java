package com.quarovan.calculator.dragsittings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the UI thread for the worker threads: 1 and 3 show the waiting popup, 2 and 4 dismiss it.
 */
final class ThemeHandler extends Handler
{
  private Theme theme;

  ThemeHandler(Theme theme)
  {
    super(Looper.getMainLooper());
    this.theme = theme;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 1:
    case 3:
      theme.showWaitingPopup();
      break;
    case 2:
    case 4:
      theme.waitingPopup.dismiss();
      break;
    }
  }
}
