/*
 * Runs the calculator's theme settings screen. It loads colors and cover-image switches from the
 * "info" preferences, paints its own header with them, and lets the user pick a background color,
 * a text color and two cover images. Color pickers and hex-entry dialogs are PopupWindows. While
 * a picker is open, each change goes live in mainBackColor or mainTextColor, and the old fields
 * keep the color that a restore… method puts back on cancel. Picked images are decoded in
 * onActivityResult. saveBackgroundImages shrinks and writes them, saveIconImages regenerates
 * tinted icons, and several start… methods each launch a helper thread bound to this activity.
 * Pressing Back with no picker open stores the settings, opens MainActivity or StandMain and
 * finishes this screen.
 */
package com.quarovan.calculator.dragsittings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soft.quarovan.calculator.R;
import com.quarovan.calculator.MainActivity;
import com.quarovan.calculator.StandMain;
import com.quarovan.calculator.Utils;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Theme extends Activity {

    /**
     * The main fields hold the color applied to this screen and written by saveSettings; an open
     * picker changes them live. Opening a picker sets its old field to the main one, and the
     * restore… methods copy it back when the picker is cancelled.
     */
    int oldBackColor, oldTextColor, mainBackColor, mainTextColor;
    /**
     * Text color the tinted icon files were last generated for. saveIconImages compares
     * mainTextColor against it and skips regeneration when the two match.
     */
    private int savedTextColor;

    /**
     * Output files for saved images. saveBackgroundImages reuses titleImageFile as the target for
     * both background JPEGs, and saveIconImages uses it for the title icon PNG.
     */
    private File titleImageFile, historyImageFile, themeImageFile, settingImageFile, helpImageFile, aboutImageFile;
    private ImageView titleImageView, linmengIconView, blueIconView, purpleIconView, redIconView, chuIconView, yinIconView;
    ImageView openMainPicView, openDragPicView;
    private Button backPicButton, backColorButton, textColorButton, colorCancelButton, colorSureButton, colorPickButton, dragBackPicButton, themeTextTitle;
    Button openMainButton, openDragButton;
    private Button backColorPikButton, colorPikSureButton, colorPikCancelButton, backColorPikSureButton, backColorPikCancelButton;
    /**
     * onBackPressed and onPause test these for null. Each show method replaces its popup with a
     * new instance every time it runs; the two pickers' fields go back to null when they close.
     */
    PopupWindow backColorPopup, textColorPopup, waitingPopup, backColorPikPopup, colorPikPopup;
    private LinearLayout themeLayout;
    private TextView highThemeView;
    private WindowManager windowManager;
    private int screenWidth, screenHeight;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    EditText colorEdit, backColorEdit;
    /**
     * Read from preferences in onCreate. It decides which screen openMainScreen launches:
     * MainActivity when true, StandMain otherwise.
     */
    private Boolean isMainActivity;
    /**
     * Size budget in KB for background JPEGs. A bitmap whose quality-80 probe exceeds this is
     * scaled down before it is written.
     */
    private double maxImageSizeKb = 512.0;
    /**
     * Set in onActivityResult from the picked image. saveBackgroundImages writes only the non-null
     * ones and may replace them with scaled copies.
     */
    Bitmap mainBitmap, dragBitmap;
    private AssetFileDescriptor assetDescriptor;
    /**
     * Cover-image switches. The toggle methods keep them in step with the ss_true/ss_false images,
     * and saveSettings persists them.
     */
    boolean isOpenMainPic, isOpenDragPic;
    private int mainPicResId, dragPicResId;
    ColorPicker colorPicker;

    Handler handler = new ThemeHandler(this);

    // 用指定颜色重新绘制图标，只保留原图标的透明度轮廓
    private Bitmap tintIcon(int iconColor, int drawable)
    {
        // Decodes the icon resource, then allocates a same-size ARGB_4444 bitmap that starts fully
        // transparent.
        Bitmap src = BitmapFactory.decodeResource(getResources(), drawable);
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas  = new Canvas(dest);

        Paint paintIcon = new Paint();
        paintIcon.setColor(iconColor);

        // extractAlpha keeps only the alpha channel, and drawing an alpha-only bitmap fills it
        // with the paint color. An opaque icon pixel therefore becomes solid iconColor, a
        // half-transparent one becomes half-transparent iconColor, and empty pixels stay empty.
        canvas.drawBitmap(src.extractAlpha(), 0, 0, paintIcon);

        return dest;
    }

    // 缩放图片
    private static Bitmap scaleBitmap(Bitmap og, double newWidth, double newHeight) {

        // Each axis is scaled independently, so the aspect ratio survives only if the caller keeps
        // it. For example, 1000x800 scaled to 500x400 gives factors 0.5 and 0.5.
        float width = og.getWidth();
        float height = og.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix is applied to the whole source with filtering on. The result is a new bitmap
        // of about newWidth x newHeight.
        return Bitmap.createBitmap(og, 0, 0, (int) width, (int) height, matrix, true);

    }

    /**
     * Recolors the title button text and the header image. The left drawable is copied into a
     * mutable bitmap because setPixel needs one.
     */
    final void applyTextColor(int color) {

        themeTextTitle.setTextColor(color);

        Bitmap ori = BitmapFactory.decodeResource(getResources(), R.drawable.left);
        Bitmap btmp = ori.copy(ori.getConfig(), true);
        int i, j;
        int width = btmp.getWidth(), height = btmp.getHeight();
        // 将图片内部（四周留出50像素）所有非透明像素替换为指定颜色
        for (i = 50; i < height - 50; i ++) {

            for (j = 50; j < width - 50; j ++) {

                // Only pixels at least 50 from every edge are scanned. For a 200x200 image that is
                // rows and columns 50 through 149, a 100x100 square, and the border keeps its
                // original colors. An image 100 pixels or less in either dimension is left
                // unchanged.
                int pixel = btmp.getPixel(j, i);

                // Zero is fully transparent black. Any other pixel, including a partly transparent
                // one, is overwritten with color exactly, alpha included, so soft edges lose their
                // gradation.
                if (pixel != 0) {
                    btmp.setPixel(j, i, color);
                }

            }

        }
        titleImageView.setImageBitmap(btmp);

    }

    // 应用颜色
    final void applyBackColor(int color) {
        // Paints the top spacer view and the main layout with the same color.
        highThemeView.setBackgroundColor(color);
        themeLayout.setBackgroundColor(color);
    }

    // 给控件加上事件
    private  View.OnTouchListener touchListener = new ThemeTouchListener(this);

    /**
     * Both listeners are built in field initializers with this activity, before onCreate runs. The
     * same instances serve every control registered in onCreate and in the popups.
     */
    private  View.OnClickListener clickListener = new ThemeColorClickListener(this);

    /**
     * Creates and starts a new helper thread on each call. onActivityResult calls it after every
     * successful image decode.
     */
    private void startSaveImages() {
        new ThemeSaveImagesThread(this).start();
    }

    // 恢复窗口透明度
    public final void restoreWindowAlpha() {
        // Sets the window alpha back to 1.0, undoing dimWindow.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    // 设置窗口透明度
    private void dimWindow() {
        // Fades the whole activity window to 30% opacity. The picker and waiting popups call this
        // before they are shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    // 打开应用
    public final void openMainScreen() {

        //创建启动其它Activity的意图对象
        if (isMainActivity) {
            // isMainActivity is a Boolean that is unboxed here, so this needs onCreate to have
            // loaded it first.
            Intent intent = new Intent(Theme.this, MainActivity.class);
            //启动Intent指定的Activity
            startActivity(intent);
        } else {
            Intent intent = new Intent(Theme.this, StandMain.class);
            //启动Intent指定的Activity
            startActivity(intent);
        }


    }

    /**
     * Each of these start methods creates a fresh helper thread bound to this activity and starts
     * it at once. Nothing here waits for a result.
     */
    public final void startLinmengPreset() {
        new LinmengLoader(this).start();
    }

    public final void startChuyinPreset() {
        new ChuyinLoader(this).start();
    }

    public final void startYinPreset() {
        new YinLoader(this).start();
    }

    // 恢复字体颜色数据
    public final void restoreTextColor() {
        // Puts back the text color the picker was opened with, undoing its live changes.
        mainTextColor = oldTextColor;
    }

    // 恢复背景颜色数据
    public final void restoreBackColor() {
        // Puts back the background color the picker was opened with, undoing its live changes.
        mainBackColor = oldBackColor;

    }

    // 弹出输入字体颜色弹窗
    protected final void showTextColorPikPopup() {
        // 获得布局文件View对象
        View popUpView = LayoutInflater.from(this).inflate(R.layout.popup_color_pik, null);
        // 新建一个弹出窗口，宽高自适应内容
        colorPikPopup = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 窗口中设置布局文件

        colorPikPopup.setContentView(popUpView);

        // 获取按钮
        colorPikSureButton = (Button) popUpView.findViewById(R.id.btn_color_sure_pik);
        // The popup is built focusable through the constructor's last argument. colorEdit is kept
        // in a field, so the entered text can still be reached after this method returns.
        colorPikCancelButton = (Button) popUpView.findViewById(R.id.btn_color_cancel_pik);
        colorEdit = (EditText) popUpView.findViewById(R.id.et_color);
        colorPikSureButton.setOnClickListener(clickListener);
        colorPikCancelButton.setOnClickListener(clickListener);

        // A freshly inflated theme layout is passed as the parent view for showAtLocation. With
        // NO_GRAVITY and offset 0,0, the popup is placed at the top-left corner.
        View rootView = LayoutInflater.from(this).inflate(R.layout.theme, null);

        // With a null background drawable, only the popup layout's own appearance shows.
        colorPikPopup.setBackgroundDrawable(null);
        colorPikPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    // 弹出输入背景颜色弹窗
    protected final void showBackColorPikPopup() {
        // 获得布局文件View对象
        View popUpView = LayoutInflater.from(this).inflate(R.layout.popup_color_pik_b, null);
        // 新建一个弹出窗口，宽高自适应内容
        backColorPikPopup = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 窗口中设置布局文件

        backColorPikPopup.setContentView(popUpView);

        // 获取按钮
        backColorPikCancelButton = (Button) popUpView.findViewById(R.id.back_color_cancel_pik);
        // Uses the same pattern as the text hex popup, with the background layout and ids.
        // backColorEdit holds the entered text.
        backColorPikSureButton = (Button) popUpView.findViewById(R.id.back_color_sure_pik);
        backColorEdit = (EditText) popUpView.findViewById(R.id.et_color_b);
        backColorPikSureButton.setOnClickListener(clickListener);
        backColorPikCancelButton.setOnClickListener(clickListener);

        View rootView = LayoutInflater.from(this).inflate(R.layout.theme, null);

        backColorPikPopup.setBackgroundDrawable(null);
        backColorPikPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    // 弹出选择背景颜色弹窗
    protected final void showBackColorPicker() {
        // 获得布局文件View对象
        View popUpView = LayoutInflater.from(this).inflate(R.layout.popup_color_b, null);
        // 新建一个弹出窗口，宽高自适应内容
        backColorPopup = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 窗口中设置布局文件

        backColorPopup.setContentView(popUpView);
        // The colorPicker field is overwritten by whichever picker popup opened last.
        colorPicker = (ColorPicker) popUpView.findViewById(R.id.picker);
        SaturationBar saturationBar = (SaturationBar) popUpView.findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) popUpView.findViewById(R.id.valuebar);

        // 获取按钮
        colorSureButton = (Button) popUpView.findViewById(R.id.back_color_sure);
        colorCancelButton = (Button) popUpView.findViewById(R.id.back_color_cancel);
        backColorPikButton = (Button) popUpView.findViewById(R.id.btn_color_pik_b);
        colorSureButton.setOnClickListener(clickListener);
        colorCancelButton.setOnClickListener(clickListener);
        backColorPikButton.setOnClickListener(clickListener);

        // 关联饱和度条和明度条，以当前背景色初始化取色器并监听颜色变化
        colorPicker.addSaturationBar(saturationBar);
        colorPicker.addValueBar(valueBar);
        // The picker is seeded with the current background color as its old and new color.
        // oldBackColor is reset to the same value, so calling restoreBackColor before any
        // change leaves the color as it was.
        colorPicker.setOldCenterColor(mainBackColor);
        colorPicker.setColor(mainBackColor);
        oldBackColor = mainBackColor;
        colorPicker.setOnColorChangedListener(new ThemeBackColorListener(this));

        // Dims the window before the popup appears and registers ThemeBackColorDismissListener for
        // when this popup closes.
        dimWindow();
        backColorPopup.setOnDismissListener(new ThemeBackColorDismissListener(this));

        View rootView = LayoutInflater.from(this).inflate(R.layout.theme, null);

        backColorPopup.setBackgroundDrawable(null);
        backColorPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    // 弹出选择字体颜色弹窗
    protected final void showTextColorPicker() {
        // 获得布局文件View对象
        View popUpView = LayoutInflater.from(this).inflate(R.layout.popup_color, null);
        // 新建一个弹出窗口，宽高自适应内容
        textColorPopup = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 窗口中设置布局文件

        textColorPopup.setContentView(popUpView);
        // Mirrors showBackColorPicker with the text-color layout, ids and listener classes.
        // colorPicker now refers to this picker.
        colorPicker = (ColorPicker) popUpView.findViewById(R.id.picker);
        SaturationBar saturationBar = (SaturationBar) popUpView.findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) popUpView.findViewById(R.id.valuebar);

        // 获取按钮
        colorSureButton = (Button) popUpView.findViewById(R.id.btn_color_sure);
        colorCancelButton = (Button) popUpView.findViewById(R.id.btn_color_cancel);
        colorPickButton = (Button) popUpView.findViewById(R.id.btn_color_pik);
        colorSureButton.setOnClickListener(clickListener);
        colorCancelButton.setOnClickListener(clickListener);
        colorPickButton.setOnClickListener(clickListener);

        // 关联饱和度条和明度条，以当前字体颜色初始化取色器并监听颜色变化
        colorPicker.addSaturationBar(saturationBar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setOldCenterColor(mainTextColor);
        colorPicker.setColor(mainTextColor);
        // oldTextColor restarts from the current text color, so calling restoreTextColor
        // without a change keeps the old color.
        oldTextColor = mainTextColor;
        colorPicker.setOnColorChangedListener(new ThemeTextColorListener(this));

        dimWindow();
        textColorPopup.setOnDismissListener(new ThemeTextColorDismissListener(this));

        View rootView = LayoutInflater.from(this).inflate(R.layout.theme, null);

        textColorPopup.setBackgroundDrawable(null);
        textColorPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    // 选择图片
    public final void pickMainImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 开启Pictures画面Type设定为image
        intent.setType("image/*");
        //取得相片后返回本画面
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // Request code 2333 sends the result to the main-image branch of onActivityResult. If
            // no app can handle the chooser, a short toast is shown instead.
            startActivityForResult(Intent.createChooser(intent, "111"), 2333);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "找不到系统图库应用", Toast.LENGTH_SHORT).show();
        }
    }

    // 选择图片
    public final void pickDragImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 开启Pictures画面Type设定为image
        intent.setType("image/*");
        //取得相片后返回本画面
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // Same request as pickMainImage, but code 2444 sends the result to the drag-image
            // branch.
            startActivityForResult(Intent.createChooser(intent, "111"), 2444);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "找不到系统图库应用", Toast.LENGTH_SHORT).show();
        }
    }

    // 保存背景图片
    public final void saveBackgroundImages() {

        // Each image is written only if one was picked. A null bitmap skips its file entirely.
        if (mainBitmap != null) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                // The path is assigned only when external storage reports "mounted". Otherwise
                // titleImageFile keeps whatever value it already had.
                titleImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.image.jpg");
            }

            try {

                FileOutputStream titlesFileOutputStream = new FileOutputStream(titleImageFile);
                ByteArrayOutputStream baos=new ByteArrayOutputStream();

                mainBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                // Probe step: the bitmap is compressed at quality 80 into memory only to measure
                // its size, truncated to whole KB. For example, 1,500,000 bytes gives 1464.
                double imageFileSize = baos.toByteArray().length/1024;

                // 图片过大时按比例缩小
                if (imageFileSize > maxImageSizeKb) {

                    // Pixel count grows with the square of each side, so each side is divided by
                    // the square root of the ratio. For example, 1464/512 is about 2.86, whose
                    // square root is about 1.69, so 1600x1200 becomes about 946x710. The scaled
                    // copy replaces mainBitmap.
                    double sizeProp = imageFileSize / maxImageSizeKb;
                    mainBitmap = scaleBitmap(mainBitmap, mainBitmap.getWidth() / Math.sqrt(sizeProp), mainBitmap.getHeight() / Math.sqrt(sizeProp));

                }

                // The file is written at quality 90 from the possibly scaled bitmap. Any exception
                // along the way shows a long toast and leaves the stream unclosed by this code.
                mainBitmap.compress(Bitmap.CompressFormat.JPEG, 90, titlesFileOutputStream);

                titlesFileOutputStream.flush();
                titlesFileOutputStream.close();

            } catch (Exception e) {

                Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
                e.printStackTrace();

            }

        }

        // Repeats the measure, scale and write steps for dragBitmap under its own file name, again
        // using titleImageFile as the target.
        if (dragBitmap != null) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                titleImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.dragimage.jpg");
            }

            try {

                FileOutputStream titlesFileOutputStream = new FileOutputStream(titleImageFile);
                ByteArrayOutputStream baos=new ByteArrayOutputStream();

                dragBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                double imageFileSize = baos.toByteArray().length/1024;

                // 图片过大时按比例缩小
                if (imageFileSize > maxImageSizeKb) {

                    // For example, a 1024 KB probe gives a ratio of 2, so each side shrinks by
                    // about 1.41 and the pixel count is halved.
                    double sizeProp = imageFileSize / maxImageSizeKb;
                    dragBitmap = scaleBitmap(dragBitmap, dragBitmap.getWidth() / Math.sqrt(sizeProp), dragBitmap.getHeight() / Math.sqrt(sizeProp));

                }

                dragBitmap.compress(Bitmap.CompressFormat.JPEG, 90, titlesFileOutputStream);

                titlesFileOutputStream.flush();
                titlesFileOutputStream.close();

            } catch (Exception e) {

                Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
                e.printStackTrace();

            }

        }

    }

    // 开启主程序封面图片
    public final void toggleMainPic() {

        // The flag and its switch image always change together. The new state is stored only when
        // saveSettings runs.
        if (isOpenMainPic) {

            openMainPicView.setImageResource(R.drawable.ss_false);

            isOpenMainPic = false;

        } else {

            openMainPicView.setImageResource(R.drawable.ss_true);

            isOpenMainPic = true;

        }

    }

    // 开启拖拽程序封面图片
    public final void toggleDragPic() {

        // Same as toggleMainPic, for the drag cover-image switch.
        if (isOpenDragPic) {

            openDragPicView.setImageResource(R.drawable.ss_false);

            isOpenDragPic = false;

        } else {

            openDragPicView.setImageResource(R.drawable.ss_true);

            isOpenDragPic = true;

        }

    }

    // 同时开启主程序和拖拽程序封面图片
    final void openAllPics() {

        // Sets both switches on, whatever their previous state.
        openMainPicView.setImageResource(R.drawable.ss_true);
        openDragPicView.setImageResource(R.drawable.ss_true);
        isOpenDragPic = true;
        isOpenMainPic = true;

    }

    // 同时关闭主程序和拖拽程序封面图片
    final void closeAllPics() {

        openMainPicView.setImageResource(R.drawable.ss_false);
        openDragPicView.setImageResource(R.drawable.ss_false);
        isOpenDragPic = false;
        isOpenMainPic = false;

    }

    // 颜色预设：关闭封面图片
    static void clearThemeImages(Theme theme) {
        theme.closeAllPics();
    }

    // 图片预设前检查SD卡，未挂载时抛出异常
    static void checkStorage(Theme theme) throws IOException {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            throw new IOException("external storage not mounted");
        }
    }

    // 设置或去掉（null）当前取色器的监听
    static void setColorPickerListener(Theme theme, ColorPicker.OnColorChangedListener listener) {
        theme.colorPicker.setOnColorChangedListener(listener);
    }

    static void setBackColorPickerListener(Theme theme, ColorPicker.OnColorChangedListener listener) {
        theme.colorPicker.setOnColorChangedListener(listener);
    }

    // 确定字体颜色：关闭弹窗，并以新字体颜色重绘抽屉图标
    static void saveColors(Theme theme) {
        theme.textColorPopup.dismiss();
        setColorPickerListener(theme, null);
        theme.startThemeTask();
    }

    /**
     * Starts another helper thread bound to this activity on every call.
     */
    final void startThemeTask() {
        new ThemeApplyAltThread(this).start();
    }

    // 弹出等待窗口
    protected final void showWaitingPopup() {
        // 获得布局文件View对象
        View popUpView = LayoutInflater.from(this).inflate(R.layout.pic_waiting, null);
        // 新建一个弹出窗口，宽高自适应内容
        waitingPopup = new PopupWindow(popUpView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 窗口中设置布局文件
        waitingPopup.setContentView(popUpView);

        // This popup also dims the window, and ThemeWaitingDismissListener is registered for its
        // close.
        dimWindow();
        waitingPopup.setOnDismissListener(new ThemeWaitingDismissListener(this));

        View rootView = LayoutInflater.from(this).inflate(R.layout.theme, null);

        // A non-touchable popup does not respond to touches on itself.
        waitingPopup.setTouchable(false);
        waitingPopup.setBackgroundDrawable(null);
        // Offsets the popup from the top-left by a third of the screen width and half the screen
        // height. On a 1080x1920 screen its corner lands at (360, 960).
        waitingPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, screenWidth / 3, screenHeight / 2);
    }

    // 选择图片返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request codes match those set in pickMainImage (2333) and pickDragImage (2444). Any
        // other code goes straight to the superclass.
        switch (requestCode) {
            case (2333): {
                // resultCode is never read; a non-null data intent alone starts decoding. When
                // data is null the case returns, and super.onActivityResult is skipped.
                if (data != null) {

                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // An inSampleSize of 4 keeps every fourth pixel in each direction. A
                        // 4000x3000 photo arrives as 1000x750, one sixteenth of the pixels, and
                        // ARGB_8888 keeps full color.
                        options.inSampleSize = 4;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        options.inTempStorage = new byte[1024];

                        //返回选择的相片
                        assetDescriptor = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                        // Decoding reads through a file descriptor opened read-only on the
                        // returned content URI. The descriptor is closed once decoded.
                        mainBitmap = BitmapFactory.decodeFileDescriptor(assetDescriptor.getFileDescriptor(), null, options);
                        assetDescriptor.close();
                        // After a successful decode, a helper thread is started. The break then
                        // leaves the switch, so super.onActivityResult still runs.
                        startSaveImages();
                        break;
                    } catch (Exception e) {
                        // Any failure, from opening the URI to decoding, shows a short toast. The
                        // break here also reaches super.onActivityResult.
                        Toast.makeText(getApplicationContext(), "设置不成功，检查下sd卡或相关权限", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        break;
                    }

                }

                return;
            }

            case (2444): {
                if (data != null) {

                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        options.inTempStorage = new byte[1024];

                        //返回选择的相片
                        assetDescriptor = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                        // Same decode path as the main image, with the result stored in
                        // dragBitmap.
                        dragBitmap = BitmapFactory.decodeFileDescriptor(assetDescriptor.getFileDescriptor(), null, options);
                        assetDescriptor.close();
                        startSaveImages();
                        break;
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "设置不成功，检查下sd卡或相关权限", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        break;
                    }

                }

                return;
            }

            default:
                break;

        }

        // Reached for unknown codes and after either branch breaks, but never when data was null.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // With no picker popup open, Back means leaving. Settings are saved first, then the
        // main screen is started and this activity finishes.
        if (backColorPopup == null && textColorPopup == null) {

            saveSettings();
            openMainScreen();
            finish();

        } else if (backColorPopup == null && textColorPopup != null) {

            // If only the text picker is open, that picker is rebuilt and shown again. The next
            // branch does the same for the background picker. When both are open, nothing extra
            // happens.
            showTextColorPicker();

        } else if (backColorPopup != null && textColorPopup == null) {

            showBackColorPicker();

        }

        // The superclass handler runs on every path, after whichever branch above was taken.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On KitKat and later, the window is made translucent and allowed to extend beyond the
        // screen limits. These flags are added before super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme);
        
        // This is the same preference file that saveSettings writes back to.
        prefs = getSharedPreferences("info", MODE_APPEND);

        backPicButton = (Button) findViewById(R.id.main_back_pic);
        backColorButton = (Button) findViewById(R.id.main_back_color);
        textColorButton = (Button) findViewById(R.id.main_text_color);
        titleImageView = (ImageView) findViewById(R.id.theme_iv_title);
        dragBackPicButton = (Button) findViewById(R.id.drag_back_pic);
        openMainPicView = (ImageView) findViewById(R.id.iv_open_main_pic);
        openDragPicView = (ImageView) findViewById(R.id.iv_open_drag_pic);
        themeTextTitle = (Button) findViewById(R.id.theme_text_title);
        themeLayout = (LinearLayout) findViewById(R.id.ll_theme);
        openMainButton = (Button) findViewById(R.id.theme_open_main);
        openDragButton = (Button) findViewById(R.id.theme_open_drag);
        linmengIconView = (ImageView) findViewById(R.id.iv_linmeng);
        blueIconView = (ImageView) findViewById(R.id.iv_blue);
        purpleIconView = (ImageView) findViewById(R.id.iv_zi);
        redIconView = (ImageView) findViewById(R.id.iv_red);
        chuIconView = (ImageView) findViewById(R.id.iv_chu);
        yinIconView = (ImageView) findViewById(R.id.iv_yin);

        // All main controls share touchListener. Only the title image gets a click listener.
        backPicButton.setOnTouchListener(touchListener);
        backColorButton.setOnTouchListener(touchListener);
        textColorButton.setOnTouchListener(touchListener);
        dragBackPicButton.setOnTouchListener(touchListener);
        openMainButton.setOnTouchListener(touchListener);
        openMainPicView.setOnTouchListener(touchListener);
        openDragPicView.setOnTouchListener(touchListener);
        openDragButton.setOnTouchListener(touchListener);
        linmengIconView.setOnTouchListener(touchListener);
        blueIconView.setOnTouchListener(touchListener);
        purpleIconView.setOnTouchListener(touchListener);
        redIconView.setOnTouchListener(touchListener);
        chuIconView.setOnTouchListener(touchListener);
        yinIconView.setOnTouchListener(touchListener);

        titleImageView.setOnClickListener(new ApplyClickListener(this));

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Screen size in pixels is kept for placing the waiting popup.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        highThemeView = (TextView) findViewById(R.id.v_high_theme);

        // On KitKat and later, the top spacer view is shown with a height taken from the call
        // below. Older versions hide it with zero height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            highThemeView.setHeight(Utils.getStatusBarHeight(this));
            highThemeView.setVisibility(View.VISIBLE);

        } else {

            highThemeView.setHeight(0);
            highThemeView.setVisibility(View.GONE);

        }
        
        // A missing key yields false, so StandMain is the default destination.
        isMainActivity = prefs.getBoolean("isMainActivity", false);

        // The defaults apply when nothing has been saved yet. These are the same keys saveSettings
        // writes.
        mainBackColor = prefs.getInt("mainBackColor", 0xff74acff);
        mainTextColor = prefs.getInt("mainTextColor", 0xffffffff);

        isOpenMainPic = prefs.getBoolean("isOpenMainPic", false);

        // The switch image is chosen from the stored flag, so the view matches the state before
        // any toggle.
        if (isOpenMainPic) {

            mainPicResId = R.drawable.ss_true;

        } else {

            mainPicResId = R.drawable.ss_false;

        }

        isOpenDragPic = prefs.getBoolean("isOpenDragPic", false);

        if (isOpenDragPic) {

            dragPicResId = R.drawable.ss_true;

        } else {

            dragPicResId = R.drawable.ss_false;

        }

        // Baseline for saveIconImages: icons are regenerated only when the text color differs from
        // the one loaded here or last generated.
        savedTextColor = mainTextColor;

        // The loaded colors and switch images are applied last, after every view above has been
        // found.
        applyBackColor(mainBackColor);
        applyTextColor(mainTextColor);
        openMainPicView.setImageResource(mainPicResId);
        openDragPicView.setImageResource(dragPicResId);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every color popup is dismissed when the activity pauses. The waiting popup is not
        // touched here.
        if (backColorPopup != null) {
            backColorPopup.dismiss();
        }

        if (textColorPopup != null) {
            textColorPopup.dismiss();
        }

        if (backColorPikPopup != null) {
            backColorPikPopup.dismiss();
        }

        if (colorPikPopup != null) {
            colorPikPopup.dismiss();
        }

    }

    /**
     * Writes colors and switches only while external storage is mounted. Otherwise a long toast is
     * shown and nothing is stored.
     */
    public final void saveSettings() {

        if (!"mounted".equals(Environment.getExternalStorageState())) {

            Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();

        } else {

            // A new editor is taken on each call, and commit writes synchronously before
            // returning. isMainActivity is read in onCreate but never written here.
            prefsEditor = prefs.edit();

            prefsEditor.putInt("mainBackColor", mainBackColor);
            prefsEditor.putInt("mainTextColor", mainTextColor);
            prefsEditor.putBoolean("isOpenDragPic", isOpenDragPic);
            prefsEditor.putBoolean("isOpenMainPic", isOpenMainPic);
            prefsEditor.commit();

        }

    }

    /**
     * Starts another helper thread bound to this activity on each call.
     */
    protected final void startRefreshTask() {

        new ThemeApplyThread(this).start();

    }

    // 保存图标图片
    public final void saveIconImages() {

        // All work is skipped unless the text color changed since the last generation. For
        // example, loading white and saving white again writes nothing.
        if (savedTextColor != mainTextColor) {

            // Each menu icon is recolored from its drawable with the current text color.
            Bitmap titleBitmap = tintIcon(mainTextColor, R.drawable.btn_title);

            Bitmap historyBitmap = tintIcon(mainTextColor, R.drawable.history);

            Bitmap themeBitmap = tintIcon(mainTextColor, R.drawable.theme);

            Bitmap sittingBitmap = tintIcon(mainTextColor, R.drawable.sitting);

            Bitmap helpBitmap = tintIcon(mainTextColor, R.drawable.help);

            Bitmap aboutBitmap = tintIcon(mainTextColor, R.drawable.about);


            if (titleBitmap != null && historyBitmap != null && themeBitmap != null && sittingBitmap != null && helpBitmap != null && aboutBitmap != null) {

                // The six target paths are assigned only while storage is mounted.
                if ("mounted".equals(Environment.getExternalStorageState())) {

                    titleImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.titleimage.png");
                    historyImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.historyimage.png");
                    themeImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.themeimage.png");
                    settingImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.sittingimage.png");
                    helpImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.helpimage.png");
                    aboutImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.aboutimage.png");

                }

                // All six streams are opened first, so failing to open any of them jumps to the
                // catch before a single bitmap is written.
                try {

                    FileOutputStream titlesFileOutputStream = new FileOutputStream(titleImageFile);
                    FileOutputStream historyFileOutputStream = new FileOutputStream(historyImageFile);
                    FileOutputStream themeFileOutputStream = new FileOutputStream(themeImageFile);
                    FileOutputStream sittingFileOutputStream = new FileOutputStream(settingImageFile);
                    FileOutputStream helpFileOutputStream = new FileOutputStream(helpImageFile);
                    FileOutputStream aboutFileOutputStream = new FileOutputStream(aboutImageFile);


                    // Each PNG is written at quality 100, which PNG ignores because it is
                    // lossless. Each bitmap is recycled right after writing to free its pixel
                    // memory.
                    titleBitmap.compress(Bitmap.CompressFormat.PNG, 100, titlesFileOutputStream);
                    titleBitmap.recycle();

                    historyBitmap.compress(Bitmap.CompressFormat.PNG, 100, historyFileOutputStream);
                    historyBitmap.recycle();

                    themeBitmap.compress(Bitmap.CompressFormat.PNG, 100, themeFileOutputStream);
                    themeBitmap.recycle();

                    sittingBitmap.compress(Bitmap.CompressFormat.PNG, 100, sittingFileOutputStream);
                    sittingBitmap.recycle();

                    helpBitmap.compress(Bitmap.CompressFormat.PNG, 100, helpFileOutputStream);
                    helpBitmap.recycle();

                    aboutBitmap.compress(Bitmap.CompressFormat.PNG, 100, aboutFileOutputStream);
                    aboutBitmap.recycle();

                    // Streams are flushed and closed only after all six images are written. An
                    // exception at any point goes to the catch, which shows a long toast.
                    titlesFileOutputStream.flush();
                    titlesFileOutputStream.close();
                    titleBitmap.recycle();


                    historyFileOutputStream.flush();
                    historyFileOutputStream.close();

                    themeFileOutputStream.flush();
                    themeFileOutputStream.close();

                    sittingFileOutputStream.flush();
                    sittingFileOutputStream.close();

                    helpFileOutputStream.flush();
                    helpFileOutputStream.close();

                    aboutFileOutputStream.flush();
                    aboutFileOutputStream.close();

                    // Records mainTextColor as generated, so the next call is skipped until the
                    // text color changes again; after a failed write the next call tries again.
                    savedTextColor = mainTextColor;

                } catch (Exception e) {

                    Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }

            }

        }

    }

}
