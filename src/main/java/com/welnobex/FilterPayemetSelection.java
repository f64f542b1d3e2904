package com.welnobex;

import buisnessmodels.FilterEngine;

// The payment method for the area's restaurant list.
public class FilterPayemetSelection extends AbstractFilterPayemetSelection {

    @Override
    FilterEngine getFilterEngine() {
        return FilterEngine.getInstance(0);
    }
}
