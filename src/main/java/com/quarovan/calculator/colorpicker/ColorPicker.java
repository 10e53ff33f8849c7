package com.quarovan.calculator.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The HoloColorPicker wheel under the names the theme screen calls.
 */
public class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker
{
  public ColorPicker(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void a(SaturationBar saturationBar)
  {
    addSaturationBar(saturationBar);
  }

  public void a(ValueBar valueBar)
  {
    addValueBar(valueBar);
  }

  // 旧颜色（中心左半圆）
  public void a(int color)
  {
    setOldCenterColor(color);
  }

  public void c(int color)
  {
    setColor(color);
  }

  // 新颜色（中心右半圆）
  public void setPreviewColor(int color)
  {
    setNewCenterColor(color);
  }

  /**
   * The wheel and both bars report every change through the new centre colour, so the listener
   * hears them all; null drops it. (The name is qualified: the wheel has its own nested
   * OnColorSelectedListener, which only hears the wheel being let go.)
   */
  public void a(com.quarovan.calculator.colorpicker.OnColorSelectedListener listener)
  {
    setOnColorChangedListener(listener == null ? null : listener::onColorSelected);
  }
}
