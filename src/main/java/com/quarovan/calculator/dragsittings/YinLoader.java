/*
 * Runs ThemePresetLoader with the yin picture as both cover pictures.
 */
package com.quarovan.calculator.dragsittings;

import com.soft.quarovan.calculator.R;

// 图片预设（yin）
final class YinLoader extends ThemePresetLoader
{
  YinLoader(Theme theme)
  {
    super(theme, R.drawable.yin);
  }
}
