package com.welnobex;
import JsonModels.PlaceOrderRequestModel;
import JsonModels.PlaceOrderResponse;
import JsonModels.Response.BIN.BinResponse;
import JsonModels.Response.BIN.BinTokenResponse;
import JsonModels.Response.Cashback.CashBackResponse;
import JsonModels.Response.Cashback.CashbackRM;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.WelnobexFormatter;
import buisnessmodels.tokenisation.Tokenisation;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import buisnessmodels.tokenisation.TokenistaionOrder;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;
import com.welnobex.Adyen.AdyenCheckoutScreen;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import datamodels.CustomerInfo;
import datamodels.QuickOrderInfo;
import java.util.ArrayList;
import java.util.Map;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

import tracking.AppTracker;

/**
 * Checkout activity. It forwards results from the address, card and verification screens and the
 * payment SDK callbacks to the checkout presenter, and mirrors cart totals and BIN discounts in
 * its views.
 */
public class CheckOutScreen extends WelnobexBase implements
        CheckoutView,
        PlaceOrderView,
        PayfortSavedCardListView,
        TokenistaionApiListener,
        GemView,
        OnGemAlertDialogClickListener,
        CurrentLocationFetchRefactor.onLocationListener {

    String customerName;
    String quickOrderJson;
    private LatLng currentLocation;
    private ICheckoutPresenter checkoutPresenter;

    private ImageButton back;
    private TextView grandTotal, cashTotal, binMessage, cashbackText;
    private ProgressBar cashbackProgressBar;
    private Button placeorder;

    /**
     * waitingForBinResponse marks a place-order tap made before BIN tokens arrived;
     * onBinTokenRecieved replays that tap once.
     */
    private boolean orderSuccess, waitingForBinResponse, binResponseReceived, isPostDated, addCardPopupShown, existingCard, isFromAptimize, isWelnobexDeliveryAvailable, isMapcompulsory, isTokenisationAvaliable;
    private int selectedPaymentMethod;
    private float balanceAmountToPay;
    private boolean preselected;
    private String paymnentMethod;
    float welnobexCredit;
    private String firstName;

    private View voucher_discount_view, welnobex_delivery_discount_view;
    private boolean isZeroVoucherApplied;
    private boolean verificationPopupShown;


    TokenistaionOrder tokenisationOrder;
    FortRequest fortRequest;
    FortCallBackManager fortCallBackManager;
    Tokenisation tokenisation;
    QuickOrderInfo quickOrderInfo;

    private String requestedBinNumber;
    private BinTokenResponse[] binTokens;
    private ArrayList<TokenisationCreditCard> tokenisationCreditCards;

    private String sdkToken, encryptedTransactionId;
    String callbackKey;
    private String transactionId,transactionAmount;

    private String quickUserMobile;
    private boolean welnobexDeliveryVoucher;
    private TextView voucher_discount_value, welnobex_delivery_discount_value;
    boolean isQuickOrderFlow;
    private boolean isQuick;
    private boolean isNewAddressCreation, isOrderFlowSucess, isNewAddressCreationGlrFlow;
    private boolean isLoggedIn;
    private boolean isNineCookiesTrackingEnabled, isCheckoutDotCom;
    private boolean isAddressFromCartOrderFlow;
    private boolean isGrlEnabled;//GRL Gem Feature Switch
    private GemDialogSwitcher mGemDialogSwitcher;
    private SavedCardRecyclerViewAdapter mAdapter;
    GemFooterCartView gemFooterCartView;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results reach the payment SDK manager, and they reach it for every
        // request code, before the branches below.
        if (fortCallBackManager != null) {
            if(resultCode == RESULT_OK) {
                //forward the result to the payment SDK callback manager
                fortCallBackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == 300) { // new card saved
            if (resultCode == RESULT_OK) {
                checkoutPresenter.paymentSuccessfull();
            }
        } else if (requestCode == 100) { // address picked on the map
            if (resultCode == RESULT_OK) {
                checkoutPresenter.onNewAddressSelected();
                // The presenter learns of the new address before the location check runs against
                // currentLocation.
                checkoutPresenter.currentLoactionAwareness(currentLocation);
            }

        } else if (requestCode == 301) { // saved card selected
            if (resultCode == RESULT_OK) {
                TokenisationCreditCard card = null;

                // A missing or empty extra leaves card null, and null is still passed to the
                // presenter.
                String selectedCard = data.getStringExtra("selectedsavedcard");

                if (!WelnobexUtils.isNullOrEmpty(selectedCard)) {
                    Gson gson = new Gson();
                    card = gson.fromJson(selectedCard, TokenisationCreditCard.class);
                }

                checkoutPresenter.userSelectedPyfortSavedCard(card);
            }
        } else if ((requestCode == 302)) { // mobile verification
            // Cleared before the result check, so a cancelled verification also lets the popup
            // show again.
            verificationPopupShown = false;
            if (resultCode == RESULT_OK) {

                 // Overwritten by each verification result; a missing extra reads as false.
                 isQuickOrderFlow = data.getBooleanExtra("isUpdateCheckOut", false);
                if (isQuickOrderFlow) {
                    if (isQuick) {
                        // The saved address is reloaded and reserialised so quickOrderJson, later
                        // sent to the payment screen, matches the address given to the presenter.
                        quickOrderInfo = getSavedQuickOrderAddressData();
                        quickOrderJson = new Gson().toJson(quickOrderInfo);
                        checkoutPresenter.setAddress(quickOrderInfo.address);
                    }
                    checkoutPresenter.onMobileNumberUpdate(data.getStringExtra("updatedMobileNo"));
                }


            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back button's click handler runs before the default back handling.
        back.performClick();
        super.onBackPressed();
    }


    @Override
    public void onBackToRestaurantMenuPage(Dialog dialog) {
        backToRestaurantMenuPage(dialog, mGemDialogSwitcher, "Checkout Screen");
    }

    @Override
    public void onBackToRestaurantPage(Dialog dialog) {
        dialog.dismiss();
        back.performClick();

        // Without a GEM instance, only the dialog is closed and back is run; there is no
        // navigation.
        if (GEMEngine.getInstance() != null) {
            GEMEngine.getInstance().rejectGem(false);

            Intent intent = new Intent(CheckOutScreen.this, RestaurantsListScreenRefactor.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
    }

    @Override
    public void onBinError(String message) {

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setMessage(message);
        builder2.setTitle(getString(R.string.bin_expired_title));
        builder2.setCancelable(false);

        builder2.setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Cart cart = Cart.getInstance();

                        // The BIN discount is removed and the total recalculated before any view
                        // below reads the cart totals.
                        cart.removeBinDiscountIfApplied();
                        cart.recalcualteTotal();

                        if (checkoutPresenter != null) {
                            checkoutPresenter.setVoucherView();
                        }

                        if (cart.hasVoucherApplied()) {
                            voucher_discount_view.setVisibility(View.VISIBLE);
                            voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
                        } else {
                            voucher_discount_view.setVisibility(View.GONE);
                        }

                        // A delivery voucher replaces the plain voucher row. Both rows show the
                        // same voucher discount amount.
                        if (welnobexDeliveryVoucher) {
                            welnobex_delivery_discount_view.setVisibility(View.VISIBLE);
                            voucher_discount_view.setVisibility(View.GONE);
                            welnobex_delivery_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
                        }

                        grandTotal.setText(cart.getCartTotalDisplayPrice());
                        cashTotal.setText(cart.getCartTotalDisplayPrice());

                        updateSavedCardAdapter();

                    }
                }
        );

        builder2.show();

    }

    @Override
    public void onBinNotAvailable(String message) {

        // The loading popup is stopped and cards are refreshed even when no message is shown.
        stopLodingPopup();

        updateSavedCardAdapter();

        //Show the popup only when no card was preselected
        if (!preselected && !WelnobexUtils.isNullOrEmpty(message)) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setMessage(message);
            builder2.setCancelable(false);

            builder2.setPositiveButton(
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }
            );

            builder2.show();
        }
    }

    @Override
    public void onBinTokenRecieved(BinTokenResponse[] response) {
        binTokens = response;

        String submitOrderMessage = "";

        // With no saved cards, the tokens are only stored and binMessage is cleared to an empty
        // string.
        if (tokenisationCreditCards != null && tokenisationCreditCards.size() > 0) {
            boolean addedMessage = false;
            boolean modifiedSavedCards = false;

            //Parsing each bintoken response
            for (BinTokenResponse binToken : response) {


                for (TokenisationCreditCard card : tokenisationCreditCards) {
                    // Cards are matched to BIN results by token. A card with no matching token
                    // keeps its earlier BIN fields.
                    if (card.token.equals(binToken.token)) {
                        card.isBinDiscountValid = binToken.isBinDiscountValid;
                        card.binNumber = binToken.binNumber;
                        card.message = binToken.chkOutMesg;

                        // Only the first matched card with a valid discount and a non-empty menu
                        // message sets the message. Later matches still update their card fields.
                        if (!addedMessage && card.isBinDiscountValid && !WelnobexUtils.isNullOrEmpty(binToken.menuMesg)) {
                            addedMessage = true;
                            submitOrderMessage = binToken.menuMesg;
                        }

                        modifiedSavedCards = true;
                    }
                }
                // Runs once per response entry, so the Customer gets the whole list again after
                // each token is processed.
                Customer.getInstance().setSavedCreditCards(tokenisationCreditCards.toArray(new TokenisationCreditCard[tokenisationCreditCards.size()]));

            }
            // The adapter is refreshed from the Customer copy only when at least one card matched.
            if (modifiedSavedCards) {
                if (mAdapter != null) {
                    mAdapter.updateList(Customer.getInstance().getSavedCards());
                    mAdapter.notifyDataSetChanged();
                }
            }

        }

        binMessage.setText(submitOrderMessage);

        stopLodingPopup();
        binResponseReceived = true;

        // The flag is cleared before the click, so the deferred order is submitted only once.
        if (waitingForBinResponse) {
            waitingForBinResponse = false;
            placeorder.performClick();
        }

        WelnobexUtils.isNullOrEmpty(submitOrderMessage);

    }

    @Override
    public void onBinVoucherAvailable(BinResponse value) {
        stopLodingPopup();

        // A reply is applied only when its BIN equals the last requested BIN, so a late reply for
        // an earlier BIN is ignored.
        if (!WelnobexUtils.isNullOrEmpty(value.binNum) && requestedBinNumber.equals(value.binNum)) {
            applyBin(value.binDiscount, value.binNum, value.binMinimumOrderAmount);
        }
    }

    @Override
    public void onCallCheckoutDotCom(String transaction_id, boolean isOrderSuccess, PlaceOrderRequestModel placeOrderRequestModel, boolean isWelnobexDelVoucher) {
        stopLodingPopup();
        this.transactionId = transaction_id;
        Intent i = new Intent(CheckOutScreen.this, AdyenCheckoutScreen.class);
        // True only when payment method 3 is selected.
        i.putExtra("isWelnobexCreditForUae", selectedPaymentMethod == 3);
        boolean zeroVoucherApplied = isZeroVoucherApplied;
        i.putExtra("zeroPercentgaVoucherApplied", zeroVoucherApplied);
        i.putExtra("customerName", customerName);
        i.putExtra("balanceAmountToPay", balanceAmountToPay);
        // Set before the payment screen starts.
        addCardPopupShown = true;
        Gson gson = new Gson();
        // The dark-store flag is set on the model before serialising, so it travels inside the
        // JSON extra.
        placeOrderRequestModel.setDarkStore(isDarkStore());
        String placeOrderRequestModelString = gson.toJson(placeOrderRequestModel);
        i.putExtra("isAddCard", true);
        i.putExtra("isPostDated", isPostDated);
        i.putExtra("isOrderSuccess", isOrderSuccess);
        i.putExtra("isPayfortTransaction", isTokenisationAvaliable);
        i.putExtra("transactionId", transaction_id);
        i.putExtra("transactionAmount", transactionAmount);
        i.putExtra("isQuick", isQuick);
        i.putExtra("quickOrderString", quickOrderJson);

        i.putExtra("welnobexCredit", welnobexCredit);
        i.putExtra("paymentMethod", paymnentMethod);
        i.putExtra("placeOrderRequestModel", placeOrderRequestModelString);
        i.putExtra("isWelnobexDelVoucher", isWelnobexDelVoucher);
        i.putExtra("map_compulsory", isMapcompulsory);
        i.putExtra("nineCookiesEnabled", isNineCookiesTrackingEnabled);
        i.putExtra("isAddressFromCartOrderFlow", isAddressFromCartOrderFlow);
        i.putExtra("welnobexDeliveryAvailable", isWelnobexDeliveryAvailable);
        i.putExtra("newaddressCreation", isNewAddressCreation);
        i.putExtra("Is_Order_flow_sucess", isOrderFlowSucess);
        i.putExtra("isFromAptimize", isFromAptimize);
        i.putExtra("isGlrEnabledRes", isGrlEnabled);
        i.putExtra("isNewAddressCreationFromGrlFlow", isNewAddressCreationGlrFlow);
        i.putExtra("isQuick", isQuick);
        i.putExtra("value", quickOrderJson);
        i.putExtra("appendedName", getIntent().getStringExtra("appendedName"));

        // Marks that checkout has passed to the external payment screen.
        isCheckoutDotCom = true;

        startActivity(i);
    }

    @Override
    public void onCashbackResponseError() {
        checkoutPresenter.setCashBackAvailable(false);
        cashbackProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCashbackResponseReceived(CashbackRM response) {
        cashbackProgressBar.setVisibility(View.GONE);

        // A null response or result only hides the spinner; the presenter's cashback state is left
        // as it was.
        if (response != null && response.result != null) {
            // Zero or negative amounts count as no cashback. Otherwise "##" in the text is
            // replaced by the formatted amount.
            if (response.result.amount > 0) {
                checkoutPresenter.setCashBackAvailable(true);
                String text = getString(R.string.cashback_received_text).replace("##", WelnobexFormatter.getInstance().getFormattedCurrency(response.result.amount));
                cashbackText.setText(text);
                cashbackText.setVisibility(View.VISIBLE);
            } else {
                cashbackText.setVisibility(View.GONE);
                checkoutPresenter.setCashBackAvailable(false);
            }
        }
    }


    @Override
    public void onCheckDeviceIdForInitialiseTokenRequest() {
        // Token initialisation is skipped for an existing card. Without permission, it is only
        // requested here and initialisation does not start.
        if (!existingCard) {

            if (hasPermission(this)) {
                initialiseTokenisation(FortSdk.getDeviceId(this));
            } else {
                requestPermission();
            }
        }
    }

    @Override
    public void onCheckoutDotComRecurringFailed(String errorMessage) {
        stopLodingPopup();
        Intent errorIntent = new Intent(CheckOutScreen.this, PaymentErrorScreen.class);
        // The error screen gets an empty URL and a non-gateway error, with the message from the
        // recurring attempt.
        errorIntent.putExtra("url", "");
        errorIntent.putExtra("isFromCheckoutDotCom", true);
        errorIntent.putExtra("isGateWayError", false);
        errorIntent.putExtra("paymentMethod", paymnentMethod);
        errorIntent.putExtra("payfortErrorMessage", errorMessage);
        errorIntent.putExtra("encryptedTransactionIdError", transactionId);
        startActivity(errorIntent);
    }

    @Override
    public void onCloseButtonClicked(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onContinueWithExistingToken(PlaceOrderResponse placeOrderResponse, String token) {

        startLodingPopup();
        if (checkoutPresenter != null) {
            // The presenter keeps the response before the token payment starts. A fresh
            // Tokenisation with this screen as listener is built on every call.
            checkoutPresenter.setPlaceOrderResponse(placeOrderResponse);
        }

        transactionId = placeOrderResponse.refId;
        orderSuccess = placeOrderResponse.isOrderSuccess;

        tokenisation = new Tokenisation();
        tokenisation.setListener(this);
        tokenisation.placeOrderWithExistingToken(this, transactionId, token);
    }

    @Override
    public void onContinueWithPayfort(PlaceOrderResponse placeOrderResponse) {
        stopLodingPopup();
        transactionId = placeOrderResponse.refId;
        encryptedTransactionId = placeOrderResponse.transactionId;
        orderSuccess = placeOrderResponse.isOrderSuccess;

        if (checkoutPresenter != null) {
            checkoutPresenter.setPlaceOrderResponse(placeOrderResponse);
        }

        // Called before sdkToken, fortRequest and tokenisation are read below.
        prepareTokenisationPayment();

        int userPhoneValidationRequired;

        // The last TokenistaionOrder argument is 1000 for country ids 1 and 8 and 100 for all
        // others.
        if (GlobalDataModel.SelectedCountryId == 1 || GlobalDataModel.SelectedCountryId == 8) {
            userPhoneValidationRequired = 1000;
        } else {
            userPhoneValidationRequired = 100;
        }

        String email = "";
        // Logged-in customers use the e-mail and first name from their profile.
        if (Customer.getInstance().isLoggedIn()) {
            CustomerInfo info = Customer.getInstance().getCustomerInfo();
            tokenisationOrder = new TokenistaionOrder(
                    Cart.getInstance().getCartTotalPrice(),
                    info.email,
                    info.firstName,
                    transactionId,
                    sdkToken,
                    userPhoneValidationRequired);
        } else {
            // guest users have no e-mail, so one is built from the mobile number
            email = quickUserMobile + "@shop.example";
            tokenisationOrder = new TokenistaionOrder(
                    Cart.getInstance().getCartTotalPrice(),
                    email,
                    getFirstName(),
                    transactionId,
                    sdkToken,
                    userPhoneValidationRequired);
        }

        fortRequest.setRequestMap(tokenisation.getParametersForPayment(tokenisationOrder));

        try {
            // An exception from registering the callback is only printed. The loading popup was
            // already stopped, so the user stays on this screen.
            FortSdk.getInstance().registerCallback(this, fortRequest, callbackKey, 5, fortCallBackManager, true, new FortInterfaces.OnTnxProcessed() {
                @Override
                public void onCancel(Map<String, String> requestParamsMap, Map<String, String> fortResponseParamsMap) {
                    // On cancel, no completion info is sent. The failure is tracked with an empty
                    // message when response_message is absent, and the payment views are reset.
                    stopLodingPopup();
                    String error_message = "";
                    if (fortResponseParamsMap.containsKey("response_message")) {
                        error_message = fortResponseParamsMap.get("response_message");
                    }
                    AppTracker.onTokenTransactionFailed(CheckOutScreen.this, "Credit Card", Cart.getInstance().getRestaurant().getId(), error_message,true, Cart.getInstance().getRestaurant());
                    resetPaymentViews();
                }

                @Override
                public void onFailure(Map<String, String> requestParamsMap, Map<String, String> fortResponseParamsMap) {
                    // On failure, the views are reset and loading is shown while the completion
                    // info, keyed by the encrypted transaction id, is reported.
                    adjustGemView();
                    resetPaymentViews();
                    startLodingPopup();
                    tokenisation.updatePaymentCompletionInfo(fortResponseParamsMap, encryptedTransactionId);
                }

                @Override
                public void onSuccess(Map<String, String> requestParamsMap, Map<String, String> fortResponseParamsMap) {
                    // On success, only the completion info is reported; the views are not reset
                    // here.
                    tokenisation.updatePaymentCompletionInfo(fortResponseParamsMap, encryptedTransactionId);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
