/*
 * Evaluates a calculator's infix expression by operator precedence, using a value stack and an
 * operator stack whose priorities sit in a third, parallel array. A constructor copies the host
 * screen's fields from MainActivity or StandMain. evaluate then reads the text, applies waiting
 * operators as lower-priority ones arrive, and applies the rest at the end. On success it writes
 * the result to the input and memory fields, hands both texts back to the host, and adds a history
 * row. On an error it puts a message in the input field and returns before anything is stored.
 */
package com.quarovan.calculator;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Evaluates an infix expression with two parallel stacks and writes the result, or an error text,
 * into the input field of the calculator that created it.
 */
public final class ExpressionEvaluator
{
	
	/**
	 * Only one of activity and stand is set, depending on which constructor ran; evaluate checks
	 * activity to decide where the result texts go back.
	 */
	private MainActivity activity;
	private StandMain stand;
	private EditText inputEdit, memEdit;
	private SQLiteDatabase db;
	/**
	 * These values are copied once at construction, so a later change on the host, such as
	 * switching degreeMode, only reaches a new evaluator.
	 */
	private int formatSize;
	private boolean degreeMode, sicOn;
	private double piValue;
	private String expression, inputText, memText;
	
	public ExpressionEvaluator(MainActivity act)
	{
		this.activity  =  act;
		inputEdit = act.inputEdit;
		memEdit = act.memEdit;
		db = act.db;
		formatSize = act.formatSize;
		degreeMode = act.degreeMode;
		sicOn = act.sicOn;
		piValue = act.piValue;
		expression = act.expression;
	}
	
	// 标准版：没有三角函数键，角度制不起作用
	public ExpressionEvaluator(StandMain main)
	{
		this.stand = main;
		inputEdit = main.inputEdit;
		memEdit = main.memEdit;
		db = main.database;
		formatSize = main.formatSize;
		degreeMode = true;
		sicOn = main.sicEnabled;
		piValue = main.piValue;
		expression = main.expression;
	}
	//**本地计算表达式**
		private double formatToPrecision(double d)
		{
			// Locale.US fixes '.' as the decimal mark and grouping is off, so Double.parseDouble
			// can read the text back; with formatSize 3, 2/3 becomes 0.667.
			NumberFormat nf = NumberFormat.getInstance(Locale.US);
			nf.setMaximumFractionDigits(formatSize);
			nf.setGroupingUsed(false);
			return Double.parseDouble(nf.format(d));
		}
		
