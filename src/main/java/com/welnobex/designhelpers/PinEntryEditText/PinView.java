package com.welnobex.designhelpers.PinEntryEditText;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

// A PIN entry of a fixed number of boxes (the CVV's three digits): typing stops at the last box.
public class PinView extends AppCompatEditText {
    private static final int ITEM_COUNT = 3;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
    }

    public int getItemCount() {
        return ITEM_COUNT;
    }
}
