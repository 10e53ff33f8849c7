package com.quarovan.calculator.dragsittings;

import android.widget.PopupWindow;

/**
 * Restores the window alpha when a popup closes.
 */
final class ThemeDismissListener2
  implements PopupWindow.OnDismissListener
{
  private Theme theme;

  ThemeDismissListener2(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void onDismiss()
  {
    theme.restoreWindowAlpha();
  }
}
