package com.welnobex;

import JsonModels.Response.BIN.BinTokenResponse;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.McdMapTempAddress;
import buisnessmodels.WelnobexFormatter;
import buisnessmodels.tokenisation.Tokenisation;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import buisnessmodels.tokenisation.TokenistaionOrder;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.materialedittext.MaterialEditText;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.models.FortRequest;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLinearLayout;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import com.visa.checkout.CheckoutButton;

import datamodels.Address;
import datamodels.QuickOrderInfo;
import datamodels.Restaurant;
import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.numberverification.INumberVerificationPresenter;
import library.talabat.mvp.payfortcardlist.IPayfortCardListPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

public class CheckOutScreen extends WelnobexBase implements CheckoutView, PlaceOrderView, PayfortSavedCardListView, TokenistaionApiListener, GemView, OnGemAlertDialogClickListener, CurrentLocationFetchRefactor.onLocationListener {

    /**
     * Request codes for activities started from this screen. Each must be distinct so
     * onActivityResult can tell the results apart.
     */
    private static final int MOB_VERIFCATION_DIALOG = 302;
    private static final int PAYMENTPAGE = 300;
    private static final int SAVED_CARD_LIST = 301;

    private IPayfortCardListPresenter PayfortCardListPresenter;
    private ICheckoutPresenter checkoutPresenter;
    private ImageView addCardImg;
    private TextView addCardlabelTxt;
    private RadioButton addCreditCard;
    private RelativeLayout addCreditCardView;
    private TextView availableCreditValue;
    private TextView areaName;
    private ImageButton back;
    private TextView binMessage;
    private BinTokenResponse[] binTokens;
    private View binView;
    private Button cancelCvv;
    private RadioButton cash;
    private ImageView cashIcon;
    private TextView cashLabelTxt;
    private View cashLayout;
    private TextView cashTotal;
    private View cashbackFeatureView;
    private View cashbackLayout;
    private TextView cashbackText;
    private Button changeAddress;
    private Button changePayFortCard;
    private Button changeSelectCardTxt;
    private RadioButton checkoutRadio;
    private Button confirmChoice;
    private TextView coupon_discount_value;
    private View coupon_discount_view;
    private RadioButton creditCard;
    private ImageView creditIcon;
    private TextView creditLabelTxt;
    private View creditLayout;
    private RadioButton debitCard;
    private TextView debitCardLabelTxt;
    private ImageView debitIcon;
    private View debitLayout;
    private ImageView defaultCreditCardIcon;
    private TextView defaultCreditCardName;
    private RelativeLayout defaultPaymentOption;
    private View deliveryAddressView;
    private View deliveryChargesView;
    private ExpandableLinearLayout expandableLinearLayout;
    private FrameLayout accountDivider;
    private Dialog forceCvvDialog;
    private View gemDiscountView;
    private TextView gemOfferText;
    private TextView gemOfferValue;
    private EditText generalRequest;
    private View goGreenView;
    private TextView grandTotal;
    private boolean isFromAptimize;
    private boolean isGlrEnableAddNewAddress;
    private boolean isMapcompulsory;
    private boolean isNineCookiesTrackingEnabled;
    private boolean isWelnobexDeliveryAvailable;
    private boolean isZeroVoucherApplied;
    private RecyclerView itemsRecycularView;
    private TextView knetTotal;
    private RadioButton laterButton;
    private SavedCardRecyclerViewAdapter mAdapter;
    private View mAddresViewSeprator;
    private TextView mAddressDescriptionAb;
    private TextView mAddressNameAb;
    private View mAddressViewContainer;
    private View mAddressViewContainerMap;
    private TextView mAreaNameAb;
    private TextView mCurrentLocationAwarenessTxt;
    private GemDialogSwitcher mGemDialogSwitcher;
    private TextView mMobileNumberAb;
    private TextView mPhoneNumberAb;
    private ImageView mQuickAddressArrow;
    private Toolbar mToolbar;
    private RadioButton now;
    private INumberVerificationPresenter numberVerificationPresenter;
    private TextView oldDeliveryCharges;
    private boolean orderSuccess;
    private ImageView parallelBinImage;
    private View parallelBinImageView;
    private View parallelBinView;
    private TextView parallelText;
    private LinearLayout paymentOptionsContainer;
    private TextView paymentOptionsTitle;
    private TextView paymentTerms;
    private String paymnentMethod;
    private Button placeorder;
    private View postDatedDelivery;
    private Spinner postDatedDeliverySpinner;
    private RadioGroup postDatedRBGroup;
    public RadioButton[] cardRadioButtons;
    private TextView remainingCreditAmount;
    private View remainingWelnobexCreditView;
    private String requestedBinNumber;
    private TextView restaurantName;
    private SelectCardDialogAdapter selectCardDialogAdapter;
    private TextView selectedCardNumber;
    private ImageView selectedCardTypeImage;
    private RelativeLayout selectedCardView;
    private RadioButton selectedPayfortCard;
    private TextView showMorePaymentOptionsTextView;
    private TextView welnobexCreditBalance;
    private View welnobexCreditLayout;
    private TextView welnobexCreditTxt;
    private View welnobexCreditView;
    private String termsTitle;
    private MaterialEditText voucherEditText;
    private TextView voucherHead;
    private TextView voucher_discount_value;
    private View voucher_discount_view;
    private View visaCheckoutExpandedView;
    private ImageView visaCheckoutIcon;
    private View visaCheckoutLayout;
    private RadioButton visaCheckoutRadio;
    private ProgressBar visaIconProgress;
    private boolean waitingForBinResponse;


