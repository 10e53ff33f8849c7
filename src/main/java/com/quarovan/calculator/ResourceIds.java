/*
 * Holds two fixed integer id arrays, themeAttrs and buttonAttrs, as public constants for other
 * classes.
 */
package com.quarovan.calculator;

public final class ResourceIds
{
    public static final int[] themeAttrs = new int[]{ 
			2130771974, 2130771975, 2130771976,
			2130771977, 2130771978
	};

	public static final int[] buttonAttrs = new int[] { 
		2130771968, 2130771969, 2130771970,
		2130771971, 2130771972, 2130771973
		};
}
