package buisnessmodels;

import android.util.SparseArray;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import datamodels.Cuisine;
import datamodels.Filter;
import datamodels.Restaurant;

// The restaurant list's filter, cuisine and sort choices, and the list they give.
public class FilterEngine {
    // sort codes: 0 name, 1 rating, 2 newest, 3 minimum order, 5 delivery time, 6 best match, -100 none
    private int selectedSortBy = -100;
    private boolean isSortApplied;
    private ArrayList<Filter> selectedFilter = new ArrayList<>();
    public SparseArray<Cuisine> selectedCuisines = new SparseArray<>();
    // the payment method the restaurants must take: 0 any, 1 cash, 2 debit card, 3 credit card
    private int selectedPaymentMethod;

    // the engine of a list: 1 the open collection's, any other the area's restaurant list's
    public static FilterEngine getInstance(int index) {
        if (index == 1) {
            if (GlobalDataModel.collectionFilterEngine == null) {
                GlobalDataModel.collectionFilterEngine = new FilterEngine();
            }
            return GlobalDataModel.collectionFilterEngine;
        }
        if (GlobalDataModel.filterEngine == null) {
            GlobalDataModel.filterEngine = new FilterEngine();
        }
        return GlobalDataModel.filterEngine;
    }

    // a new area starts with no filter, cuisine or sort
    public static void resetFilter() {
        if (GlobalDataModel.filterEngine != null) {
            resetFilter(GlobalDataModel.filterEngine, true);
        }
    }

    // A new search: filter and sort start over; the cuisine picked on the home screen stays unless told otherwise.
    public static void resetFilter(boolean withCuisines) {
        if (GlobalDataModel.filterEngine != null) {
            resetFilter(GlobalDataModel.filterEngine, withCuisines);
        }
    }

    // the cuisine picked on the home screen
    public void selectCuisine(Cuisine cuisine) {
        selectedCuisines = new SparseArray<>();
        selectedCuisines.put(cuisine.id, cuisine);
    }

    // Clears the filters and the sort, and the cuisines too when asked.
    public static void resetFilter(FilterEngine filterEngine, boolean withCuisines) {
        filterEngine.selectedFilter = new ArrayList<>();
        filterEngine.selectedSortBy = -100;
        filterEngine.isSortApplied = false;
        filterEngine.selectedPaymentMethod = 0;
        if (withCuisines) {
            filterEngine.selectedCuisines = new SparseArray<>();
        }
    }

    // The cuisines the restaurants name, each once, in the order they first appear.
    public static ArrayList<Cuisine> getCuisineNames(Restaurant[] restaurants) {
        ArrayList<Cuisine> cuisines = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        if (restaurants == null) return cuisines;
        for (Restaurant restaurant : restaurants) {
            if (!restaurant.hasCusine()) continue;
            for (String name : restaurant.getCuisineString().split(",")) {
                name = name.trim();
                if (!name.isEmpty() && !names.contains(name.toLowerCase())) {
                    names.add(name.toLowerCase());
                    cuisines.add(new Cuisine(cuisines.size() + 1, name));
                }
            }
        }
        return cuisines;
    }

    public boolean isAnyKindOfFilterApplied() {
        return isAnyFilterApplied() || !isAnySortDefault() || getIsCusinesSortApplied();
    }

    // whether the engine of that list (getInstance) has any filter, cuisine or sort applied
    public boolean isAnyKindOfFilterApplied(int index) {
        return getInstance(index).isAnyKindOfFilterApplied();
    }

    public boolean getIsFilterApplied() {
        return isAnyFilterApplied();
    }

    public boolean isAnyFilterApplied() {
        return !selectedFilter.isEmpty() || selectedPaymentMethod > 0;
    }

    // no sort chosen, or best match (the list's own order)
    public boolean isAnySortDefault() {
        return !isSortApplied || selectedSortBy == 6 || selectedSortBy == -100;
    }

    public boolean getIsSortApplied() {
        return isSortApplied;
    }

    public boolean getIsCusinesSortApplied() {
        return selectedCuisines.size() > 0;
    }

    public int getSelectedSortBy() {
        return selectedSortBy;
    }

