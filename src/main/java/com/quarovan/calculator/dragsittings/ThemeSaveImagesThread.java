/*
 * Worker thread that runs saveBackgroundImages off the UI thread, sending empty message 1 to the
 * Theme handler before and message 2 after.
 */
package com.quarovan.calculator.dragsittings;

final class ThemeSaveImagesThread extends Thread
{
  private Theme theme;

  ThemeSaveImagesThread(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void run()
  {
    this.theme.handler.sendEmptyMessage(1);
    this.theme.saveBackgroundImages();
    this.theme.handler.sendEmptyMessage(2);
    super.run();
  }
}
