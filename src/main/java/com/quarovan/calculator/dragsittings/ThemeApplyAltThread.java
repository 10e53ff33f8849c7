/*
 * Worker thread that runs saveIconImages off the UI thread, sending empty message 3 to the Theme
 * handler before and message 4 after.
 */
package com.quarovan.calculator.dragsittings;

final class ThemeApplyAltThread extends Thread
{
  private Theme theme;

  ThemeApplyAltThread(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void run() {
    this.theme.handler.sendEmptyMessage(3);
    this.theme.saveIconImages();
    this.theme.handler.sendEmptyMessage(4);
    super.run();
  }
}
