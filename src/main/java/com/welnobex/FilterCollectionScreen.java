package com.welnobex;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import buisnessmodels.FilterEngine;
import datamodels.Filter;
import datamodels.Restaurant;

// Filter and sort inside the open collection: the filters its restaurants carry; the collection narrows the result.
public class FilterCollectionScreen extends AbstractFilterScreen {

    @Override
    FilterEngine getFilterEngine() {
        return GlobalDataModel.collectionFilterEngine;
    }

    @Override
    void applyFilterEngine(FilterEngine filterEngine) {
        GlobalDataModel.collectionFilterEngine = filterEngine;
    }

    @Override
    void showRestaurants(ArrayList<Restaurant> filteredRestaurants) {
        GlobalDataModel.TEMP.collectionFilteredRestaurants = filteredRestaurants;
    }

    @Override
    ArrayList<Filter> getFilters() {
        return GlobalDataModel.collectionFilters;
    }
}
