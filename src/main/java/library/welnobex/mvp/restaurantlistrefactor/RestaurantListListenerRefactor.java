/*
 * Callbacks for what list loading produces. Failures split into network, server (with or without
 * the VolleyError) and data errors. Successes cover the restaurant list with its area-split flag
 * and polygon events, a refreshed list, recommendations, both kinds of menu, and branch lookups
 * that were found or failed.
 */
package library.welnobex.mvp.restaurantlistrefactor;

import com.android.volley.VolleyError;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import JsonModels.Response.InforMapAddressResponse;
import JsonModels.Response.McdStoresResponse;

// What the restaurant list interactor tells its screen.
public interface RestaurantListListenerRefactor {
    void onNetworkError();

    void onServerError();

    void onServerError(VolleyError volleyError);

    void onDataError();

    void onRestaurantListLoaded(boolean isAreaSplitted, PolygonEvents polygonEvents);

    void onRefreshRestaurantListLoaded();

    void onRecommendationListLoaded();

    void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel);

    void onGroceryMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel);

    void grlBranchIdReceived(InforMapAddressResponse result);

    void grlBranchIdFailed();

    void mcdBranchReceived(McdStoresResponse result);

    void mcdBranchFailed();
}
