package com.quarovan.calculator.dragsittings;

import android.view.View;

/**
 * The title's back arrow: saves, returns to the calculator in use and closes the theme screen.
 */
final class ApplyClickListener implements View.OnClickListener
{
  private Theme theme;

  ApplyClickListener(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void onClick(View v)
  {
    theme.saveSettings();
    theme.openMainScreen();
    theme.finish();
  }
}
