/*
 * Caches the child views of one list row so that an adapter can fill them in without searching the
 * view tree on every bind. Every lookup runs once, when the holder is built from the inflated row,
 * and each result is cast to its concrete widget type. The fields are vars, so an owner can
 * replace them later.
 */
package com.welnobex.groceries

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.welnobex.R
import com.welnobex.helpers.BaseRatingBar

/**
 * The view passed in becomes itemView, and every field below reads from it. The row layout must
 * therefore contain each id, or construction throws, because a missing view comes back null and
 * the cast to a non-null type fails.
 */
class GroceryListViewModel(view: View) : RecyclerView.ViewHolder(view) {

    var restaurantLogoImageView = itemView.findViewById(R.id.imageView_restaurantLogo) as ImageView
    /**
     * Unlike every other lookup here, this id comes from otlob.UI.R and not from the app's own R
     * class.
     */
    var progressBar = itemView.findViewById(otlob.UI.R.id.progressBar) as ProgressBar

    var overlayImageView = itemView.findViewById(R.id.imageView_overlay) as ImageView
    var statusIcon = itemView.findViewById(R.id.imageView_statusIcon) as ImageView
    var ratingContainer = itemView.findViewById(R.id.linearLayout_rateContainer) as LinearLayout
    var statusText = itemView.findViewById(R.id.textView_status) as TextView
    var statusContainer = itemView.findViewById(R.id.frameLayout_statusContainer) as FrameLayout

    var restaurantNameText = itemView.findViewById(R.id.textView_restaurantName) as TextView
    var cuisineText = itemView.findViewById(R.id.textView_cuisines) as TextView
    var newTagImageView = itemView.findViewById(R.id.imageView_newTag) as ImageView

    /**
     * The view with id ratingBar must be a BaseRatingBar or a subclass of it, or this cast throws
     * a ClassCastException.
     */
    var ratingBar = itemView.findViewById(R.id.ratingBar) as BaseRatingBar
    var ratingCountTextView = itemView.findViewById(R.id.textView_ratingCount) as TextView

    var averageDeliveryTimeText = itemView.findViewById(R.id.textView_averageDeliveryTime) as TextView
    var minimumCostText = itemView.findViewById(R.id.textView_minimumCost) as TextView
    var deliveryCost = itemView.findViewById(R.id.textView_deliveryCost) as TextView


    /**
     * The tag images below are looked up from itemView, not from tagsContainer, so they are found
     * wherever they sit in the row.
     */
    var tagsContainer = itemView.findViewById(R.id.linearLayout_tagsContainer) as FlexboxLayout
    var extraTag = itemView.findViewById(R.id.imageView_extra) as ImageView
    var tgoTag = itemView.findViewById(R.id.imageView_tgo) as ImageView
    var upsellingTag = itemView.findViewById(R.id.imageView_upselling) as ImageView
    var onlinePaymentTag = itemView.findViewById(R.id.imageView_cashOnly) as ImageView
    var offersTag = itemView.findViewById(R.id.imageView_offers) as ImageView
    var discountTag = itemView.findViewById(R.id.imageView_discount) as ImageView

}