    public void setSelectedSortBy(int selectedSortBy) {
        this.selectedSortBy = selectedSortBy;
        isSortApplied = true;
    }

    public ArrayList<Filter> getSelectedFilter() {
        return selectedFilter;
    }

    public void setSelectedFilter(ArrayList<Filter> selectedFilter) {
        this.selectedFilter = new ArrayList<>(selectedFilter);
    }

    public int getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    public void setSelectedPaymentMethod(int selectedPaymentMethod) {
        this.selectedPaymentMethod = selectedPaymentMethod;
    }

    public SparseArray<Cuisine> getSelectedCuisines() {
        return selectedCuisines;
    }

    public void setSelectedCuisines(SparseArray<Cuisine> selectedCuisines) {
        this.selectedCuisines = selectedCuisines;
    }

    // the selected cuisines' names, "Burgers, Pizza", or null when none is selected
    public String getSelectedCuisineNames() {
        if (!getIsCusinesSortApplied()) return null;
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < selectedCuisines.size(); i++) {
            if (names.length() > 0) names.append(", ");
            names.append(selectedCuisines.valueAt(i).getName());
        }
        return names.toString();
    }

    // The restaurants that carry every selected filter, serve one of the selected cuisines and take the
    // selected payment method, sorted as chosen (open ones first).
    public ArrayList<Restaurant> filterRestaurants(Restaurant[] restaurants) {
        ArrayList<Restaurant> filtered = new ArrayList<>();
        if (restaurants == null) return filtered;
        for (Restaurant restaurant : restaurants) {
            if (hasSelectedFilters(restaurant) && servesSelectedCuisine(restaurant) && takesSelectedPayment(restaurant)) {
                filtered.add(restaurant);
            }
        }
        return sortRestaurant(filtered);
    }

    public ArrayList<Restaurant> filterRestaurants(ArrayList<Restaurant> restaurants) {
        return filterRestaurants(restaurants.toArray(new Restaurant[0]));
    }

    // the restaurants in the chosen order (open ones first); without a sort, as they are
    public ArrayList<Restaurant> sortRestaurant(ArrayList<Restaurant> restaurants) {
        ArrayList<Restaurant> sorted = new ArrayList<>(restaurants);
        Comparator<Restaurant> order = sortOrder();
        if (order != null) {
            Collections.sort(sorted, Comparator.<Restaurant>comparingInt(r -> r.statusType == 0 ? 0 : 1).thenComparing(order));
        }
        return sorted;
    }

    private boolean hasSelectedFilters(Restaurant restaurant) {
        for (Filter filter : selectedFilter) {
            if (!restaurant.getFiltersId().contains(filter.getId())) return false;
        }
        return true;
    }

    private boolean takesSelectedPayment(Restaurant restaurant) {
        switch (selectedPaymentMethod) {
            case 1:
                return restaurant.acceptsCash;
            case 2:
                return restaurant.acceptsDebit;
            case 3:
                return restaurant.acceptsCredit;
            default:
                return true;
        }
    }

    private boolean servesSelectedCuisine(Restaurant restaurant) {
        if (!getIsCusinesSortApplied()) return true;
        if (!restaurant.hasCusine()) return false;
        for (String name : restaurant.getCuisineString().split(",")) {
            for (int i = 0; i < selectedCuisines.size(); i++) {
                if (name.trim().equalsIgnoreCase(selectedCuisines.valueAt(i).getName())) return true;
            }
        }
        return false;
    }

    // null keeps the list's own order
    private Comparator<Restaurant> sortOrder() {
        if (!isSortApplied) return null;
        switch (selectedSortBy) {
            case 0:
                return Comparator.comparing(r -> r.getName().toLowerCase());
            case 1:
                return Comparator.comparingDouble(r -> -r.getRating());
            case 2:
                return Comparator.comparingInt(r -> r.isNewRestaurant ? 0 : 1);
            case 3:
                return Comparator.comparingDouble(r -> r.getMinimumAmount(Customer.getInstance()));
            case 5:
                return Comparator.comparingInt(Restaurant::getDeliveryTimeInteger);
            default:
                return null;
        }
    }
}
