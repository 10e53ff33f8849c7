/*
 * Follows the colour picker live: each changed colour becomes Theme's mainTextColor and is applied
 * at once through applyTextColor.
 */
package com.quarovan.calculator.dragsittings;

import com.larswerkman.holocolorpicker.ColorPicker;

final class ThemeTextColorListener
  implements ColorPicker.OnColorChangedListener
{
  private Theme theme;

  ThemeTextColorListener(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void onColorChanged(int color)
  {
    this.theme.mainTextColor = color;
    this.theme.applyTextColor(this.theme.mainTextColor);
  }
}
