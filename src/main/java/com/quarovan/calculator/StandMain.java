/*
 * Runs a calculator screen. onCreate loads the layout, reads saved appearance and behaviour
 * settings from the "info" preferences and applies them to the keys and displays, then wires
 * listeners through setupViews and opens the history database. The static helpers checkInput,
 * isValidExpression, appendInput and functionTokenLength take the activity as an argument and read
 * or change its shared state: tokens, tokenCount, inputValid, replaceInput and inputEdit. Settings
 * are written back on pause, on destroy and on the confirming back press. When enabled, a screen
 * wake lock is acquired in onResume and released on pause or exit, and sound effects are played
 * from a static SoundPool by slot index.
 */
package com.quarovan.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soft.quarovan.calculator.R;
import com.quarovan.calculator.dragsittings.HistoryDatabaseHelper;

import java.io.File;
import java.lang.reflect.Method;

public class StandMain extends Activity
{
    /**
     * Indexed by digit value: onCreate fills slot i with the button for digit i, for example slot
     * 7 from R.id.seven.
     */
    private Button[] digitButtons = new Button[10];
    private Button divideButton;
    private Button mulButton;
    private Button subButton;
    private Button addButton;
    private Button equalButton;
    private Button backButton;
    private Button leftParenButton;
    private Button rightParenButton;
    private Button dotButton;
    private Button dragThemeButton;
    private Button dragHistoryButton;
    private Button dragSittingButton;
    private Button dragHelpButton;
    private Button dragAboutButton;

    private RelativeLayout mainLayout;
    private RelativeLayout dragLayout;

    private ImageView titleImage;
    private ImageView mainBackImage;
    private ImageView dragBackImage;
    private ImageView historyIcon;
    private ImageView themeIcon;
    private ImageView sittingIcon;
    private ImageView aboutIcon;
    private ImageView helpIcon;

    private TextView virTextView;
    private TextView statusBarSpacer;

    EditText inputEdit;
    EditText memEdit;

    // 为true时下一次输入替换显示内容，否则追加
    public boolean replaceInput = true;
    public boolean canCompute = true;
    // 常量pi
    public double piValue = Math.PI;
    // 公式是否有效
    public boolean inputValid = true;
    public boolean historyEnabled = true;

    public String expression;
    public String evalExpression;
    /**
     * Fixed buffer of 500 slots. Only the first tokenCount entries count, and checkInput scans
     * exactly that range, so each index below tokenCount must hold a string.
     */
    String[] tokens = new String[500];
    int tokenCount = 0;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit prompt.
     */
    private long lastBackPressTime = 0L;
    /**
     * Static, so one pool is shared by every instance of the activity; loadSounds releases the
     * previous pool before replacing it.
     */
    private static SoundPool soundPool;
    /**
     * Parallel to soundLoadIds: slot i holds the raw resource id here and the pool's sample id
     * there.
     */
    private static int[] soundResIds = new int[29];
    private static int[] soundLoadIds = new int[29];

    long lastTapTime = 0;
    long backDownTime = 0;

    /**
     * Created during construction and shared by the title image and the five drawer buttons.
     */
    private View.OnTouchListener dragButtonTouchListener = new StandMainTouchListener(this);

