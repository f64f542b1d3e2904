/*
 * Shows trending menu items as cards in a RecyclerView, one card per entry of items. Each bind
 * fills in the name, the restaurant, the formatted price, a sized thumbnail and a delivery time.
 * Taps update shared GlobalDataModel state, then go to clickListener.
 */
package com.welnobex.adapters.restaurantslist

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import buisnessmodels.WelnobexFormatter
import com.bumptech.glide.Glide
import com.welnobex.R
import com.welnobex.helpers.GlobalDataModel
import datamodels.TrendingItemsWrapper

class TopItemsAdapter(val context: Context,val items: ArrayList<TrendingItemsWrapper>, val clickListener: OnRestaurantClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopItemsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_top_items, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopItemsViewHolder).apply {
            items[position].also {
                itemName.text = it.itemName
                restaurantName.text = context.getString(R.string.by) + " " + it.restaurantName
                itemPrice.text = WelnobexFormatter.getInstance().getFormattedCurrency(it.itemPrice)
                // 89dp is converted to pixels for the screen density and truncated, so at density
                // 2.0 the thumbnail is requested at 178 px.
                Glide.with(context).load(it.getThumbnailWithSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 89f, context.resources.displayMetrics).toInt())).into(itemImage)
                // Times up to 120 become a ten-minute range: 45 shows as 35 - 45 in en-US and as
                // 45 - 35 otherwise, followed by the mins string. Larger times show as the bare
                // number.
                if (it.deliverTime <= 120) {
                    if (GlobalDataModel.SelectedLanguage == "en-US") {
                        deliveryTime.text = """${it.deliverTime - 10} - ${it.deliverTime} ${context.resources.getString(R.string.mins_)}"""
                    } else {
                        deliveryTime.text = """${it.deliverTime} - ${it.deliverTime - 10} ${context.resources.getString(R.string.mins_)}"""
                    }
                } else {
                    deliveryTime.text = "" + it.deliverTime
                }

                // A new listener is set on every bind and captures this item and position. It
                // marks the click origin and stores the position on the restaurant before
                // forwarding.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        GlobalDataModel.ShopClickOrigin = "swimlane"
                        it.restaurant.itemPosition = position
                        clickListener.onItemClick(it.restaurant,it.itemId,position)
                    }
                })
            }
        }
    }

}
