package com.welnobex;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.WelnobexFormatter;
import buisnessmodels.tokenisation.Tokenisation;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import com.materialedittext.MaterialEditText;
import com.payfort.sdk.android.dependancies.models.FortRequest;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.BuildConfigType;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import com.visa.checkout.CheckoutButton;
import com.visa.checkout.Profile;
import com.visa.checkout.PurchaseInfo;
import com.visa.checkout.VisaCheckoutSdk;
import com.visa.checkout.VisaPaymentSummary;
import datamodels.Restaurant;

import java.math.BigDecimal;
import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;
import tracking.ScreenNames;

public class CheckOutScreen extends WelnobexBase implements CheckoutView, PlaceOrderView,
        PayfortSavedCardListView, TokenistaionApiListener, GemView, OnGemAlertDialogClickListener,
        CurrentLocationFetchRefactor.onLocationListener {

    private ICheckoutPresenter checkoutPresenter;

    CurrentLocationFetchRefactor currentLocationFetcher;


    private String firstName, lastName;
    private boolean isLoggedIn;
    private EditText generalRequest;
    private TextView grandTotal;
    private TextView cashTotal;
    private TextView mobileNumber;
    private Button placeorder;
    private View payByCash ;
    private RadioButton laterButton;
    private Spinner postDatedDeliverySpinner;
    private RecyclerView dialogRecyclerView;
    private ArrayList<TokenisationCreditCard> tokenisationCreditCards;
    private String transactionId;
    private Button confirmChoice;
    private MaterialEditText voucherEditText;
    private CheckoutButton visaCheckoutButton;
    private boolean isFromVisaCheckout;
    private String lastFour;
    String paymentErrorMessage;
    private SelectCardDialogAdapter selectCardDialogAdapter;
    private boolean isGateWayError;
    private ImageView closePopup;
    private TextView mCurrentLocationAwarenessTxt;
    private View cashbackFeatureView;
    private ProgressBar cashbackProgressBar;
    private TextView cashbackText , cashbackAvailableCredit;
    private View welnobexCreditView;
    float welnobexCredit;
    private boolean cashbackEnabledinApptimize;

    private TextView gemOfferText;
    private TextView gemOfferValue;
    private View gemDiscountView;
    private View binOffersView;

    private SavedCardRecyclerViewAdapter mAdapter;



    private boolean binResponseReceived;

    private String mobileForBin;
    private boolean waitingForBinResponse;

    /**
     * card selected in the card list dialog
     */
    private TokenisationCreditCard selectedItem;

    /**
     * Remaining amount to pay.
     */
    private float balanceAmountToPay;

    private boolean isBinDiscountAppliedForTracking;

    private String selectedCardName;
    private boolean isSubScribeFreeDeliveryAvail;

    GemFooterCartView gemFooterCartView;

    Tokenisation tokenisation;
    FortRequest fortRequest;

    private Dialog cardListDialog;

    public int screenWidth ;

    public int popupWidth;

    private void updateSavedCardAdapter() {
        ArrayList<TokenisationCreditCard> cardArrayList = new ArrayList<>();
        cardArrayList.addAll(Customer.getInstance().getSavedCards());
        // Every saved card loses its BIN discount flag, and the cleared copies are written back to
        // the customer before the adapter is refreshed.
        for (TokenisationCreditCard cardItem : cardArrayList) {
            if (cardItem.isBinDiscountValid)
                cardItem.isBinDiscountValid = false;
        }
        Customer.getInstance().setSavedCreditCards(cardArrayList.toArray(new TokenisationCreditCard[cardArrayList.size()]));

        // The previous list object is emptied before the field is pointed at the customer's
        // current cards.
        if (GlobalDataModel.BIN.savedTokens != null && GlobalDataModel.BIN.savedTokens.size() > 0) {
            GlobalDataModel.BIN.savedTokens.clear();
        }
        GlobalDataModel.BIN.savedTokens = Customer.getInstance().getSavedCards();
        mAdapter.updateList(Customer.getInstance().getSavedCards());
        mAdapter.notifyDataSetChanged();
    }

    private void updateTextColor() {

        int[] drawables=new int[] {R.color.gem_card_1, R.color.gem_card_2,R.color.gem_card_3,R.color.gem_card_4};
        int gemIndex = GEMEngine.getInstance().getCurrentGemIndex();
        int gemCount = GEMEngine.getInstance().getGemCount();
        int pos = 0;

        // pos selects one of the four colours and stays within 0..3. Index 3 with exactly 3 gems
        // maps to 3 (gem_card_4). Any index other than 2, 3 or 4 maps to 0.
        switch (gemIndex) {
            case 2:
                pos = 1;
                break;
            case 3:
                pos = 2;
                 if(gemCount == 3) {
                     pos = 3;
                 }
                break;
            case 4:
                pos = 3;
        }
        String keyStatus= ""+gemIndex+pos;
        gemOfferText.setTextColor(getResources().getColor(drawables[pos]));
        gemOfferValue.setTextColor(getResources().getColor(drawables[pos]));
    }

    public void adjustGemView() {
        setupGemFooter(gemFooterCartView, this, false);
        grandTotal.setText(Cart.getInstance().getCartTotalDisplayPrice());
        cashTotal.setText(Cart.getInstance().getCartTotalDisplayPrice());
        if( checkoutPresenter != null ){
            checkoutPresenter.setVoucherView();
        }

        // The discount row shows only in the gem flow with a positive eligible offer price.
        if(GlobalDataModel.GEMCONSTANTS.isGemFlow && GlobalDataModel.GEMCONSTANTS.eligibleGemOfferPrice > 0f) {
            gemDiscountView.setVisibility(View.VISIBLE);
        }
        else {
            gemDiscountView.setVisibility(View.GONE);
        }
    }

    public void animateView(final int startY, final int endY,final View view ){
        final ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", startY, endY );
        animation.setDuration(400);
        animation.setInterpolator(new LinearInterpolator());
        animation.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationRepeat(Animator animation){
            }
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible only when the animation starts, so it first appears at
                // startY and then slides over 400 ms.
                view.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {

            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                view.setTranslationY(value);

            }
        });
        animation.start();
    }

    public void callPaymentErrorIntent() {
        Intent intent = new Intent(CheckOutScreen.this, PaymentErrorScreen.class);
        intent.putExtra("isFromVisaCheckout", true);
        intent.putExtra("isGateWayError", isGateWayError);
        intent.putExtra("paymentMethod", 2);
        intent.putExtra("payfortErrorMessage", paymentErrorMessage);
        intent.putExtra("encryptedTransactionIdError", transactionId);
        CheckOutScreen.this.startActivity(intent);
        // The Visa Checkout instance is reset after the error screen is started.
        resetVisaCheckoutInstance();

    }

    @Override
    public void clearCvv() {
        if(checkoutPresenter != null) checkoutPresenter.setCvv("", false);
    }

    public String currencyForVisaCheckout() {
        // Ids other than 2, 4 and 6, including 1, fall back to KWD.
        switch (GlobalDataModel.SelectedCountryId) {
            case 2:
                return "SAR";
            case 4:
                return  "AED";
            case 6:
                return "QAR";
            case 1:
            default:
                return  "KWD";
        }
    }

    @Override
    public void destroyPresenter() {
        // After this, several methods here check for a null presenter before using it.
        this.checkoutPresenter = null;
    }

    @Override
    public void doNotExpectBin() {
        // Marks the BIN lookup as settled, so nothing keeps waiting for a response.
        binResponseReceived = true;
        waitingForBinResponse = false;
    }

    @Override
    public void enableWelnobexCreditCashbackView() {

        // All three conditions are required. Otherwise the whole cashback block is hidden.
        if (isCashbackEnabledCountry() && isWelnobexCreditAvaialable() && cashbackEnabledinApptimize ){

            cashbackFeatureView.setVisibility(View.VISIBLE);
            cashbackProgressBar.setIndeterminate(true);
            cashbackProgressBar.setVisibility(View.VISIBLE);
            cashbackText.setVisibility(View.GONE);
            String availableAmount = getString(R.string.cashback_available_credit);
            String dynamicValue = WelnobexFormatter.getInstance().getFormattedCurrency(Customer.getInstance().getCustomerInfo().welnobexCredit);
            availableAmount = availableAmount.replace("##", dynamicValue);
            cashbackAvailableCredit.setText(availableAmount);


            // The amount sent to the cashback API is the smaller of credit and cart total. Credit
            // 30 and total 12.5 give 12.5. Credit counts as 0 when the customer is not logged in
            // or has no customer info.
            float grandtotal = Cart.getInstance().getCartTotalPrice();
            float selectedPrice= Customer.getInstance() != null && Customer.getInstance().isLoggedIn() && Customer.getInstance().getCustomerInfo()!=null ? Customer.getInstance().getCustomerInfo().welnobexCredit:0;
            // use the smaller of the available credit and the cart total
            if (selectedPrice<grandtotal){
                selectedPrice =selectedPrice ;
            } else{
                selectedPrice = grandtotal;
            }

            checkoutPresenter.callCashBackApi(selectedPrice);
            cashbackText.setVisibility(View.GONE);
            checkoutPresenter.setCashBackAvailable(false);
        } else{
            cashbackFeatureView.setVisibility(View.GONE);
        }
    }


    @Override
    public void fetchCurrentLocation() {
        // The fetcher is created once and reused. Nothing is fetched unless every location
        // permission is granted.
        if (currentLocationFetcher == null) {
            currentLocationFetcher = new CurrentLocationFetchRefactor(this, this);
        }
        if (currentLocationFetcher.userAllowedAllLocationPermissions(this)) {
            currentLocationFetcher.initLocationRequest(this);
            currentLocationFetcher.fetchCurrentGpsLocation();
        }
    }

    public boolean getBinCampaignStatus() {
        // Mode 0 is Context.MODE_PRIVATE. Returns false when the flag was never stored.
        SharedPreferences mPrefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), 0);
        return mPrefs.getBoolean("BinCampaignUserGuide", false);
    }

    @Override
    public String getCallId() {
        return GlobalDataModel.callId;
    }

    @Override
    public void getCvvForSavedCard(boolean forceVenmo) {
        showCVVPopup(forceVenmo);
    }

    @Override
    public boolean getDarkStoreStatus(){
       return isDarkStore();
   }

    @Override
    public String getDeliveryTime() {
        // Returns null for orders that are not post-dated, and starts the loading popup only for
        // post-dated ones. The spinner placeholder or an empty choice is reported as
        // "notSelected".
        if (laterButton.isChecked()) {
            startLodingPopup();
            String selectedValue = "";
            if (postDatedDeliverySpinner.getSelectedItem() != null) {
                selectedValue = postDatedDeliverySpinner.getSelectedItem().toString();
            }
            if (selectedValue.equals(getString(R.string.select_delivery_time)) || TextUtils.isEmpty(selectedValue))
                selectedValue = "notSelected";
            return selectedValue;
        }
        return null;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getGemScreenType() {
        return ScreenNames.getScreenType(getScreenName());
    }

    @Override
    public String getGeneralRequest() {
        return generalRequest.getText().toString().trim();
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public String getMobileForBin() {
        // An explicitly set mobileForBin wins. Otherwise the shown text is used with the mobile
        // label removed and trimmed. If both are empty, "" is returned.
        if (!WelnobexUtils.isNullOrEmpty(mobileForBin)) {
            return mobileForBin;
        }
        if (!WelnobexUtils.isNullOrEmpty(mobileNumber.getText().toString().replace(getString(R.string.address_mobile), "").trim())) {
            return mobileNumber.getText().toString().replace(getString(R.string.address_mobile), "").trim();
        }
        return "";
    }

    @Override
    public IGlobalPresenter getPresenter() {
        return this.checkoutPresenter;
    }

    public Profile getProfile() {
        // The production flag chooses between the sandbox and production endpoints. Only the three
        // listed card brands are offered.
        Profile profile = new Profile.ProfileBuilder(
                GlobalDataModel.VISACHECKOUT.vcaPublicKey,
                (!BuildConfigType.ThirdPartyToolsProductionMode()) ? "https://sandbox.secure.checkout.visa.com" : "https://secure.checkout.visa.com")
                .setProfileName("TAndroid")
                .setDisplayName("Welnobex")
                .setDataLevel("FULL")
                .setCardBrands(new String[]{"VISA", "MASTERCARD", "ELECTRON"})
                .build();
        return profile;
    }

    public PurchaseInfo getPurchaseInfo() {
        return new PurchaseInfo.PurchaseInfoBuilder(
                new BigDecimal(Cart.getInstance().getCartTotalPrice()),
                currencyForVisaCheckout())
                .setUserReviewAction("Continue")
                .setShippingAddressRequired(false)
                .setSubTotal(new BigDecimal(Cart.getInstance().getCartTotalPrice()))
                .setReviewMessage(getString(R.string.visa_checkout_review_message))
                .build();

    }

    @Override
    public String getSelectedCardName() {
        return selectedCardName;
    }

    public int getTokenProvider(){
        return WelnobexUtils.getSelectedCountry().tokenisationProvider;
    }

    @Override
    public String getVoucherCode() {
        return voucherEditText.getText().toString();
    }

    @Override
    public void handleWithCreditCard(float balance, String transactionId) {

        balanceAmountToPay = balance;
        this.transactionId = transactionId;
        // Guests and customers without saved cards skip the card list and go straight to
        // onCallCheckoutDotCom for a new card. The balance and transaction id are stored first
        // because the confirm button uses them later.
        if (!Customer.getInstance().isLoggedIn() || !Customer.getInstance().hasSavedCards()) {
            if (checkoutPresenter != null)
                onCallCheckoutDotCom(transactionId, true, checkoutPresenter.getPlaceOrderRequestModel(), checkoutPresenter.isWelnobexDelVoucher());
            return;
        }

        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels; // full screen width;
        // The cast binds before the multiply, so the margin is truncated first and then doubled:
        // 1080 px width with a 24.6 px margin gives 1080 - 24*2 = 1032 px.
        popupWidth = screenWidth - (int) getResources().getDimension(R.dimen.card_popup_outer_margin) * 2;

        ViewGroup.LayoutParams popupLayoutParams = new ViewGroup.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.card_list_dialog, null);

        cardListDialog = new Dialog(this);
        cardListDialog.setContentView(popupView, popupLayoutParams);
        cardListDialog.setTitle("");

        //card list screen
        dialogRecyclerView = (RecyclerView) cardListDialog.findViewById(R.id.items_recyclerView);
        dialogRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialogRecyclerView.setLayoutManager(gridLayoutManager);

        String title = getResources().getString(R.string.pay_remaining_amount_with);
        String currency = WelnobexFormatter.getInstance().getFormattedCurrency(balanceAmountToPay);
        title = title.replace("##", currency);

        ((TextView) cardListDialog.findViewById(R.id.header_pay_with_string)).setText(title);

        confirmChoice = (Button) cardListDialog.findViewById(otlob.UI.R.id.confirm);
        closePopup = (ImageView) cardListDialog.findViewById(R.id.close_popup_button);

        // Confirm starts disabled and dimmed. The click handler below still ignores a press while
        // no card with a token is selected.
        confirmChoice.setEnabled(false);
        confirmChoice.setAlpha(0.5f);

        selectCardDialogAdapter = new SelectCardDialogAdapter(this,tokenisationCreditCards,cardListDialog);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        dialogRecyclerView.setLayoutManager(layoutManager);
        dialogRecyclerView.setAdapter(selectCardDialogAdapter);


        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLodingPopup();
                resetPaymentViews();
                cardListDialog.dismiss();
            }
        });
        confirmChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * value null check if user not select any card from the list we are disabling the confirm button but we handle this case here
                 */
                if (selectedItem != null && !WelnobexUtils.isNullOrEmpty(selectedItem.token)) {
                    // The token "new card" marks the list entry for entering a new card rather
                    // than a saved one.
                    if
                    (selectedItem.token.equals("new card")) {
                        cardListDialog.dismiss();
                        if (checkoutPresenter != null) {
                            onCallCheckoutDotCom(transactionId, true, checkoutPresenter.getPlaceOrderRequestModel(), checkoutPresenter.isWelnobexDelVoucher());
                        }
                    } else {
                        cardListDialog.dismiss();
                        startLodingPopup();
                        if (checkoutPresenter != null) {
                            // The chosen card must be set on the customer before
                            // payRemainingWithCreditCard runs.
                            Customer.getInstance().setSelectedCreditCard(selectedItem);
                            checkoutPresenter.payRemainingWithCreditCard();
                        }


                    }
                }
            }
        });
        // Back and outside taps cannot dismiss the dialog. It closes only through the close
        // button, which also resets the payment views, or through confirm.
        cardListDialog.setCancelable(false);
        cardListDialog.show();
    }


    @Override
    public void hideBinAvailableNotification() {
        // Skips closeBinOffers when the view is already gone, so it is not run twice.
        if (binOffersView.getVisibility() != View.GONE)
            closeBinOffers();
    }


    @Override
    public void hideCashView() {
        payByCash.setVisibility(View.GONE);
    }

    @Override
    public void hideShowCurreAwareness() {
        if (mCurrentLocationAwarenessTxt != null) {
            mCurrentLocationAwarenessTxt.setVisibility(View.GONE);
        }

    }

    @Override
    public void hideWelnobexCreditView() {
        welnobexCreditView.setVisibility(View.GONE);
    }

    public void inflateGemFooter() {
        // Only runs in the gem flow. The engine starts listening before the footer fragment,
        // tagged with the screen name, is added.
        if(GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            gemFooterCartView = new GemFooterCartView();
            if(GEMEngine.getInstance() != null) {
                GEMEngine.getInstance().startListening(this, false);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
            transaction.add(R.id.gem_footer_view, gemFooterCartView, getScreenName());
            transaction.commit();
        }
    }

    public void initialiseTokenisation(String merchantId) {
        tokenisation = new Tokenisation();
        // The listener is set before initialise, so any callback raised during initialise already
        // reaches this screen.
        tokenisation.setListener(this);
        fortRequest = new FortRequest();
        tokenisation.initialise(this, merchantId);
    }

    public void initialiseVisaCheckout() {
        visaCheckoutButton.init(this, getProfile(), getPurchaseInfo(), new VisaCheckoutSdk.VisaCheckoutResultListener() {
            @Override
            public void onButtonClick(VisaCheckoutSdk.VisaCheckoutResultListener.LaunchReadyHandler readyToLaunchHandler) {
                // The checkout sheet is launched immediately on every button press.
                readyToLaunchHandler.launch();
            }

            @Override
            public void onResult(VisaPaymentSummary visaPaymentSummary) {
                adjustGemView();
                // Only a success that yields a non-empty call id triggers the order, by clicking
                // the place-order button. lastFour is masked as "xxxx-1234", or left empty when no
                // digits are returned.
                if ("payment.success".equalsIgnoreCase(visaPaymentSummary.getStatusName())) {
                    if (visaPaymentSummary != null) {
                        GlobalDataModel.callId = visaPaymentSummary.getCallId();
                        isFromVisaCheckout = true;
                        lastFour = !WelnobexUtils.isNullOrEmpty(visaPaymentSummary.getLastFourDigits()) ? "xxxx-" + visaPaymentSummary.getLastFourDigits() : "";
                        checkoutPresenter.getDecryptedData(visaPaymentSummary.getEncKey(), visaPaymentSummary.getEncPaymentData());
                        if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.callId)) {
                            placeorder.performClick();
                        }
                    }
                } else if ("payment.cancel".equalsIgnoreCase(visaPaymentSummary.getStatusName())) {
                    resetPaymentViews();
                    paymentErrorMessage = "User Canceled";
                } else if ("payment.error".equalsIgnoreCase(visaPaymentSummary.getStatusName())) {
                    paymentErrorMessage = "Purchase failed!";
                    isGateWayError = true;
                } else if ("payment.failure".equalsIgnoreCase(visaPaymentSummary.getStatusName())) {
                    resetPaymentViews();
                    paymentErrorMessage = "Purchase failed!";
                    isGateWayError = true;
                    callPaymentErrorIntent();

                }
            }
        });
    }


    @Override
    public boolean isBinDiscountApplied() {
        return isBinDiscountAppliedForTracking;
    }

    public boolean isCreditCardAvailable(){
        // A provider id above 0 means card payment is offered. 0 or below means none.
        return WelnobexUtils.getSelectedCountry().tokenisationProvider > 0;
    }

    @Override
    public boolean isPostDatedOrder() {
        return laterButton.isChecked();
    }

    public boolean isResEligibleForSubscription(Restaurant theRes) {
        // Needs a logged-in customer, at least one accepted payment type and an available
        // subscription.
        return (Customer.getInstance()!=null && Customer.getInstance().isLoggedIn() && (theRes.acceptsCredit || theRes.acceptsDebit || theRes.acceptsCash) && theRes.isSubscriptionAvailable());
    }

    @Override
    public void isSubScribeFreeDeliveryAvail(boolean isSubScribeFreeDeliveryAvail) {
        Cart theCart = Cart.getInstance();
        // The cart flag is changed only for eligible restaurants, but the field always records the
        // value.
        if (isResEligibleForSubscription(theCart.getRestaurant())) {
            theCart.setSubscribedUser(isSubScribeFreeDeliveryAvail);
        }
        this.isSubScribeFreeDeliveryAvail = isSubScribeFreeDeliveryAvail;
    }


}
