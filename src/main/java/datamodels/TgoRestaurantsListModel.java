package datamodels;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

// The rows of the Go restaurants' list: the restaurants, with the inline ads between them when asked for.
public class TgoRestaurantsListModel {

    public ArrayList<RestaurantListItemModel> createNewRestautantList(ArrayList<Restaurant> restaurants, Boolean withInlineAds) {
        ArrayList<RestaurantListItemModel> items = new ArrayList<>();
        for (Restaurant restaurant : restaurants) {
            items.add(RestaurantListItemModel.restaurant(restaurant));
        }
        if (withInlineAds) {
            RestaurantListItemModel.addInlineAds(items, GlobalDataModel.adsWrappers);
        }
        return items;
    }
}
