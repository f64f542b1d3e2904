package com.welnobex.adapters.restaurantslist;

import datamodels.Restaurant;

// What a restaurant list tells its screen: taps on its rows and whether a search found anything.
public interface OnRestaurantClick {
    void onRestaurantClick(Restaurant restaurant, int position);

    void onItemClick(Restaurant restaurant, int itemId, int position);

    void onInlineAdsAppeared(String adsLink, int position);

    void onInlineAdsClick(String adsLink, int position);

    void showResults();

    void showNoResult();
}