    // 根据上一个输入和当前按键判断公式是否有效，无效时将inputValid置为false
    static void checkInput(StandMain main, String last, String current)
    {
        // Result codes: 0 means the pair passes; any other value, including -1 after the "#"
        // marker, makes the formula invalid at the end. fallback starts at 6 and survives only
        // when an "=" follows √, ^ or a function.
        int fallback = 6;
        int result;
        // After the "#" marker, ÷, ×, +, ), √ and ^ are refused. Minus, digits, "(" and everything
        // else fall through to result 0 and the later checks.
        if (last.compareTo("#") == 0 && (current.compareTo("\u00f7") == 0 || current.compareTo("\u00d7") == 0
                || current.compareTo("+") == 0 || current.compareTo(")") == 0 || current.compareTo("\u221a") == 0
                || current.compareTo("^") == 0))
        {
            result = -1;
        } else if (last.compareTo("#") != 0)
        {
            // Types: 1 "(", 2 ")", 3 ".", 4 digit, 5 binary operator, 6 √ or ^, 7 function, 0
            // anything else. indexOf on a string tests for a substring, so multi-character tokens
            // such as "cos" or "n!" are found inside "sincostanloglnn!".
            int lastType;
            if (last.compareTo("(") == 0)
            {
                lastType = 1;
            } else if (last.compareTo(")") == 0)
            {
                lastType = 2;
            } else if (last.compareTo(".") == 0)
            {
                lastType = 3;
            } else if ("0123456789".indexOf(last) != -1)
            {
                lastType = 4;
            } else if ("+-\u00d7\u00f7".indexOf(last) != -1)
            {
                lastType = 5;
            } else if ("\u221a^".indexOf(last) != -1)
            {
                lastType = 6;
            } else if ("sincostanloglnn!".indexOf(last) != -1)
            {
                lastType = 7;
            } else
            {
                lastType = 0;
            }
            int currentType;
            if (current.compareTo("(") == 0)
            {
                currentType = 1;
            } else if (current.compareTo(")") == 0)
            {
                currentType = 2;
            } else if (current.compareTo(".") == 0)
            {
                currentType = 3;
            } else if ("0123456789".indexOf(current) != -1)
            {
                currentType = 4;
            } else if ("+-\u00d7\u00f7".indexOf(current) != -1)
            {
                currentType = 5;
            } else if ("\u221a^".indexOf(current) != -1)
            {
                currentType = 6;
            } else if ("sincostanloglnn!".indexOf(current) != -1)
            {
                currentType = 7;
            } else
            {
                currentType = 0;
            }
            // Each case gives 0 when the pair is allowed, and otherwise the previous token's type
            // number, so a nonzero result also records which kind of token was followed wrongly.
            switch (lastType)
            {
                case 1:
                    // After "(", a ")", √, ^ or a binary operator other than minus is refused. For
                    // example "(" then "+" gives 1, while "(" then "-" passes.
                    if (currentType != 2 && (currentType != 5 || current.compareTo("-") == 0) && currentType != 6)
                    {
                        result = 0;
                        break;
                    }
                    result = 1;
                    break;
                case 2:
                    // After ")", a "(", ".", digit or function is refused; for example ")" then
                    // "5" gives 2.
                    if (currentType != 1 && currentType != 3 && currentType != 4 && currentType != 7)
                    {
                        result = 0;
                        break;
                    }
                    result = 2;
                    break;
                case 3:
                    if (currentType != 1 && currentType != 7)
                    {
                        result = 0;
                    } else
                    {
                        result = 3;
                    }
                    // A second dot overrides the check above. With "." then ".", type 3 is neither
                    // 1 nor 7, so the result is first 0, and then it becomes 8 here.
                    if (currentType == 3)
                    {
                        result = 8;
                    }
                    break;
                case 4:
                    // A digit followed by "(" or a function gives 4. Digits, a dot, operators and
                    // ")" may follow a digit.
                    if (currentType != 1 && currentType != 7)
                    {
                        result = 0;
                        break;
                    }
                    result = 4;
                    break;
                case 5:
                    // After a binary operator, a ")", another operator (minus included), √ or ^ is
                    // refused; for example "×" then "-" gives 5.
                    if (currentType != 2 && currentType != 5 && currentType != 6)
                    {
                        result = 0;
                        break;
                    }
                    result = 5;
                    break;
                case 6:
                    // √ and ^ may not be followed by ")", an operator, another √ or ^, or a
                    // function.
                    if (currentType != 2 && currentType != 5 && currentType != 6 && currentType != 7)
                    {
                        result = 0;
                        break;
                    }
                    result = 6;
                    break;
                case 7:
                    // A function token is refused before the same kinds as √ and ^, so "sin" then
                    // "+" gives 7.
                    if (currentType != 2 && currentType != 5 && currentType != 6 && currentType != 7)
                    {
                        result = 0;
                        break;
                    }
                    result = 7;
                    break;
                default:
                    // A previous token of unrecognised type never refuses the current one.
                    result = 0;
                    break;
            }
        } else
        {
            // The "#" marker followed by anything not refused above passes on to the later checks.
            result = 0;
        }
        // Counts the dots in the current number: the walk resets dotCount at every operator,
        // function or parenthesis. Any dot already present gives 8. For tokens 3 . 1 4 the count
        // is 1, so the dot is refused; for 3 . 1 + 2 the "+" resets it to 0, so it is allowed.
        if (result == 0 && current.compareTo(".") == 0)
        {
            int dotCount = 0;
            for (int idx = 0; idx < main.tokenCount; idx++)
            {
                if (main.tokens[idx].compareTo(".") == 0)
                {
                    dotCount++;
                }
                if (main.tokens[idx].compareTo("sin") == 0 || main.tokens[idx].compareTo("cos") == 0
                        || main.tokens[idx].compareTo("tan") == 0 || main.tokens[idx].compareTo("log") == 0
                        || main.tokens[idx].compareTo("ln") == 0 || main.tokens[idx].compareTo("n!") == 0
                        || main.tokens[idx].compareTo("\u221a") == 0 || main.tokens[idx].compareTo("^") == 0
                        || main.tokens[idx].compareTo("\u00f7") == 0 || main.tokens[idx].compareTo("\u00d7") == 0
                        || main.tokens[idx].compareTo("-") == 0 || main.tokens[idx].compareTo("+") == 0
                        || main.tokens[idx].compareTo("(") == 0 || main.tokens[idx].compareTo(")") == 0)
                {
                    dotCount = 0;
                }
            }
            if (dotCount + 1 > 1)
            {
                result = 8;
            }
        }
        // depth is the number of "(" minus the number of ")". At zero there is no open parenthesis
        // to close, so the key is refused with 10. For example, tokens ( 2 ) followed by ")" give
        // 10.
        if (result == 0 && current.compareTo(")") == 0)
        {
            int depth = 0;
            for (int idx = 0; idx < main.tokenCount; idx++)
            {
                if (main.tokens[idx].compareTo("(") == 0)
                {
                    depth++;
                }
                if (main.tokens[idx].compareTo(")") == 0)
                {
                    depth--;
                }
            }
            if (depth == 0)
            {
                result = 10;
            }
        }
        // "=" with parentheses still open gives 9, as for ( 2 + 3. When they are balanced, the
        // last token decides: a binary operator gives 5; √, ^ or a function keeps fallback 6;
        // anything else gives 0. A negative depth leaves the result at 0.
        if (result == 0 && current.compareTo("=") == 0)
        {
            int depth = 0;
            for (int idx = 0; idx < main.tokenCount; idx++)
            {
                if (main.tokens[idx].compareTo("(") == 0)
                {
                    depth++;
                }
                if (main.tokens[idx].compareTo(")") == 0)
                {
                    depth--;
                }
            }
            if (depth > 0)
            {
                result = 9;
            } else if (depth == 0)
            {
                if ("\u221a^sincostanloglnn!".indexOf(last) == -1)
                {
                    fallback = result;
                }
                if ("+-\u00d7\u00f7".indexOf(last) != -1)
                {
                    result = 5;
                } else
                {
                    result = fallback;
                }
            }
        }
        // inputValid is only ever set to false here, never back to true.
        if (result != 0)
        {
            main.inputValid = false;
        }
    }

