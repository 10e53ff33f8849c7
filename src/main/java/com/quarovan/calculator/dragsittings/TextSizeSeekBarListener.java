/*
 * Copies the user's drags of the text-size SeekBar into Sitting, shifted by 7, updating both the
 * label and textSize.
 */
package com.quarovan.calculator.dragsittings;

import android.widget.SeekBar;

final class TextSizeSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  private Sitting sitting;

  TextSizeSeekBarListener(Sitting sitting)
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
    if (fromUser) {
      // Progress 0 to 30 becomes size 7 to 37; for example, progress 11 gives 18. Calls from code
      // are skipped because fromUser is false.
      this.sitting.setTextSizeLabel(progress + 7);
      this.sitting.textSize = (progress + 7);
    }
  }
}
