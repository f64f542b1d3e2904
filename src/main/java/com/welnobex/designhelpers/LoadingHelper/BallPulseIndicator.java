/*
 * Draws three grey dots on one line, centred at one, three and five sixths of the width. Each
 * radius is 80% of the smaller of a sixth of the width and half the height, so the dots neither
 * touch nor leave the bounds. For bounds of 60 by 20, the radius is 8 and the centres fall at 10,
 * 30 and 50.
 */
package com.welnobex.designhelpers.LoadingHelper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Three dots side by side, the loading sign of a price that is still being worked out.
public class BallPulseIndicator extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseIndicator() {
        paint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width() / 6f, bounds.height() / 2f) * 0.8f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(bounds.left + bounds.width() * (2 * i + 1) / 6f, bounds.exactCenterY(), radius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since whatever lies behind shows between the dots.
        return PixelFormat.TRANSLUCENT;
    }
}
