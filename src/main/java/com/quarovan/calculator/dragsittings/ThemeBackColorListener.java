/*
 * Passes each color chosen in the picker to Theme: it is stored in mainBackColor, then
 * applyBackColor repaints with it.
 */
package com.quarovan.calculator.dragsittings;

import com.larswerkman.holocolorpicker.ColorPicker;

// 主题颜色选择监听：处理颜色选择器的颜色回调

final class ThemeBackColorListener implements ColorPicker.OnColorChangedListener {
    private Theme theme;

    ThemeBackColorListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onColorChanged(int color) {
        // 保存选择的颜色并应用到各组件
        theme.mainBackColor = color;
        theme.applyBackColor(theme.mainBackColor);
    }
}
