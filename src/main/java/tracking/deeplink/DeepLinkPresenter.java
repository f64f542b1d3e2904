/*
 * Turns a stored deep-link query into one screen start. deepLinkRecived must run before
 * redirectToDeepLink, which reads the parsed link. A shop link hands off to a ShopLoader, which
 * reads the shared GlobalDataModel selection and whose interactor callbacks choose between the
 * shop's menu and Home. Each menu or failure callback unregisters the interactor and starts one
 * screen; the branch-lookup and refresh callbacks do nothing.
 */
package tracking.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.welnobex.GroceryMenuScreen;
import com.welnobex.HomeScreen;
import com.welnobex.RestaurantMenuScreenR;
import com.welnobex.helpers.GlobalDataModel;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import JsonModels.Response.InforMapAddressResponse;
import JsonModels.Response.McdStoresResponse;
import datamodels.Restaurant;
import library.welnobex.mvp.restaurantlistrefactor.RestaurantListListenerRefactor;
import library.welnobex.mvp.restaurantlistrefactor.RestaurantsListInteractorRefactor;

/**
 * Opens the screen a deep link names. The link's query is "s=<screen>&v=<value>&c=<country code>": s=chat opens Home
 * with the live chat, s=listing Home on the restaurant list, s=s the menu of shop v (its branch in the selected area,
 * from the area's list); back from that menu goes Home. A link this version cannot open, or a shop that does not
 * deliver to the selected area, lands on Home.
 */
public class DeepLinkPresenter implements IDeepLinkPresenter {
    private final Activity activity;
    private Uri link;

    public DeepLinkPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void deepLinkRecived(String query) {
        // The query is put behind a dummy scheme and host so Uri can parse its parameters; a null
        // query becomes empty, so every parameter reads as null.
        link = Uri.parse("welnobex://deeplink?" + (query == null ? "" : query));
    }

    @Override
    public void redirectToDeepLink() {
        // If deepLinkRecived was never called, link is null and the user lands on Home with no
        // extras.
        String screen = link != null ? link.getQueryParameter("s") : null;
        // A shop link is followed only while an area is selected (id above 0); otherwise it falls
        // through to a plain Home start.
        if ("s".equalsIgnoreCase(screen) && GlobalDataModel.SelectedAreaId > 0) {
            openShop(link.getQueryParameter("v"));
            return;
        }
        Intent intent = new Intent(activity, HomeScreen.class);
        if ("chat".equalsIgnoreCase(screen)) {
            intent.putExtra("From", "Chat");
        } else if ("listing".equalsIgnoreCase(screen)) {
            intent.putExtra("to", "listing");
        }
        activity.startActivity(intent);
    }

    private void openShop(String shopId) {
        ShopLoader loader = new ShopLoader(shopId);
        // The cached area list is used when it holds the shop. Otherwise the list is fetched for
        // the selected area, city, country and coordinates, and the answer arrives in
        // onRestaurantListLoaded.
        if (loader.findShop()) {
            loader.loadMenu();
        } else {
            loader.interactor.getRestaurants(false, GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedCityId,
                    GlobalDataModel.SelectedCountryId, GlobalDataModel.LATLONGFORAPI.getLatitude(), GlobalDataModel.LATLONGFORAPI.getLongitude());
        }
    }

    // The area's list (when not loaded yet), then the shop's menu and details; any failure goes Home.
    private class ShopLoader implements RestaurantListListenerRefactor {
        final RestaurantsListInteractorRefactor interactor = new RestaurantsListInteractorRefactor(this);
        private final String shopId;
        private Restaurant shop;

        ShopLoader(String shopId) {
            this.shopId = shopId;
        }

        boolean findShop() {
            if (GlobalDataModel.restaurants != null) {
                for (Restaurant restaurant : GlobalDataModel.restaurants) {
                    // Ids are compared as strings, so a null shopId never matches. The loop does
                    // not stop at a match, so with duplicate ids the last one is kept.
                    if (String.valueOf(restaurant.id).equals(shopId)) {
                        shop = restaurant;
                    }
                }
            }
            return shop != null;
        }

        void loadMenu() {
            // The shop is stored in the shared selection before its menu is requested.
            GlobalDataModel.SELECTED.restaurant = shop;
            // shopType 1 loads the grocery menu, which leads to GroceryMenuScreen; any other type
            // loads the restaurant menu.
            if (shop.shopType == 1) {
                interactor.getGroceryMenu(shop);
            } else {
                interactor.getRestaurantMenu(shop);
            }
        }

        private void open(Intent screen) {
            // The interactor's callbacks are stopped before the next screen starts.
            interactor.unregister();
            activity.startActivity(screen);
        }

        private void goHome() {
            open(new Intent(activity, HomeScreen.class));
        }

        @Override
        public void onRestaurantListLoaded(boolean isAreaSplitted, PolygonEvents polygonEvents) {
            // The list is searched again after it loads; a shop still missing from it means it
            // does not serve this area, so the user goes Home.
            if (findShop()) {
                loadMenu();
            } else {
                goHome();
            }
        }

        @Override
        public void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel) {
            open(new Intent(activity, RestaurantMenuScreenR.class).putExtra("isFromDeeplink", true));
        }

        @Override
        public void onGroceryMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel) {
            open(new Intent(activity, GroceryMenuScreen.class));
        }

        @Override
        public void onNetworkError() {
            goHome();
        }

        @Override
        public void onServerError() {
            goHome();
        }

        @Override
        public void onServerError(VolleyError volleyError) {
            goHome();
        }

        @Override
        public void onDataError() {
            goHome();
        }

        /**
         * This callback and the ones below do not belong to this flow and start no screen.
         */
        @Override
        public void onRefreshRestaurantListLoaded() {
        }

        @Override
        public void onRecommendationListLoaded() {
        }

        @Override
        public void grlBranchIdReceived(InforMapAddressResponse result) {
        }

        @Override
        public void grlBranchIdFailed() {
        }

        @Override
        public void mcdBranchReceived(McdStoresResponse result) {
        }

        @Override
        public void mcdBranchFailed() {
        }
    }
}
