/*
 * Two helpers: one turns density-independent pixels into whole screen pixels, and one picks an
 * animation curve by number.
 */
package com.welnobex.designhelpers;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Utils {
    public static int dpToPixel(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, returned as 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // the expandable layouts' animation curve: 0 accelerate-decelerate, 1 accelerate, 2 decelerate, else linear
    public static TimeInterpolator createInterpolator(int interpolatorType) {
        // Any other number, negative ones included, gives linear. Each call returns a new
        // interpolator.
        switch (interpolatorType) {
            case 0:
                return new AccelerateDecelerateInterpolator();
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new DecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
