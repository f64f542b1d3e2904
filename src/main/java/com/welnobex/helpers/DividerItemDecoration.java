package com.welnobex.helpers;

import android.content.Context;

// A thin line between a list's rows (the theme's list divider).
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
