/*
 * On click, calls navigateBack on the History screen and then finishes that screen, in that order.
 */
package com.quarovan.calculator.dragsittings;

import android.view.View;

final class HistoryBackClickListener implements View.OnClickListener
{
  private History history;

  HistoryBackClickListener(History history)
  {
    this.history = history;
  }

  @Override
  public final void onClick(View view)
  {
    history.navigateBack();
    history.finish();
  }
}
