package com.welnobex.adapters.restaurantslist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.R;

// A section title of a restaurant list (restaurantlistheader). The list adapters name its text differently.
public class RestaurantListHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView titleText, headerTitleTextView, titleTextView;

    RestaurantListHeaderViewHolder(View itemView) {
        super(itemView);
        titleText = headerTitleTextView = titleTextView = itemView.findViewById(R.id.title);
    }
}
