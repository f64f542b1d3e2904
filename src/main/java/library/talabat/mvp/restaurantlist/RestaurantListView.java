package library.talabat.mvp.restaurantlist;

import com.welnobex.helpers.Welnobex;

import JsonModels.MenuItemRM;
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

    // the McDonald's branch lookup failed
    void mcdServerError();

    // the menu and the details, loaded apart: the screen opens the menu once both are in
    void onOnlyMenuLoadingCompleted(MenuItemRM menuItemRM);

    void onOnlyInfoLoadingCompleted();

    // the area's list is loaded
    void showRestaurantList();

    // the list screen's tabs, toggles and hints (restaurants or Go restaurants)

    void showRestaurantListToggle();

    void showWelnobexGoRestaurantList();

    void showWelnobexGoRestaurantListToggle();

    void showWelnobexGoInfoWindow(boolean show);

    void showRestaurantTypeTab(boolean show);

    void showRestaurantTypeTabAfterCusine(boolean isOnlyRestaurantTab, int areaId, boolean isNeedToBeReload);

    void showShowCaseView(int viewId);

    void updateToolbarTransition(boolean show);

    void removeListRecyclerPadding();

    void refreshRestaurantList(int position);

    void swipeShowRefreshRestaurantListLoaded(int position);

    void noRestaurantsFound(int slidingTabType);
}
