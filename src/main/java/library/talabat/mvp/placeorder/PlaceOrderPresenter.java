/*
 * Base presenter for checkout screens. It owns a PlaceOrderInteractor whose listener is itself,
 * forwards the screen's requests to it and turns each reply into view calls. Place-order replies
 * are dispatched on errorCode, with success and the BIN minimum-order case left to subclasses; BIN
 * replies also decide what getBinResponse returns. Every callback checks the view first, since
 * onDestroy clears it and unregisters the interactor.
 */
package library.talabat.mvp.placeorder;

import com.android.volley.VolleyError;

import JsonModels.PlaceOrderRequestModel;
import JsonModels.PlaceOrderResponse;
import JsonModels.Request.BIN.BinRequest;
import JsonModels.Response.BIN.BinResponse;
import datamodels.OrderDetails;

/**
 * What the checkout screens share: placing the order and showing why it was refused, the order a
 * duplicate points at, and a card BIN's discount. What a taken order leads to is the screen's own.
 */
public abstract class PlaceOrderPresenter implements PlaceOrderListener {
    // why the back end refused an order (PlaceOrderResponse.errorCode)
    public static final int ORDER_PLACED = 0;
    public static final int RESTAURANT_BUSY = 1;
    public static final int ITEMS_NOT_AVAILABLE = 2;
    public static final int VOUCHER_NOT_AVAILABLE = 3;
    public static final int COUPON_NOT_AVAILABLE = 4;
    public static final int PROMOTION_NOT_AVAILABLE = 5;
    public static final int DUPLICATE_ORDER = 6;
    public static final int MOBILE_NOT_VERIFIED = 7;
    // a BIN's discount (BinResponse.statusCode)
    public static final int BIN_AVAILABLE = 0;
    public static final int BIN_MINIMUM_ORDER_FAILED = 1;
    public static final int BIN_CAMPAIGN_ENDED = 2;

    /**
     * Protected so subclasses can reach the view and interactor directly; both are null after
     * onDestroy.
     */
    protected PlaceOrderView placeOrderView;
    protected IPlaceOrderInteractor placeOrderInteractor;
    // the last BIN discount that applies
    private BinResponse binResponse;

    protected PlaceOrderPresenter(PlaceOrderView placeOrderView) {
        this.placeOrderView = placeOrderView;
        // The presenter is the interactor's listener, so every reply comes back through the
        // callbacks below.
        placeOrderInteractor = new PlaceOrderInteractor(this);
    }

    // the order was taken (errorCode 0)
    protected abstract void onOrderPlaced(PlaceOrderResponse response);

    // the card's BIN earns a discount only from a higher order amount
    protected abstract void onMinimumOrderConditionForBINFailed(BinResponse response);

    public void placeOrder(PlaceOrderRequestModel placeOrderRequestModel) {
        placeOrderInteractor.placeOrder(placeOrderRequestModel);
    }

    public void showOrderDetails(String orderId) {
        // For example with the duplicateOrderId from onDuplicateOrder; the details arrive in
        // onOrderDetailsReceived.
        placeOrderInteractor.getOrderDetails(orderId);
    }

    public void checkForBinVoucher(BinRequest binRequest) {
        placeOrderInteractor.checkForBinVoucher(binRequest);
    }

    /**
     * Null until a BIN reply with statusCode 0 arrives, and reset to null by any later reply
     * handled while the view exists.
     */
    public BinResponse getBinResponse() {
        return binResponse;
    }

    public void tryMoreRestaurantsClicked() {
        if (placeOrderView != null) {
            placeOrderView.onRedirectToRestaurantList();
        }
    }

