/*
 * Caches the views of one restaurant search-result row, looked up once when RecyclerView creates
 * the holder and reused on every later bind. Ratings and price level both use BaseRatingBar.
 * Ratings and status each have a container, so a whole group can be toggled in one call.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.helpers.BaseRatingBar;

import otlob.UI.R;

/**
 * The fields are package-private, so only code in this package can reach them.
 */
class SearchRestaurantViewHolder extends RecyclerView.ViewHolder {
    ImageView restaurantLogo, newTagIcon, statusIcon;
    TextView restaurantNameText, cuisinesText, ratingCountText, averageDeliveryTimeText, minimumCostText, deliveryCostText, statusText;
    LinearLayout rateContainer, statusContainer;
    BaseRatingBar rateBar, priceTagBar;
    ProgressBar loadingProgressBar;

    public SearchRestaurantViewHolder (View itemView) {
        super(itemView);
        // The progress bar id is taken from otlob.UI.R; all later ids come from com.welnobex.R.
        loadingProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        restaurantLogo = (ImageView) itemView.findViewById(com.welnobex.R.id.imageView_restaurantLogo);
        restaurantNameText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_restaurantName);
        cuisinesText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_cuisines);
        newTagIcon = (ImageView) itemView.findViewById(com.welnobex.R.id.imageView_newTag);
        rateContainer = (LinearLayout) itemView.findViewById(com.welnobex.R.id.linearLayout_rateContainer);
        // rateBar and priceTagBar are cast to BaseRatingBar, so the widgets at those ids must be
        // that class or a subclass, or creation throws ClassCastException.
        rateBar = (BaseRatingBar) itemView.findViewById(com.welnobex.R.id.rateBar);
        ratingCountText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_ratingCount);
        averageDeliveryTimeText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_averageDeliveryTime);
        minimumCostText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_minimumCost);
        deliveryCostText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_deliveryCost);
        // statusText and statusIcon sit beside statusContainer, so binding code can set them and
        // then show or hide the container as one unit.
        statusContainer = (LinearLayout) itemView.findViewById(com.welnobex.R.id.linearLayout_statusContainer);
        statusText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_status);
        statusIcon = (ImageView) itemView.findViewById(com.welnobex.R.id.imageView_status);
        priceTagBar = (BaseRatingBar) itemView.findViewById(com.welnobex.R.id.priceTagBar);
    }
}
