package library.talabat.mvp.checkoutdotcom;

import JsonModels.Response.CheckoutDotComResponse.PurchaseResponse;
import library.talabat.mvp.placeorder.PlaceOrderView;

/**
 * The card screen: the card form, its BIN discount and the card payment's outcome.
 */
public interface CheckoutDotComView extends PlaceOrderView {
    void fillViews();

    void enablePayButton();

    boolean isBinApplied();

    void onMinimumOrderConditionForBINFailed(String message, String binNum);

    void onRedirectToPaymentWebViewWithCheckoutDotCom(PurchaseResponse purchaseResponse);

    void onSuccessfulCheckoutDotCom();

    void onCheckoutDotComFailed(String message);

    // what made the order invalid was taken out of the cart: the screen closes so checkout shows the cart again
    void onInvalidConditionHandled();
}