    /**
     * These also share the request-code space with the codes above, so none may reuse 300, 301 or
     * 302.
     */
    private static final int VISA_CHECKOUT_REQUEST_CODE = 303;
    /**
     * Kept distinct from the activity request codes so permission results are not confused with
     * them.
     */
    private static final int PERMISSION_REQUEST_CODE= 30;
    private static final int ADD_CARD_CHECKOUT= 304;

    private static final int ADDRESS_PAGE = 100;  // Address Screen
    private NestedScrollView nestedScrollView;
    private TextView addressName;
    private TextView addressDescription;
    private TextView mobileNumber;
    private TextView welnobex_delivery_discount_value;
    private View welnobex_delivery_discount_view;
    private View discountVoucherForm;
    private View subscriptionHighlightContainer;
    private View welnobexSubContainer;
    private ImageView tvSubscriptionLogo;
    private ImageView welnobexSubIcon;
    private WelnobexTextView tvSubscriptionDelCharge;
    String customerName;


    Handler delayHandler;
    Runnable delayedRunnable;
    boolean isQuickOrderFlow;
    CurrentLocationFetchRefactor currentLocationFetcher;
    private WelnobexTextView tvVoucherDiscount;
    private TextView mDirectionsAb;
    private TextView mDeliveryAddressTitle;
    private boolean isOrderFlowSucess;
    private ImageView checkoutDotComIcon;
    private TextView checkoutDotComTxt;
    private View checkoutdotLayout;
    TokenistaionOrder tokenisationOrder;
    Tokenisation tokenisation;
    FortRequest fortRequest;
    String callbackKey;
    private Button modifyOrder;
    private View payRemainingbyCredit;
    private View payByCash;
    private View payByKnet;
    private TextView payByMethod;



    private LatLng currentLocation = null;
    private TextView talabtCreditTotalDisplay;
    private View availableCredit;
    private TextView subtotal;
    private TextView deliveryChargesText;
    private TextView deliveryChargesValue;
    private TextView parallelBinMore;
    private TextView binOffersText;
    private View binOffersView;
    private TextView paymentBy;
    private Button payWithCVV;
    private TextView expiryDate;
    private ProgressBar cashbackProgressBar;
    private boolean isGrlEnabled;
    private ImageView closeBinNotificationView;
    private TextView cashbackAvailableCredit;
    int pendingRequestCode;
    private int selectedPaymentMethod = -1;
    private NetworkImageView customVoucherImageView;
    private ProgressBar parallelBinProgressBar;
    private MaterialEditText sadadPinEntryEditText;
    private CheckBox goGreenCheckbox;
    private RadioButton[] cardListDialogRadioGroup;
    private RadioButton[] duplicateOrderPopupRadioGroup;
    private Dialog cardListDialog;
    private Dialog duplicateOrderDialog;
    public int screenWidth;
    public int popupWidth;
    private TextView directions;
    private RecyclerView dialogRecyclerView;
    private boolean fromPlaceOrder = false;
    private RecyclerView cardList;
    private Button redeemVoucher;
    private View newWelnobexCreditView;
    private RelativeLayout cardAvilableView;
    private View noCardView;
    private TextView phoneNumber;
    private ImageView closePopup;
    private boolean recurringFailed = false;
    String paymentErrorMessage = "";
    private boolean verificationPopupShown = false;
    private boolean binResponseReceived = true;
    private boolean savedCardSelected = false;
    private WelnobexButton noCardAddCardButton;
    private boolean isBinDiscountAppliedForTracking = false;


