/*
 * Runs when the clear dialog is confirmed. It deletes the rows of the user table through History's
 * writeDb, then calls refreshList so the list matches the table.
 */
package com.quarovan.calculator.dragsittings;

import android.content.DialogInterface;

final class HistoryClearConfirmListener implements DialogInterface.OnClickListener
{
  private HistoryClearClickListener parentListener;

  HistoryClearConfirmListener(HistoryClearClickListener parentListener)
  {
    this.parentListener = parentListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // A null where clause and null arguments make the delete remove all rows.
    this.parentListener.history.writeDb.delete("user", null, null);
    this.parentListener.history.refreshList();
  }
}
