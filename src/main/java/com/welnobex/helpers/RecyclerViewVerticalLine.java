package com.welnobex.helpers;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

// A thin line between the rows of a list, in the list's orientation.
public class RecyclerViewVerticalLine extends DividerItemDecoration {

    public RecyclerViewVerticalLine(Context context, int orientation) {
        super(context, orientation);
    }
}
