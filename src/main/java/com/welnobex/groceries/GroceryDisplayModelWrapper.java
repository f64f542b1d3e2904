/*
 * Carries the three lists one grocery load produces: the rows of the list, the filters and the
 * sort orders. The setters store the lists given and the getters return them as they are, so a
 * change to a returned list shows in the wrapper. Each list is null until it is set.
 */
package com.welnobex.groceries;

import java.util.ArrayList;

/**
 * One load of the grocery list: its rows, the filters its shops carry and the sort orders.
 */
public class GroceryDisplayModelWrapper {
    private ArrayList<VendorListDisplayModel> groceriesList;
    private ArrayList<FilterDisplayModel> filterList;
    private ArrayList<SortDisplayModel> sortList;

    public ArrayList<VendorListDisplayModel> getGroceriesList() {
        return groceriesList;
    }

    public void setGroceriesList(ArrayList<VendorListDisplayModel> groceriesList) {
        this.groceriesList = groceriesList;
    }

    public ArrayList<FilterDisplayModel> getFilterList() {
        return filterList;
    }

    public void setFilterList(ArrayList<FilterDisplayModel> filterList) {
        this.filterList = filterList;
    }

    public ArrayList<SortDisplayModel> getSortList() {
        return sortList;
    }

    public void setSortList(ArrayList<SortDisplayModel> sortList) {
        this.sortList = sortList;
    }
}
