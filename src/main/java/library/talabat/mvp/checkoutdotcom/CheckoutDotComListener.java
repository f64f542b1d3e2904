package library.talabat.mvp.checkoutdotcom;

import JsonModels.Response.CheckoutDotComResponse.PurchaseResponse;

// What the card payment interactor reports back.
public interface CheckoutDotComListener {
    void onPurchaseResponse(PurchaseResponse response);

    void onPurchaseFailed();
}
