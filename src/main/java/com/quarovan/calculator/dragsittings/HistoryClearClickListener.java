/*
 * On click, shows a confirmation dialog. Only its positive button acts, through
 * HistoryClearConfirmListener, which is handed this listener so it can reach the History screen.
 */
package com.quarovan.calculator.dragsittings;

import android.app.AlertDialog;
import android.view.View;

final class HistoryClearClickListener  implements View.OnClickListener
{
  /**
   * Package-private so the confirm listener can reach the screen through it.
   */
  History history;

  HistoryClearClickListener(History history)
  {
    this.history = history;
  }

  @Override
  public final void onClick(View view)
  {
    new AlertDialog.Builder(history)
    .setTitle("提醒")
    .setMessage("您确定要清空历史记录吗")
    .setNegativeButton("取消", null)
    .setPositiveButton("确定", new HistoryClearConfirmListener(this)).show();
  }
}
