package com.welnobex.adapters.restaurantslist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import datamodels.RestaurantListItemModel;

// A restaurant list adapter of the list screen: whichever style is shown, the rows it shows.
public abstract class BaseRestaurantsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract ArrayList<RestaurantListItemModel> getRestaurantsListModels();
}
