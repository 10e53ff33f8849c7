package com.quarovan.calculator.dragsittings;

import android.widget.PopupWindow;

/**
 * Restores the window alpha when the text-colour popup closes, and forgets that popup.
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
    theme.textColorPopup = null;
  }
}
