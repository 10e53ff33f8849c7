/*
 * Handles the buttons of the Theme colour popups, telling them apart by view id. Its jobs are
 * opening the hex entry popups, cancelling or confirming the text and background pickers, and
 * parsing typed hex colours. It reads and writes Theme's fields directly: the main and old
 * colours, the popups, the picker and the edit fields.
 */
package com.quarovan.calculator.dragsittings;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.soft.quarovan.calculator.R;

final class ThemeColorClickListener implements View.OnClickListener
{
  private Theme theme;

  ThemeColorClickListener(Theme theme)
  {
    this.theme = theme;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
    case R.id.btn_color_pik:
      this.theme.showTextColorPikPopup();
      break;
    case R.id.btn_color_cancel:
      // Cancel first restores the old text colour, drops the picker listener so later picks are
      // not applied, then reapplies the colour.
      this.theme.restoreTextColor();
      this.theme.textColorPopup.dismiss();
      Theme.setColorPickerListener(this.theme, null);
      this.theme.applyTextColor(this.theme.mainTextColor);
      break;
    case R.id.btn_color_sure:
      // Confirming the text colour is handed off entirely to Theme.saveColors.
      Theme.saveColors(this.theme);
      break;
    case R.id.btn_color_pik_b:
      this.theme.showBackColorPikPopup();
      break;
    // Mirrors the text cancel: restore the old background colour, dismiss the popup, drop the
    // listener, then reapply mainBackColor.
    case R.id.back_color_cancel:
      this.theme.restoreBackColor();
      this.theme.backColorPopup.dismiss();
      Theme.setBackColorPickerListener(this.theme, null);
      this.theme.applyBackColor(this.theme.mainBackColor);
      break;
    case R.id.back_color_sure:
      // Confirm leaves mainBackColor as it stands and only closes the popup and drops the picker
      // listener.
      this.theme.backColorPopup.dismiss();
      Theme.setBackColorPickerListener(this.theme, null);
      break;
    case R.id.btn_color_cancel_pik:
      this.theme.colorPikPopup.dismiss();
      break;
    case R.id.btn_color_sure_pik:
      // Full alpha is prepended to the typed digits, so typing 74ACFF gives #ff74ACFF, which
      // parses to 0xFF74ACFF. Eight typed digits, three digits or any non-hex character make
      // parseColor throw.
      String hex = "#ff" + this.theme.colorEdit.getText().toString().trim();
      try {
        this.theme.mainTextColor = Color.parseColor(hex);
        this.theme.colorPicker.setColor(this.theme.mainTextColor);
        this.theme.colorPicker.setNewCenterColor(this.theme.mainTextColor);
        // The parsed colour is also stored as the old text colour, which a cancel restores.
        this.theme.oldTextColor = this.theme.mainTextColor;
        this.theme.colorPikPopup.dismiss();
      } catch (Exception e) {
        Toast.makeText(this.theme.getApplicationContext(), "字符格式错误", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
      }
      break;
    case R.id.back_color_cancel_pik:
      this.theme.backColorPikPopup.dismiss();
      break;
    case R.id.back_color_sure_pik:
      String hexb = "#ff" + this.theme.backColorEdit.getText().toString().trim();
      try {
        this.theme.mainBackColor = Color.parseColor(hexb);
        this.theme.colorPicker.setColor(this.theme.mainBackColor);
        this.theme.colorPicker.setNewCenterColor(this.theme.mainBackColor);
        // As with the text colour, the parsed value also becomes the old background colour that a
        // cancel restores.
        this.theme.oldBackColor = this.theme.mainBackColor;
        this.theme.backColorPikPopup.dismiss();
      } catch (Exception e) {
        Toast.makeText(this.theme.getApplicationContext(), "字符格式错误", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
      }
      break;
    }
  }
}
