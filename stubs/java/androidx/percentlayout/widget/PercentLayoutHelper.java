/*
 * Stand-in for AndroidX percentlayout (androidx.percentlayout:percentlayout, not served by the registry):
 * the percentages of a child's layout params and how they turn into margins.
 */
package androidx.percentlayout.widget;

import android.view.ViewGroup;

public class PercentLayoutHelper {

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    public static class PercentLayoutInfo {
        // fractions (0..1) of the parent's height; negative: not set
        public float topMarginPercent = -1f;

        void fillMarginLayoutParams(ViewGroup.MarginLayoutParams params, int heightHint) {
            if (topMarginPercent >= 0) {
                params.topMargin = Math.round(heightHint * topMarginPercent);
            }
        }
    }
}
