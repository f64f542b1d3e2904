package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;

/**
 * Provides a class to hold instances of the restaurant inline ads list items views.
 */
public class RestaurantInlineAdsViewHolder extends RecyclerView.ViewHolder {

  ImageView adsImageView;
  LinearLayout containerLinearLayout;

  /**
   * The package-private constructor means only code in this package creates these holders, binding
   * the ad image and its container.
   */
  RestaurantInlineAdsViewHolder(View view) {
    super(view);
    adsImageView = view.findViewById(R.id.imageView_ads);
    containerLinearLayout = view.findViewById(R.id.linearLayout_container);
  }
}
