package com.welnobex.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// The margin before the first card of a horizontal list and the gap after each card.
public class MultiHorizontalSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpace;
    private final int space;

    public MultiHorizontalSpacesItemDecoration(int edgeSpace, int space) {
        this.edgeSpace = edgeSpace;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeSpace;
        }
        outRect.right = space;
    }
}
