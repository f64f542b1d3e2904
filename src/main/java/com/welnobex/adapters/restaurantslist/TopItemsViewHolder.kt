/*
 * Finds the five views of a trending-dish card once, when the holder is created. An adapter then
 * sets the dish's name, restaurant, price, delivery time and picture on each bind.
 */
package com.welnobex.adapters.restaurantslist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.R

// A trending dish of the area (item_top_items).
class TopItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemName: TextView = view.findViewById(R.id.itemName)
    val restaurantName: TextView = view.findViewById(R.id.restaurantName)
    val itemPrice: TextView = view.findViewById(R.id.itemPrice)
    val deliveryTime: TextView = view.findViewById(R.id.deliveryTime)
    val itemImage: ImageView = view.findViewById(R.id.itemImage)
}
