package com.welnobex;

import com.welnobex.helpers.GlobalDataModel;

import buisnessmodels.FilterEngine;

// The payment method for the area's restaurant list.
public class FilterPayemetSelection extends AbstractFilterPayemetSelection {

    @Override
    FilterEngine getFilterEngine() {
        return GlobalDataModel.filterEngine;
    }
}
