/*
 * Builds a full-screen FrameLayout that show adds to the activity's decor view and hide removes.
 * The setters are chained before show. onLayout and onDraw each recompute the target's rectangle
 * from screen positions, so the ring and the explanation follow the target wherever it is laid
 * out. addCustomView inflates the explanation into this layout, and onLayout places it by hand.
 */
package com.welnobex.helpers;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A user guide over the whole screen: a dimmed overlay with a ring around the view it points at and
 * a custom view (the explanation) above or below it.
 */
public class ShowcaseViewBuilder extends FrameLayout {
    private final Activity activity;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View targetView;
    private boolean circle;
    private float drawableLeftMargin;
    private View customView;
    private int customViewGravity = Gravity.TOP;
    private int customViewMargin;

    private ShowcaseViewBuilder(Activity activity) {
        super(activity);
        this.activity = activity;
        // A ViewGroup skips onDraw by default; without this the overlay and the ring would not be
        // drawn.
        setWillNotDraw(false);
        // The default dim is black at alpha 180 of 255, about 70 percent opaque.
        overlayPaint.setColor(Color.argb(180, 0, 0, 0));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        // the overlay takes every touch while it shows
        setClickable(true);
    }

    public static ShowcaseViewBuilder init(Activity activity) {
        return new ShowcaseViewBuilder(activity);
    }

    public ShowcaseViewBuilder setTargetView(View view, boolean isCircle) {
        targetView = view;
        circle = isCircle;
        return this;
    }

    public ShowcaseViewBuilder setBackgroundOverlayColor(int color) {
        overlayPaint.setColor(color);
        return this;
    }

    public ShowcaseViewBuilder setRingColor(int color) {
        ringPaint.setColor(color);
        return this;
    }

    public ShowcaseViewBuilder setRingWidth(float width) {
        ringPaint.setStrokeWidth(width);
        return this;
    }

    public ShowcaseViewBuilder setDrawableLeftMargin(float margin) {
        drawableLeftMargin = margin;
        return this;
    }

    public ShowcaseViewBuilder addCustomView(int layoutResource, int gravity) {
        // A second call replaces the earlier explanation instead of stacking both.
        if (customView != null) {
            removeView(customView);
        }
        // Inflated with this as parent only for its layout params; addView then attaches it once.
        customView = LayoutInflater.from(activity).inflate(layoutResource, this, false);
        customViewGravity = gravity;
        addView(customView);
        return this;
    }

    public ShowcaseViewBuilder setCustomViewMargin(int margin) {
        customViewMargin = margin;
        return this;
    }

    public void setClickListenerOnView(int id, View.OnClickListener listener) {
        // Does nothing when no custom view was added or when the id is not in it.
        View view = customView != null ? customView.findViewById(id) : null;
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void show() {
        // Keeps the overlay from being added twice and from being added to a finishing activity.
        if (getParent() != null || activity.isFinishing()) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    // the target's place on this overlay, or null when it is not laid out
    private Rect targetRect() {
        // A width of zero is taken as not laid out, and onLayout and onDraw then skip the ring and
        // the explanation.
        if (targetView == null || targetView.getWidth() == 0) {
            return null;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        // Screen positions become this overlay's coordinates by subtracting its own. For example,
        // a target at screen x 300 with the overlay at x 0 and a margin of 10 gives a left edge of
        // 310.
        int left = target[0] - self[0] + (int) drawableLeftMargin;
        int top = target[1] - self[1];
        return new Rect(left, top, left + targetView.getWidth(), top + targetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect target = targetRect();
        if (customView != null && target != null) {
            // the explanation sits above the target (TOP) or below it
            int y = customViewGravity == Gravity.TOP
                    ? target.top - customView.getMeasuredHeight() - customViewMargin
                    : target.bottom + customViewMargin;
            // y is clamped at zero so an explanation above a target near the top stays on screen.
            // For example, a target top of 100, a height of 150 and a margin of 20 give -70, which
            // is laid out at 0.
            customView.layout(0, Math.max(0, y), customView.getMeasuredWidth(), Math.max(0, y) + customView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        Rect target = targetRect();
        // A ring width of 0, the Paint default until setRingWidth is called, draws no ring.
        if (target != null && ringPaint.getStrokeWidth() > 0) {
            if (circle) {
                // The diameter is the target's longer side. For example, a target of 200 by 80
                // gives a radius of 100.
                canvas.drawCircle(target.exactCenterX(), target.exactCenterY(), Math.max(target.width(), target.height()) / 2f, ringPaint);
            } else {
                canvas.drawRect(target, ringPaint);
            }
        }
    }
}
