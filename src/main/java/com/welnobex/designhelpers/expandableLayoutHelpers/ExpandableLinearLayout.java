/*
 * Animates the layout's height between zero and its content's full height, reporting each stage to
 * an ExpandableLayoutListener. expand and collapse tell the listener first and then hand their
 * start and end heights to move. move drives a ValueAnimator that writes the height into the
 * layout params on every frame. The listener hears pre-open or pre-close, then animation start,
 * then animation end, then opened or closed.
 */
package com.welnobex.designhelpers.expandableLayoutHelpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A layout that opens to its content's height and closes to nothing, animated, telling its listener
 * before and after each move.
 */
public class ExpandableLinearLayout extends LinearLayout {
    private ExpandableLayoutListener listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public void expand(long duration, TimeInterpolator interpolator) {
        if (listener != null) {
            listener.onPreOpen();
        }
        // Made visible before it is measured and grown. Collapsing never hides it again, so a
        // closed layout stays visible at height 0.
        setVisibility(View.VISIBLE);
        // The content is measured at the parent's exact width so wrapped lines give the right
        // height. When the parent is not a View or has no width yet, the width is left
        // unspecified.
        int width = getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
        measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        move(0, getMeasuredHeight(), duration, interpolator, true);
    }

    public void collapse(long duration, TimeInterpolator interpolator) {
        if (listener != null) {
            listener.onPreClose();
        }
        // Starts from the current laid-out height, so a partly open layout closes from where it
        // is.
        move(getHeight(), 0, duration, interpolator, false);
    }

    // closes at once, without telling the listener
    public void forceCollapse() {
        // The layout must already have layout params, so it must sit in a parent. The height drops
        // to 0 with no animation and no change of visibility.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = 0;
        setLayoutParams(params);
    }

    private void move(int from, int to, long duration, TimeInterpolator interpolator, boolean opening) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // Opening ends at WRAP_CONTENT rather than the measured number, so later changes
                // to the content still resize the layout.
                params.height = opening ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                setLayoutParams(params);
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (opening) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        });
        animator.start();
    }
}
