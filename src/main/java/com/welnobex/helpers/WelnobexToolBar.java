/*
 * A Toolbar subclass with no behaviour of its own: its three constructors pass their arguments
 * straight to androidx Toolbar, so layouts can inflate it like a plain Toolbar.
 */
package com.welnobex.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

// The app's toolbar.
public class WelnobexToolBar extends Toolbar {

    public WelnobexToolBar(Context context) {
        super(context);
    }

    public WelnobexToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelnobexToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
