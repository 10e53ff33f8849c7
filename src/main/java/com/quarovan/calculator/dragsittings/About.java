/*
 * Shows a themed screen whose colors come from the saved "info" preferences. On KitKat and later
 * it makes the window translucent and sizes a placeholder view to the status bar height. It then
 * paints the status bar, the layout and the title with the stored background and text colors. The
 * back arrow is repainted pixel by pixel in the text color, and taps on it go to
 * AboutCloseListener.
 */
package com.quarovan.calculator.dragsittings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soft.quarovan.calculator.R;
import com.quarovan.calculator.Utils;

public class About extends Activity
{
    private SharedPreferences prefs;

    private Button titleText;
    private ImageView titleImage;
    private TextView statusBar;
    private int mainBackColor;
    private int mainTextColor;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // These flags let content draw under translucent status and navigation bars, which only
        // exist from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        //状态栏背景色设置
        statusBar = (TextView) findViewById(R.id.v_high_about);
        // The placeholder fills the area the translucent status bar covers so content starts below
        // it; on older versions it takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            int highHeight = Utils.getStatusBarHeight(About.this);
            statusBar.setHeight(highHeight);
            statusBar.setVisibility(View.VISIBLE);
        }
        else
        {
            statusBar.setHeight(0);
            statusBar.setVisibility(View.GONE);
        }

        titleText = (Button) findViewById(R.id.about_text_title);
        layout = (LinearLayout) findViewById(R.id.ll_about); 
        titleImage = (ImageView) findViewById(R.id.about_iv_title); //返回按钮
        titleImage.setOnClickListener(new AboutCloseListener(this));

        prefs = this.getSharedPreferences("info", Context.MODE_APPEND);
        mainBackColor = prefs.getInt("mainBackColor", 0xff74acff); //每次打开都调用
        statusBar.setBackgroundColor(mainBackColor);
        layout.setBackgroundColor(mainBackColor);
        mainTextColor = prefs.getInt("mainTextColor", 0xffffffff); //每次打开都调用
        titleText.setTextColor(mainTextColor);

        //设置返回图标色
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.left);
        // A bitmap from decodeResource is immutable and setPixel throws on it, so a mutable copy
        // is painted instead.
        Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);

        int w = newBitmap.getWidth();
        int h = newBitmap.getHeight();

        int pixelColor = 0;
        int offset = 50;
        // Only pixels 50 or more from every edge are visited: on a 200 by 200 image, x and y run
        // from 50 to 149, and an image 100 pixels or less on a side is left unchanged.
        for (int y = offset; y < h - offset;  y++)
        {
            for (int x = offset; x < w - offset; x++)
            {
                pixelColor = newBitmap.getPixel(x, y);
                // Any non-zero ARGB value, even a faint one such as 0x80000000, is replaced
                // outright by mainTextColor; only a value of exactly 0 is kept.
                if (pixelColor != 0)
                {
                    pixelColor = mainTextColor;
                    newBitmap.setPixel(x, y, pixelColor);
                }
            }
        }

        titleImage.setImageBitmap(newBitmap);
    }
}