		/**
		 * Code 1 is used for division by zero. Code 2 is used for a function argument out of range
		 * or a bad root. Code 3 is used for a value too large. Any other code clears the field.
		 */
		private void showError(int err)
		{
			String error = "";
			switch (err)
			{
				case 1:
					error = "∞";
					break;
				case 2:
					error = "函数格式有错误哦";
					break;
				case 3:
					error = "值太大惹，小轻运算不了辣";
					break;
			}
			inputEdit.setText(error);
		}
		/**
		 * 计算数字的阶乘
		 * @param d  数值
		 * @return 阶乘结果，double类型
		 */
		private static double factorial(double d)
		{
			int n;
			double product = 1;
			// Multiplies every integer from 1 up to d, so a fraction is cut down: 3.5 gives 3! =
			// 6, and any d below 1 gives 1.
			for (n = 1; n <= d; ++n)
				product *= n;
			return product;
		}
		/**
		 * 计算表达式的结果
		 * @param expr 要计算的表达式
		 */
		public final void evaluate(String expr)
		{
			// 定义运算符的优先级
			int[] opsPriority = new int[5000];
			// 数据
			double[] dstack = new double[5000];
			// 定义操作符栈
			char[] ostack = new char[5000];
			// 定义操作符栈的指针
			int optr = 0;
			// 定义数字栈的指针
			int ptr = 0;
			// 定义括号优先级提升变量
			int priPromote = 0;
			// 定义表达式中负数标志，若正负数标志为-1即为负数
			int negative = 1;
			//对表达式进行分割
			StringTokenizer st = new StringTokenizer(expr, "+-×÷()sctgl!√^");
			// 循环读取表达式中每个字符
			for (int i = 0; i < expr.length(); i++)
			{
				// A number is taken whole from the tokenizer, which splits on every operator
				// symbol, so its next token is the number starting here: '12.5' from '12.5×3'.
				char ch = expr.charAt(i);
				// 第一个字符为负数是
				if (i == 0)
				{
					if (ch == '-')
					{
						// negative also stops the operator test below from treating this '-' as
						// subtraction, and the next number is pushed negated: 10×(-6) pushes -6.
						negative = -1;
					}
				}
				else
				{
					// 容错，防止出现10*(-6)这种情况
					if (expr.charAt(i - 1) == '(' && ch == '-')
					{
						negative = -1;
					}
				}
				// 判断如果当前字符是数字
				if ((ch >= '0' && ch <= '9') || (ch == '.') || (ch == 'E'))
				{
					String str = st.nextToken();
					char c = ch;
					// 处理连续数字
					while (i < expr.length() && ((c >= '0' && c <= '9') || (c == '.') || (c == 'E')))
					{
						c = expr.charAt(i++);
						Log.e("Evaluator", "i的值为：" + i);
					}
					// The scan loop ends one place past the last digit when the number ends the
					// expression, else two; stepping back lets the outer loop's i++ land on the
					// next unread character.
					if (i >= expr.length() && ((c >= '0' && c <= '9') || (c == '.') || (c == 'E')))
						i--;
					else
						i -= 2;
					if (str.compareTo(".") == 0)
					{
						dstack[ptr++] = 0;
						continue;
					}
					// 将读取的字符串转换为数字压入数字栈
					dstack[ptr++] = Double.parseDouble(str) * negative;
					negative = 1;
				}
				// 遇到(，左括号优先级提高4级
				if (ch == '(')
					priPromote += 4;
					// 遇到)，左括号优先级降低4级
				if (ch == ')')
					priPromote -= 4;
					// 遇到运算符或单目运算符时进行处理
				if ((ch == '-' && negative == 1) || ch == '+' || ch == '×' || ch == '÷' || ch == 's' || ch == 'c' || ch == 't' || ch == 'g' ||
						ch == 'l' || ch == '!' || ch == '√' || ch == '^')
				{
					// 获取该运算符的优先级
					int opPri;
					// Base ranks are 4 for '^' and '√', 3 for s, c, t, g, l and '!', 2 for × and
					// ÷, and 1 for + and -. Each open bracket adds 4, so '+' inside one pair ranks
					// 5, above '^' outside it.
					if (ch == '^' || ch == '√')
						opPri = 4 + priPromote;
					else
						switch (ch)
						{
							case 'g':
							case 's':
							case 'c':
							case 't':
							case 'l':
							case '!':
								opPri = 3 + priPromote;
								break;
							case '×':
							case '÷':
								opPri = 2 + priPromote;
								break;
							case '+':
							case '-':
								opPri = 1 + priPromote;
								break;
							default:
								opPri = 4 + priPromote;
								break;
						}
						// 判断输入的符号是否已经把之前的运算符处理完
					if (optr != 0 && opsPriority[optr - 1] >= opPri)
					{
						// 操作符栈不为空且栈顶优先级不低于当前操作符时，进行运算处理
						while (optr > 0 && opsPriority[optr - 1] >= opPri)
						{
							// A binary operator folds the top two values into the lower slot, and
							// the ptr-- below drops the top. A one-argument function rewrites the
							// top in place and does ptr++ first, so the shared ptr-- leaves the
							// count unchanged.
							switch (ostack[optr - 1])
							{
								case '+':
									dstack[ptr - 2] += dstack[ptr - 1];
									break;
								case '-':
									dstack[ptr - 2] -= dstack[ptr - 1];
									break;
								case '×':
									dstack[ptr - 2] *= dstack[ptr - 1];
									break;
								case '÷':
									if (dstack[ptr - 1] == 0)
									{
										showError(1);
										return;
									}
									else
										dstack[ptr - 2] /= dstack[ptr - 1];
									break;
								case '√':
									// a√b takes the b-th root of a, so 8√3 gives 2. An index of 0
									// and an even root of a negative number are rejected.
									if (dstack[ptr - 1] == 0 || dstack[ptr - 2] < 0 && dstack[ptr - 1] % 2 == 0)
									{
										showError(2);
										return;
									}
									// An odd root of a negative number is the negated root of its size.
									else if (dstack[ptr - 2] < 0 && Math.abs(dstack[ptr - 1] % 2) == 1)
										dstack[ptr - 2] = -Math.pow(-dstack[ptr - 2], 1 / dstack[ptr - 1]);
									else
										dstack[ptr - 2] = Math.pow(dstack[ptr - 2], 1 / dstack[ptr - 1]);
									break;
								case '^':
									dstack[ptr - 2] = Math.pow(dstack[ptr - 2], dstack[ptr - 1]);
									break;
								// A prefix function is pushed before its argument and applied once
								// a lower operator or the end arrives. In degrees, s30+1 gives sin
								// 30° + 1, about 1.5.
								case 's':
									// When degreeMode is true, the argument is taken in degrees and
									// converted with piValue.
									if (degreeMode)
										dstack[ptr - 1] = Math.sin(dstack[ptr - 1] / 180 * piValue);
									else
										dstack[ptr - 1] = Math.sin(dstack[ptr - 1]);
									ptr++;
									break;
								case 'c':
									if (degreeMode)
										dstack[ptr - 1] = Math.cos(dstack[ptr - 1] / 180 * piValue);
									else
										dstack[ptr - 1] = Math.cos(dstack[ptr - 1]);
									ptr++;
									break;
								case 't':
									if (degreeMode)
									{
										// An odd multiple of 90 degrees is rejected, since 270/90
										// = 3 and 3 % 2 = 1. In radians, the check uses an odd
										// multiple of piValue/2.
										if (((Math.abs(dstack[ptr - 1])) / 90) % 2 == 1)
										{
											showError(2);
											return;
										}
										else
											dstack[ptr - 1] = Math.tan(dstack[ptr - 1] / 180 * piValue);
									}
									else
									{
										if (((Math.abs(dstack[ptr - 1])) / (piValue / 2)) % 2 == 1)
										{
											showError(2);
											return;
										}
										else
											dstack[ptr - 1] = Math.tan(dstack[ptr - 1]);
									}
									ptr++;
									break;
								// 'l' takes the natural log and 'g' the base-10 log; both reject
								// zero and negative arguments.
								case 'l':
									if (dstack[ptr - 1] <= 0)
									{
										showError(2);
										return;
									}
									else
										dstack[ptr - 1] = Math.log(dstack[ptr - 1]);
									ptr++;
									break;
								case 'g':
									if (dstack[ptr - 1] <= 0)
									{
										showError(2);
										return;
									}
									else
										dstack[ptr - 1] = Math.log10(dstack[ptr - 1]);
									ptr++;
									break;
								case '!':
									// 170! is the largest factorial a double holds, so a larger
									// argument gives error 3.
									if (dstack[ptr - 1] > 170)
									{
										showError(3);
										return;
									}
									if (dstack[ptr - 1] < 0)
									{
										showError(2);
										return;
									}
									dstack[ptr - 1] = factorial(dstack[ptr - 1]);
									ptr++;
									break;
							}
							ptr--;
							optr--;
						}
						// 将当前运算符压入操作符栈
						opsPriority[optr] = opPri;
						ostack[optr] = ch;
						optr++;
					}
					else
					{
						opsPriority[optr] = opPri;
						ostack[optr] = ch;
						optr++;
					}
				}
			}
			//处理剩余运算符
			while (optr > 0)
			{
				// 获取运算符一个个运算
				switch (ostack[optr - 1])
				{
					// Operators left after the last character run from the top down with the same
					// rules, leaving the result in dstack[0]. For '5!', 5 is pushed and then '!'
					// turns it into 120.
					case '+':
						dstack[ptr - 2] += dstack[ptr - 1];
						break;
					case '-':
						dstack[ptr - 2] -= dstack[ptr - 1];
						break;
					case '×':
						dstack[ptr - 2] *= dstack[ptr - 1];
						break;
					case '÷':
						if (dstack[ptr - 1] == 0)
						{
							showError(1);
							return;
						}
						else
							dstack[ptr - 2] /= dstack[ptr - 1];
						break;
					case '√':
						if (dstack[ptr - 1] == 0 || (dstack[ptr - 2] < 0 && dstack[ptr - 1] % 2 == 0))
						{
							showError(2);
							return;
						}
						else if (dstack[ptr - 2] < 0 && Math.abs(dstack[ptr - 1] % 2) == 1)
							dstack[ptr - 2] = -Math.pow(-dstack[ptr - 2], 1 / dstack[ptr - 1]);
						else
							dstack[ptr - 2] = Math.pow(dstack[ptr - 2], 1 / dstack[ptr - 1]);
						break;
					case '^':
						dstack[ptr - 2] = Math.pow(dstack[ptr - 2], dstack[ptr - 1]);
						break;
					case 's':
						if (degreeMode)
							dstack[ptr - 1] = Math.sin(dstack[ptr - 1] / 180 * piValue);
						else
							dstack[ptr - 1] = Math.sin(dstack[ptr - 1]);
						ptr++;
						break;
					case 'c':
						if (degreeMode)
							dstack[ptr - 1] = Math.cos(dstack[ptr - 1] / 180 * piValue);
						else
							dstack[ptr - 1] = Math.cos(dstack[ptr - 1]);
						ptr++;
						break;
					case 't':
						if (degreeMode)
						{
							if (((Math.abs(dstack[ptr - 1])) / 90) % 2 == 1)
							{
								showError(2);
								return;
							}
							else
								dstack[ptr - 1] = Math.tan(dstack[ptr - 1] / 180 * piValue);
						}
						else
						{
							if (((Math.abs(dstack[ptr - 1])) / (piValue / 2)) % 2 == 1)
							{
								showError(2);
								return;
							}
							else
								dstack[ptr - 1] = Math.tan(dstack[ptr - 1]);
						}
						ptr++;
						break;
					case 'l':
						if (dstack[ptr - 1] <= 0)
						{
							showError(2);
							return;
						}
						else
							dstack[ptr - 1] = Math.log(dstack[ptr - 1]);
						ptr++;
						break;
					case 'g':
						if (dstack[ptr - 1] <= 0)
						{
							showError(2);
							return;
						}
						else
							dstack[ptr - 1] = Math.log10(dstack[ptr - 1]);
						ptr++;
						break;
					case '!':

						if (dstack[ptr - 1] > 170)
						{
							showError(3);
							return;
						}
						if (dstack[ptr - 1] < 0)
						{
							showError(2);
							return;
						}
						dstack[ptr - 1] = factorial(dstack[ptr - 1]);
						ptr++;
						break;
				}
				optr--;
				ptr--;
			}
			// Overflow from ×, ^ or √ becomes Infinity, which exceeds 1.7E308 and gives error 3.
			if (dstack[0] > 1.7E308)
			{
				showError(3);
				return;
			}
			// 输出结果
			if (sicOn)
			{
				// With sicOn, the rounded double goes through String.valueOf, so 2 shows as 2.0
				// and 1e10 as 1.0E10. The other branch prints 2 and 10000000000.
				inputEdit.setText(String.valueOf(formatToPrecision(dstack[0])));
				// The memory line uses the host expression captured at construction, not expr, as
				// in 1+2=3.
				memEdit.setText(expression + "=" + String.valueOf(formatToPrecision(dstack[0])));
				inputText = String.valueOf(formatToPrecision(dstack[0]));
				memText = expression + "=" + String.valueOf(formatToPrecision(dstack[0]));
			}
			else
			{
				NumberFormat nf = NumberFormat.getInstance(Locale.US);
				nf.setGroupingUsed(false);
				nf.setMaximumFractionDigits(formatSize);
				String result = nf.format(dstack[0]);
				inputEdit.setText(result);
				memEdit.setText(expression + "=" + result);
				inputText = result;
				memText = expression + "=" + result;
			}
			if (activity != null)
			{
				activity.inputText = inputText;
				activity.memText = memText;
			}
			else
			{
				stand.inputText = inputText;
				stand.memText = memText;
			}
			// Each successful evaluation adds one row to the user table with the result, the
			// memory line and a "date time" stamp.
			String time = Utils.getTime();
			String date = Utils.getDate();
			ContentValues cv = new ContentValues();
			cv.put("inputText", inputText);
			cv.put("memText", memText);
			cv.put("time", date + " " + time);
			db.insert("user", null, cv);
		}
}
