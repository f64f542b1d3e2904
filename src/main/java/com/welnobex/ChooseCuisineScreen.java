package com.welnobex;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.Arrays;

import buisnessmodels.FilterEngine;
import datamodels.Cuisine;

// The cuisine for the area's restaurant list: the area's cuisines, the choice goes to the list's filter engine.
public class ChooseCuisineScreen extends AbstractChooseCuisineScreen {

    @Override
    ArrayList<Cuisine> getCuisineList() {
        return new ArrayList<>(Arrays.asList(GlobalDataModel.cuisines));
    }

    @Override
    FilterEngine getFilterEngine() {
        return GlobalDataModel.filterEngine;
    }

    @Override
    void applyFilter(FilterEngine filterEngine) {
        GlobalDataModel.filterEngine = filterEngine;
    }
}
