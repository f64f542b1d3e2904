/*
 * Caches the child views of one restaurant row so that a RecyclerView adapter can fill them on
 * each bind without searching the view tree again. Every lookup happens once, in the constructor,
 * and the results sit in package-private fields that code in the same package reads and writes.
 * The holder keeps no item data of its own. It only holds references into the inflated row, which
 * RecyclerView reuses for different items as the list scrolls.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.WelnobexTextView;

import otlob.UI.R;

/**
 * The row layout passed in must contain every id looked up below. findViewById returns null for a
 * missing id, and that null passes the cast and stays in the field until a bind touches it.
 */
public class RestaurantListViewHolder  extends RecyclerView.ViewHolder {
    ImageView restaurantLogo;
    ImageView closeOverlay;
    WelnobexTextView statusText;
    WelnobexTextView sponsoredText;
    ImageView upSellingImage;
    WelnobexTextView restaurantName;
    ImageView restaurantStatusIcon;
    WelnobexTextView cuisinesText;
    RatingBar ratingBar;
    WelnobexTextView ratingCountText;
    ImageView newAndOffersIcon;
    WelnobexTextView paymentTypeText;
    WelnobexTextView deliveryTimeText;
    WelnobexTextView minOrderAmountText;
    WelnobexTextView deliveryFeesPropertyText;
    WelnobexTextView deliveryFeesText;
    WelnobexTextView couponText;
    WelnobexTextView couponCountText;
    RelativeLayout couponContainer;
    WelnobexTextView itemsText;
    WelnobexTextView itemsCountText;
    RelativeLayout itemsContainer;
    LinearLayout offersContainer;
    RelativeLayout backgroundLayout;
    ProgressBar loadingProgressBar;
    CardView cardView;

    /**
     * This constructor is package-private, so only code in this package can create the holder. The
     * view argument is the inflated row, and super(view) stores it as itemView before the lookups
     * run.
     */
    RestaurantListViewHolder(View view) {
        super(view);
        // The progress bar id comes from otlob.UI.R while every other id comes from com.welnobex.R,
        // so the row layout must carry ids from both resource classes.
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Each cast must match the widget class at that id in the layout, or the constructor
        // throws ClassCastException when the holder is created.
        restaurantLogo = (ImageView) view.findViewById(com.welnobex.R.id.rest_logo);
        closeOverlay = (ImageView) view.findViewById(com.welnobex.R.id.bsy_close_overlay);
        RelativeLayout restLogoContainer = (RelativeLayout) view.findViewById(com.welnobex.R.id.rest_logo_container);
        statusText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.status_text);
        sponsoredText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.restaurant_sponsered);
        upSellingImage = (ImageView) view.findViewById(com.welnobex.R.id.up_selling_img);
        LinearLayout restLogoView = (LinearLayout) view.findViewById(com.welnobex.R.id.rest_logo_view);
        restaurantName = (WelnobexTextView) view.findViewById(com.welnobex.R.id.rest_name);
        // The field is an ImageView, so the widget at rest_status_text must be an image view,
        // whatever its id suggests.
        restaurantStatusIcon = (ImageView) view.findViewById(com.welnobex.R.id.rest_status_text);
        cuisinesText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.textView_cuisines);
        ratingBar = (RatingBar) view.findViewById(com.welnobex.R.id.ratingbar);
        ratingCountText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.rating_count);
        newAndOffersIcon = (ImageView) view.findViewById(com.welnobex.R.id.new_and_offers);
        paymentTypeText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.payment_type_txt);
        LinearLayout paymentTypeContainer = (LinearLayout) view.findViewById(com.welnobex.R.id.payment_type_container);
        deliveryTimeText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.del_time);
        minOrderAmountText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.min_orderamt);
        deliveryFeesPropertyText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.del_fees_property);
        deliveryFeesText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.del_fees);
        RelativeLayout relativeLayoutContent = (RelativeLayout) view.findViewById(com.welnobex.R.id.relativeLayout_content);
        ImageView couponIcon = (ImageView) view.findViewById(com.welnobex.R.id.imageView_couponIc);
        couponText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.textView_coupon);
        couponCountText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.textView_couponCount);
        // The coupon and items groups each pair a label, a count and a container, so binding code
        // can show or hide a whole group through its container.
        couponContainer = (RelativeLayout) view.findViewById(com.welnobex.R.id.relativeLayout_couponContainer);
        ImageView imageViewDiscountIc = (ImageView) view.findViewById(com.welnobex.R.id.imageView_discountIc);
        itemsText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.textView_items);
        itemsCountText = (WelnobexTextView) view.findViewById(com.welnobex.R.id.textView_itemsCount);
        itemsContainer = (RelativeLayout) view.findViewById(com.welnobex.R.id.relativeLayout_itemsContainer);
        offersContainer = (LinearLayout) view.findViewById(com.welnobex.R.id.linearLayout_offersContainer);
        backgroundLayout = (RelativeLayout) view.findViewById(com.welnobex.R.id.rest_list_bg_layout);
        cardView = (CardView) view.findViewById(com.welnobex.R.id.convertView);
    }
}
