/*
 * Handles every touch on a standard-screen key. On press it plays the key's sound, shows the
 * pressed background and edits the shared StandMain state: the input field, the tokens array with
 * its count, and the flags replaceInput, canCompute and inputValid. Digits, brackets, the point
 * and operators are added as tokens when StandMain.checkInput leaves inputValid true. The ← key
 * removes one token, and = hands the text to ExpressionEvaluator. On release or cancel the
 * background is restored, and holding ← for 680 ms or longer clears both fields.
 */
package com.quarovan.calculator;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.soft.quarovan.calculator.R;

// 标准版按键的touch事件，包括外观与运算处理，规则与科学版相同
final class KeyTouchListener implements View.OnTouchListener {

	private StandMain main;

	KeyTouchListener(StandMain main) {
		this.main = main;
	}

	// 标准版按键对应的音效编号，与科学版同一按键相同
	private static int soundSlot(int id) {
		// Keys without a case, = among them, get slot 28.
		switch (id) {
		case R.id.left: return 1;
		case R.id.right: return 2;
		case R.id.bk: return 4;
		case R.id.add: return 5;
		case R.id.seven: return 8;
		case R.id.eight: return 9;
		case R.id.nine: return 10;
		case R.id.sub: return 11;
		case R.id.four: return 14;
		case R.id.five: return 15;
		case R.id.six: return 16;
		case R.id.mul: return 17;
		case R.id.one: return 20;
		case R.id.two: return 21;
		case R.id.three: return 22;
		case R.id.divide: return 23;
		case R.id.zero: return 26;
		case R.id.dot: return 27;
		default: return 28;
		}
	}

	// 退格后输入框回到"0"，重新开始建立Tokens
	private void resetInput() {
		main.inputEdit.setText("0");
		main.replaceInput = true;
		main.tokenCount = 0;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			main.playSound(soundSlot(v.getId()));
			if (v.getId() == R.id.bk) {
				// The time of the press lets ACTION_UP tell a long press on delete from a short one.
				main.backDownTime = System.currentTimeMillis();
			}
			v.setBackgroundResource(R.drawable.key_down);

			String keyInput = ((Button) v).getText().toString();
			String currInputText = main.inputEdit.getText().toString();

			// 显示结果后的第一次输入：运算符接着结果继续算，其他输入重新开始
			if (!main.canCompute && "0123456789.()+-×÷".indexOf(keyInput) != -1) {
				if (StandMain.isValidExpression(main, currInputText)) {
					if ("+-×÷)".indexOf(keyInput) != -1) {
						// Example: after 2+3= shows 5.0, pressing × first stores the tokens 5, .
						// and 0, then × is added below, so the expression goes on as 5.0× and ←
						// can remove the result one character at a time.
						for (int i = 0; i < currInputText.length(); i++) {
							main.tokens[main.tokenCount] = String.valueOf(currInputText.charAt(i));
							main.tokenCount++;
						}
						main.replaceInput = false;
					}
				} else {
					// When the shown text is not a valid expression, the field restarts from 0
					// before the key is applied.
					resetInput();
					main.inputValid = true;
				}
				main.canCompute = true;
			}
			// # is passed as the previous token when nothing has been typed yet.
			StandMain.checkInput(main, main.tokenCount > 0 ? main.tokens[main.tokenCount - 1] : "#", keyInput);

			if ("0123456789.()+-×÷".indexOf(keyInput) != -1 && main.inputValid) {
				main.tokens[main.tokenCount] = keyInput;
				main.tokenCount++;
				StandMain.appendInput(main, keyInput);
			} else if (keyInput.compareTo("←") == 0 && main.canCompute) {
				// A function name left in the field (from a loaded result) goes whole; text that
				// is not an expression, or the last character, leaves "0".
				int length = StandMain.functionTokenLength(main, currInputText);
				// A length above 1 means a multi-character function name ends the text and goes as
				// a whole. A single character is removed only when the text is a valid expression;
				// otherwise, or when nothing would remain, the field resets.
				if (currInputText.length() > length
						&& (length > 1 || StandMain.isValidExpression(main, currInputText))) {
					main.inputEdit.setText(currInputText.substring(0, currInputText.length() - length));
				} else {
					resetInput();
				}
				// Deleting the digit after a leading minus would leave a lone -, so the field
				// restarts instead.
				if (main.inputEdit.getText().toString().compareTo("-") == 0) {
					resetInput();
				}
				main.inputValid = true;
				if (main.tokenCount > 0) {
					main.tokenCount--;
				}
			} else if (keyInput.compareTo("←") == 0) {
				resetInput();
				main.inputValid = true;
			} else if (keyInput.compareTo("=") == 0 && main.inputValid
					&& StandMain.isValidExpression(main, currInputText) && main.canCompute) {
				main.tokenCount = 0;
				main.inputValid = false;
				main.canCompute = false;
				main.expression = currInputText;
				main.replaceInput = true;
				// 负号兼容
				main.evalExpression = currInputText.replaceAll("-", "-1×");
				try {
					// Any exception from evaluation is shown as a long toast and does not reach
					// the touch dispatch.
					new ExpressionEvaluator(main).evaluate(main.evalExpression);
				} catch (Exception e) {
					Toast.makeText(main.getApplicationContext(), "值太大惹，小轻运算不了辣",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			// Set again after every press, so a key that checkInput refuses affects only that one
			// press.
			main.inputValid = true;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// 长按"←"680毫秒以上清空输入框和记忆框
			if (v.getId() == R.id.bk && System.currentTimeMillis() - main.backDownTime >= 680) {
				resetInput();
				main.memEdit.setText("0");
			}
			v.setBackgroundDrawable(null);
			break;
		}
		}
		// Returning true consumes the event, so the key also receives the ACTION_UP that restores
		// its background.
		return true;
	}
}
