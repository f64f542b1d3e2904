/*
 * Holds references to the views of one inline-ad row in a RecyclerView, looked up once when the
 * holder is created so that later binds reuse them.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import otlob.UI.R;

class RestaurantNewInlineAdsViewHolder extends RecyclerView.ViewHolder {
    ImageView restaurantLogo, adImage;
    TextView restaurantNameText, cuisinesText;
    ProgressBar loadingProgressBar;

    public RestaurantNewInlineAdsViewHolder(View itemView) {
        super(itemView);
        // Only the progress bar id is read from otlob.UI.R; the other ids come from com.welnobex.R.
        loadingProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        // Name and cuisines are plain TextViews here, so the layout may use any TextView subclass
        // at those ids.
        restaurantLogo = (ImageView) itemView.findViewById(com.welnobex.R.id.imageView_restaurantLogo);
        restaurantNameText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_restaurantName);
        cuisinesText = (TextView) itemView.findViewById(com.welnobex.R.id.textView_cuisines);
        adImage = (ImageView) itemView.findViewById(com.welnobex.R.id.imageView_adImage);
    }
}
