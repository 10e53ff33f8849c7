/*
 * Closes the Help screen by calling finish on it when the attached view is clicked.
 */
package com.quarovan.calculator.dragsittings;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener
{
  private Help help;

  HelpCloseListener(Help help)
  {
    this.help = help;
  }

  @Override
  public final void onClick(View v)
  {
    help.finish();
  }
}
