/*
 * Helpers shared by the plain list screens. show sets the shared layout and title and returns the
 * rows container, and add and addHeader then append rows to it.
 */
package com.welnobex;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// The rows of the plain screens (layout plain_list_screen): a title and text rows, a row tappable when it leads somewhere.
final class PlainRows {
    /**
     * No instances; only the static helpers are used.
     */
    private PlainRows() {
    }

    static LinearLayout show(Activity activity, int titleRes) {
        activity.setContentView(R.layout.plain_list_screen);
        ((TextView) activity.findViewById(R.id.plain_screen_title)).setText(titleRes);
        return activity.findViewById(R.id.plain_screen_rows);
    }

    static TextView add(LinearLayout rows, CharSequence text, View.OnClickListener onClick) {
        TextView row = new TextView(rows.getContext());
        row.setText(text);
        // 12 dp in pixels, top and bottom: at density 3 that is 36 px.
        int padding = (int) (12 * rows.getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        // Rows without a listener get none and so do not react to taps.
        if (onClick != null) {
            row.setOnClickListener(onClick);
        }
        rows.addView(row);
        return row;
    }

    static TextView addHeader(LinearLayout rows, CharSequence text) {
        TextView header = add(rows, text, null);
        // A header is an ordinary row set in bold.
        header.setTypeface(Typeface.DEFAULT_BOLD);
        return header;
    }
}
