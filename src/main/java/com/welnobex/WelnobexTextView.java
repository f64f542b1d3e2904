/*
 * A plain AppCompatTextView whose single constructor takes layout attributes, for inflation from
 * XML.
 */
package com.welnobex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// The app's text view.
public class WelnobexTextView extends AppCompatTextView {

    public WelnobexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
