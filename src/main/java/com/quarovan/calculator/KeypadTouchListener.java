/*
 * Drives the keypad through the main activity's shared fields. On press it plays a per-key sound
 * and highlights the key. It then rebuilds or extends the token list, passes the previous token
 * and the key to checkInput, and echoes, deletes or evaluates. On release or cancel it clears the
 * highlight and restores the radian highlight on the DRG key. Holding the delete key for at least
 * 680 ms clears both the input and memory fields. Because tokens, tokenCount, canCompute,
 * inputValid and replaceInput are all read and written in sequence, the order of these steps
 * matters.
 */
package com.quarovan.calculator;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.soft.quarovan.calculator.R;

// 计算器按键的touch事件，包括外观与运算处理
final class KeypadTouchListener implements View.OnTouchListener {

	private MainActivity activity;

	KeypadTouchListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			int vId = v.getId();
			switch (vId) {
			case R.id.drg: {
				activity.playSound(0);
				// 输入有效表示可以更改角度弧度制
				if (activity.inputValid) {
					// Radian mode shows the dark background 0xee545454. Degree mode uses the same
					// colour with zero alpha, which is transparent.
					if (activity.degreeMode) {
						activity.degreeMode = false;
						activity.drgButton.setText("弧度");
						activity.drgButton.setBackgroundColor(0xee545454);
					} else {
						activity.degreeMode = true;
						activity.drgButton.setBackgroundColor(0x00545454);
						activity.drgButton.setText("角度");
					}
				}
				break;
			}
			case R.id.left: {
				activity.playSound(1);
				break;
			}
			case R.id.right: {
				activity.playSound(2);
				break;
			}
			case R.id.btn_pai: {
				activity.playSound(3);
				break;
			}
			case R.id.bk: {
				activity.playSound(4);
				// This press time is compared on release to detect a long hold of delete.
				activity.backDownTime = System.currentTimeMillis();
				break;
			}
			case R.id.add: {
				activity.playSound(5);
				break;
			}
			case R.id.sin: {
				activity.playSound(6);
				break;
			}
			case R.id.log: {
				activity.playSound(7);
				break;
			}
			case R.id.seven: {
				activity.playSound(8);
				break;
			}
			case R.id.eight: {
				activity.playSound(9);
				break;
			}
			case R.id.nine: {
				activity.playSound(10);
				break;
			}
			case R.id.sub: {
				activity.playSound(11);
				break;
			}
			case R.id.cos: {
				activity.playSound(12);
				break;
			}
			case R.id.ln: {
				activity.playSound(13);
				break;
			}
			case R.id.four: {
				activity.playSound(14);
				break;
			}
			case R.id.five: {
				activity.playSound(15);
				break;
			}
			case R.id.six: {
				activity.playSound(16);
				break;
			}
			case R.id.mul: {
				activity.playSound(17);
				break;
			}
			case R.id.tan: {
				activity.playSound(18);
				break;
			}
			case R.id.square: {
				activity.playSound(19);
				break;
			}
			case R.id.one: {
				activity.playSound(20);
				break;
			}
			case R.id.two: {
				activity.playSound(21);
				break;
			}
			case R.id.three: {
				activity.playSound(22);
				break;
			}
			case R.id.divide: {
				activity.playSound(23);
				break;
			}
			case R.id.factorial: {
				activity.playSound(24);
				break;
			}
			case R.id.sqrt: {
				activity.playSound(25);
				break;
			}
			case R.id.zero: {
				activity.playSound(26);
				break;
			}
			case R.id.dot: {
				activity.playSound(27);
				break;
			}
			case R.id.eq: {
				activity.playSound(28);
				break;
			}
			}

			// 按钮点击时的外观颜色变化
			v.setBackgroundResource(R.drawable.key_down);

			// touch按钮本身的控件对象，准备展开核心运算代码
			String keyInput = ((Button) v).getText().toString();
			String currInputText = activity.inputEdit.getText().toString();

			// 重建Tokens
			// 未点击计算结果而进行后续的输入
			if (!activity.canCompute) {
				// This runs only after a result has been shown, when canCompute is false. indexOf
				// tests for a substring, so multi-character labels such as "sin", "log" or "n!"
				// match as well as single characters.
				if ("0123456789.()sincostanlnlogn!+-×÷√^π"
						.indexOf(keyInput) != -1) {
					// 输入框文字有效
					if (activity.isValidExpression(currInputText)) {
						if ("+-×÷√^)".indexOf(keyInput) != -1) { // keyInput為符號，需要补Tokens
							// When an operator follows a result, each character of the shown text
							// becomes its own token so the result can be continued. For example,
							// "12" becomes the tokens "1" and "2".
							for (int i = 0; i < currInputText.length(); i++) {
								activity.tokens[activity.tokenCount] = String.valueOf(
										currInputText.charAt(i));
								activity.tokenCount++;
							}
							activity.replaceInput = false; // 記住需要把現有的输入框中的文字接在表达式末尾
						}
					} else { // 输入框文字无效
						// If the shown text is not a valid expression, the calculator restarts
						// from "0" with no tokens.
						activity.inputEdit.setText("0");
						activity.replaceInput = true;
						activity.tokenCount = 0;
						activity.inputValid = true;
					}
					// Any expression key sets canCompute, so this rebuild happens only once after
					// each result.
					activity.canCompute = true;
				}
			}
			// 以上一个Token（无Token时为“#”）和当前按键调用
			if (activity.tokenCount > 0) {
				// The previous token, or "#" when there is none, lets checkInput decide how the
				// new key joins on.
				activity.checkInput(activity.tokens[activity.tokenCount - 1], keyInput);
			} else if (activity.tokenCount == 0) {
				activity.checkInput("#", keyInput);
			}