    // 判断字符串是否只包含计算器允许的字符
    static boolean isValidExpression(StandMain main, String text)
    {
        int index;
        // Tests each character on its own and stops at the first one outside the set. Reaching the
        // end (index == length) means every character was allowed, so letters of the function
        // names pass in any order.
        for (index = 0; index < text.length(); index++)
        {
            if ("0123456789.-+\u00d7\u00f7\u221a^sincotalg()!".indexOf(text.charAt(index)) == -1)
            {
                break;
            }
        }
        return index == text.length();
    }

    static void appendInput(StandMain main, String text)
    {
        // With the display showing "12" and text "3", replace mode shows "3" and append mode shows
        // "123".
        if (main.replaceInput)
        {
            main.inputEdit.setText(text);
        } else
        {
            main.inputEdit.append(text);
        }
        // Cleared after every call, so only the first input after replaceInput is set true
        // replaces the display; later inputs append.
        main.replaceInput = false;
    }

    private int getNavBarHeight()
    {

        // The result is the real display height, including system bars, minus the height the
        // default display reports. For example, 1920 - 1794 gives 126 pixels.
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        int navBarHeight;
        try
        {
            // 通过反射获取包含虚拟按键在内的真实屏幕高度
            Class<?> displayClass = Class.forName("android.view.Display");
            // getRealMetrics is looked up reflectively. Any failure during lookup or the call
            // lands in the catch and yields 0.
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
            navBarHeight = outMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e)
        {
            e.printStackTrace();
            // 0 reserves no space for a navigation bar.
            navBarHeight = 0;
        }
        return navBarHeight;
    }

