package com.quarovan.calculator.dragsittings;

import android.widget.PopupWindow;

/**
 * Restores the window alpha when the background-colour popup closes.
 */
final class ThemeBackDismissListener
  implements PopupWindow.OnDismissListener
{
  private Theme theme;

  ThemeBackDismissListener(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void onDismiss()
  {
    theme.restoreWindowAlpha();
  }
}
