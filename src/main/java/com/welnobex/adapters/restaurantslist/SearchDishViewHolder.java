/*
 * Caches the views of one dish search-result row, found once in the constructor, so a RecyclerView
 * adapter reuses them each time the row is rebound to another dish.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import otlob.UI.R;

class SearchDishViewHolder extends RecyclerView.ViewHolder {

    ImageView itemImage;
    TextView dishNameText, restaurantNameText, itemPriceText, similarDishText, restaurantStatusText;
    LinearLayout similarContainer;
    ProgressBar loadingProgressBar;

    public SearchDishViewHolder(View itemView) {
        super(itemView);
        // The progress bar id comes from otlob.UI.R, while every later lookup uses com.welnobex.R,
        // so the row layout needs ids from both resource classes.
        loadingProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        itemImage = (ImageView) itemView.findViewById(com.welnobex.R.id.imageView_itemImage);
        dishNameText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_dishName);
        restaurantNameText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_restaurantName);
        itemPriceText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_itemPrice);
        similarDishText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_dishSimilar);
        // The similar-dish text and its container are found separately, so the whole similar-dish
        // area can be shown or hidden through the container.
        similarContainer = (LinearLayout) itemView.findViewById(com.welnobex.R.id.linearLayout_similarContainer);
        restaurantStatusText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_restaurantStatus);
    }
}
