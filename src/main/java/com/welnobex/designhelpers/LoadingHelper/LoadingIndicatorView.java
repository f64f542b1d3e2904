/*
 * A view that paints its BallPulseIndicator within its padding on each draw, and draws nothing
 * until one is set. show and hide only switch visibility.
 */
package com.welnobex.designhelpers.LoadingHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

// Shows its indicator while shown (show/hide).
public class LoadingIndicatorView extends View {
    private BallPulseIndicator indicator;

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(BallPulseIndicator indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicator != null) {
            // The bounds are set again on every draw, so changes of size or padding are followed.
            indicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            indicator.draw(canvas);
        }
    }
}
