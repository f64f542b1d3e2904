/*
 * Keeps the title text view of a header row, looked up once when the holder is created.
 */
package com.welnobex.groceries

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welnobex.R

class GroceryListHeaderViewHolder
(view: View) :
    RecyclerView.ViewHolder(view) {
    var title: TextView

    init {
        title = view.findViewById(R.id.title)
    }
}
