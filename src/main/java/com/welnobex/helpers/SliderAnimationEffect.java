/*
 * An Animation that changes the view's layout height on each frame instead of transforming its
 * drawing; the full height is measured once, in the constructor.
 */
package com.welnobex.helpers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Slides a view open (mode 0) from no height to its measured height, or shut (mode 1).
public class SliderAnimationEffect extends Animation {
    private final View view;
    private final int mode;
    private final int fullHeight;

    public SliderAnimationEffect(View view, int duration, int mode) {
        this.view = view;
        this.mode = mode;
        setDuration(duration);
        // Measured with the parent's current width as the limit and no height limit, so the view
        // must already have a laid-out parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        fullHeight = view.getMeasuredHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float shown = mode == 0 ? interpolatedTime : 1 - interpolatedTime;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Opening ends on WRAP_CONTENT so later content can resize the view, and closing ends at
        // 0. For example, a fullHeight of 200 at time 0.25 gives 50 when opening and 150 when
        // closing.
        params.height = interpolatedTime == 1 && mode == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (fullHeight * shown);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
