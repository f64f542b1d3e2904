package library.talabat.mvp.checkout;

import android.content.Context;

import java.util.ArrayList;

import JsonModels.PlaceOrderRequestModel;
import JsonModels.Response.BIN.BinTokenResponse;
import JsonModels.Response.Cashback.CashbackRM;
import JsonModels.Response.VisaCheckoutResponse.DecryptionResponse;
import JsonModels.Response.VisaCheckoutResponse.PurchaseResponse;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import datamodels.Address;
import datamodels.CartMenuItem;
import datamodels.DeliveryTiming;
import library.talabat.mvp.placeorder.PlaceOrderView;

/**
 * The checkout screen: the address, the items and what they cost, delivery time, voucher, payment methods,
 * card offers and wallet credit, and what the customer entered for the order.
 */
public interface CheckoutView extends PlaceOrderView {
    // what the customer entered
    String getFirstName();

    String getLastName();

    String getGeneralRequest();

    String getVoucherCode();

    String getDeliveryTime();

    boolean isPostDatedOrder();

    String getCallId();

    boolean getDarkStoreStatus();

    boolean isBinDiscountApplied();

    float getPayByCardOnDel();

    boolean getIsOtlob();

    Context getcontext();

    void startLodingPopup();

    void stopLodingPopup();

    // the address
    void setAddressView(Address address);

    void setAddressViewMap(Address address);

    void setChangeAddressBtn(boolean result, boolean hideButtonForUAE);

    void updateAddressMobileNumber(String mobileNumber);

    void fetchCurrentLocation();

    void showCurrentLocationAwareness();

    void hideShowCurreAwareness();

    // the items and what they cost
    void setItemsView(String name, ArrayList<CartMenuItem> cartItemArrayList);

    void setDeliveryCharges(String charges, String breakup);

    void setAltTextDeliveryCharges(String altText);

    void setMuncipalityTaxView(String muncipalityTax);

    void setAltTextMuncipalityTax(String altText);

    void setTouristTaxView(String text);

    void setAltTextTouristTax(String altText);

    void setGemOfferCharge();

    void setDescalimer(String disclaimer);

    void setDisclamerView(String text);

    void setGoGreenView();

    void isSubScribeFreeDeliveryAvail(boolean isSubScribeFreeDeliveryAvail);

    void setSubscriptionCardView(Boolean display);

    // when it is delivered
    void setPostDateOrderLayout(boolean isVisible);

    void onPostDatedSelectionChanged(boolean checked);

    void setDeliveryTimeIntevals(DeliveryTiming[] deliveryTimintervalArray);

    // the voucher
    void setDiscountVoucherView(boolean isVisible, boolean isCustomAvailable, String voucherImageUrl, String headTitle,
                                boolean isFreeDeliveryVoucher, String cashTxt);

    void resetVoucherCode();

    // how it is paid
    void setPaymentView(boolean cashEnabled, boolean debitEnabled, boolean creditEnabled, boolean visaCheckoutEnabled,
                        boolean isTokenisationAvaliable, boolean tokensAvalaiable, int cardsCount, boolean isPayPlusEnable,
                        boolean isCOD, boolean isPayLaterEnabled);

    void onPaymentMethodSelected(int paymentMethod);

    void setDebitCardName(int subMerchantId);

    void removeCashPayment();

    void showCashView();

    void hideCashView();

    void showWelnobexCreditView();

    void hideWelnobexCreditView();

    void enableWelnobexCreditCashbackView();

    void onCashbackResponseReceived(CashbackRM response);

    void onCashbackResponseError();

    void populateUserSelctedCreditCardView(boolean isTokenizationEnabled, TokenisationCreditCard card);

    void redirectToAddPayFortPage();

    void getCvvForSavedCard(boolean forceVenmo);

    void onCallCheckoutDotCom(String transactionId, boolean isOrderSuccess, PlaceOrderRequestModel placeOrderRequestModel,
                              boolean isWelnobexDelVoucher);

    // the card offers
    void onBinTokenRecieved(BinTokenResponse[] response);

    void doNotExpectBin();

    void onMinimumOrderConditionForBINFailed(String minimumOrderMessage);

    void showBinAvailableNotification(String displayTemplate);

    void hideBinAvailableNotification();

    void onParallelBinAvailable();

    // the card wallet
    void onDataDecrypted(DecryptionResponse response);

    void onDataDecryptionFailed(String message);

    void redirectToPaymentWebViewForVisaCheckout(PurchaseResponse purchaseResponse);

    void onRedirectToPaymentErrorForVisa(String errorMessage);

    // what is missing before the order can be placed (0 address, 1 delivery time, 2 payment method,
    // 3 voucher code, 4 a voucher typed but not applied, 302 the wallet not used yet)
    void onValidationError(int errorCode, int paymentMethod, boolean isVisa);

    void onRedirectToRestaurantMenu();

    // a new card pays on the card gateway's screen: the gateway's token for this device is asked for first
    void onCheckDeviceIdForInitialiseTokenRequest();
}
