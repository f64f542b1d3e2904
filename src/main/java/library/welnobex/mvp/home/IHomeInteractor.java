/*
 * Requests behind the home screen: cuisines, areas, countries, restaurants, orders and their
 * status, reorder data, branch lookups, user info, rating, and location-based address lookups.
 * Results come back through HomeScreenListener.
 */
package library.welnobex.mvp.home;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;

import JsonModels.Request.DeliverAddressRequest;
import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;
import datamodels.DashboardOrderList;
import datamodels.RateOrderReq;
import library.talabat.mvp.IGlobalInteractor;

public interface IHomeInteractor extends IGlobalInteractor {
    void loadCuisines();

    void loadAreasForCountry(int countryId);

    void loadAreas(int cityId);

    void rateOrder(String encryptedOrderId);

    void gpsToAddress(double latitude, double longitude);

    void getCountries();

    void getRestaurants(int cityId, int areaId, int countryId);

    void getReorderAreas(String orderId);

    void getReorderCart(String orderId, int locationChange);

    void getGrlReorderCart(String orderId, int areaId, int branchId);

    void getBranchIdForReorderCart(InforMapRequest inforMapRequest);

    void getUserInfo();

    void getOrderList();

    /**
     * Declares JSONException, so callers must catch it or pass it on.
     */
    void getOrderStatus(DashboardOrderList[] orderList) throws JSONException;

    void fetchAddressBasedOnLatLng(LatLng latLng);

    void getAddressBasedDeliveryArea(DeliverAddressRequest deliverAddressRequest);

    void getOrderDetails(String orderId);

    void getBranchIdFromBlock(McdBranchRequest request);

    void loadRateReasons(String encryptedOrderId, RateOrderReq rateOrderReq, float rating);
}
