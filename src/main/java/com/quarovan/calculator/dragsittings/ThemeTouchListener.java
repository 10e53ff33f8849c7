/*
 * One touch handler for the Theme screen's images and buttons, switched on view id. A press
 * highlights the view, a release runs its action and clears the highlight, and a cancel clears the
 * highlight without acting. The actions pick background images, toggle the main and drag pictures,
 * open the colour pickers or apply colour presets. Plain presets clear theme images and start a
 * refresh task, while image presets check storage before starting their loader.
 */
package com.quarovan.calculator.dragsittings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.soft.quarovan.calculator.R;

final class ThemeTouchListener implements View.OnTouchListener {
  // 底图背景色切换
  private Theme theme;

  ThemeTouchListener(Theme theme) {
    this.theme = theme;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Every event returns true, so this listener consumes the whole gesture and the view's own
    // touch handling does not run. The release action fires wherever the finger lifts, since no
    // bounds are checked.
    switch (event.getAction()) {
    // The two "open" images also highlight their paired buttons.
    case MotionEvent.ACTION_DOWN:
      switch (view.getId()) {
      case R.id.iv_open_main_pic:
        this.theme.openMainButton.setBackgroundColor(0xFFE6E6E6);
        break;
      case R.id.iv_open_drag_pic:
        this.theme.openDragButton.setBackgroundColor(0xFFE6E6E6);
        break;
    	}
      view.setBackgroundColor(0xFFE6E6E6);
      break;
    case MotionEvent.ACTION_UP:
      // Release actions are chosen by id; an id with no case only has its highlight cleared below.
      switch (view.getId()) {
      case R.id.main_back_pic:
        this.theme.pickMainImage();
        break;
      case R.id.theme_open_main:
        this.theme.toggleMainPic();
        break;
      // Releasing the image toggles the same picture as its button and also clears the button
      // highlight set on press.
      case R.id.iv_open_main_pic:
        this.theme.toggleMainPic();
        this.theme.openMainButton.setBackgroundColor(0);
        break;
      case R.id.drag_back_pic:
        this.theme.pickDragImage();
        break;
      case R.id.theme_open_drag:
        this.theme.toggleDragPic();
        break;
      case R.id.iv_open_drag_pic:
        this.theme.toggleDragPic();
        this.theme.openDragButton.setBackgroundColor(0);
        break;
      case R.id.main_back_color:
        this.theme.showBackColorPicker();
        break;
      case R.id.main_text_color:
        this.theme.showTextColorPicker();
        break;
      // Plain presets clear theme images, set both colours, start the refresh task with them in
      // place, then apply both colours to the views. This one sets the background to 0xFF71B8F1
      // and the text to opaque white, 0xFFFFFFFF.
      case R.id.iv_blue:
        Theme.clearThemeImages(this.theme);
        this.theme.mainBackColor = 0xFF71B8F1;
        this.theme.mainTextColor = 0xFFFFFFFF;
        this.theme.startRefreshTask();
        this.theme.applyBackColor(this.theme.mainBackColor);
        this.theme.applyTextColor(this.theme.mainTextColor);
        break;
      case R.id.iv_zi:
        Theme.clearThemeImages(this.theme);
        this.theme.mainBackColor = 0xFF8D53EB;
        this.theme.mainTextColor = 0xFFFFFFFF;
        this.theme.startRefreshTask();
        this.theme.applyBackColor(this.theme.mainBackColor);
        this.theme.applyTextColor(this.theme.mainTextColor);
        break;
      case R.id.iv_red:
        Theme.clearThemeImages(this.theme);
        this.theme.mainBackColor = 0xFFFFEDD8;
        this.theme.mainTextColor = 0xFFF05689;
        this.theme.startRefreshTask();
        this.theme.applyBackColor(this.theme.mainBackColor);
        this.theme.applyTextColor(this.theme.mainTextColor);
        break;
      // These presets check storage first. If checkStorage throws, the later assignments are
      // skipped and the colours stay as they were; only a toast is shown. The colours are set
      // before the loader starts, since it re-draws the icons in the new text colour.
      case R.id.iv_linmeng:
        try {
          Theme.checkStorage(this.theme);
          this.theme.mainBackColor = 0xFF9E6992;
          this.theme.mainTextColor = 0xFFFFFFFF;
          this.theme.startLinmengPreset();
          this.theme.applyBackColor(this.theme.mainBackColor);
          this.theme.applyTextColor(this.theme.mainTextColor);
        } catch (Exception e) {
          Toast.makeText(
              this.theme.getApplicationContext(), "设置不成功，检查下sd卡或相关权限", Toast.LENGTH_SHORT)
              .show();
          e.printStackTrace();
        }
        break;
      case R.id.iv_yin:
        try {
          Theme.checkStorage(this.theme);
          this.theme.mainBackColor = 0xFF9B4550;
          this.theme.mainTextColor = 0xFFFFFFFF;
          this.theme.startYinPreset();
          this.theme.applyBackColor(this.theme.mainBackColor);
          this.theme.applyTextColor(this.theme.mainTextColor);
        } catch (Exception e) {
          Toast.makeText(
              this.theme.getApplicationContext(), "设置不成功，检查下sd卡或相关权限", Toast.LENGTH_SHORT)
              .show();
          e.printStackTrace();
        }
        break;
      case R.id.iv_chu:
        try {
          Theme.checkStorage(this.theme);
          this.theme.mainBackColor = 0xFFF5E8E0;
          this.theme.mainTextColor = 0xFFE02360;
          this.theme.startChuyinPreset();
          this.theme.applyBackColor(this.theme.mainBackColor);
          this.theme.applyTextColor(this.theme.mainTextColor);
        } catch (Exception e) {
          Toast.makeText(
              this.theme.getApplicationContext(), "设置不成功，检查下sd卡或相关权限", Toast.LENGTH_SHORT)
              .show();
          e.printStackTrace();
        }
        break;
      }

      // Cleared for each released view, including ones that matched no case.
      view.setBackgroundColor(0);
      break;
    // Moves keep the highlight; nothing is checked again while the finger slides.
    case MotionEvent.ACTION_MOVE:
      break;
    // ACTION_CANCEL only clears the highlight, with that of a paired button, and performs no
    // action.
    case MotionEvent.ACTION_CANCEL:
      if (view.getId() == R.id.iv_open_main_pic) {
        this.theme.openMainButton.setBackgroundColor(0);
      } else if (view.getId() == R.id.iv_open_drag_pic) {
        this.theme.openDragButton.setBackgroundColor(0);
      }
      view.setBackgroundColor(0);
    }
    return true;
  }
}
