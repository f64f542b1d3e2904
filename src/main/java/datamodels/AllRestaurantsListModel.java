package datamodels;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

// The rows of the area's restaurant list: the swimlanes on top (not on a NORMAL list), then the
// restaurants, with the inline ads between them when asked for.
public class AllRestaurantsListModel {

    public ArrayList<RestaurantListItemModel> createNewRestautantList(ArrayList<Restaurant> restaurants, RestaurantListModel.LIST_TYPE listType, boolean withInlineAds) {
        ArrayList<RestaurantListItemModel> items = new ArrayList<>();
        if (listType != RestaurantListModel.LIST_TYPE.NORMAL) {
            addSwimlanes(items, listType);
        }
        for (Restaurant restaurant : restaurants) {
            items.add(RestaurantListItemModel.restaurant(restaurant));
        }
        if (withInlineAds) {
            RestaurantListItemModel.addInlineAds(items, GlobalDataModel.adsWrappers);
        }
        return items;
    }

    // The back end's swimlanes when they are dynamic; else the trending items when that test is on;
    // else the recommended and the reorder swimlanes of the open restaurants.
    private void addSwimlanes(ArrayList<RestaurantListItemModel> items, RestaurantListModel.LIST_TYPE listType) {
        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableDynamicSwimlanes) {
            if (GlobalDataModel.swimlanes == null) return;
            for (Swimlane swimlane : GlobalDataModel.swimlanes) {
                if (swimlane.getRestaurants() != null && !swimlane.getRestaurants().isEmpty()) {
                    items.add(RestaurantListItemModel.row(RestaurantListItemModel.TYPE_SWIMLANE, swimlane));
                }
            }
        } else if (GlobalDataModel.Apptimize.CAN_SHOW_TOP_ITEMS_SWIMLANE
                && GlobalDataModel.trendingItemsWrappers != null && !GlobalDataModel.trendingItemsWrappers.isEmpty()) {
            items.add(RestaurantListItemModel.row(RestaurantListItemModel.TYPE_TRENDING_ITEMS, GlobalDataModel.trendingItemsWrappers));
        } else {
            if (GlobalDataModel.recommendationOpenRestaurants != null && !GlobalDataModel.recommendationOpenRestaurants.isEmpty()) {
                int type = listType == RestaurantListModel.LIST_TYPE.HERO
                        ? RestaurantListItemModel.TYPE_HERO_RECOMMENDATION : RestaurantListItemModel.TYPE_RECOMMENDATION;
                items.add(RestaurantListItemModel.row(type, GlobalDataModel.recommendationSwimlane));
            }
            if (GlobalDataModel.Apptimize.ReOrderABTestEnabled
                    && GlobalDataModel.reorderOpenRestaurants != null && !GlobalDataModel.reorderOpenRestaurants.isEmpty()) {
                RestaurantListItemModel reorder = RestaurantListItemModel.row(RestaurantListItemModel.TYPE_REORDER, GlobalDataModel.reorderSwimlane);
                if (GlobalDataModel.Apptimize.ReOrderABTestOnTop) {
                    items.add(0, reorder);
                } else {
                    items.add(reorder);
                }
            }
        }
    }
}
