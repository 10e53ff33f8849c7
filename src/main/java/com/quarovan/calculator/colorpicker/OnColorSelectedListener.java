package com.quarovan.calculator.colorpicker;

/**
 * Callback that receives the color chosen in the picker as a packed ARGB int.
 */
public interface OnColorSelectedListener
{
  void onColorSelected(int color);
}
