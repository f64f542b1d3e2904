/*
 * RatingBar whose listener receives this bar, typed as BaseRatingBar, together with the rating.
 */
package com.welnobex.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

// The app's star rating bar.
public class BaseRatingBar extends RatingBar {

    public BaseRatingBar(Context context) {
        super(context);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    /**
     * The fromUser flag is dropped, so rating changes made in code reach the listener too. Passing
     * null removes the listener.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(listener == null ? null
                : (ratingBar, rating, fromUser) -> listener.onRatingChange(this, rating));
    }
}
