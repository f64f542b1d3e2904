/*
 * A plain LinearLayoutManager: snapping comes from the LinearSnapHelper that SnappyRecycler
 * attaches, not from this class.
 */
package com.welnobex.helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

// The layout manager of a SnappyRecycler.
public class SnappyLinearLayoutManager extends LinearLayoutManager {

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
