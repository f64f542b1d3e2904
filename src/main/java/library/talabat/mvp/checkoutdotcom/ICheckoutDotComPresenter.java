/*
 * The card screen's calls into its presenter: setup, the BIN offer check and its stored answer,
 * placing the order, paying it with a card token, removing what was found invalid, showing an
 * order's details and looking for more restaurants. CheckoutDotComPresenter implements it, and
 * some methods come from its parent.
 */
package library.talabat.mvp.checkoutdotcom;

import JsonModels.PlaceOrderRequestModel;
import JsonModels.Request.BIN.BinRequest;
import JsonModels.Request.CheckoutDotComRequest.PurchaseRequest;
import JsonModels.Response.BIN.BinResponse;
import datamodels.InvalidItem;
import library.talabat.mvp.IGlobalPresenter;

public interface ICheckoutDotComPresenter extends IGlobalPresenter {
    void setUpViews();

    void checkForBinVoucher(BinRequest binRequest);

    BinResponse getBinResponse();

    void applyAvailableBinResponse();

    void placeOrder(PlaceOrderRequestModel placeOrderRequestModel);

    void proceedPayment(PurchaseRequest purchaseRequest);

    void removeInvalidCoupon(boolean canChange);

    void removeInvalidItems(boolean canRemove, InvalidItem[] invalidItems);

    void removeInvalidPromotion(boolean canChange);

    void removeInvalidVoucher(boolean canChange);

    void showOrderDetails(String orderId);

    void tryMoreRestaurantsClicked();
}
