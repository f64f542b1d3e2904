/*
 * Draws a light grey full ring, then an orange arc clockwise from the top covering progress
 * percent of it, with text centred inside. setProgress and setTitle redraw at once. After
 * setPercentage the text is the progress followed by "%" instead of the title. animateProgressTo
 * only runs a ValueAnimator and reports its values to the listener; it never changes progress, so
 * the listener must call setProgress to move the ring.
 */
package com.welnobex.designhelpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A ring filled to a percentage, with a title (the number) in its middle.
public class CircularProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String title = "";
    private boolean showPercentage;

    public interface ProgressAnimationListener {
        void onAnimationStart();

        void onAnimationProgress(int progress);

        void onAnimationFinish();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels: at density 2 the stroke is 8 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(255, 90, 0));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp, so the text also follows the user's font size setting.
        titlePaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    // the title shows the current progress as a percentage from now on
    public void setPercentage() {
        // No redraw is requested here; the percentage appears on the next draw.
        showPercentage = true;
    }

    public void animateProgressTo(int start, int end, ProgressAnimationListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // One second, with the animator's default interpolation.
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> listener.onAnimationProgress((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationFinish();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is inset by a full stroke width so the stroke, centred on the arc's path, stays
        // inside the view. With an 8 px stroke, a 100 px view draws the oval from 8 to 92.
        float inset = trackPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // -90 degrees is twelve o'clock. Progress 25 sweeps 90 degrees, to three o'clock, and a
        // value over 100 sweeps past the full circle.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
        String text = showPercentage ? progress + "%" : title;
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text is centred vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2, titlePaint);
    }
}
