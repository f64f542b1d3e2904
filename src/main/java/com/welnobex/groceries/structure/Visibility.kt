package com.welnobex.groceries.structure

import android.view.View

/**
 * Shows the view, or removes it from the layout.
 */
fun visibility(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
