/*
 * Converts dp to pixels with the given resources' display metrics and truncates to int; for
 * example, 10dp at density 1.5 gives 15.
 */
package com.nordevel.components.jazzviewpager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
	 public static int dpToPx(Resources res, int dp) {
	 		//这个方法是把dp的值转换成px
	        return (int) TypedValue.applyDimension(
	        		TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());

	  }
}
