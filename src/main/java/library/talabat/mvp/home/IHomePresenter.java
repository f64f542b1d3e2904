/*
 * Declares the home screen's actions. As HomePresenter implements them, country, area, cuisine and
 * search calls change shared choices and send requests, while the reorder calls form a chain in
 * which reorder must come first because later steps read what it stored.
 */
package library.talabat.mvp.home;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import JsonModels.Request.McdBranchRequest;
import datamodels.Country;
import datamodels.DashboardOrderList;
import datamodels.RateOrderReq;
import library.talabat.mvp.IGlobalPresenter;

public interface IHomePresenter extends IGlobalPresenter {
    void setUpViews();

    /**
     * Asks for orders only when a signed-in customer has none cached and none pending; a
     * signed-out customer's cached orders are cleared.
     */
    void onResume();

    void onCountrySelected(Country country, Context context);

    void onCitySelected(int cityId, String cityName);

    void onAreaButtonClicked();

    void selectedAreaDropDown();

    void onAreaSelected(int areaId, String areaName);

    void onCuisineButtonClicked();

    void onCuisineSelected(String cuisineName, int cuisineId);

    void findRestaurant();

    void changeLanguage(Context context);

    void showCaseViewDismissed(int level);

    // recent orders
    void manageDashboardOrderList();

    void refreshOrderStatus(DashboardOrderList[] orders);

    void showOrderDetails(String encryptedOrderId);

    void rateOrder(String encryptedOrderId);

    void loadOrderReasons(String encryptedOrderId, RateOrderReq rateOrderReq, float rating);

    // reorder
    void reorder(int restaurantId, String encryptedOrderId, boolean isGlrEnabled, String restaurantName);

    /**
     * Treats the picked area as a change of area for the cart request.
     */
    void reorderAreaSelected(int areaId);

    void loadReorderCartWithGrl(int areaId, int branchId);

    /**
     * A null reOrderId keeps the one stored by reorder; a branch id above 0 selects the branch
     * cart.
     */
    void loadReOrderCartFromMap(int areaId, String reOrderId, int deliveryAreaBranchId);

    void getMcdBranchIdFromBlock(McdBranchRequest mcdBranchRequest);

    /**
     * Clears the cart, then fills it from the reorder answer that was held back.
     */
    void proceedReorderClearingCart();

    // location
    void locationRecieved(Location location);

    void listenCurrentLocationFromBegining();

    void LocationBasedAddressSelection(LatLng latLng);

    void trackAddressSnappingWithoutGps();
}
