/*
 * Network operations for checkout: placing an order, fetching one order's details, and checking a
 * card BIN discount.
 */
package library.talabat.mvp.placeorder;

import JsonModels.PlaceOrderRequestModel;
import JsonModels.Request.BIN.BinRequest;
import library.talabat.mvp.IGlobalInteractor;

public interface IPlaceOrderInteractor extends IGlobalInteractor {
    void placeOrder(PlaceOrderRequestModel placeOrderRequestModel);

    void getOrderDetails(String orderId);

    void checkForBinVoucher(BinRequest binRequest);
}
