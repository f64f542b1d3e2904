package com.welnobex.adapters.restaurantslist;

import android.view.View;

// A Go restaurant row without the restaurant's logo (welnobex_go_restaurant_list_item_without_logo).
public class TgoRestaurantsWithoutLogoViewHolder extends ParentTgoViewHolder {

    TgoRestaurantsWithoutLogoViewHolder(View itemView) {
        super(itemView);
    }
}
