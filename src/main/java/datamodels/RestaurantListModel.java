package datamodels;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

public class RestaurantListModel {
    public enum LIST_TYPE {
        NORMAL,
        HERO,
        RECOMMENDATION
    }

    // ADS: the inline ads loaded for the area go between the restaurants
    public enum INLINE_TYPE {
        NORMAL,
        ADS
    }

    private ArrayList<Restaurant> restaurants = new ArrayList<>();
    private ArrayList<RestaurantListItemModel> items = new ArrayList<>();

    // The rows of a collection or of a search in it: the restaurants in the given order, with the
    // inline ads when asked for.
    public void createNewRestautantList(ArrayList<Restaurant> restaurants, LIST_TYPE listType, INLINE_TYPE inlineType) {
        this.restaurants = restaurants;
        items = new ArrayList<>();
        for (Restaurant restaurant : restaurants) {
            items.add(RestaurantListItemModel.restaurant(restaurant));
        }
        if (inlineType == INLINE_TYPE.ADS) {
            RestaurantListItemModel.addInlineAds(items, GlobalDataModel.adsWrappers);
        }
    }

    public void createWelnobexGoRestautantList(ArrayList<Restaurant> restaurants, LIST_TYPE listType, INLINE_TYPE inlineType) {
        createNewRestautantList(restaurants, listType, inlineType);
    }

    public ArrayList<Restaurant> getOpenNowRestaurants() {
        ArrayList<Restaurant> open = new ArrayList<>();
        for (Restaurant restaurant : restaurants) {
            if (restaurant.statusType == 0) open.add(restaurant);
        }
        return open;
    }

    public int getRestaurantListCount() {
        return items.size();
    }

    public RestaurantListItemModel getRestaurantListItemAtIndex(int index) {
        return items.get(index);
    }

    public ArrayList<Restaurant> getAllRestaurants() {
        return restaurants;
    }

    public ArrayList<RestaurantListItemModel> getWelnobexGoRestaurantListItems() {
        return items;
    }
}
