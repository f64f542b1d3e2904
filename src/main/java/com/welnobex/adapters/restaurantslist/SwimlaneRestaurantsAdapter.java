package com.welnobex.adapters.restaurantslist;

import android.content.Context;

import java.util.ArrayList;

import datamodels.Swimlane;

// The restaurants of a swimlane from the back end, shown as the recommended ones are.
public class SwimlaneRestaurantsAdapter extends RecommendationRestaurantsAdapter {

    public SwimlaneRestaurantsAdapter(Context context, Swimlane swimlane) {
        super(context, new ArrayList<>(swimlane.getRestaurants()), 12);
    }
}
