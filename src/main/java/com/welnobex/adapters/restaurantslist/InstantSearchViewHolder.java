/*
 * Caches the logo, name and status views of one row in the restaurant instant search list, looked
 * up once by id when the holder is created so binding can set them directly.
 */
package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;

/**
 * Provides the UI items of the list in the restaurants instant search.
 */
class InstantSearchViewHolder extends RecyclerView.ViewHolder {

  ImageView restaurantLogoImageView;
  TextView restaurantNameTextView, restaurantStatusTextView;

  public InstantSearchViewHolder(View view) {
    super(view);
    restaurantLogoImageView = view.findViewById(R.id.imageView_restaurantLogo);
    restaurantNameTextView = view.findViewById(R.id.textView_restaurantName);
    restaurantStatusTextView = view.findViewById(R.id.textView_restaurantStatus);
  }
}
