/*
 * Runs ThemePresetLoader with the chu picture as both cover pictures.
 */
package com.quarovan.calculator.dragsittings;

import com.soft.quarovan.calculator.R;

// 图片预设（chu）
final class ChuyinLoader extends ThemePresetLoader
{
  ChuyinLoader(Theme theme)
  {
    super(theme, R.drawable.chu);
  }
}
