/*
 * On a title image click, saves the settings, opens the chosen main screen and finishes Sitting.
 * This is the back-press sequence without the superclass call.
 */
package com.quarovan.calculator.dragsittings;

import android.view.View;

final class SittingSaveClickListener implements View.OnClickListener
{
  private Sitting sitting;

  SittingSaveClickListener(Sitting sitting)
  {
    this.sitting = sitting;
  }

  @Override
  public final void onClick(View v)
  {
    this.sitting.saveSettings();
    this.sitting.openMainScreen();
    this.sitting.finish();
  }
}
