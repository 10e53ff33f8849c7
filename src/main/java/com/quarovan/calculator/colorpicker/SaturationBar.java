package com.quarovan.calculator.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The HoloColorPicker saturation bar, under the name the theme popups inflate.
 */
public class SaturationBar extends com.larswerkman.holocolorpicker.SaturationBar
{
  public SaturationBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