    // 末尾为sin/cos/tan/log时返回3，为ln/n!时返回2，否则返回1
    static int functionTokenLength(StandMain main, String text)
    {
        // Reads characters from the end. Each comparison is joined with && left to right, so the
        // third-from-last character is read only after the last two match. Examples: "2+sin" gives
        // 3, "5n!" gives 2, "12" gives 1; any text ending in "ln" gives 2.
        int len = text.length();
        if (text.charAt(len - 1) == 'n' && text.charAt(len - 2) == 'i' && text.charAt(len - 3) == 's'
                || text.charAt(len - 1) == 's' && text.charAt(len - 2) == 'o' && text.charAt(len - 3) == 'c'
                || text.charAt(len - 1) == 'n' && text.charAt(len - 2) == 'a' && text.charAt(len - 3) == 't'
                || text.charAt(len - 1) == 'g' && text.charAt(len - 2) == 'o' && text.charAt(len - 3) == 'l')
        {
            return 3;
        }
        if (text.charAt(len - 1) == 'n' && text.charAt(len - 2) == 'l'
                || text.charAt(len - 1) == '!' && text.charAt(len - 2) == 'n')
        {
            return 2;
        }
        return 1;
    }

    private void setupViews()
    {
        for (int i = 0; i < 10; i++)
        {
            // keyTouchListener is declared below this method, but field initializers run at
            // construction in textual order, before onCreate, so it is set by now. Every
            // calculator key shares that one listener instance.
            digitButtons[i].setOnTouchListener(keyTouchListener);
        }
        divideButton.setOnTouchListener(keyTouchListener);
        mulButton.setOnTouchListener(keyTouchListener);
        subButton.setOnTouchListener(keyTouchListener);
        addButton.setOnTouchListener(keyTouchListener);
        equalButton.setOnTouchListener(keyTouchListener);
        backButton.setOnTouchListener(keyTouchListener);
        leftParenButton.setOnTouchListener(keyTouchListener);
        rightParenButton.setOnTouchListener(keyTouchListener);
        dotButton.setOnTouchListener(keyTouchListener);
        titleImage.setOnTouchListener(dragButtonTouchListener);

        dragThemeButton.setOnTouchListener(dragButtonTouchListener);
        dragHistoryButton.setOnTouchListener(dragButtonTouchListener);
        dragSittingButton.setOnTouchListener(dragButtonTouchListener);
        dragHelpButton.setOnTouchListener(dragButtonTouchListener);
        dragAboutButton.setOnTouchListener(dragButtonTouchListener);

        inputEdit.setOnLongClickListener(new InputPopupLongClickListener(this));

        inputEdit.setOnClickListener(new InputClickListener(this));

        memEdit.setOnLongClickListener(new MemPopupLongClickListener(this));

        memEdit.setOnClickListener(new MemClickListener(this));

        backButton.setOnLongClickListener(new ConsumeLongClickListener(this));

        // decodeFile returns null for a missing or undecodable file, which leaves the current
        // picture in place. When the option is off, the drawable is cleared so no earlier picture
        // remains. CENTER_CROP fills the view and keeps the aspect ratio.
        if (mainPicEnabled)
        {
            Bitmap bmp = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.image.jpg");
            if (bmp != null)
            {
                mainBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mainBackImage.setImageBitmap(bmp);

            }
        } else
        {
            mainBackImage.setImageDrawable(null);
        }
        // Same rule for the drawer background, with its own file and flag.
        if (dragPicEnabled)
        {
            Bitmap bmp = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.dragimage.jpg");
            if (bmp != null)
            {
                dragBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                dragBackImage.setImageBitmap(bmp);

            }
        } else
        {
            dragBackImage.setImageDrawable(null);
        }
    }

