package com.quarovan.calculator.dragsittings;

import com.quarovan.calculator.colorpicker.OnColorSelectedListener;

/**
 * Live preview: each picked colour is applied immediately as the text colour.
 */
final class ThemeColorPickListener
  implements OnColorSelectedListener
{
  private Theme theme;

  ThemeColorPickListener(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void onColorSelected(int color)
  {
    this.theme.mainTextColor = color;
    this.theme.applyTextColor(this.theme.mainTextColor);
  }
}
