package com.quarovan.calculator.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The HoloColorPicker value bar, under the name the theme popups inflate.
 */
public class ValueBar extends com.larswerkman.holocolorpicker.ValueBar
{
  public ValueBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
