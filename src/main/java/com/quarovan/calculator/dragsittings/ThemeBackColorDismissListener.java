package com.quarovan.calculator.dragsittings;

import android.widget.PopupWindow;

// 主题窗口关闭监听：恢复窗口透明度

final class ThemeBackColorDismissListener implements PopupWindow.OnDismissListener {

    private Theme theme;

    /**
     * Keeps the Theme so the popup's dismissal can undo the dimming it applied to the window.
     */
    ThemeBackColorDismissListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onDismiss() {
        // 恢复窗口透明度
        theme.restoreWindowAlpha();
        // A closed picker no longer keeps Back from leaving the screen.
        theme.backColorPopup = null;
    }
}
