/*
 * Restores a history entry on tap. It reads the tapped row's inputText and memText from History's
 * adapter cursor into History's fields, then calls saveSettings, navigateBack and finish in that
 * order.
 */
package com.quarovan.calculator.dragsittings;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener  implements AdapterView.OnItemClickListener{
  private History history;

  HistoryItemClickListener(History history)
  {
    this.history = history;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Cursor cursor = this.history.adapter.getCursor();
    // The shared cursor must sit on the tapped position before the getString reads; the id
    // argument goes unused.
    cursor.moveToPosition(position);
    this.history.inputText = cursor.getString(cursor.getColumnIndex("inputText"));
    this.history.memText = cursor.getString(cursor.getColumnIndex("memText"));
    history.saveSettings();
    history.navigateBack();
    history.finish();
  }
}
