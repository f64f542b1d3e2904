/*
 * Draws rings on a Google map that grow from a point out to a distance in metres while they fade,
 * each looping until stopped. The with setters fill the fields, then startRippleMapAnimation adds
 * one circle and one ValueAnimator per ring. stopRippleMapAnimation cancels those animators and
 * removes the circles, after which a start can run again. The circles and animators lists and
 * animationRunning are the state the two share.
 */
package com.welnobex.designhelpers.UnifiedTracking;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that grow from a point on the map to the given distance (metres) and fade as they grow, over
 * and over; several rings start evenly spaced within one duration.
 */
public class MapRipple {
    private final GoogleMap map;
    private LatLng latLng;
    private int numberOfRipples = 1;
    private int fillColor = Color.TRANSPARENT;
    private int strokeColor = Color.BLACK;
    private double distance = 2000;
    private long duration = 12000;
    private float transparency = 0.5f;
    private int strokeWidth = 10;
    private final List<Circle> circles = new ArrayList<>();
    /**
     * Kept so that stopRippleMapAnimation can cancel every looping animator it started.
     */
    private final List<ValueAnimator> animators = new ArrayList<>();
    /**
     * Set by start and cleared by stop; it keeps a second start from drawing a second set of
     * rings.
     */
    private boolean animationRunning;

    public MapRipple(GoogleMap map, LatLng latLng, Context context) {
        this.map = map;
        this.latLng = latLng;
    }

    public MapRipple withNumberOfRipples(int numberOfRipples) {
        // Any count below one is raised to one, which also keeps the start-delay division from
        // dividing by zero.
        this.numberOfRipples = Math.max(1, numberOfRipples);
        return this;
    }

    public MapRipple withFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public MapRipple withStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public MapRipple withDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public MapRipple withRippleDuration(long duration) {
        this.duration = duration;
        return this;
    }

    // 0 leaves a ring fully opaque where it starts, 1 makes it invisible
    public MapRipple withTransparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public MapRipple withStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    // The rings follow the point.
    public MapRipple withLatLng(LatLng latLng) {
        // Circles already drawn move to the new point at once. With nothing running the list is
        // empty, and only the next start uses the point.
        this.latLng = latLng;
        for (Circle circle : circles) {
            circle.setCenter(latLng);
        }
        return this;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    public void startRippleMapAnimation() {
        // Needs a map and a point; a call while the rings are running does nothing.
        if (map == null || latLng == null || animationRunning) {
            return;
        }
        animationRunning = true;
        for (int i = 0; i < numberOfRipples; i++) {
            // Each ring starts with radius 0 so it grows from the point itself.
            final Circle circle = map.addCircle(new CircleOptions().center(latLng).radius(0)
                    .strokeColor(strokeColor).fillColor(fillColor).strokeWidth(strokeWidth));
            circles.add(circle);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            // Staggers the rings by equal shares of one duration: 3 rings over 12000 ms start at
            // 0, 4000 and 8000 ms. The start delay only applies before the first run, so the rings
            // keep this spacing as they repeat.
            animator.setStartDelay(i * duration / numberOfRipples);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // The listener reads distance, transparency and both colours from the fields on every
            // frame, so setting them while running changes the rings at once; the ring count and
            // duration only apply at the next start.
            animator.addUpdateListener(animation -> {
                float grown = animation.getAnimatedFraction();
                circle.setRadius(grown * distance);
                // The opacity factor falls linearly to 0 as the ring grows: with transparency 0.5
                // a ring starts at half its colour's alpha and is at 0.25 halfway out.
                float alpha = (1 - transparency) * (1 - grown);
                circle.setStrokeColor(withAlpha(strokeColor, alpha));
                circle.setFillColor(withAlpha(fillColor, alpha));
            });
            animators.add(animator);
            animator.start();
        }
    }

    /**
     * With nothing running both lists are empty and only the flag is reset. Clearing the lists
     * lets a later start build fresh rings.
     */
    public void stopRippleMapAnimation() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (Circle circle : circles) {
            circle.remove();
        }
        circles.clear();
        animationRunning = false;
    }

    private static int withAlpha(int color, float alpha) {
        // Scales only the alpha channel: black (alpha 255) at 0.25 gets alpha round(63.75) = 64.
        // The default transparent fill has alpha 0, so it stays invisible.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