			// 点击一个按钮就建立Tokens
			if ("0123456789.()sincostanlnlogn!+-×÷√^π".indexOf(keyInput) != -1
					&& activity.inputValid) {
				// The key is stored and echoed only if inputValid is still set after checkInput.
				activity.tokens[activity.tokenCount] = keyInput;
				activity.tokenCount++;
			}

			// 输入框回显
			if ("0123456789.()sincostanlnlogn!+-×÷√^π".indexOf(keyInput) != -1
					&& activity.inputValid) { // 输入数字和字符按钮
				activity.print(keyInput); // 显示在输入框上
			} else if (keyInput.compareTo("←") == 0 && activity.canCompute) { // 点击“←”删除按钮
				// Delete trims as many characters as lastTokenLength reports for the end of the
				// text. For example, length 2 on a 5-character text keeps the first 3 characters.
				// When that count covers the whole text, the display resets to "0" instead of
				// becoming empty.
				if (activity.lastTokenLength(currInputText) == 3) {
					if (currInputText.length() > 3) {
						activity.inputEdit.setText(currInputText.substring(0, currInputText
								.length() - 3));
					} else if (currInputText.length() == 3) {
						activity.inputEdit.setText("0");
						activity.replaceInput = true;
						activity.tokenCount = 0;
					}
				} else if (activity.lastTokenLength(currInputText) == 2) {
					if (currInputText.length() > 2) {
						activity.inputEdit.setText(currInputText.substring(0, currInputText
								.length() - 2));
					} else if (currInputText.length() == 2) {
						activity.inputEdit.setText("0");
						activity.replaceInput = true;
						activity.tokenCount = 0;
					}
				} else if (activity.lastTokenLength(currInputText) == 1) {
					// For a one-character deletion, invalid text is reset entirely rather than
					// trimmed.
					if (activity.isValidExpression(currInputText)) {
						if (currInputText.length() > 1) {
							activity.inputEdit.setText(currInputText.substring(0, currInputText
									.length() - 1));
						} else if (currInputText.length() == 1) {
							activity.inputEdit.setText("0");
							activity.replaceInput = true;
							activity.tokenCount = 0;
						}
					} else {
						activity.inputEdit.setText("0");
						activity.replaceInput = true;
						activity.tokenCount = 0;
					}
				}
				// A lone "-" left behind is reset to "0", like an empty display.
				if (activity.inputEdit.getText().toString().compareTo("-") == 0
						|| !activity.canCompute) {
					activity.inputEdit.setText("0");
					activity.replaceInput = true;
					activity.tokenCount = 0;
				}
				activity.inputValid = true;
				if (activity.tokenCount > 0) {
					activity.tokenCount--; // 移除上一个Tokens，开始建立一个新的tokens
				}
			} else if (keyInput.compareTo("←") == 0 && !activity.canCompute) {
				// After a result, delete clears everything instead of trimming the result.
				activity.inputEdit.setText("0");
				activity.replaceInput = true;
				activity.tokenCount = 0;
				activity.inputValid = true;
			} else if (keyInput.compareTo("=") == 0 && activity.inputValid
					&& activity.isValidExpression(currInputText) && activity.canCompute) {
				// 重置统计变量
				activity.tokenCount = 0;
				// Clearing the tokens and both flags makes the next key press take the rebuild
				// path above.
				activity.inputValid = false;
				activity.canCompute = false;
				// expression keeps the displayed text. The rewrite below shortens function names
				// to one letter before replacing "n!", so the "n" inside "sin" or "ln" is already
				// gone by then.
				activity.expression = currInputText;
				// 符号替換（仅仅是为了解析表达式用的，并非改動真正的表达式文本）
				String evaluateString = currInputText.replaceAll("sin", "s")
						.replaceAll("cos", "c").replaceAll("tan", "t")
						.replaceAll("log", "g").replaceAll("ln", "l")
						.replaceAll("n!", "!").replaceAll("π",
								String.valueOf(activity.piValue));
				activity.replaceInput = true;
				// 负号兼容
				activity.evalExpression = evaluateString.replaceAll("-", "-1×");
				// 解析算式
				try {
					// Any exception from evaluation is shown as a long toast and printed, so the
					// touch handler keeps running.
					new ExpressionEvaluator(activity).evaluate(activity.evalExpression);
				} catch (Exception e) {
					Toast.makeText(activity.getApplicationContext(),
							"值太大惹，小轻运算不了辣",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			// inputValid is restored after every press, so a false value set above affects only
			// the current press.
			activity.inputValid = true; // 总回显

			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			switch (v.getId()) {
			// 处理長按事件，本实例中長按“DEL”按钮即清空
			case R.id.bk: {
				final int MAX_INTERVAL = 680;
				long currentTime = System.currentTimeMillis();
				// A release at least 680 ms after the press clears both fields. The ordinary
				// delete already ran on press.
				if (currentTime - activity.backDownTime >= MAX_INTERVAL) {
					activity.inputEdit.setText("0");
					activity.memEdit.setText("0");
					activity.replaceInput = true;
					activity.tokenCount = 0;
				}
				break;
			}
			}
			v.setBackgroundDrawable(null);
			// The DRG key stays highlighted while radians are in use.
			if (v.getId() == R.id.drg && !activity.degreeMode) {
				v.setBackgroundColor(0xee545454);
			}
			break;
		}
		}
		return true;
	}
}
