/*
 * Stands in for the MaterialEditText widget library (a floating-label EditText) that the app bundles as a
 * module under com.materialedittext; here it is a plain AppCompat EditText.
 */
package com.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // the library's clear button; this stand-in draws none
    public void setShowClearButton(boolean showClearButton) {
    }
}
