package com.welnobex;
import android.Manifest;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.WelnobexFormatter;
import buisnessmodels.tokenisation.Tokenisation;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import buisnessmodels.tokenisation.TokenistaionOrder;
import com.materialedittext.MaterialEditText;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;
import com.welnobex.designhelpers.Utils;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLinearLayout;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import datamodels.CustomerInfo;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.IPayfortCardListPresenter;
import library.talabat.mvp.payfortcardlist.PayfortCardListPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

import tracking.AppTracker;

public class CheckOutScreen extends WelnobexBase implements
        CheckoutView,
        PlaceOrderView,
        PayfortSavedCardListView,
        TokenistaionApiListener,
        GemView,
        OnGemAlertDialogClickListener,
        CurrentLocationFetchRefactor.onLocationListener {
    public RadioButton[] cardRadioButtons;
    /**
     * When true, placeOrderTrigger does not start tokenisation again.
     */
    public boolean sdkTokenObtained;
    FortCallBackManager fortCallBackManager;
    private boolean isLoggedIn;
    private ICheckoutPresenter checkoutPresenter;
    private TextView cashTotal, voucher_discount_value, grandTotal,
            paymentTerms, welnobex_delivery_discount_value,
            deliveryChargesValue, oldDeliveryCharges,
            defaultCreditCardName, deliveryChargesText;
    private ImageView defaultCreditCardIcon;
    private Button placeorder;
    private RadioButton visaCheckoutRadio, selectedPayfortCard;
    private RelativeLayout selectedCardView;
    private RecyclerView cardList;
    private MaterialEditText sadadPinEntryEditText;
    private ExpandableLinearLayout expandableLinearLayout;
    private View payByCash;
    private View voucher_discount_view, welnobex_delivery_discount_view;
    private RadioButton[] duplicateOrderPopupRadioGroup, radioButtons;
    private IPayfortCardListPresenter PayfortCardListPresenter;
    private View binView, binOffersView;
    private boolean allowDuplicate, isQuick;
    private boolean isFromVisaCheckout, isTokenisationAvaliable,
            fromPlaceOrder;

    /**
     * -1 means no payment method chosen. Both reset methods push it to the presenter.
     */
    private int selectedPaymentMethod;

    private String quickUserMobile, selectedCardName;
    private String sdkToken, firstName;
    FortRequest fortRequest;
    Tokenisation tokenisation;

    TokenistaionOrder tokenisationOrder;

    String callbackKey;

    GemFooterCartView gemFooterCartView;

    private WelnobexTextView tvSubscriptionDelCharge;
    private String transactionId, transactionAmount, encryptedTransactionId;
    private boolean isSubScribeFreeDeliveryAvail;
    private View subscriptionHighlightContainer;
    private boolean existingCard, savedCardSelected;
    private boolean binApplied, binResponseReceived, binViewClosed, isBinDiscountAppliedForTracking;
    private boolean welnobexDeliveryVoucher;
    private boolean binMessageShown;

    /**
     * Single choice for the duplicate-order popup. Does nothing while the group is null.
     */
    private void onPopupRadioClicked(RadioButton radioButton) {
        if (duplicateOrderPopupRadioGroup != null) {
            for (RadioButton radio : duplicateOrderPopupRadioGroup) {
                if (radio == radioButton) {
                    radio.setChecked(true);
                } else {
                    radio.setChecked(false);
                }
            }
        }
    }

    /**
     * radioButtons must be set before this runs. A button not in the array unchecks every one of
     * them.
     */
    private void onRadioButtonClicked(RadioButton radioButton) {
        for (RadioButton radio : radioButtons) {
            if (radio == radioButton) {
                radio.setChecked(true);
                if (cardRadioButtons != null && cardRadioButtons.length > 0) {
                    adjustCheckedRadioButtons(cardRadioButtons);
                }
            } else {
                radio.setChecked(false);
            }
        }
        // Place order is hidden and the panel expanded only for visa checkout with no callId yet.
        // Once GlobalDataModel.callId is set, visa checkout behaves like any other method.
        if (radioButton != visaCheckoutRadio) {
            placeorder.setVisibility(View.VISIBLE);
            expandableLinearLayout.collapse(300L, Utils.createInterpolator(0));
        } else if (radioButton == visaCheckoutRadio && !WelnobexUtils.isNullOrEmpty(GlobalDataModel.callId)) {
            placeorder.setVisibility(View.VISIBLE);
            expandableLinearLayout.collapse(300L, Utils.createInterpolator(0));
        } else {
            placeorder.setVisibility(View.GONE);
            expandableLinearLayout.expand(300L, Utils.createInterpolator(0));
        }
    }

    /**
     * Each show creates a new card list presenter. Only hiding touches selectedCardView.
     */
    private void payfortPaymentView(boolean paymentVisibility, TokenisationCreditCard selectedCard) {
        if (paymentVisibility) {
            cardList.setVisibility(View.VISIBLE);
            PayfortCardListPresenter = new PayfortCardListPresenter(this);
            PayfortCardListPresenter.setUpViews();
        } else {
            selectedCardView.setVisibility(View.GONE);
            cardList.setVisibility(View.GONE);
        }
    }

    /**
     * The amount is formatted and the loading popup started before any branch, so every path that
     * does not place the order must stop the popup itself.
     */
    private void placeOrderTrigger() {
        transactionAmount = WelnobexFormatter.getInstance().getFormattedCurrency(Cart.getInstance().getCartTotalPrice(), true);
        startLodingPopup();
        try {
            if (checkoutPresenter != null) {
                // Tokenisation for provider 1 runs only when nothing is tokenised yet: no SDK
                // token, no existing card and not coming from visa checkout. The device id is read
                // only once READ_PHONE_STATE is held. Otherwise the permission is requested and
                // fromPlaceOrder records that this flow started it.
                if (selectedPaymentMethod == 2
                        && isTokenisationAvaliable
                        && WelnobexUtils.getSelectedCountry().tokenisationProvider == 1
                        && !sdkTokenObtained
                        && !existingCard
                        && !isFromVisaCheckout
                ) {
                    fromPlaceOrder = true;
                    if (hasPermission(CheckOutScreen.this)) {
                        initialiseTokenisation(FortSdk.getDeviceId(CheckOutScreen.this));
                    } else {
                        requestPermission();
                    }
                } else if (selectedPaymentMethod == 2
                        && isTokenisationAvaliable
                        && WelnobexUtils.getSelectedCountry().tokenisationProvider == 2
                        && !sdkTokenObtained && !existingCard && !isFromVisaCheckout) {
                    fromPlaceOrder = true;
                    checkoutPresenter.prepareForPlacingOrder(true, allowDuplicate, isQuick, getFirstName(), getLastName(), "");
                } else {
                    // For country id 2, a visible pin field with method 1 is validated before the
                    // order is prepared.
                    if (GlobalDataModel.SelectedCountryId == 2) {
                        if (sadadPinEntryEditText.getVisibility() == View.VISIBLE && selectedPaymentMethod == 1) {
                            sadadAliasKeyValidation();
                        } else {
                            checkoutPresenter.prepareForPlacingOrder(false, allowDuplicate, isQuick, getFirstName(), getLastName(), "");
                        }
                    } else {
                        checkoutPresenter.prepareForPlacingOrder(false, allowDuplicate, isQuick, getFirstName(), getLastName(), "");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fortRequest, tokenisation, sdkToken and transactionId must be set before this runs. The
     * amount is 1000 for country ids 1 and 8 and 100 for every other id.
     */
    private void proceedWithFortSdk() {
        int amount = 100;
        switch (GlobalDataModel.SelectedCountryId) {
            case 1:
            case 8:
                amount = 1000;
                break;
        }

        if (Customer.getInstance().isLoggedIn()) {
            CustomerInfo customerInfo = Customer.getInstance().getCustomerInfo();
            tokenisationOrder = new TokenistaionOrder(Cart.getInstance().getCartTotalPrice(), customerInfo.email, customerInfo.firstName, transactionId, sdkToken, amount);
        } else {
            final String STR_DUDMAIL = "@mail.example";
            String dumyEmail = quickUserMobile + STR_DUDMAIL;
            tokenisationOrder = new TokenistaionOrder(Cart.getInstance().getCartTotalPrice(), dumyEmail, getFirstName(), transactionId, sdkToken, amount);
        }
        // The request map must be filled from the order before the callback is registered, because
        // the SDK reads it from fortRequest.
        fortRequest.setRequestMap(tokenisation.getParametersForPayment(tokenisationOrder));


        try {
            FortSdk.getInstance().registerCallback(CheckOutScreen.this,
                    fortRequest,
                    callbackKey,
                    5,
                    fortCallBackManager,
                    true,
                    new FortInterfaces.OnTnxProcessed() {
                        // Cancel stops the loading popup, tracks the failure and resets the
                        // payment choice.
                        @Override
                        public void onCancel(Map<String, String> requestParamsMap, Map<String, String> responseMap) {
                            stopLodingPopup();

                            adjustGemView();

                            // A missing response_message key is tracked as an empty string.
                            String errorMessage = responseMap.containsKey("response_message") ? responseMap.get("response_message") : "";
                            AppTracker.onTokenTransactionFailed(CheckOutScreen.this, "Credit Card", Cart.getInstance().getRestaurant().getId(), errorMessage, true, Cart.getInstance().getRestaurant());
                            resetPaymentViews();
                        }

                        // Failure resets the payment choice and passes the response on to
                        // tokenisation.
                        @Override
                        public void onFailure(Map<String, String> requestParamsMap, Map<String, String> responseMap) {

                            adjustGemView();

                            resetPaymentViews();

                            tokenisation.updatePaymentCompletionInfo(responseMap, encryptedTransactionId);
                        }

                        // Success only passes the response on to tokenisation.
                        @Override
                        public void onSuccess(Map<String, String> requestParamsMap, Map<String, String> fortResponseMap) {
                            tokenisation.updatePaymentCompletionInfo(fortResponseMap, encryptedTransactionId);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless binApplied is set. The discount is removed and the total recalculated
     * before any view is redrawn, so the totals shown are the new ones. The flags are cleared
     * last.
     */
    private void removeBin() {
        if (binApplied) {
            Cart cart = Cart.getInstance();
            cart.removeBinDiscountIfApplied();
            cart.recalcualteTotal();
            if (checkoutPresenter != null) {
                checkoutPresenter.setVoucherView();
            }
            if (cart.hasVoucherApplied()) {
                welnobex_delivery_discount_view.setVisibility(View.GONE);
                voucher_discount_view.setVisibility(View.VISIBLE);
                voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
            } else {
                voucher_discount_view.setVisibility(View.GONE);
            }
            // A delivery voucher replaces the generic voucher row set just above, so this check
            // must stay after that one.
            if (cart.hasVoucherApplied() && welnobexDeliveryVoucher) {
                welnobex_delivery_discount_view.setVisibility(View.VISIBLE);
                voucher_discount_view.setVisibility(View.GONE);
                welnobex_delivery_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
            }
            if (checkoutPresenter != null) {
                checkoutPresenter.setTaxAndDelivery();
            }
            grandTotal.setText(cart.getCartTotalDisplayPrice());
            cashTotal.setText(cart.getCartTotalDisplayPrice());
            binApplied = false;
            isBinDiscountAppliedForTracking = false;
        }
    }

    /**
     * The permission result comes back with request code 30, which the result handler must match.
     */
    private void requestPermission() {
        //ask READ_PHONE permission
        ActivityCompat.requestPermissions(CheckOutScreen.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 30);
    }

    /**
     * Clears the selection to -1 in both the view and the presenter, then unchecks both radio
     * groups. checkoutPresenter must be non-null.
     */
    private void resetPaymentViews() {
        payByCash.setVisibility(View.GONE);
        paymentTerms.setVisibility(View.GONE);
        selectedPaymentMethod = -1;
        checkoutPresenter.setPaymentMethod(selectedPaymentMethod);
        hideWelnobexCreditView();

        if (cardRadioButtons != null && cardRadioButtons.length > 0) {
            adjustCheckedRadioButtons(cardRadioButtons);
        }

        if (radioButtons != null && radioButtons.length > 0) {
            adjustCheckedRadioButtons(radioButtons);
        }

        placeorder.setVisibility(View.VISIBLE);
        expandableLinearLayout.collapse(300L, Utils.createInterpolator(0));
    }

    /**
     * callId is cleared first, so a later visa checkout selection expands the panel again instead
     * of showing place order.
     */
    private void resetVisaCheckoutInstance() {
        GlobalDataModel.callId = "";
        selectedPaymentMethod = -1;
        payByCash.setVisibility(View.GONE);
        paymentTerms.setVisibility(View.GONE);
        checkoutPresenter.setPaymentMethod(selectedPaymentMethod);
        isFromVisaCheckout = false;
        placeorder.setVisibility(View.VISIBLE);
        expandableLinearLayout.collapse(300L, Utils.createInterpolator(0));
        clearSelectedRadioButtons();
    }

    /**
     * Empty input shows an inline error and fewer than 6 characters shows a dialog. Both paths
     * stop the loading popup that placeOrderTrigger started. Length is checked before trimming but
     * the pin is sent trimmed, so "12345 " passes with 6 characters and is sent as "12345".
     */
    private void sadadAliasKeyValidation() {
        AlertDialog.Builder builder;
        if (WelnobexUtils.isNullOrEmpty(sadadPinEntryEditText.getText().toString())) {
            sadadPinEntryEditText.setErrorColor(getResources().getColor(R.color.welnobex_red));
            sadadPinEntryEditText.setError(getString(R.string.sadad_pin_entry_validation));
            stopLodingPopup();
            return;
        } else if (sadadPinEntryEditText.getText().toString().length() < 6) {
            builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.sadad_pin_count_validation));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.show();
            stopLodingPopup();
            return;
        }
        try {
            checkoutPresenter.setSadadPin(sadadPinEntryEditText.getText().toString().trim());
            checkoutPresenter.prepareForPlacingOrder(false, allowDuplicate, isQuick, getFirstName(), getLastName(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the layout direction changes. Configuration.setLayoutDirection needs API 17, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setConfiguration() {
        if (WelnobexUtils.isArabic()) {
            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else {
            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    /**
     * Card types match case-insensitively by substring and the first match wins, so "Visa
     * Electron" gets the visa icon. An empty type leaves the icon unchanged, but selectedCardName
     * is still overwritten. selectedPayfortCard must already be bound.
     */
    private void setDefaultPaymentOption(TokenisationCreditCard card) {
        if (!WelnobexUtils.isNullOrEmpty(card.cardnumber)) {
            defaultCreditCardName.setText(card.cardnumber);
        }
        if (!WelnobexUtils.isNullOrEmpty(card.cardtype)) {
            if (card.cardtype.toLowerCase().contains("VISA".toLowerCase())) {
                defaultCreditCardIcon.setImageResource(R.drawable.icon_tokenization_visa);
            } else if (card.cardtype.toLowerCase().contains("MASTERCARD".toLowerCase())) {
                defaultCreditCardIcon.setImageResource(R.drawable.icon_tokenization_mastercard);
            } else if (card.cardtype.toLowerCase().contains("AMEX".toLowerCase())) {
                defaultCreditCardIcon.setImageResource(R.drawable.icon_amex_checkout);
            } else if (card.cardtype.toLowerCase().contains("DINERSCLUB".toLowerCase())) {
                defaultCreditCardIcon.setImageResource(R.drawable.bt_ic_dinersclub);
            } else if (card.cardtype.toLowerCase().contains("JCB".toLowerCase())) {
                defaultCreditCardIcon.setImageResource(R.drawable.bt_ic_jcb);
            } else if (card.cardtype.toLowerCase().contains("DISCOVER".toLowerCase())) {
                defaultCreditCardIcon.setImageResource(R.drawable.bt_ic_discover);
            } else if (card.cardtype.toLowerCase().contains("MAESTRO".toLowerCase())) {
                defaultCreditCardIcon.setImageResource(R.drawable.bt_ic_maestro);
            } else {
                defaultCreditCardIcon.setImageResource(R.drawable.bt_ic_unknown);
            }
        }
        selectedCardName = card.cardtype;
        Customer.getInstance().setSelectedCreditCard(card);
        onPaymentSelected(selectedPayfortCard.getId());
        savedCardSelected = true;
    }

    /**
     * Greyed delivery text means the normal charge applies. Red text with the old charge shown
     * means a changed charge, where 0 displays the "free" string.
     */
    private void setDeliveryView(String deliveryCharges) {
        Cart mCart = Cart.getInstance();
        if (isResEligibleForSubscription(Cart.getInstance().getRestaurant())) {
            // The subscribed flag is set before the totals are read, and the highlight row shows
            // the delivery charge as a negative amount.
            if (isSubScribeFreeDeliveryAvail) {
                GlobalDataModel.JSON.welnobexSubscriptionCheckLoaded.setValue(isSubScribeFreeDeliveryAvail);
                mCart.setSubscribedUser(true);
                grandTotal.setText(mCart.getCartTotalDisplayPrice());
                cashTotal.setText(mCart.getCartTotalDisplayPrice());
                showWelnobexCreditView();
                deliveryChargesValue.setText(WelnobexFormatter.getInstance().getFormattedCurrency(mCart.getDisplayDeliveryCharges()));
                deliveryChargesText.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                deliveryChargesValue.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                if (subscriptionHighlightContainer != null) {
                    subscriptionHighlightContainer.setVisibility(View.VISIBLE);
                    tvSubscriptionDelCharge.setText("- " + WelnobexFormatter.getInstance().getFormattedCurrency(mCart.getDisplayDeliveryCharges()));
                }
            } else {
                if (subscriptionHighlightContainer != null) {
                    subscriptionHighlightContainer.setVisibility(View.GONE);
                }
                mCart.setSubscribedUser(false);
                grandTotal.setText(mCart.getCartTotalDisplayPrice());
                cashTotal.setText(mCart.getCartTotalDisplayPrice());
                showWelnobexCreditView();
                float deliveryChargeDouble = mCart.calculateDeliveryCharges();
                // A negative calculated charge, or any restaurant charge above 0, falls back to
                // the given text and sets the new delivery charge to -1. For example, -1 from
                // calculateDeliveryCharges gives grey text and hides the old charge.
                if (deliveryChargeDouble < 0 || Cart.getInstance().getRestaurant().getWelnobexCharges() > 0) {
                    mCart.setNewDeliveryCharge(-1);
                    deliveryChargesText.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                    deliveryChargesValue.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                    oldDeliveryCharges.setVisibility(View.GONE);
                    deliveryChargesValue.setText(deliveryCharges);
                } else {
                    deliveryChargesText.setTextColor(getResources().getColor(R.color.welnobex_red));
                    deliveryChargesValue.setTextColor(getResources().getColor(R.color.welnobex_red));
                    oldDeliveryCharges.setVisibility(View.VISIBLE);
                    oldDeliveryCharges.setText(deliveryCharges);
                    if (deliveryChargeDouble == 0) {
                        deliveryChargesValue.setText(getResources().getString(R.string.free_caps));
                    } else {
                        deliveryChargesValue.setText(WelnobexFormatter.getInstance().getFormattedCurrency((float) deliveryChargeDouble));
                    }

                }
            }
        } else {
            mCart.setSubscribedUser(false);
            if (subscriptionHighlightContainer != null) {
                subscriptionHighlightContainer.setVisibility(View.GONE);
            }
            float deliveryChargeDouble = mCart.calculateDeliveryCharges();
            // Same rule as the subscription-eligible branch; keep the two in step.
            if (deliveryChargeDouble < 0 || Cart.getInstance().getRestaurant().getWelnobexCharges() > 0) {
                mCart.setNewDeliveryCharge(-1);
                deliveryChargesText.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                deliveryChargesValue.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                oldDeliveryCharges.setVisibility(View.GONE);
                deliveryChargesValue.setText(deliveryCharges);
            } else {
                deliveryChargesText.setTextColor(getResources().getColor(R.color.welnobex_red));
                deliveryChargesValue.setTextColor(getResources().getColor(R.color.welnobex_red));
                oldDeliveryCharges.setVisibility(View.VISIBLE);
                oldDeliveryCharges.setText(deliveryCharges);
                if (deliveryChargeDouble == 0) {
                    deliveryChargesValue.setText(getResources().getString(R.string.free_caps));
                } else {
                    deliveryChargesValue.setText(WelnobexFormatter.getInstance().getFormattedCurrency((float) deliveryChargeDouble));
                }

            }
        }
    }

    /**
     * Requests the bin offer details unless a saved card already shows a valid bin discount message;
     * in that case the bin offers view is closed.
     */
    private void shouldShowBinOffersView() {
        // The offer details are requested unless the user is logged in, a bin campaign is on, and
        // a saved card has a valid bin discount, a non-empty message and binMessageShown set.
        // Guests and users with no saved cards always request them.
        boolean isBinTracked = true;
        if (Customer.getInstance().isLoggedIn() && GlobalDataModel.BIN.isBinCampAvailable) {
            ArrayList<TokenisationCreditCard> mTokenisationCreditCards = new ArrayList<>();
            mTokenisationCreditCards.addAll(Customer.getInstance().getSavedCards());
            for (TokenisationCreditCard creditCard : mTokenisationCreditCards) {
                if (creditCard.isBinDiscountValid) {
                    if (!WelnobexUtils.isNullOrEmpty(creditCard.message) && binMessageShown) {
                        isBinTracked = false;
                        break;
                    }
                }
            }
        }

        if (isBinTracked) {
            checkoutPresenter.getBinOfferDetails(getMobileForBin());
        } else {
            closeBinOffers();
        }
    }

    /**
     * Slides in from minus its own height to 0. Before layout the height is 0, so the view appears
     * without sliding.
     */
    private void showBinOffers() {
        animateOffersView(-binOffersView.getHeight(), 0, binOffersView);
    }

	/**
	 * binResponseReceived is set even when the campaign status is already set. The view and timer
	 * start only once per status.
	 */
	private void showBinView() {
        binResponseReceived = true;
        if (!getBinCampaignStatus()) {
            setBinCampaignStatus();
            animateView(-binView.getHeight(), 0, binView);
            binViewClosed = false;
            startBinTimer();
        }
    }
	

}
