package com.welnobex;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import buisnessmodels.FilterEngine;
import datamodels.Filter;
import datamodels.Restaurant;

// Filter and sort for the area's restaurant list: its choices go to the list's filter engine.
public class FilterScreen extends AbstractFilterScreen {

    @Override
    FilterEngine getFilterEngine() {
        return GlobalDataModel.filterEngine;
    }

    @Override
    void applyFilterEngine(FilterEngine filterEngine) {
        GlobalDataModel.filterEngine = filterEngine;
    }

    // The list screen builds its rows from the engine when this screen returns.
    @Override
    void showRestaurants(ArrayList<Restaurant> filteredRestaurants) {
    }

    @Override
    ArrayList<Filter> getFilters() {
        return GlobalDataModel.filters;
    }
}
