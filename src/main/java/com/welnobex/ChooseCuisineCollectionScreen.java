package com.welnobex;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.Arrays;

import buisnessmodels.FilterEngine;
import datamodels.Cuisine;

// The cuisine for the open collection: the cuisines its restaurants cook, the choice goes to the collection's filter engine.
public class ChooseCuisineCollectionScreen extends AbstractChooseCuisineScreen {

    @Override
    ArrayList<Cuisine> getCuisineList() {
        return new ArrayList<>(Arrays.asList(GlobalDataModel.collectionCuisines));
    }

    @Override
    FilterEngine getFilterEngine() {
        return GlobalDataModel.collectionFilterEngine;
    }

    @Override
    void applyFilter(FilterEngine filterEngine) {
        GlobalDataModel.collectionFilterEngine = filterEngine;
    }
}