    private RadioButton[] radioButtons;

    private ArrayList<TokenisationCreditCard> tokenisationCreditCards;
    private boolean preselected = false;
    private TokenisationCreditCard selectedItem = null;
    private boolean isSubScribeFreeDeliveryAvail = false;
    private float balanceAmountToPay = 0;

    private TextView checkout_disclaimer_text;
    private View checkout_disclaimer_view;

    Runnable binTimerRunnable;
    Handler binTimerHandler;

    public View parentLayout;
   public boolean sdkTokenObtained = false;
   float welnobexCreditAmount=0;
   /**
    * Created when the screen is constructed, so callbacks have a manager as soon as the screen
    * exists.
    */
   FortCallBackManager fortCallBackManager = FortCallBackManager.Factory.create();



    /**
     * getInstance() is called only to obtain the shared formatter when the screen is created. The
     * returned instance is not kept.
     */
    public CheckOutScreen() {
       WelnobexFormatter.getInstance();
    }

    private boolean isPostDated = false;
    private String deliveryTime = "";
    private boolean allowDuplicate = false;
    private boolean isQuick = false;
    private boolean isVoucherApplied = false;
    private String sdkToken = "";
    private boolean ispayfortPermissionDenined;
    private String transactionId = "";
    private String transactionAmount = "";
    private String encryptedTransactionId = "";
    private boolean isTokenisationAvaliable = false;
    private boolean existingCard = false;
    private boolean isNewAddressCreation;
    private boolean isNewAddressCreationGlrFlow;
    private boolean isAddressFromCartOrderFlow;
    private boolean isGateWayError;
    QuickOrderInfo quickOrderInfo;
    private boolean isLoggedIn;
    private String quickUserMobile = "";
    private long mLastClickTime = 0;
    private String title;
    private String firstName;
    private String lastName;
    private String lastFour;
    private CheckoutButton visaCheckoutButton;
    private boolean isFromVisaCheckout = false;
    private boolean isFromChange=false;
    private String inforMapAddress="";
    private boolean addCardPopupShown=false;
    String quickOrderJson = "";
    private TextView visaCheckoutTxt;
    private View expiryLayout;

    private boolean isCheckoutDotCom = false;
    int binCountdownSeconds;
    private boolean binApplied = false;
    private boolean binViewClosed = false;
    private RadioButton welnobexCredit;
    private String mobileForBin="";


    private boolean welnobexDeliveryVoucher=false;
    private boolean binMessageShown=false;
    private String selectedCardName="";

    private boolean cashbackEnabledinApptimize;
    private TextView sadadPinHeader;

    GemFooterCartView gemFooterCartView;

    /**
     * The field is cleared only when it is visible and already holds text. A hidden field keeps
     * its content.
     */
    private void clearSadadPinEntry() {

        if (sadadPinEntryEditText.getVisibility() == View.VISIBLE && !WelnobexUtils.isNullOrEmpty(sadadPinEntryEditText.getText().toString())){
            sadadPinEntryEditText.setText("");
        }
    }

    /**
     * Builds the campaign icon URL as imageBaseUrl + "VoucherCampaign/" + name. Only spaces are
     * encoded: "bin offer.png" becomes "bin%20offer.png", while other reserved characters pass
     * through unchanged. A null commonIconUrl throws here.
     */
    private String getImageUrl() {
        String backgroundImageUrl = GlobalDataModel.PARALLELBIN.commonIconUrl;
        backgroundImageUrl = backgroundImageUrl.replaceAll(" ", "%20");
        return GlobalDataModel.imageBaseUrl + "VoucherCampaign" + "/" + backgroundImageUrl;
    }



