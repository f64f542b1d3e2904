/*
 * Callbacks the home interactor sends its presenter. They cover areas, cuisines and countries
 * loaded; order lists and their status updates; the restaurant list; reorder areas and carts;
 * branch lookups in grl and mcd variants; order rating data and reasons; location-to-address
 * results; address-based delivery areas; and order details. Most flows have a failure callback
 * next to the success one.
 */
package library.welnobex.mvp.home;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import JsonModels.GeoAddressRequest;
import JsonModels.Response.DashboardOrderListRM;
import JsonModels.Response.McdStoresResponse;
import JsonModels.Response.ReorderRM;
import JsonModels.Response.rateOrders.RateReason;
import datamodels.Address;
import datamodels.Area;
import datamodels.City;
import datamodels.DashboardOrderList;
import datamodels.DeliveryArea;
import datamodels.OrderDetails;
import datamodels.RateOrderReq;
import library.talabat.mvp.IGlobalListener;

// What the home interactor reports to its presenter.
public interface HomeScreenListener extends IGlobalListener {
    void onAreaPreloadCompleted();

    void onAreaLoadingCompleted();

    void onCuisineLodingCompleted();

    void onCountriesLoaded();

    void onOrdersListRecieved(DashboardOrderListRM response);

    void onOrdersListErrorResponse();

    void onUpdatedStatusReceived(DashboardOrderList[] orders, String timestamp);

    void onRestaurantListLoaded(boolean isAreaSplitted);

    void onReorderAreasRecieved(DeliveryArea[] deliveryAreas);

    void onReorderItemRecieved(ReorderRM.Result reorderCart);

    void grlBranchIdReceived(int areaId, int branchId);

    /**
     * The failure partner of grlBranchIdReceived; it carries no details.
     */
    void grlBranchIdfailed();

    void mcdBranchReceived(int areaId, McdStoresResponse branch);

    void mcdBranchFailed();

    void onRateOrderDataRecieved(RateOrderReq rateOrderReq);

    /**
     * Carries the same RateOrderReq and rating types that IHomeInteractor.loadRateReasons takes,
     * next to the vendor and delivery reason lists.
     */
    void onRateReasonResponse(ArrayList<RateReason> vendorReasons, ArrayList<RateReason> deliveryReasons, RateOrderReq rateOrderReq, float rating);

    void onRateReasonFail();

    void gpsToAddressResult(String message, Address address, Area area, City city);

    void onGeoAddressReceieved(GeoAddressRequest.Result result, LatLng latLng);

    void onReverseGeoAddressError();

    void onResBasedDeliverAddressLoaded(Address[] addresses);

    void onResCompleted();

    void onResponseError();

    void onOrderDetailsRecieved(OrderDetails orderDetails);
}
