/*
 * Copies the user's drags of the format-size SeekBar into the Sitting screen. Each progress value
 * becomes both the label text and the formatSize field, with no offset.
 */
package com.quarovan.calculator.dragsittings;

import android.widget.SeekBar;

final class FormatSizeSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  private Sitting sitting;

  FormatSizeSeekBarListener(Sitting sitting)
  {
    this.sitting = sitting;
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Calls to setProgress from code arrive with fromUser false and are skipped, so the initial
    // setProgress in onCreate does not rewrite formatSize.
    if (fromUser) {
      this.sitting.setFormatSizeLabel(progress);
      this.sitting.formatSize = progress;
    }
  }
}
