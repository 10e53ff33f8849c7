package com.quarovan.calculator.dragsittings;

import android.widget.PopupWindow;

/**
 * Restores the window alpha when the text-colour popup closes, and forgets that popup.
 */
final class ThemeTextColorDismissListener
  implements PopupWindow.OnDismissListener
{
  private Theme theme;

  ThemeTextColorDismissListener(Theme theme)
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
