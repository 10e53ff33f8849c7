/*
 * On a long press, asks for confirmation before deleting the pressed history row. The position is
 * passed to HistoryDeleteConfirmListener, which does the delete.
 */
package com.quarovan.calculator.dragsittings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  History history;

  HistoryItemLongClickListener(History history)
  {
    this.history = history;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    new AlertDialog.Builder(history)
    .setTitle("提醒")
    .setMessage("您确定要删除该项吗")
    .setNegativeButton("取消", null)
    .setPositiveButton("确定", new HistoryDeleteConfirmListener(this, position)).show();
    // Returning true marks the long press as consumed, so no ordinary item click follows it.
    return true;
  }
}
