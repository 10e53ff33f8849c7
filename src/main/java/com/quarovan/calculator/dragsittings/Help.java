/*
 * Shows the themed help screen. It uses the same steps as the about screen: translucent bars on
 * KitKat and later, and a placeholder view sized to the status bar. The background and text colors
 * come from the "info" preferences. The back arrow is recolored to the text color before it is
 * shown. Closing the screen is left to HelpCloseListener, which is attached to the arrow.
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

public class Help extends Activity
{
    private SharedPreferences prefs;
    private ImageView titleImage;
    private TextView statusBar;
    private Button titleText;
    private int mainBackColor;
    private int mainTextColor;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The flags are added before the content view is set, so the layout inflates into a window
        // that already extends under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        //状态栏背景色设置
        statusBar = (TextView) findViewById(R.id.v_high_help);
        // On older versions the zero height and GONE state keep the placeholder from taking any
        // space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            int highHeight = Utils.getStatusBarHeight(Help.this);
            statusBar.setHeight(highHeight);
            statusBar.setVisibility(View.VISIBLE);
        }
        else
        {
            statusBar.setHeight(0);
            statusBar.setVisibility(View.GONE);
        }

        titleImage = (ImageView) findViewById(R.id.help_iv_title);
        titleImage.setOnClickListener(new HelpCloseListener(this));

        titleText = (Button) findViewById(R.id.help_text_title);
        layout = (LinearLayout) findViewById(R.id.ll_help);

        prefs = this.getSharedPreferences("info", Context.MODE_APPEND);
        // Colors are read again on each creation, so a theme saved elsewhere shows the next time
        // this screen opens.
        mainBackColor = prefs.getInt("mainBackColor", 0xff74acff); //每次打开都调用
        statusBar.setBackgroundColor(mainBackColor);
        layout.setBackgroundColor(mainBackColor);
        mainTextColor = prefs.getInt("mainTextColor", 0xffffffff); //每次打开都调用
        titleText.setTextColor(mainTextColor);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.left);
        // The copy keeps the decoded config but is mutable, because setPixel on the decoded bitmap
        // would throw.
        Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);

        int w = newBitmap.getWidth();
        int h = newBitmap.getHeight();

        int pixelColor = 0;
        int offset = 50;
        // The loops skip a 50-pixel border on all sides, so only the inner area of the arrow is
        // recolored.
        for (int y = offset; y < h - offset;  y++)
        {
            for (int x = offset; x < w - offset; x++)
            {
                pixelColor = newBitmap.getPixel(x, y);
                // Each visited pixel that isn't exactly 0 takes mainTextColor, including its
                // alpha, so soft edges become the full text color.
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