    private View.OnTouchListener keyTouchListener = new KeyTouchListener(this);

    /**
     * Loads raw resources r0 to r28 into slots 0 to 28. The arrays have 29 entries, so the count
     * here and the array size must change together. SoundPool allows 8 streams of
     * STREAM_MUSIC.
     */
    public final void loadSounds()
    {
        // A pool left by an earlier screen is released before it is replaced.
        if (soundPool != null)
        {
            // Frees the earlier pool's loaded samples before the static field is overwritten.
            soundPool.release();
        }
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < 29; i = i + 1)
        {
            // Resources are found by name, so slot 12 looks up raw resource "r12" in the given
            // package.
            soundResIds[i] = getResources().getIdentifier("r" + i, "raw", "com.quarovan.calculator"); // 获取res/raw目录下的音效资源
            // load returns a sample id, stored in the same slot so playSound can turn a slot
            // number into a sample.
            soundLoadIds[i] = soundPool.load(this, soundResIds[i], 1);
        }
    }

    //播放音效
    public final void playSound(int soundId)
    {
        // soundId is a slot from 0 to 28, not a raw resource id. The sound plays at full left and
        // right volume, priority 1, loop 0 (once) and rate 1.0.
        if (voiceEnabled)
        {
            soundPool.play(soundLoadIds[soundId], 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    //储存设置
    public final void saveSettings()
    {
        // Settings are written only when external storage reports MEDIA_MOUNTED; otherwise a toast
        // is shown and nothing is saved.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // Each call takes a fresh editor. commit writes synchronously before returning.
            prefsEditor = prefs.edit();
            prefsEditor.putInt("mainBackColor", mainBackColor);
            prefsEditor.putInt("mainTextColor", mainTextColor);
            prefsEditor.putString("inputText", inputEdit.getText().toString());
            prefsEditor.putString("memText", memEdit.getText().toString());
            prefsEditor.putInt("textSize", textSize);
            // The key "fomatSize" must stay spelled exactly as onCreate reads it, or the saved
            // value is never read back.
            prefsEditor.putInt("fomatSize", formatSize);
            prefsEditor.putBoolean("isScreenWake", screenWake);
            prefsEditor.putBoolean("isShadow", shadowEnabled);
            prefsEditor.putBoolean("isOpenDragPic", dragPicEnabled);
            prefsEditor.putBoolean("isOpenMainPic", mainPicEnabled);
            prefsEditor.putBoolean("isVir", virEnabled);
            prefsEditor.putBoolean("isSic", sicEnabled);
            // isMainActivity is a boxed Boolean. putBoolean unboxes it, which relies on onCreate
            // having set it to false.
            prefsEditor.putBoolean("isMainActivity", isMainActivity);
            prefsEditor.commit();
        } else
        {
            Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Two presses within 2000 ms exit. A press at 10000 ms shows the prompt; a second at 11500
        // ms is 1500 ms later, so the else branch runs. A third press after 12000 ms would prompt
        // again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
        {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else
        {
            // Released only when held, because releasing an unheld lock throws. This also leaves
            // onPause, which runs as the activity finishes, with nothing to release.
            if (wakeLock != null && wakeLock.isHeld())
            {
                wakeLock.release();
            }
            // Saved before super.onBackPressed finishes the activity.
            saveSettings();
            super.onBackPressed();
        }
    }

    //主界面判断标记
    private Boolean isMainActivity;

    /**
     * The "info" preferences file, read throughout onCreate and written by saveSettings.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    //界面配置
    private int mainBackColor;
    private int mainTextColor;
    String inputText;
    String memText;
    private int textSize;
    int formatSize;
    private boolean screenWake;
    private PowerManager powerManager;
    /**
     * Created only when screenWake is on. It stays null otherwise, which turns the checks in
     * onResume, onPause and onBackPressed into no-ops.
     */
    private PowerManager.WakeLock wakeLock;
    private boolean shadowEnabled;
    private boolean voiceEnabled;
    private boolean mainPicEnabled;
    private boolean dragPicEnabled;
    private boolean virEnabled;
    boolean sicEnabled;

    private WindowManager windowManager;
    /**
     * Height reported by the default display, used to size virTextView when virEnabled is set.
     */
    private int screenHeight;

    // 创建或打开数据库
    SQLiteDatabase database;
    DrawerLayout drawerLayout;
    private HistoryDatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // On KitKat and later, translucent status and navigation bars let the layout draw under
        // the system bars. That is why statusBarSpacer and virTextView are sized below to pad
        // those areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stand_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.dl);

        inputEdit = (EditText) findViewById(R.id.et_input);
        inputEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        memEdit = (EditText) findViewById(R.id.et_mem);
        memEdit.setMovementMethod(ScrollingMovementMethod.getInstance());


        // The assignment order puts each digit's button at the index equal to its value.
        digitButtons[0] = (Button) findViewById(R.id.zero);
        digitButtons[1] = (Button) findViewById(R.id.one);
        digitButtons[2] = (Button) findViewById(R.id.two);
        digitButtons[3] = (Button) findViewById(R.id.three);
        digitButtons[4] = (Button) findViewById(R.id.four);
        digitButtons[5] = (Button) findViewById(R.id.five);
        digitButtons[6] = (Button) findViewById(R.id.six);
        digitButtons[7] = (Button) findViewById(R.id.seven);
        digitButtons[8] = (Button) findViewById(R.id.eight);
        digitButtons[9] = (Button) findViewById(R.id.nine);
        divideButton = (Button) findViewById(R.id.divide);
        mulButton = (Button) findViewById(R.id.mul);
        subButton = (Button) findViewById(R.id.sub);
        addButton = (Button) findViewById(R.id.add);
        equalButton = (Button) findViewById(R.id.eq);
        backButton = (Button) findViewById(R.id.bk);
        leftParenButton = (Button) findViewById(R.id.left);
        rightParenButton = (Button) findViewById(R.id.right);
        dotButton = (Button) findViewById(R.id.dot);

        titleImage = (ImageView) findViewById(R.id.btn_title);
        mainBackImage = (ImageView) findViewById(R.id.iv_main_back_pic);
        dragBackImage = (ImageView) findViewById(R.id.iv_grag_back_pic);

        dragLayout = (RelativeLayout) findViewById(R.id.rl_drag);
        dragLayout.setOnClickListener(new EmptyClickListener(this));
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);

        dragThemeButton = (Button) findViewById(R.id.drag_theme);
        dragHistoryButton = (Button) findViewById(R.id.drag_history);
        dragSittingButton = (Button) findViewById(R.id.drag_sitting);
        dragHelpButton = (Button) findViewById(R.id.drag_help);
        dragAboutButton = (Button) findViewById(R.id.drag_about);

        historyIcon = (ImageView) findViewById(R.id.iv_drag_history);
        themeIcon = (ImageView) findViewById(R.id.iv_drag_theme);
        sittingIcon = (ImageView) findViewById(R.id.iv_drag_sitting);
        aboutIcon = (ImageView) findViewById(R.id.iv_drag_about);
        helpIcon = (ImageView) findViewById(R.id.iv_drag_help);

        virTextView = (TextView) findViewById(R.id.v_vir);
        statusBarSpacer = (TextView) findViewById(R.id.v_high);
        // The spacer gets the status bar height only where the translucent flags were set;
        // otherwise it is GONE with height 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            statusBarSpacer.setHeight(Utils.getStatusBarHeight(this));
            statusBarSpacer.setVisibility(View.VISIBLE);
        } else
        {
            statusBarSpacer.setHeight(0);
            statusBarSpacer.setVisibility(View.GONE);
        }

        prefs = this.getSharedPreferences("info", Context.MODE_APPEND);

        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Set here and written by every saveSettings call.
        isMainActivity = false;
        // Defaults are opaque colors. The main and drawer layouts share one background color.
        mainBackColor = prefs.getInt("mainBackColor", 0xff71b8f1);
        mainLayout.setBackgroundColor(mainBackColor);
        dragLayout.setBackgroundColor(mainBackColor);
        mainTextColor = prefs.getInt("mainTextColor", 0xffffffff);
        for (int i = 0; i < 10; i++)
        {
            digitButtons[i].setTextColor(mainTextColor);
        }

        divideButton.setTextColor(mainTextColor);
        mulButton.setTextColor(mainTextColor);
        subButton.setTextColor(mainTextColor);
        addButton.setTextColor(mainTextColor);
        equalButton.setTextColor(mainTextColor);
        backButton.setTextColor(mainTextColor);
        leftParenButton.setTextColor(mainTextColor);
        rightParenButton.setTextColor(mainTextColor);
        dotButton.setTextColor(mainTextColor);
        memEdit.setTextColor(mainTextColor);
        inputEdit.setTextColor(mainTextColor);

        dragThemeButton.setTextColor(mainTextColor);
        dragHistoryButton.setTextColor(mainTextColor);
        dragSittingButton.setTextColor(mainTextColor);
        dragHelpButton.setTextColor(mainTextColor);
        dragAboutButton.setTextColor(mainTextColor);

        // Optional icon images from the image folder. A file that fails to decode leaves the
        // layout's own image, and the same applies to the five icons below.
        Bitmap bmp = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.titleimage.png");
        if (bmp != null)
        {
            titleImage.setImageBitmap(bmp);
        }

        Bitmap bmpHistory = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.historyimage.png");
        if (bmpHistory != null)
        {
            historyIcon.setImageBitmap(bmpHistory);
        }

        Bitmap bmpTheme = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.themeimage.png");
        if (bmpTheme != null)
        {
            themeIcon.setImageBitmap(bmpTheme);
        }

        Bitmap bmpSitting = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.sittingimage.png");
        if (bmpSitting != null)
        {
            sittingIcon.setImageBitmap(bmpSitting);
        }

        Bitmap bmpHelp = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.helpimage.png");
        if (bmpHelp != null)
        {
            helpIcon.setImageBitmap(bmpHelp);
        }

        Bitmap bmpAbout = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.aboutimage.png");
        if (bmpAbout != null)
        {
            aboutIcon.setImageBitmap(bmpAbout);
        }

        // The default size is 18. memEdit uses 1.33 times that and inputEdit 2.66 times, so with
        // 18 they get 23.94 and 47.88 sp.
        textSize = prefs.getInt("textSize", 18);
        for (int i = 0; i < 10; i++)
        {
            digitButtons[i].setTextSize(textSize);
        }
        divideButton.setTextSize(textSize);
        mulButton.setTextSize(textSize);
        subButton.setTextSize(textSize);
        addButton.setTextSize(textSize);
        equalButton.setTextSize(textSize);
        backButton.setTextSize(textSize);
        leftParenButton.setTextSize(textSize);
        rightParenButton.setTextSize(textSize);
        dotButton.setTextSize(textSize);
        memEdit.setTextSize(textSize * 1.33f);
        inputEdit.setTextSize(textSize * 2.66f);

        formatSize = prefs.getInt("fomatSize", 12);
        // The lock is only created here. onResume acquires it.
        screenWake = prefs.getBoolean("isScreenWake", false);
        if (screenWake)
        {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        }

        // Restores both displays from the last save; "0" is shown when nothing was saved.
        inputText = prefs.getString("inputText", "0");
        memText = prefs.getString("memText", "0");
        inputEdit.setText(inputText);
        memEdit.setText(memText);

        shadowEnabled = prefs.getBoolean("isShadow", false);
        // The same shadow, radius 5 with a 2, 2 offset, goes on every key, both displays and the
        // drawer buttons.
        if (shadowEnabled)
        {
            int shadowColor = 0xbb111111;
            int shadowRadius = 5;

            for (int i = 0; i < 10; i++)
            {
                digitButtons[i].setShadowLayer(shadowRadius, 2, 2, shadowColor);
            }
            divideButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            mulButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            subButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            addButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            equalButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            backButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            leftParenButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            rightParenButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            dotButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            memEdit.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            inputEdit.setShadowLayer(shadowRadius, 2, 2, shadowColor);

            dragThemeButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            dragHistoryButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            dragSittingButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            dragHelpButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            dragAboutButton.setShadowLayer(shadowRadius, 2, 2, shadowColor);
        }
        voiceEnabled = prefs.getBoolean("isVoice", false);
        mainPicEnabled = prefs.getBoolean("isOpenMainPic", false);
        dragPicEnabled = prefs.getBoolean("isOpenDragPic", false);
        virEnabled = prefs.getBoolean("isVir", false);
        // A fixed 1/14 of the screen height, for example 1794 / 14 = 128 with integer division.
        // Otherwise the measured navigation bar height is used, which is 0 if the reflection
        // failed.
        if (virEnabled)
        {
            virTextView.setHeight(screenHeight / 14);
        } else
        {
            virTextView.setHeight(getNavBarHeight());
        }

        sicEnabled = prefs.getBoolean("isSic", true);

        // The folder every bitmap path in this class points into; mkdirs also creates missing
        // parent folders.
        File imageDir = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/");
        if (!imageDir.exists())
        {
            imageDir.mkdirs();
        }

        if (voiceEnabled)
        {
            // Sound loading is started on a separate thread, and only when sound is enabled.
            new SoundLoadThread(this).start();
        }

        // Runs after mainPicEnabled and dragPicEnabled are read, since setupViews picks the
        // backgrounds from them.
        setupViews();
        dbHelper = new HistoryDatabaseHelper(this);
        // The database stays open while the activity lives; onDestroy closes the helper.
        database = dbHelper.getWritableDatabase();
    }

    @Override
    protected void onDestroy()
    {
        // Saves again so the final display text persists, then closes the database helper.
        saveSettings();
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Releases a held lock so the screen may sleep while the activity is not in front. This
        // pairs with the acquire in onResume.
        if (wakeLock != null && wakeLock.isHeld())
        {
            wakeLock.release();
        }
        saveSettings();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Acquires on every resume. Wake locks are reference-counted by default, so this stays
        // balanced only because onPause releases the lock each time.
        if (wakeLock != null)
        {
            wakeLock.acquire();
        }
    }
}
