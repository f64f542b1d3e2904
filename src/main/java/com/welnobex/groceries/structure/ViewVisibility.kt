package com.welnobex.groceries.structure

import android.view.View

/**
 * Shows the view, or removes it from the layout.
 */
fun View.visibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