    @Override
    public void onPlaceOrderResponse(PlaceOrderResponse response) {
        if (placeOrderView == null) {
            return;
        }
        // Signalled first for every reply, a null one included.
        placeOrderView.onResponseRecieved();
        if (response == null) {
            placeOrderView.onNullResponseReceived();
            return;
        }
        // For example, errorCode 6 passes the duplicate's time, preorder count and id to
        // onDuplicateOrder, and 7 passes the mobile number and SMS token for verification.
        switch (response.errorCode) {
            case ORDER_PLACED:
                onOrderPlaced(response);
                break;
            case RESTAURANT_BUSY:
                placeOrderView.showBusyPopup(response.errorMessage, response.isTgo);
                break;
            case ITEMS_NOT_AVAILABLE:
                placeOrderView.onOrderItemNotAvailable(response.errorMessage, response.canChange, response.invalidItems);
                break;
            case VOUCHER_NOT_AVAILABLE:
                placeOrderView.onOrderVoucherNotAvailable(response.errorMessage, response.canChange);
                break;
            case COUPON_NOT_AVAILABLE:
                placeOrderView.onOrderCouponNotAvailable(response.errorMessage, response.canChange);
                break;
            case PROMOTION_NOT_AVAILABLE:
                placeOrderView.onOrderPromotionNotAvailable(response.errorMessage, response.canChange);
                break;
            case DUPLICATE_ORDER:
                placeOrderView.onDuplicateOrder(response.errorMessage, response.duplicateOrderTime, response.preorderCount, response.duplicateOrderId);
                break;
            case MOBILE_NOT_VERIFIED:
                placeOrderView.verifyMobileNumber(response.mobileNumber, response.countryCode, response.smsToken, response.encryptedMobileNumber);
                break;
            default:
                // Codes outside 0 to 7 reach the view as they are, e.g. 9 gives onOrderError(9,
                // message).
                placeOrderView.onOrderError(response.errorCode, response.errorMessage);
        }
    }

    @Override
    public void onOrderDetailsReceived(OrderDetails orderDetails) {
        if (placeOrderView != null) {
            placeOrderView.onOrderDetailsRecieved(orderDetails);
        }
    }

    @Override
    public void onBinResponse(BinResponse response) {
        if (placeOrderView == null) {
            return;
        }
        // Cleared before the switch so a reply that is not a usable discount also withdraws an
        // earlier one: an earlier 0 then a 1 leaves getBinResponse null.
        binResponse = null;
        switch (response.statusCode) {
            case BIN_AVAILABLE:
                binResponse = response;
                placeOrderView.onBinVoucherAvailable(response);
                break;
            case BIN_MINIMUM_ORDER_FAILED:
                // Left to the subclass; status 2 and unknown codes show the message as an error or
                // as not available.
                onMinimumOrderConditionForBINFailed(response);
                break;
            case BIN_CAMPAIGN_ENDED:
                placeOrderView.onBinError(response.message);
                break;
            default:
                placeOrderView.onBinNotAvailable(response.message);
        }
    }

    @Override
    public void onServerError(VolleyError error) {
        if (placeOrderView != null) {
            placeOrderView.onServerError();
        }
    }

    /**
     * Network failures and timeouts reach the view through the same onServerError as server
     * errors.
     */
    @Override
    public void onNetworkError() {
        if (placeOrderView != null) {
            placeOrderView.onServerError();
        }
    }

    /**
     * Parse errors and order details without a result look the same to the view as a null order
     * reply.
     */
    @Override
    public void onDataError() {
        if (placeOrderView != null) {
            placeOrderView.onNullResponseReceived();
        }
    }

    @Override
    public void onAuthFailure() {
        if (placeOrderView != null) {
            placeOrderView.onAuthError();
        }
    }

    /**
     * Cancels the interactor's requests and drops both references; placeOrder, showOrderDetails
     * and checkForBinVoucher must not be called afterwards, as the interactor is null.
     */
    public void onDestroy() {
        placeOrderView = null;
        if (placeOrderInteractor != null) {
            placeOrderInteractor.unregister();
        }
        placeOrderInteractor = null;
    }
}
