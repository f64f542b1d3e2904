/*
 * Converts dp to pixels with the screen's metrics and truncates to a whole number; 1.5 dp at
 * density 2 gives 3.
 */
package com.welnobex.designhelpers.CustomSquareProgree.Utils;

import android.content.Context;
import android.util.TypedValue;

public class CalculationUtil {
    public static int convertDpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
