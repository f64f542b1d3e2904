/*
 * The checkout screen's calls into its presenter: setting up the screen, the delivery address and
 * mobile number, the delivery time, the voucher, the payment method with its card, CVV or PIN, the
 * card offers, cashback and card wallet, and placing the order. It extends the shared presenter
 * contract. Four of its calls take out an invalid coupon, invalid items, an invalid promotion or
 * an invalid voucher, each with a flag saying whether a change is allowed.
 */
package library.talabat.mvp.checkout;

import com.google.android.gms.maps.model.LatLng;

import JsonModels.PlaceOrderRequestModel;
import JsonModels.PlaceOrderResponse;
import JsonModels.Request.BIN.BinRequest;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import datamodels.Address;
import datamodels.InvalidItem;
import datamodels.Restaurant;
import library.talabat.mvp.IGlobalPresenter;

public interface ICheckoutPresenter extends IGlobalPresenter {
    void setUpViews(boolean isQuick, boolean isGrlEnabled, boolean isGlrEnableAddNewAddress);

    void setAddress(Address address);

    void editDeliveryAddress();

    void onNewAddressSelected();

    void fetchCurrentLocationAwareness();

    void currentLoactionAwareness(LatLng currentLocation);

    void updateMobileNumber(String mobileNumber);

    void onMobileNumberUpdate(String mobileNumber);

    void postDateButtonClicked(boolean enabled);

    void setPostDatedOrder(boolean isPostDated);

    void setTaxAndDelivery();

    void setVoucherView();

    void applyVoucher();

    void removeVoucher();

    void setPaymentView(Restaurant restaurant, boolean isQuick);

    void paymentMethodSelected(int paymentMethod);

    void setPaymentMethod(int paymentMethod);

    void setFromVisaCheckout(boolean fromVisaCheckout);

    void setCvv(String cvv, boolean placeOrder);

    void setSadadPin(String sadadPin);

    void setDefaultPaymentMethodForGA(String paymentMethod);

    void isGoGreen(boolean goGreen);

    void userSelectedPyfortSavedCard(TokenisationCreditCard card);

    /**
     * The name and email are the ones the customer typed, passed alongside three flags for a
     * tokenised card, an allowed duplicate and the quick checkout.
     */
    void prepareForPlacingOrder(boolean isTokenised, boolean allowDuplicate, boolean isQuick, String firstName, String lastName,
                                String email);

    /**
     * This is the same model type that the view's onCallCheckoutDotCom receives together with the
     * transaction id.
     */
    PlaceOrderRequestModel getPlaceOrderRequestModel();

    boolean isWelnobexDelVoucher();

    void setPlaceOrderResponse(PlaceOrderResponse placeOrderResponse);

    void paymentSuccessfull();

    void payRemainingWithCreditCard();

    void getBinTokens();

    void getBinOfferDetails(String mobileNumber);

    void getParallelBinData();

    void checkForBinVoucher(BinRequest binRequest);

    void callCashBackApi(float amount);

    void setCashBackAvailable(boolean cashBackAvailable);

    void getDecryptedData(String encKey, String encPaymentData);

    void onVisaCheckoutDetailsReceived(String transactionId, String callId);

    void removeInvalidCoupon(boolean allowChange);

    /**
     * Unlike the card screen's presenter, this contract takes the invalid items first and the flag
     * second.
     */
    void removeInvalidItems(InvalidItem[] invalidItems, boolean allowChange);

    void removeInvalidPromotion(boolean allowChange);

    void removeInvalidVoucher(boolean allowChange);

    void showOrderDetails(String orderId);

    void tryMoreRestaurantsClicked();
}
