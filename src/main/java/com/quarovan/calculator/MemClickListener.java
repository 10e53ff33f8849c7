/*
 * Reuses the two-second double-tap rule of the input field, but opens History.
 */
package com.quarovan.calculator;

import com.quarovan.calculator.dragsittings.History;

// 两次点击间隔不超过2秒时进入历史记录
final class MemClickListener extends InputClickListener {

	MemClickListener(StandMain main) {
		super(main, History.class);
	}

}
