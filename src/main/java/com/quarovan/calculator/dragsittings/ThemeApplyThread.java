/*
 * Worker thread that runs saveIconImages off the UI thread, sending empty message 1 to the Theme
 * handler before and message 2 after.
 */
package com.quarovan.calculator.dragsittings;

final class ThemeApplyThread extends Thread
{
  private Theme theme;

  ThemeApplyThread(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void run() {
    this.theme.handler.sendEmptyMessage(1);
    this.theme.saveIconImages();
    this.theme.handler.sendEmptyMessage(2);
    super.run();
  }
}
