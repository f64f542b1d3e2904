package com.welnobex.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

// A horizontal list that comes to rest with one card centred.
public class SnappyRecycler extends RecyclerView {

    public SnappyRecycler(Context context) {
        this(context, null);
    }

    public SnappyRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
