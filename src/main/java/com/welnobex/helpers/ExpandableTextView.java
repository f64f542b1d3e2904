/*
 * TextView that animates its height between a line-limited state and a full state. toggle flips
 * the state, sets the line limit, and measures the new height at the current width. It then
 * animates the layout height from the old value to the new one.
 */
package com.welnobex.helpers;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

// A text cut to its first lines (android:maxLines) that toggle() opens in full and closes again.
public class ExpandableTextView extends AppCompatTextView {
    /**
     * Read once in the constructor from getMaxLines, so later setMaxLines calls do not change the
     * collapsed size.
     */
    private final int collapsedLines;
    private boolean expanded;
    private long animationDuration = 300;
    private TimeInterpolator expandInterpolator;
    private TimeInterpolator collapseInterpolator;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedLines = getMaxLines();
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        expandInterpolator = interpolator;
        collapseInterpolator = interpolator;
    }

    public void setExpandInterpolator(TimeInterpolator interpolator) {
        expandInterpolator = interpolator;
    }

    public void setCollapseInterpolator(TimeInterpolator interpolator) {
        collapseInterpolator = interpolator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        // Taken before the line limit changes, so the animation starts from what is on screen.
        int startHeight = getHeight();
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        // Exact current width with unbounded height yields the text's full height at this width.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, getMeasuredHeight());
        animator.setDuration(animationDuration);
        // A null interpolator, the default, makes ValueAnimator interpolate linearly.
        animator.setInterpolator(expanded ? expandInterpolator : collapseInterpolator);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            // The height stays a fixed pixel value after the animation ends, not wrap_content.
            params.height = (int) animation.getAnimatedValue();
            setLayoutParams(params);
        });
        animator.start();
    }
}
