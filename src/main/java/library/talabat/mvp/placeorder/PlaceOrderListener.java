/*
 * Callbacks for the place-order interactor's three successful results; its auth, data, network and
 * server failure callbacks are inherited.
 */
package library.talabat.mvp.placeorder;

import JsonModels.PlaceOrderResponse;
import JsonModels.Response.BIN.BinResponse;
import datamodels.OrderDetails;
import library.talabat.mvp.IGlobalListener;

// What the place-order interactor reports back.
public interface PlaceOrderListener extends IGlobalListener {
    void onPlaceOrderResponse(PlaceOrderResponse response);

    void onOrderDetailsReceived(OrderDetails orderDetails);

    /**
     * The interactor calls this only with a non-null result.
     */
    void onBinResponse(BinResponse response);
}
