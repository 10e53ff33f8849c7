/*
 * Runs a calculator screen: it builds the keypad and drawer-menu views, applies colours, text
 * sizes, shadows and background images read from the "info" preferences, and hands touches to
 * shared listener objects. Keypad input is checked token by token with checkInput against the
 * tokens array before it reaches the input box through print, and lastTokenLength tells backspace
 * how many characters to remove. Settings and the current input and memory text are written back
 * by savePreferences on pause, destroy and a confirmed back press. A screen wake lock, when
 * enabled, is acquired in onResume and released in onPause or on exit, and key sounds come from a
 * static SoundPool.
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

public class MainActivity extends Activity {
	
	public String expression;
	public String evalExpression;
	
	/**
	 * When replaceInput is true, the next print call replaces the input box text instead of
	 * appending; print clears it after each call.
	 */
	public boolean replaceInput = true,degreeMode = true;
	private boolean voiceOn, openMainPic, openDragPic, virOn;
	boolean sicOn;
	
	private boolean shadowOn,screenWake;
	long lastTapTime = 0, backDownTime = 0;
	private long lastBackPressTime = 0;
	
	private int mainBackColor,mainTextColor,textSize; 
	private int screenHeight;
	
	int formatSize; 
	String inputText,memText;
	
	public double piValue = Math.PI;
	/**
	 * Only checkInput sets this to false, and it never sets it back to true, so the flag stays
	 * false until other code resets it.
	 */
	public boolean inputValid = true;
	public boolean canCompute = true;
	private Boolean mainActivityFlag;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	DrawerLayout drawerLayout;
	
	private WindowManager windowManager;	
	private RelativeLayout mainLayout,dragLayout;		
	private ImageView titleImage,mainBackPic,dragBackPic,dragHistoryIcon,
				dragThemeIcon,dragSittingIcon,dragAboutIcon,dragHelpIcon;
	Button drgButton;
	EditText memEdit,inputEdit;
	private Button lnButton,sqrtButton,squareButton,factorialButton,backButton,
			leftButton,rightButton,dotButton,piButton,dragThemeButton,dragHistoryButton,
			dragSittingButton,dragHelpButton,dragAboutButton;
	private Button [] digitButtons = new Button[10];
	private Button divideButton,mulButton,subButton,addButton,
			eqButton,sinButton,cosButton,tanButton,logButton;
	private TextView virView,highView;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	
	private static final int			SOUND_COUNT = 29;
	private static int[]        soundResIds = new int[SOUND_COUNT];  
    private static int[]        soundLoadIds = new int[SOUND_COUNT];
    
    private static SoundPool			soundPool;	
    
    private HistoryDatabaseHelper dbHelper;
	SQLiteDatabase db;
	
	/**
	 * Tokens of the current input in order; checkInput reads only the first tokenCount entries, so
	 * tokenCount must match how many slots are filled.
	 */
	String [] tokens = new String[500];
	int tokenCount = 0;
	
	//软键盘的触摸事件
	private View.OnTouchListener keyTouchListener = new KeypadTouchListener(this); 
	
	//菜单的触摸事件
	private View.OnTouchListener dragMenuTouchListener = new DragMenuTouchListener(this);

	//根据上一个符号和将要输入的符号判断输入是否合法，不合法时inputValid置为false
	void checkInput(String lastToken, String nextToken){
		// Any nonzero code makes the input invalid; the distinct values only tell the rejection
		// reasons apart.
		int errorCode;
		// The marker "#" as the previous token rejects ÷, ×, +, ), √ and ^ as the next token,
		// while "-" and every other token pass.
		if(lastToken.compareTo("#") == 0 && (nextToken.compareTo("÷") == 0 || nextToken.compareTo("×") == 0
				|| nextToken.compareTo("+") == 0 || nextToken.compareTo(")") == 0 || nextToken.compareTo("√") == 0
				|| nextToken.compareTo("^") == 0)){
			errorCode = -1;
		}else if(lastToken.compareTo("#") != 0){
			// Lookups use substring indexOf, so multi-character tokens such as "sin", "log" or
			// "n!" land in class 7. Classes: 1 "(", 2 ")", 3 ".", 4 digit, 5 binary operator, 6
			// root or power, 7 function or factorial, 0 anything else.
			int lastType = lastToken.compareTo("(") == 0 ? 1
					: lastToken.compareTo(")") == 0 ? 2
					: lastToken.compareTo(".") == 0 ? 3
					: "0123456789".indexOf(lastToken) != -1 ? 4
					: "+-×÷".indexOf(lastToken) != -1 ? 5
					: "√^".indexOf(lastToken) != -1 ? 6
					: "sincostanloglnn!".indexOf(lastToken) != -1 ? 7 : 0;
			int nextType = nextToken.compareTo("(") == 0 ? 1
					: nextToken.compareTo(")") == 0 ? 2
					: nextToken.compareTo(".") == 0 ? 3
					: "0123456789".indexOf(nextToken) != -1 ? 4
					: "+-×÷".indexOf(nextToken) != -1 ? 5
					: "√^".indexOf(nextToken) != -1 ? 6
					: "sincostanloglnn!".indexOf(nextToken) != -1 ? 7 : 0;
			switch(lastType){
				case 1:
					// After "(" a minus is still accepted as a sign: "(" then "-" gives 0, while
					// "(" then "×" gives 1.
					if(nextType != 2 && (nextType != 5 || nextToken.compareTo("-") == 0) && nextType != 6){
						errorCode = 0;
					}else{
						errorCode = 1;
					}
					break;
				case 2:
					// After ")" a bracket, dot, digit or function is rejected, because no implicit
					// multiplication is written into the token stream.
					if(nextType != 1 && nextType != 3 && nextType != 4 && nextType != 7){
						errorCode = 0;
					}else{
						errorCode = 2;
					}
					break;
				case 3:
					if(nextType != 1 && nextType != 7){
						errorCode = 0;
					}else{
						errorCode = 3;
					}
					// A second dot straight after a dot overrides the result with code 8, the same
					// code the duplicate-dot scan below uses.
					if(nextType == 3){
						errorCode = 8;
					}
					break;
				case 4:
					// A digit may be followed by another digit, a dot, an operator or ")", but not
					// by "(" or a function.
					if(nextType != 1 && nextType != 7){
						errorCode = 0;
					}else{
						errorCode = 4;
					}
					break;
				case 5:
					if(nextType != 2 && nextType != 5 && nextType != 6){
						errorCode = 0;
					}else{
						errorCode = 5;
					}
					break;
				case 6:
					if(nextType != 2 && nextType != 5 && nextType != 6 && nextType != 7){
						errorCode = 0;
					}else{
						errorCode = 6;
					}
					break;
				case 7:
					if(nextType != 2 && nextType != 5 && nextType != 6 && nextType != 7){
						errorCode = 0;
					}else{
						errorCode = 7;
					}
					break;
				default:
					errorCode = 0;
					break;
			}
		}else{
			errorCode = 0;
		}
		
		//同一个数中不能出现两个小数点
		if(errorCode == 0 && nextToken.compareTo(".") == 0){
			// dotCount is reset at every operator, function or bracket, so it ends up counting
			// only the dots in the number being typed. For tokens 1 . 5 + 2 the "+" resets it to 0
			// and a dot is allowed; for 1 . 5 it is 1 and the dot is rejected.
			int dotCount = 0;
			for(int i=0;i<tokenCount;i++){
				if(tokens[i].compareTo(".") == 0){
					dotCount++;
				}
				if(tokens[i].compareTo("sin") == 0 || tokens[i].compareTo("cos") == 0
						|| tokens[i].compareTo("tan") == 0 || tokens[i].compareTo("log") == 0
						|| tokens[i].compareTo("ln") == 0 || tokens[i].compareTo("n!") == 0
						|| tokens[i].compareTo("√") == 0 || tokens[i].compareTo("^") == 0
						|| tokens[i].compareTo("÷") == 0 || tokens[i].compareTo("×") == 0
						|| tokens[i].compareTo("-") == 0 || tokens[i].compareTo("+") == 0
						|| tokens[i].compareTo("(") == 0 || tokens[i].compareTo(")") == 0){
					dotCount = 0;
				}
			}
			if(dotCount + 1 > 1){
				errorCode = 8;
			}
		}
		
		//右括号不能多于左括号
		if(errorCode == 0 && nextToken.compareTo(")") == 0){
			// depth is the count of "(" minus the count of ")" so far; when it is 0 there is no
			// open bracket for ")" to close. For tokens ( 3 depth is 1, so ")" is allowed.
			int depth = 0;
			for(int i=0;i<tokenCount;i++){
				if(tokens[i].compareTo("(") == 0){
					depth++;
				}
				if(tokens[i].compareTo(")") == 0){
					depth--;
				}
			}
			if(depth == 0){
				errorCode = 10;
			}
		}
		
		//按等号时括号要配对，且不能以运算符或函数结尾
		if(errorCode == 0 && nextToken.compareTo("=") == 0){
			int depth = 0;
			for(int i=0;i<tokenCount;i++){
				if(tokens[i].compareTo("(") == 0){
					depth++;
				}
				if(tokens[i].compareTo(")") == 0){
					depth--;
				}
			}
			// An unclosed bracket gives 9; with balanced brackets, an operator at the end gives 5
			// and a token found in the root, power or function string gives 6.
			if(depth > 0){
				errorCode = 9;
			}else if(depth == 0){
				if("+-×÷".indexOf(lastToken) != -1){
					errorCode = 5;
				}else if("√^sincostanloglnn!".indexOf(lastToken) != -1){
					errorCode = 6;
				}
			}
		}
		
		if(errorCode != 0){
			inputValid = false;
		}
	}
	
	//判断字符串是否只由计算器能识别的字符组成
	boolean isValidExpression(String s){
		// Checks single characters against the allowed set, so it accepts any mix of those letters
		// and symbols; an empty string returns true because the loop never runs.
		int i;
		for(i=0;i<s.length();i++){
			if("0123456789.-+×÷√^sincotalg()!π".indexOf(s.charAt(i)) == -1){
				break;
			}
		}
		return i == s.length();
	}
	
	//向输入框输出，首次输出时替换原有内容
	void print(String s){
		// Resetting replaceInput after each call means only the first output following a reset
		// overwrites the box.
		if(replaceInput){
			inputEdit.setText(s);
		}else{
			inputEdit.append(s);
		}
		replaceInput = false;
	}
	
	//返回输入末尾一个符号的长度，用于退格
	int lastTokenLength(String s){
		// Expects a non-empty string. For "12sin" it returns 3, for "3ln" or "5n!" it returns 2,
		// and for "45" it returns 1, so backspace removes a whole function name at once.
		int len = s.length();
		if((s.charAt(len-1) == 'n' && s.charAt(len-2) == 'i' && s.charAt(len-3) == 's')
				|| (s.charAt(len-1) == 's' && s.charAt(len-2) == 'o' && s.charAt(len-3) == 'c')
				|| (s.charAt(len-1) == 'n' && s.charAt(len-2) == 'a' && s.charAt(len-3) == 't')
				|| (s.charAt(len-1) == 'g' && s.charAt(len-2) == 'o' && s.charAt(len-3) == 'l')){
			return 3;
		}
		if((s.charAt(len-1) == 'n' && s.charAt(len-2) == 'l')
				|| (s.charAt(len-1) == '!' && s.charAt(len-2) == 'n')){
			return 2;
		}
		return 1;
	}

	/**
	 * Must run after onCreate has found every view and read openMainPic and openDragPic, because
	 * it reads those fields. All keypad buttons share one touch listener and all drawer buttons
	 * plus the title image share another.
	 */
	private void bindListeners(){
		for(int i=0;i<10;i++){
			digitButtons[i].setOnTouchListener(keyTouchListener);
		}
		
		divideButton.setOnTouchListener(keyTouchListener);
		mulButton.setOnTouchListener(keyTouchListener);
		subButton.setOnTouchListener(keyTouchListener);
		addButton.setOnTouchListener(keyTouchListener);
		eqButton.setOnTouchListener(keyTouchListener);
		sinButton.setOnTouchListener(keyTouchListener);		
		cosButton.setOnTouchListener(keyTouchListener);		
		tanButton.setOnTouchListener(keyTouchListener);
		logButton.setOnTouchListener(keyTouchListener);		
		lnButton.setOnTouchListener(keyTouchListener);
		sqrtButton.setOnTouchListener(keyTouchListener);		
		squareButton.setOnTouchListener(keyTouchListener);		
		factorialButton.setOnTouchListener(keyTouchListener);
		
		backButton.setOnTouchListener(keyTouchListener);		
		leftButton.setOnTouchListener(keyTouchListener);
		rightButton.setOnTouchListener(keyTouchListener);
		dotButton.setOnTouchListener(keyTouchListener);
		drgButton.setOnTouchListener(keyTouchListener);
		piButton.setOnTouchListener(keyTouchListener);
		
		titleImage.setOnTouchListener(dragMenuTouchListener);
		dragThemeButton.setOnTouchListener(dragMenuTouchListener);
		dragHistoryButton.setOnTouchListener(dragMenuTouchListener);
		dragSittingButton.setOnTouchListener(dragMenuTouchListener);
		dragHelpButton.setOnTouchListener(dragMenuTouchListener);
		dragAboutButton.setOnTouchListener(dragMenuTouchListener);
		
		inputEdit.setOnLongClickListener(new InputPopupLongClickListener(this));
		inputEdit.setOnClickListener(new BackToStandClickListener(this));
		memEdit.setOnLongClickListener(new MemPopupLongClickListener(this));
		memEdit.setOnClickListener(new HistoryClickListener(this));
		//键盘的back键长按事件
		backButton.setOnLongClickListener(new ConsumeLongClickListener(this));	
		
		if(openMainPic){
			// If the file is missing or cannot be decoded, decodeFile returns null and the image
			// view keeps whatever it showed before.
			Bitmap mainBgBitmap = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.image.jpg");		
			if(mainBgBitmap != null){
				mainBackPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mainBackPic.setImageBitmap(mainBgBitmap);
			}	
		}else{
			mainBackPic.setImageDrawable(null);
		}			
		if(openDragPic){
			Bitmap mainBgBitmap = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.dragimage.jpg");		
			if(mainBgBitmap != null){
				dragBackPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				dragBackPic.setImageBitmap(mainBgBitmap);
			}	
		}else{
			dragBackPic.setImageDrawable(null);
		}			
	}
	
	/**
	 * The pool and both id arrays are static, so they are shared by every instance of this
	 * activity, and each call rebuilds them.
	 */
	public final void loadSounds(){
		int i;       
        // A pool left by an earlier screen is released before it is replaced.
        if (soundPool != null) { soundPool.release(); }
        // At most 8 sounds play at once; later plays may stop older streams of equal or lower
        // priority.
        soundPool = new SoundPool(8,AudioManager.STREAM_MUSIC,0);        
        
		for(i=0; i<SOUND_COUNT; i++)
		{
	         // Sound resources are looked up by the names "r0" to "r28" in the package.
	         // soundLoadIds keeps the SoundPool sample ids in the same index order that
	         // playSound uses.
	         soundResIds[i] = getResources().getIdentifier("r"+i,"raw","com.quarovan.calculator");
	         soundLoadIds[i] = soundPool.load(this,soundResIds[i],1);
        }      	      
	}

    /**
     * i must be between 0 and SOUND_COUNT - 1 (0 to 28). Plays at full left and right volume,
     * priority 1, without looping and at normal rate; nothing plays while voiceOn is false.
     */
    public final void playSound(int i){    	
    	if(voiceOn == true){
    		soundPool.play(soundLoadIds[i],1,1,1,0,1);
    	}
    }
    
    public final void savePreferences(){    	
    	
    	// Settings are written only while external storage reports MEDIA_MOUNTED; otherwise
    	// nothing is saved and a toast is shown.
    	if((Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState())){ 
    		
    			prefsEditor = prefs.edit();
    			prefsEditor.putInt("mainBackColor", mainBackColor);
    			prefsEditor.putInt("mainTextColor", mainTextColor);
    			prefsEditor.putString("inputText", inputEdit.getText().toString());
    			prefsEditor.putString("memText", memEdit.getText().toString());
    			prefsEditor.putInt("textSize", textSize);
    			// The key is spelled "fomatSize" here and in onCreate; both spellings must match
    			// or the saved value is not read back.
    			prefsEditor.putInt("fomatSize", formatSize);
    			prefsEditor.putBoolean("isScreenWake", screenWake);
    			prefsEditor.putBoolean("isShadow", shadowOn);
    			prefsEditor.putBoolean("isOpenDragPic", openDragPic);
    			prefsEditor.putBoolean("isOpenMainPic", openMainPic);
    			prefsEditor.putBoolean("isVir", virOn);
    			prefsEditor.putBoolean("isSic", sicOn);
       			// mainActivityFlag is a Boolean that is unboxed here, and onCreate sets it before
       			// this can be called.
       			prefsEditor.putBoolean("isMainActivity", mainActivityFlag);
    			// commit writes synchronously, so the values are stored before the activity
    			// finishes.
    			prefsEditor.commit();
    	   	}else{
    	   		Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
    	   	}
    	}
    
    @Override
    public void onBackPressed() { 
    	
    	// A second back press within 2000 ms exits. With a press at 10000 ms and another at 11500
    	// ms, the gap is 1500, so the app exits. Since lastBackPressTime starts at 0, the first
    	// press always only shows the hint.
    	if(System.currentTimeMillis() - lastBackPressTime <= 2000){ 
    		
    		//释放电源锁
    		if(wakeLock != null && wakeLock.isHeld()){
    			wakeLock.release();
    		} 
    		
    		// The wake lock is released and settings saved before super.onBackPressed finishes the
    		// activity.
    		savePreferences();
    		super.onBackPressed();
    	}else{
    		Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
    		lastBackPressTime = System.currentTimeMillis();    	      
    	} 
    }   
    
    /**
     * Returns the real screen height minus the usable height reported by getHeight, which is the
     * space taken by the system bars at the bottom. For a real height of 1920 and a usable height
     * of 1794 it returns 126. If the reflective call fails, it returns 0.
     */
    private int getNavigationBarHeight() {
        WindowManager windowManager = 
              (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
  
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        int navigationBarHeight = 0;
        try {
            Class<?> displayClass = Class.forName("android.view.Display");
            // getRealMetrics is called through reflection, so any lookup or call failure lands in
            // the catch block rather than stopping onCreate.
            Method method = displayClass.getMethod("getRealMetrics", new Class[] { DisplayMetrics.class });
            method.invoke(d, new Object[] { realDisplayMetrics });
            navigationBarHeight = realDisplayMetrics.heightPixels - 
                        windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {    	
    	
    	//状态栏透明
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
    		// These window flags are added before super.onCreate and setContentView so the window
    		// is laid out translucent and edge to edge from the start.
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    		
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    		
    	}
    	
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		drawerLayout = (DrawerLayout)findViewById(R.id.dl);
		
		inputEdit = (EditText)findViewById(R.id.et_input);
		inputEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
		memEdit = (EditText)findViewById(R.id.et_mem);
		memEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
		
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
		eqButton = (Button) findViewById(R.id.eq);
		sinButton = (Button) findViewById(R.id.sin);
		cosButton = (Button) findViewById(R.id.cos);
		tanButton = (Button) findViewById(R.id.tan);
		logButton = (Button) findViewById(R.id.log);		
		lnButton = (Button) findViewById(R.id.ln);
		sqrtButton = (Button) findViewById(R.id.sqrt);
		squareButton = (Button) findViewById(R.id.square);
		factorialButton = (Button) findViewById(R.id.factorial);		
		
		backButton = (Button) findViewById(R.id.bk);
		leftButton = (Button) findViewById(R.id.left);		
		rightButton = (Button) findViewById(R.id.right);		
		dotButton = (Button) findViewById(R.id.dot);		
		drgButton = (Button) findViewById(R.id.drg);
		piButton = (Button) findViewById(R.id.btn_pai);
		
		titleImage = (ImageView) findViewById(R.id.btn_title); 
		mainBackPic = (ImageView)findViewById(R.id.iv_main_back_pic);
		dragBackPic = (ImageView)findViewById(R.id.iv_grag_back_pic);
		
		dragLayout = (RelativeLayout)findViewById(R.id.rl_drag);
		dragLayout.setOnClickListener(new EmptyClickListener(this));
		mainLayout = (RelativeLayout)findViewById(R.id.rl_main);
		dragThemeButton = (Button)findViewById(R.id.drag_theme);
		dragHistoryButton = (Button)findViewById(R.id.drag_history);
		dragSittingButton = (Button)findViewById(R.id.drag_sitting);
		dragHelpButton = (Button)findViewById(R.id.drag_help);
		dragAboutButton = (Button)findViewById(R.id.drag_about);
		
		dragHistoryIcon = (ImageView)findViewById(R.id.iv_drag_history);
		dragThemeIcon = (ImageView)findViewById(R.id.iv_drag_theme);
		dragSittingIcon = (ImageView)findViewById(R.id.iv_drag_sitting);
		dragAboutIcon = (ImageView)findViewById(R.id.iv_drag_about);
		dragHelpIcon = (ImageView)findViewById(R.id.iv_drag_help);
		
		virView = (TextView)findViewById(R.id.v_vir);
		highView = (TextView)findViewById(R.id.v_high);
		
		//沉浸式状态栏代码
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// Because the status bar is translucent, content is drawn under it; highView is given
			// the status bar height to push the layout down by that amount.
			highView.setHeight(Utils.getStatusBarHeight(this));
			highView.setVisibility(View.VISIBLE);
		}else{
			highView.setHeight(0);
			highView.setVisibility(View.GONE);
		}		
		
		prefs = getSharedPreferences("info", Context.MODE_APPEND);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// screenHeight is the usable display height and is used only to size virView below.
		screenHeight = windowManager.getDefaultDisplay().getHeight();
				
		mainActivityFlag = prefs.getBoolean("isMainActivity", true);
		// The stored value is read and then replaced by true, so savePreferences always stores
		// true for this key.
		mainActivityFlag = true;
		
		// The defaults apply on first run or when no value has been saved: opaque light blue
		// background, opaque white text, size 18 and format size 12.
		mainBackColor = prefs.getInt("mainBackColor", 0xFF71B8F1); 
		mainLayout.setBackgroundColor(mainBackColor);
		dragLayout.setBackgroundColor(mainBackColor);
		
		mainTextColor = prefs.getInt("mainTextColor", 0xFFFFFFFF); 
		for(int i=0;i<10;i++){
			digitButtons[i].setTextColor(mainTextColor);
		}		
		divideButton.setTextColor(mainTextColor);
		mulButton.setTextColor(mainTextColor);
		subButton.setTextColor(mainTextColor);
		addButton.setTextColor(mainTextColor);
		eqButton.setTextColor(mainTextColor);
		sinButton.setTextColor(mainTextColor);		
		cosButton.setTextColor(mainTextColor);		
		tanButton.setTextColor(mainTextColor);
		logButton.setTextColor(mainTextColor);		
		lnButton.setTextColor(mainTextColor);
		sqrtButton.setTextColor(mainTextColor);		
		squareButton.setTextColor(mainTextColor);		
		factorialButton.setTextColor(mainTextColor);		
		backButton.setTextColor(mainTextColor);
		leftButton.setTextColor(mainTextColor);		
		rightButton.setTextColor(mainTextColor);		
		dotButton.setTextColor(mainTextColor);		
		drgButton.setTextColor(mainTextColor);
		piButton.setTextColor(mainTextColor);
		memEdit.setTextColor(mainTextColor);
		inputEdit.setTextColor(mainTextColor);
		dragThemeButton.setTextColor(mainTextColor);
		dragHistoryButton.setTextColor(mainTextColor);
		dragSittingButton.setTextColor(mainTextColor);
		dragHelpButton.setTextColor(mainTextColor);
		dragAboutButton.setTextColor(mainTextColor);
		
		// Optional custom icons are loaded from the app's image folder on external storage; a
		// missing file leaves the layout's own image in place.
		Bitmap titleImageBit = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.titleimage.png");		
		if(titleImageBit != null){
			titleImage.setImageBitmap(titleImageBit);
		}
		Bitmap historyIconImageBit = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.historyimage.png");	
		if(historyIconImageBit != null){
			dragHistoryIcon.setImageBitmap(historyIconImageBit);
		}
		Bitmap themeIconImageBit = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.themeimage.png");	
		if(themeIconImageBit != null){
			dragThemeIcon.setImageBitmap(themeIconImageBit);
		}
		Bitmap sittingIconImageBit = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.sittingimage.png");	
		if(sittingIconImageBit != null){
			dragSittingIcon.setImageBitmap(sittingIconImageBit);
		}
		Bitmap helpIconImageBit = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.helpimage.png");	
		if(helpIconImageBit != null){
			dragHelpIcon.setImageBitmap(helpIconImageBit);
		}
		Bitmap aboutIconImageBit = BitmapFactory.decodeFile("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/.aboutimage.png");	
		if(aboutIconImageBit != null){
			dragAboutIcon.setImageBitmap(aboutIconImageBit);
		}
				
		textSize = prefs.getInt("textSize", 18);
		for(int i=0;i<10;i++){
			digitButtons[i].setTextSize(textSize);
		}		
		divideButton.setTextSize(textSize);
		mulButton.setTextSize(textSize);
		subButton.setTextSize(textSize);
		addButton.setTextSize(textSize);
		eqButton.setTextSize(textSize);
		sinButton.setTextSize(textSize);		
		cosButton.setTextSize(textSize);		
		tanButton.setTextSize(textSize);
		logButton.setTextSize(textSize);		
		lnButton.setTextSize(textSize);
		// The root key and the two edit boxes are scaled from the base size; with the default 18
		// they get 24.48, 23.94 and 47.88.
		sqrtButton.setTextSize(textSize*1.36f);		
		squareButton.setTextSize(textSize);		
		factorialButton.setTextSize(textSize);		
		backButton.setTextSize(textSize);
		leftButton.setTextSize(textSize);		
		rightButton.setTextSize(textSize);		
		dotButton.setTextSize(textSize);		
		drgButton.setTextSize(textSize);
		piButton.setTextSize(textSize);
		memEdit.setTextSize(textSize*1.33f);
		inputEdit.setTextSize(textSize*2.66f);
		
		formatSize = prefs.getInt("fomatSize", 12);  
		
		screenWake = prefs.getBoolean("isScreenWake", false);		
		if(screenWake){
			//强制保持屏幕唤醒
			powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// Only created here; onResume acquires it and onPause releases it, so the screen stays
			// on only while the activity is in the foreground.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK ,"My Tag");
		}
		
		// The last input and memory text saved by savePreferences are restored, defaulting to "0".
		inputText = prefs.getString("inputText", "0");
		memText = prefs.getString("memText", "0");
		inputEdit.setText(inputText);
		memEdit.setText(memText);
		
		shadowOn = prefs.getBoolean("isShadow", false);		
		if(shadowOn){
			for(int i=0;i<10;i++){
				// Each text gets a shadow with blur radius 5, offset 2 by 2, and a
				// semi-transparent dark colour.
				digitButtons[i].setShadowLayer(5, 2, 2, 0xBB111111);
			}		
			divideButton.setShadowLayer(5, 2, 2, 0xBB111111);
			mulButton.setShadowLayer(5, 2, 2, 0xBB111111);
			subButton.setShadowLayer(5, 2, 2, 0xBB111111);
			addButton.setShadowLayer(5, 2, 2, 0xBB111111);
			eqButton.setShadowLayer(5, 2, 2, 0xBB111111);
			sinButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			cosButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			tanButton.setShadowLayer(5, 2, 2, 0xBB111111);
			logButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			lnButton.setShadowLayer(5, 2, 2, 0xBB111111);
			sqrtButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			squareButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			factorialButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			backButton.setShadowLayer(5, 2, 2, 0xBB111111);
			leftButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			rightButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			dotButton.setShadowLayer(5, 2, 2, 0xBB111111);		
			drgButton.setShadowLayer(5, 2, 2, 0xBB111111);
			piButton.setShadowLayer(5, 2, 2, 0xBB111111);
			memEdit.setShadowLayer(5, 2, 2, 0xBB111111);
			inputEdit.setShadowLayer(5, 2, 2, 0xBB111111);
			dragThemeButton.setShadowLayer(5, 2, 2, 0xBB111111);
			dragHistoryButton.setShadowLayer(5, 2, 2, 0xBB111111);
			dragSittingButton.setShadowLayer(5, 2, 2, 0xBB111111);
			dragHelpButton.setShadowLayer(5, 2, 2, 0xBB111111);
			dragAboutButton.setShadowLayer(5, 2, 2, 0xBB111111);
		}				
		
		// "isVoice" is read here but savePreferences does not write it, so its value comes from
		// other code.
		voiceOn =  prefs.getBoolean("isVoice", false);
		openMainPic =  prefs.getBoolean("isOpenMainPic", false);
		openDragPic =  prefs.getBoolean("isOpenDragPic", false);
		virOn =  prefs.getBoolean("isVir", false);
		if(virOn){
			// With virOn the spacer takes one fourteenth of the usable height, for example 1794 /
			// 14 = 128; otherwise it matches the measured navigation bar height.
			virView.setHeight(screenHeight/14);
		}else{
			virView.setHeight(this.getNavigationBarHeight());
		}
		sicOn =  prefs.getBoolean("isSic", true);		
		
		File file = new File("mnt/sdcard/Android/data/com.quarovan.calculator/.imageCalculator/");		
		// The folder that holds the optional background and icon images is created if it does not
		// exist yet.
		if (!file.exists()){ file.mkdirs(); }		
				
		if(voiceOn){		
			// Sounds load on a separate thread only when key sounds are on, so onCreate does not
			// wait for 29 samples.
			new MainSoundLoadThread(this).start();
		}
		
		// bindListeners runs only now because it needs every view found and openMainPic and
		// openDragPic already read.
		bindListeners();
		
		dbHelper = new HistoryDatabaseHelper(this);
		// db stays open for the activity's whole life and is closed through dbHelper in onDestroy.
		db = dbHelper.getWritableDatabase();
	}
	
	@Override
	protected void onDestroy() {
		
		// Settings are saved before the database helper is closed and the activity is torn down.
		savePreferences();  
		dbHelper.close();
		super.onDestroy();
	}	
	
	@Override
	protected void onPause() {
		
		// The lock is released before saving so the screen can turn off once the activity is no
		// longer in front; onResume acquires it again.
		if(wakeLock != null && wakeLock.isHeld()){ wakeLock.release(); } 
		savePreferences();  
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// wakeLock exists only when screen wake was enabled in onCreate, and every acquire here is
		// paired with the release in onPause.
		if(wakeLock != null){ wakeLock.acquire(); } 
	}	
	
}
