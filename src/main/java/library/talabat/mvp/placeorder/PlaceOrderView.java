/*
 * Everything a checkout screen must answer: the payment input it supplies, and what it shows for a
 * taken, paid or refused order, for redirects, vouchers and the BIN discount. The shared presenter
 * calls the refusal, error, order details and BIN callbacks directly.
 */
package library.talabat.mvp.placeorder;

import com.welnobex.helpers.Welnobex;

import java.util.ArrayList;

import JsonModels.PlaceOrderResponse;
import JsonModels.Response.BIN.BinResponse;
import datamodels.Address;
import datamodels.InvalidItem;
import datamodels.OrderDetails;
import tracking.Purchase;

/**
 * A screen that places an order: what it shows when the order is taken, paid or refused, and the card
 * details it gives the presenter.
 */
public interface PlaceOrderView extends Welnobex {
    // the card and payment the order is paid with
    void addNewCard();

    void clearCvv();

    int getPayementMethod();

    String getSelectedCardName();

    boolean getTokenRequestStatus();

    void handleWithCreditCard(float balance, String transactionId);

    void onPlaceOrderLocalValidataionPassed();

    /**
     * Called by the presenter first for every place-order reply, before any outcome callback.
     */
    void onResponseRecieved();

    void setTransactionId(String transactionId);

    void setPlaceOrderResponse(PlaceOrderResponse placeOrderResponse);

    // the order was taken
    void onOrderSucess(PlaceOrderResponse placeOrderResponse);

    void onRedirectToPaymentPage(PlaceOrderResponse placeOrderResponse, String url, String transactionId, int orderId);

    void onContinueWithPayfort(PlaceOrderResponse placeOrderResponse);

    void onContinueWithExistingToken(PlaceOrderResponse placeOrderResponse, String token);

    void onSuccessfulRecurringCheckoutDotCom();

    void onCheckoutDotComRecurringFailed(String errorMessage);

    void onVisaCheckoutOrderPlaced(Purchase purchase, String transactionId);

    // the order was refused
    void onOrderError(int errorCode, String errorMessage);

    /**
     * Used for server errors and for network failures or timeouts alike.
     */
    void onServerError();

    /**
     * Covers a null place-order result and any data error, such as a parse failure or order
     * details without a result.
     */
    void onNullResponseReceived();

    /**
     * errorCode 1; isTgo comes straight from the response.
     */
    void showBusyPopup(String message, boolean isTgo);

    /**
     * errorCode 2; allowChange is the response's canChange flag, and invalidItems are the refused
     * items.
     */
    void onOrderItemNotAvailable(String message, boolean allowChange, InvalidItem[] invalidItems);

    void onOrderVoucherNotAvailable(String message, boolean allowChange);

    void onOrderCouponNotAvailable(String message, boolean allowChange);

    void onOrderPromotionNotAvailable(String message, boolean allowChange);

    void onUserTypeErrorForDiscount(String message);

    /**
     * errorCode 6; orderId can go to showOrderDetails to load the earlier order.
     */
    void onDuplicateOrder(String message, String orderTime, int count, String orderId);

    void onOrderDetailsRecieved(OrderDetails orderDetails);

    /**
     * errorCode 7, with the encrypted number passed alongside the plain one.
     */
    void verifyMobileNumber(String mobileNumber, String countryCode, String smsToken, String encryptedMobileNumber);

    void sadadinitiateError(String error);

    void onGemError(String message);

    // where the customer is sent instead
    void onRedirectToCartPage();

    /**
     * Called by tryMoreRestaurantsClicked.
     */
    void onRedirectToRestaurantList();

    void onRedirectToEditAddress(Address address);

    void onRedirectToAddressList();

    void onRestaurantDetailsRefreshed();

    void onDeliveryTimmingLoaded(ArrayList<String> deliveryTimings);

    // the voucher and the card BIN discount
    void onVoucherApplied(float discount, String message, boolean isDeliveryVoucher, boolean isZeroVoucherApplied);

    void onVoucherRemoved();

    void onVoucherValidationFalied(String message);

    /**
     * statusCode 0; getBinResponse returns this same object afterwards.
     */
    void onBinVoucherAvailable(BinResponse binResponse);

    /**
     * Any statusCode other than 0, 1 or 2.
     */
    void onBinNotAvailable(String message);

    /**
     * statusCode 2, the campaign has ended.
     */
    void onBinError(String message);
}
