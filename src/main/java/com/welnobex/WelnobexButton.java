/*
 * A plain AppCompatButton whose one constructor takes layout attributes, so it is inflated from
 * XML.
 */
package com.welnobex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

// The app's button.
public class WelnobexButton extends AppCompatButton {

    public WelnobexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
