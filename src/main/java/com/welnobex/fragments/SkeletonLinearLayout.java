package com.welnobex.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// The grey outline of rows that stands in a list while it loads.
public class SkeletonLinearLayout extends LinearLayout {

    public SkeletonLinearLayout(Context context) {
        super(context);
    }

    public SkeletonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkeletonLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
