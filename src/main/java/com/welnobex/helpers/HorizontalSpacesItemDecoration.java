/*
 * Gives every item, including the last, a right offset of space pixels and no other offset, so the
 * cards of a horizontal list sit space apart.
 */
package com.welnobex.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// The gap between the cards of a horizontal list.
public class HorizontalSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
