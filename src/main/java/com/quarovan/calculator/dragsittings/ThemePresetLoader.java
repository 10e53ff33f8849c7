package com.quarovan.calculator.dragsittings;

import android.graphics.BitmapFactory;

/**
 * A picture preset: writes its picture as the main and drawer cover pictures, re-draws the icons
 * and switches both cover pictures on. Messages 1 and 2 bracket the work, so the waiting popup
 * shows meanwhile.
 */
class ThemePresetLoader extends Thread
{
  private Theme theme;
  private int picture;

  ThemePresetLoader(Theme theme, int picture)
  {
    this.theme = theme;
    this.picture = picture;
  }

  @Override
  public final void run()
  {
    this.theme.handler.sendEmptyMessage(1);
    this.theme.mainBitmap = BitmapFactory.decodeResource(this.theme.getResources(), this.picture);
    this.theme.dragBitmap = this.theme.mainBitmap;
    this.theme.saveBackgroundImages();
    this.theme.saveIconImages();
    // Views change on the UI thread only.
    this.theme.runOnUiThread(this.theme::openAllPics);
    this.theme.handler.sendEmptyMessage(2);
  }
}
