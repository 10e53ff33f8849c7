/*
 * Runs when a delete dialog is confirmed. It finds the row at the long-pressed position in
 * History's adapter cursor, deletes that one row by its _id, then refreshes the list.
 */
package com.quarovan.calculator.dragsittings;

import android.content.DialogInterface;
import android.database.Cursor;

final class HistoryDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  private HistoryItemLongClickListener parentListener;

  HistoryDeleteConfirmListener(HistoryItemLongClickListener parentListener, int position)
  {
    this.parentListener = parentListener;
    this.position = position;
  }
  
  /**
   * Adapter position captured when the dialog was built; it indexes the cursor, not the table.
   */
  private final int position;
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Cursor cursor = this.parentListener.history.adapter.getCursor();
    cursor.moveToPosition(this.position);
    // The _id read at that position is the delete key. For example, position 0 holding _id 42
    // deletes only the row whose _id is 42.
    int id = cursor.getInt(cursor.getColumnIndex("_id"));
    this.parentListener.history.writeDb.delete("user", "_id=?", new String[] { String.valueOf(id) });
    this.parentListener.history.refreshList();
  }
}
