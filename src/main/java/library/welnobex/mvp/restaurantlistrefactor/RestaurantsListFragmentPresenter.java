/*
 * Holds the current restaurants and their row models, which are read back through
 * getAllRestaurantsItemModels and getOpenRestaurants. createRestaurantsModelList does all the
 * work: it reads the shared GlobalDataModel, writes the open restaurants of the recommendation and
 * reorder swimlanes back into it, rebuilds the rows, and tells the view whether anything is left
 * to show. applyFilter and applyCuisines rerun it with the ads flag from the previous call, so
 * before that first call they build with the flag false.
 */
package library.welnobex.mvp.restaurantlistrefactor;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.Arrays;

import buisnessmodels.FilterEngine;
import datamodels.AllRestaurantsListModel;
import datamodels.Restaurant;
import datamodels.RestaurantListItemModel;
import datamodels.RestaurantListModel;
import datamodels.Swimlane;

/**
 * Builds the rows of the area's restaurant list from the restaurants the list interactor loaded:
 * the swimlanes and all restaurants, or, once a filter, cuisine or sort is chosen, the restaurants
 * that choice gives.
 */
public class RestaurantsListFragmentPresenter implements IBaseRestaurantsListFragmentPresenter {

    private final IRestaurantListFragmentView view;
    private ArrayList<Restaurant> restaurants = new ArrayList<>();
    private ArrayList<RestaurantListItemModel> allRestaurantsItemModels = new ArrayList<>();
    /**
     * Stored by createRestaurantsModelList so that the apply methods rebuild with the same choice.
     */
    private boolean canShowInlineAds;

    public RestaurantsListFragmentPresenter(IRestaurantListFragmentView view) {
        this.view = view;
    }

    public void createRestaurantsModelList(boolean canShowInlineAds) {
        this.canShowInlineAds = canShowInlineAds;
        // Rewritten on every rebuild, filter rebuilds included; null when the swimlane or its
        // restaurant list is missing.
        GlobalDataModel.recommendationOpenRestaurants = openRestaurants(GlobalDataModel.recommendationSwimlane);
        GlobalDataModel.reorderOpenRestaurants = openRestaurants(GlobalDataModel.reorderSwimlane);

        FilterEngine filterEngine = GlobalDataModel.filterEngine;
        RestaurantListModel.LIST_TYPE listType;
        // With any kind of filter applied, the rows use the NORMAL type over FilterEngine's
        // result. Otherwise a copy of GlobalDataModel.restaurants, empty if that is null, uses the
        // type set in GlobalDataModel.Apptimize.
        if (filterEngine != null && filterEngine.isAnyKindOfFilterApplied()) {
            restaurants = filterEngine.filterRestaurants(GlobalDataModel.restaurants);
            listType = RestaurantListModel.LIST_TYPE.NORMAL;
        } else {
            restaurants = GlobalDataModel.restaurants == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(GlobalDataModel.restaurants));
            listType = GlobalDataModel.Apptimize.RECOMMENDATION_LIST_TYPE;
        }
        allRestaurantsItemModels = new AllRestaurantsListModel().createNewRestautantList(restaurants, listType, canShowInlineAds);

        // A list that a filter emptied also lands here, and search stays disabled until a rebuild
        // finds restaurants.
        if (restaurants.isEmpty()) {
            view.showNoResult();
            view.disableSearchView();
        } else {
            view.updateData();
            view.enableSearchView();
        }
    }

    // The filter screen has changed the list's filter engine.
    public void applyFilter() {
        createRestaurantsModelList(canShowInlineAds);
    }

    // The cuisine screen has changed the list's filter engine.
    public void applyCuisines() {
        createRestaurantsModelList(canShowInlineAds);
    }

    public ArrayList<RestaurantListItemModel> getAllRestaurantsItemModels() {
        return allRestaurantsItemModels;
    }

    @Override
    public ArrayList<Restaurant> getOpenRestaurants() {
        ArrayList<Restaurant> open = new ArrayList<>();
        for (Restaurant restaurant : restaurants) {
            // Open means statusType 0; for example, statuses 0, 2, 0 yield two restaurants, kept
            // in list order.
            if (restaurant.statusType == 0) open.add(restaurant);
        }
        return open;
    }

    // the swimlane's restaurants that are open now; null without the swimlane
    private static ArrayList<Restaurant> openRestaurants(Swimlane swimlane) {
        if (swimlane == null || swimlane.getRestaurants() == null) return null;
        ArrayList<Restaurant> open = new ArrayList<>();
        for (Restaurant restaurant : swimlane.getRestaurants()) {
            if (restaurant.statusType == 0) open.add(restaurant);
        }
        return open;
    }
}
