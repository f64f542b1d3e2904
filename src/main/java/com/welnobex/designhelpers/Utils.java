package com.welnobex.designhelpers;

import android.content.Context;

public class Utils {
    public static int dpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
