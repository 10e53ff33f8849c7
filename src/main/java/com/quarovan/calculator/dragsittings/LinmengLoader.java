/*
 * Runs ThemePresetLoader with the linmeng picture as both cover pictures.
 */
package com.quarovan.calculator.dragsittings;

import com.soft.quarovan.calculator.R;

// 图片预设（linmeng）
final class LinmengLoader extends ThemePresetLoader
{
  LinmengLoader(Theme theme)
  {
    super(theme, R.drawable.linmeng);
  }
}
