/*
 * Lists saved calculator history from the "user" table and returns to the calculator screen the
 * user came from. onCreate opens the database through HistoryDatabaseHelper, binds a
 * SimpleCursorAdapter to the list and fills it through refreshList, which re-queries and swaps in
 * a new cursor. Item taps, long presses, the clear icon and the back icon are handled by listener
 * objects that are given this activity. Theme colors and the isMainActivity flag come from the
 * "info" preferences. onDestroy releases the cursor and the helper.
 */
package com.quarovan.calculator.dragsittings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.soft.quarovan.calculator.R;
import com.quarovan.calculator.MainActivity;
import com.quarovan.calculator.StandMain;
import com.quarovan.calculator.Utils;

public class History extends Activity
{
    private SQLiteDatabase readDb;
    SQLiteDatabase writeDb;
    private HistoryDatabaseHelper dbHelper;
    private ListView listView;
    SimpleCursorAdapter adapter;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ImageView historyImage;
    private ImageView emptyImage;
    private TextView statusBar;
    private int mainBackColor;
    private int mainTextColor;
    private LinearLayout layout;
    private Button titleText;
    private Boolean mainActivity;

    //保存设置时写入的输入文本和记忆文本
    String inputText, memText;

    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new HistoryItemLongClickListener(this);

    /**
     * Always decodes R.drawable.left. Inside a 50-pixel margin it sets every non-zero pixel to
     * color, then shows the result on the back icon.
     */
    private void tintTitleImage(int color, int resid)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.left);
        // Needed because setPixel throws on the immutable bitmap that decodeResource returns.
        Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);
        int w = newBitmap.getWidth();
        int h = newBitmap.getHeight();

        int pixelColor = 0;
        int offset = 50;
        for (int y = offset; y < h - offset; y++)
        {
            for (int x = offset; x < w - offset; x++)
            {
                pixelColor = newBitmap.getPixel(x, y);
                if (pixelColor != 0)
                {
                    newBitmap.setPixel(x, y, color);
                }
            }
        }
        historyImage.setImageBitmap(newBitmap);
    }

    /**
     * Unlike the back icon, the whole bitmap is scanned with no margin, so every non-zero pixel of
     * the clear icon becomes color.
     */
    private void tintEmptyImage(int color, int resid)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
        Bitmap newBitmap = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(newBitmap, new Matrix(), paint);
        int w = newBitmap.getWidth();
        int h = newBitmap.getHeight();
        
        int pixelColor = 0;
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                pixelColor = newBitmap.getPixel(x, y);
                if (pixelColor != 0)
                {
                    newBitmap.setPixel(x, y, color);
                }
            }
        }
        emptyImage.setImageBitmap(newBitmap);
    }

    /**
     * Reads all rows and columns of "user" with the highest _id first, so the newest entry is on
     * top. changeCursor closes the cursor it replaces, so calling this again does not pile up open
     * cursors.
     */
    final void refreshList()
    {
        Cursor cursor = readDb.query("user", null, null, null, null, null, "_id desc");
        adapter.changeCursor(cursor);
    }

    /**
     * Writes inputText and memText to the "info" preferences only when external storage reports
     * MEDIA_MOUNTED. In any other state nothing is saved and a long toast is shown instead. commit
     * writes synchronously.
     */
    public final void saveSettings()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            editor = prefs.edit();
            editor.putString("inputText", inputText);
            editor.putString("memText", memText);
            editor.commit();
        }
        else
        {
            Toast.makeText(History.this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A true flag opens MainActivity, and false or a missing key opens StandMain. mainActivity is
     * a Boolean set in onCreate, so it is null before then and would fail to unbox.
     */
    public final void navigateBack()
    {
        if (mainActivity)
        {
            Intent intent = new Intent(History.this, MainActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(History.this, StandMain.class);
            startActivity(intent);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // The calculator screen is started first, then this one is finished before the default
        // Back handling runs.
        navigateBack();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // The list's cursor and the database close with this screen.
        adapter.changeCursor(null);
        // The cursor is closed above while the database it reads from is still open; the helper
        // closes it here.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        dbHelper = new HistoryDatabaseHelper(this);
        readDb = dbHelper.getReadableDatabase();
        writeDb = dbHelper.getWritableDatabase();
        prefs = this.getSharedPreferences("info", Context.MODE_APPEND);
        // The default false sends Back to StandMain.
        mainActivity = prefs.getBoolean("isMainActivity", false);

        historyImage = (ImageView) findViewById(R.id.history_iv_title); //返回按钮
        emptyImage = (ImageView) findViewById(R.id.empty);
        titleText = (Button) findViewById(R.id.history_text_title);
        layout = (LinearLayout) findViewById(R.id.ll_history);

        emptyImage.setOnClickListener(new HistoryClearClickListener(this));
        historyImage.setOnClickListener(new HistoryBackClickListener(this));

        listView = (ListView) findViewById(R.id.lv_history);
        
        // The adapter starts with no cursor, and refreshList supplies the first one right after.
        // Columns map by position: inputText goes to tv_title, time to tv_time and memText to
        // tv_equation. SimpleCursorAdapter also needs an _id column in the cursor.
        adapter = new SimpleCursorAdapter(this,
                                          R.layout.note_list_item,
                                          null,
                                          new String[] { "inputText", "time", "memText"},
                                          new int[] { R.id.tv_title, R.id.tv_time, R.id.tv_equation});
        listView.setAdapter(adapter);
        refreshList();

        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnItemClickListener(itemClickListener);
        prefs = this.getSharedPreferences("info", Context.MODE_APPEND);

        //状态栏背景色设置
        statusBar = (TextView) findViewById(R.id.v_high_history);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            int highHeight = Utils.getStatusBarHeight(History.this);
            statusBar.setHeight(highHeight);
            statusBar.setVisibility(View.VISIBLE);
        }
        else
        {
            statusBar.setHeight(0);
            statusBar.setVisibility(View.GONE);
        }


        // The stored background covers the status bar and the layout. The text color is used for
        // the title and for both recolored icons.
        mainBackColor = prefs.getInt("mainBackColor", 0xff74acff); //每次打开都调用
        statusBar.setBackgroundColor(mainBackColor);
        layout.setBackgroundColor(mainBackColor);
        mainTextColor = prefs.getInt("mainTextColor", 0xffffffff); //每次打开都调用
        titleText.setTextColor(mainTextColor);
        tintTitleImage(mainTextColor, R.drawable.left);
        tintEmptyImage(mainTextColor, R.drawable.empty);
    }
}