    /**
     * Grows the bottom margin of parallelBinView from 0 to its measured height over 700 ms. For
     * example, with a height of 200 px the margin is 100 px halfway through. The view must already
     * be measured; a measured height of 0 leaves the margin at 0.
     */
    private void increasePaymentOptionsSectionSize() {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parallelBinView.getLayoutParams();
                layoutParams.bottomMargin = (int) (parallelBinView.getMeasuredHeight() * interpolatedTime);
                parallelBinView.setLayoutParams(layoutParams);
            }
        };
        animation.setDuration(700);
        parallelBinView.startAnimation(animation);
    }

    /**
     * Opens the add-address screen for a new address and waits for its result under ADDRESS_PAGE.
     * The loading popup is dismissed first so it does not stay over the opened screen. When no
     * address is left, the "address" and "value" extras carry an empty string rather than JSON.
     */
    private void addNewAddressFromCheckout(Address address) {

        stopLodingPopup();
        if (GlobalDataModel.isMcdLatLngEnabledCountry()) {
            // The address is merged only when both it and the temporary map address exist. A null
            // address stays null even if a temporary map address is set.
            if (McdMapTempAddress.getInstance().getSelectedMcdLatLangTempAddress() != null) {
                if (address != null) {
                    address = address.mergeWith(McdMapTempAddress.getInstance().getSelectedMcdLatLangTempAddress());
                }
            }
        } else {
            // Outside map-enabled countries the address is not prefilled
            address = null;
        }
        Intent addressIntent = new Intent(CheckOutScreen.this, AddAddressScreen2.class);
        addressIntent.putExtra("noAreaChange", true);
        addressIntent.putExtra("isFromCheckout", true);
        addressIntent.putExtra("from", "Cart Screen");
        String addressString = "";
        if (address != null)
            addressString = new Gson().toJson(address);
        addressIntent.putExtra("address", addressString);
        addressIntent.putExtra("value", addressString);
        addressIntent.putExtra("map_compulsory", isMapcompulsory);
        addressIntent.putExtra("nineCookiesEnabled", isNineCookiesTrackingEnabled);
        addressIntent.putExtra("isAddressFromCartOrderFlow", true);
        addressIntent.putExtra("isNewAddressFromCartOrderFlow", true);
        addressIntent.putExtra("newaddressCreation", true);
        addressIntent.putExtra("nineCookiesEnabled", isNineCookiesTrackingEnabled);
        addressIntent.putExtra("welnobexDeliveryAvailable", isWelnobexDeliveryAvailable);
        addressIntent.putExtra("isGlrEnabledRes", isGrlEnabled);
        addressIntent.putExtra("isNewAddressCreationFromGrlFlow", true);
        addressIntent.putExtra("isFromMcdAddressFlow", isGrlEnabled);
        addressIntent.putExtra("isFromMcdNewAddressFromCheckout", isGlrEnableAddNewAddress);
        // "isForEdit" is only put on the intent in the GRL flow. Otherwise the key is absent and
        // the receiving screen sees no value for it.
        if (isGrlEnabled) {
            addressIntent.putExtra("isForEdit", false);
        }
        startActivityForResult(addressIntent, ADDRESS_PAGE);
    }

    /**
     * Slides the view along Y from i to i2 in 400 ms at constant speed. The view is made visible
     * as the animation starts, so a hidden view can be animated into place.
     */
    private void animateOffersView(int i, int i2, final View view) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", i, (float) i2);
        ofFloat.setDuration(400);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }
        });
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });

        ofFloat.start();
    }

    /**
     * Slides the offers view up by its own height. The visibility is set to GONE in the same call,
     * without waiting for the animation to end.
     */
    private void closeBinOffers() {
        animateOffersView(0, -binOffersView.getHeight(), binOffersView);
        binOffersView.setVisibility(View.GONE);
    }

    /**
     * Applies a BIN voucher and refreshes the price lines. The discount goes into the cart first,
     * then the presenter redraws the voucher view. Totals are read only after setTaxAndDelivery
     * runs, so the grand total and the cash total both show the recomputed amount. Both flags are
     * set only after the views are updated.
     */
    private void applyBin(float discount, String voucherCodeBin, float voucherValueBin) {
        Cart cart = Cart.getInstance();
        cart.setBinVoucherDiscount(discount, voucherCodeBin, voucherValueBin);
        if (checkoutPresenter != null)
            checkoutPresenter.setVoucherView();
        welnobex_delivery_discount_view.setVisibility(View.GONE);
        if (cart.hasVoucherApplied()) {
            voucher_discount_view.setVisibility(View.VISIBLE);
            voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
        }
        // Must run before the totals are read below; otherwise the displayed total would miss the
        // tax and delivery change caused by the new discount.
        if (checkoutPresenter != null)
            checkoutPresenter.setTaxAndDelivery();
        grandTotal.setText(cart.getCartTotalDisplayPrice());
        cashTotal.setText(cart.getCartTotalDisplayPrice());
        binApplied = true;
        isBinDiscountAppliedForTracking = true;

    }

    /**
     * The icon stays hidden while the container fades in from 20% to full opacity. fillAfter keeps
     * the final opacity after the fade ends. If starting the fade throws, the container is still
     * left visible.
     */
    private void bringWelnobexSubscriptionBanner() {
        welnobexSubContainer.setVisibility(View.VISIBLE);
        welnobexSubIcon.setVisibility(View.INVISIBLE);
        try{

            AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1.0f);
            fadeIn.setDuration(1200);
            fadeIn.setStartOffset(50);
            fadeIn.setFillAfter(true);

            welnobexSubContainer.startAnimation(fadeIn);
        }catch (Exception e){
            welnobexSubContainer.setVisibility(View.VISIBLE);
        }
        finally{
            welnobexSubIcon.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(welnobexSubIcon, "rotationY", 0.0f, 360f);
            animator.setDuration(2600);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();

        }

    }




    /**
     * Unchecks every button in the array. A null array or a null element throws.
     */
    private void adjustCheckedRadioButtons(RadioButton[] toBeAdjusted) {
        for(RadioButton radioButton : toBeAdjusted) {
            radioButton.setChecked(false);
        }
    }

    /**
     * Quick-order address data is stored under the selected area id as text, for example area 42
     * under the key "42". The method returns null when no entry exists or the stored JSON cannot
     * be parsed.
     */
    private QuickOrderInfo getSavedQuickOrderAddressData(){
        SharedPreferences sp = getContext().getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(),
                Context.MODE_PRIVATE);
        Gson jsonParser = new Gson();
        String addressKey = GlobalDataModel.SelectedAreaId+"";

        if(sp.contains(addressKey)){
            try {
                QuickOrderInfo quickOrderInfo = jsonParser.fromJson(sp.getString(addressKey, ""), QuickOrderInfo.class);
                return quickOrderInfo;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The permission check runs against this activity. Every call resets
     * ispayfortPermissionDenined to false, whatever the result.
     */
    private boolean hasPermission(Context context) {
        boolean retVal = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        ispayfortPermissionDenined =false;
        return retVal;
    }

    /**
     * radioButtons must be set before this is called; a null array throws.
     */
    private void clearSelectedRadioButtons() {
       for (RadioButton radioButton : radioButtons) {
           radioButton.setChecked(false);
       }
    }

    /**
     * Acts only when both flags are true, the customer is logged in, the restaurant accepts credit
     * and at least one saved card exists. In that case the first saved card becomes the default
     * option and the full options list is hidden. In every other case no visibility is changed.
     */
    private void hideAllPaymentOptionsExceptDefault(boolean isShowMoreEnabled, boolean isTrackingEnalbed) {
        if (isShowMoreEnabled) {
            if (isTrackingEnalbed) {
                Cart cart = Cart.getInstance();
                Restaurant restaurant = cart.getRestaurant();
                Customer customerInf = Customer.getInstance();
                // The null check on getSavedCards() keeps size() below from being called on null.
                boolean isCreditEnabled = customerInf.isLoggedIn() && restaurant != null && restaurant.acceptsCredit
                        && customerInf.getSavedCards() != null;
                if (isCreditEnabled) {
                    ArrayList<TokenisationCreditCard> cardList = Customer.getInstance().getSavedCards();
                    if (cardList.size()>0) {
                        TokenisationCreditCard savedCard = cardList.get(0);

                        defaultPaymentOption.setVisibility(View.VISIBLE);
                        paymentOptionsContainer.setVisibility(View.GONE);
                        setDefaultPaymentOption(savedCard);

                    }
                }
            }
        }
    }


}
