package library.talabat.mvp.restaurantlist;

import com.welnobex.helpers.Welnobex;

import JsonModels.MenuItemsResponseModel;
import datamodels.Address;
import datamodels.Restaurant;

// What opening a restaurant asks of the list screen.
public interface RestaurantListView extends Welnobex {
    // code 800: the restaurant is closed; any other: busy. The message names the restaurant.
    void showAlert(int code, String message, boolean isWelnobexGo);

    // the customer picks the address, and with it the branch, on the address map
    void showInforMap(int selectedAreaId, String restaurantName);

    // the branch is looked up from the customer's address code
    void showMenuWithGlrID(String grlId, Restaurant restaurant, int selectedAreaId);

    // the customer points at the address on the map, which gives the McDonald's branch
    void showMcdGoogleMap(int selectedAreaId, String selectedAreaName, Address address, int mcdId);

    // the McDonald's branch is looked up from the customer's address
    void showMenuWithMcdStores(Restaurant restaurant, int selectedAreaId, Address address);

    void startLoadingPopup();

    void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel);

    void onGroceryMenuLoaded(MenuItemsResponseModel menuItemsResponseModel);

    void onServerError();
}
