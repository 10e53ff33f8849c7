package com.quarovan.calculator.dragsittings;

import android.widget.PopupWindow;

/**
 * Restores the window alpha when the waiting popup closes.
 */
final class ThemeWaitingDismissListener
  implements PopupWindow.OnDismissListener
{
  private Theme theme;

  ThemeWaitingDismissListener(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void onDismiss()
  {
    theme.restoreWindowAlpha();
  }
}
