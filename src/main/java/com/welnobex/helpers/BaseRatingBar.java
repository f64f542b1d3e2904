package com.welnobex.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// TEMP placeholder: the groceries helper's BaseRatingBar replaces it.
public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
    }
}
