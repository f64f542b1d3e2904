/*
 * Runs the checkout step of an order: it binds the layout, turns each tap on a payment option into
 * a payment code plus a terms link, and routes the place-order button to the card tokenisation
 * SDK, the saved-card dialog or the presenter. The presenter answers through the view callbacks
 * below, which open the payment web page, the card screen, the error screen or the order
 * confirmation. Totals are read from the shared Cart singleton and saved cards from the Customer
 * singleton. Many flags and values are kept in GlobalDataModel statics, so the grand total and
 * cash total views are rewritten after every change that can move the total, such as a BIN
 * discount, a voucher or a gem offer. onCreate builds the presenter and must finish before any
 * callback arrives. onResume recalculates the cart and reconciles voucher, BIN and Visa state each
 * time the screen returns to the front.
 */
package com.welnobex;

import JsonModels.GemAcceptResponse;
import JsonModels.GemRejectResponse;
import JsonModels.PlaceOrderRequestModel;
import JsonModels.PlaceOrderResponse;
import JsonModels.Request.BIN.BinRequest;
import JsonModels.Response.BIN.BinResponse;
import JsonModels.Response.BIN.BinTokenResponse;
import JsonModels.Response.Cashback.CashBackResponse;
import JsonModels.Response.Cashback.CashbackRM;
import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;
import JsonModels.Response.VisaCheckoutResponse.DecryptionResponse;
import JsonModels.Response.VisaCheckoutResponse.PurchaseResponse;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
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
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.McdMapTempAddress;
import buisnessmodels.WelnobexFormatter;
import buisnessmodels.tokenisation.Tokenisation;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import buisnessmodels.tokenisation.TokenistaionOrder;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.materialedittext.MaterialEditText;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.welnobex.checkoutdotcom.CheckoutTokenScreen;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.designhelpers.PinEntryEditText.PinView;
import com.welnobex.designhelpers.Utils;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLayoutListener;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLinearLayout;
import com.welnobex.dialogs.ParallelBinDialog;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.BuildConfigType;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.SFUtils;
import com.welnobex.helpers.ServiceSDKUtils;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import com.welnobex.zopim.SampleChatActivity;
import com.visa.checkout.CheckoutButton;
import com.visa.checkout.Profile;
import com.visa.checkout.PurchaseInfo;
import com.visa.checkout.VisaCheckoutSdk;
import com.visa.checkout.VisaPaymentSummary;

import datamodels.Address;
import datamodels.CartMenuItem;
import datamodels.Country;
import datamodels.CustomerInfo;
import datamodels.DeliveryTiming;
import datamodels.InvalidItem;
import datamodels.OrderDetails;
import datamodels.QuickOrderInfo;
import datamodels.Restaurant;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.checkout.CheckoutPresenter;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.numberverification.INumberVerificationPresenter;
import library.talabat.mvp.payfortcardlist.IPayfortCardListPresenter;
import library.talabat.mvp.payfortcardlist.PayfortCardListPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

import org.jetbrains.annotations.NotNull;

import tracking.AppTracker;
import tracking.Purchase;
import tracking.ScreenNames;

/**
 * Checkout screen. It is the view for the checkout, place-order, saved-card, tokenisation and
 * location callbacks, and it keeps the payment-method UI in step with the checkout presenter.
 *
 * Checkout activity. It forwards results from the address, card and verification screens and the
 * payment SDK callbacks to the checkout presenter, and mirrors cart totals and BIN discounts in
 * its views.
 *
 * Checkout screen. It binds the layout, wires every payment, address, voucher and delivery-time
 * control, and hands the business rules to the ICheckoutPresenter built in onCreate. Each view
 * interface it implements is a callback surface used by that presenter or by other flows.
 *
 * Checkout screen acting as the view for checkout, order placement, saved cards, tokenisation and
 * gem callbacks. It shows presenter results and routes to the next screen.
 *
 * Checkout activity that receives callbacks from the checkout, place-order, saved-card,
 * tokenisation, GEM and location flows, and turns them into dialogs, screen changes and updated
 * totals.
 */
public class CheckOutScreen extends WelnobexBase implements CheckoutView, PlaceOrderView, PayfortSavedCardListView, TokenistaionApiListener, GemView, OnGemAlertDialogClickListener, CurrentLocationFetchRefactor.onLocationListener {

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////        Variable decleration
    //////////////////////////////////////////////////////////////////////////////////////

    private static final int MOB_VERIFCATION_DIALOG = 302;
    /**
     * Request code for PaymentWebViewScreen. onActivityResult checks the same value as the literal
     * 300 and reports a successful payment to the presenter when the result is OK.
     */
    private static final int PAYMENTPAGE = 300;
    /**
     * Request code for the saved-card list. The result carries the chosen card as JSON under
     * "selectedsavedcard", which onActivityResult parses and hands to the presenter.
     */
    private static final int SAVED_CARD_LIST = 301;

    /**
     * Assigned only in payfortPaymentView, which builds a new presenter every time the card list
     * is shown.
     */
    private IPayfortCardListPresenter PayfortCardListPresenter;
    /**
     * Built in onCreate and set to null by destroyPresenter. That is why most callbacks check it
     * for null before use.
     */
    private ICheckoutPresenter checkoutPresenter;
    private ImageView addCardImg;
    private TextView addCardlabelTxt;
    private RadioButton addCreditCard;
    private RelativeLayout addCreditCardView;
    private TextView availableCreditValue;
    private TextView areaName;
    private ImageButton back;
    private TextView binMessage;
    /**
     * Last BIN token response. It is kept so that savedCreditCardListLoaded can apply it again
     * when the saved cards arrive after the tokens.
     */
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
    /**
     * Rebuilt by every showCVVPopup call. Only the latest dialog is held here.
     */
    private Dialog forceCvvDialog;
    // Gem fields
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
    /**
     * Set by onVoucherApplied. onResume reads it to keep the voucher row visible, and
     * onCallCheckoutDotCom passes it on to the card screen.
     */
    private boolean isZeroVoucherApplied;
    private RecyclerView itemsRecycularView;
    private TextView knetTotal;
    private RadioButton laterButton;
    /**
     * Null until savedCreditCardListLoaded receives a non-empty list. Refreshes elsewhere update
     * it in place rather than building a new one.
     */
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
    /**
     * Copied from the place-order response in the two gateway continuation callbacks.
     */
    private boolean orderSuccess;
    private ImageView parallelBinImage;
    private View parallelBinImageView;
    private View parallelBinView;
    private TextView parallelText;
    private LinearLayout paymentOptionsContainer;
    private TextView paymentOptionsTitle;
    private TextView paymentTerms;
    /**
     * Localised "pay by" text for the chosen method. It is forwarded as the paymentMethod extra to
     * the card, error and confirmation screens.
     */
    private String paymnentMethod;
    private Button placeorder;
    private View postDatedDelivery;
    private Spinner postDatedDeliverySpinner;
    private RadioGroup postDatedRBGroup;
    /**
     * One radio per saved-card row. The saved-card adapter builds this array at the size of its
     * list and fills each slot when that row binds. A top-level payment tap unchecks these radios.
     */
    public RadioButton[] cardRadioButtons;
    private TextView remainingCreditAmount;
    private View remainingWelnobexCreditView;
    /**
     * BIN number sent with the latest checkForBinVoucher request. onBinVoucherAvailable applies a
     * reply only when its BIN equals this value, so a late reply for a card that is no longer
     * selected is ignored.
     */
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
    /**
     * Set when place order is pressed with a saved card before the BIN tokens have arrived.
     * onBinTokenRecieved clears it and presses place order again.
     */
    private boolean waitingForBinResponse;


    private static final int VISA_CHECKOUT_REQUEST_CODE = 303;
    /**
     * Also passed as the literal 30 by requestPermission and compared with 30 in
     * onRequestPermissionsResult. Change all three together.
     */
    private static final int PERMISSION_REQUEST_CODE= 30;
    private static final int ADD_CARD_CHECKOUT= 304;

    /**
     * The change-address flow and addNewAddressFromCheckout use this request code.
     * onActivityResult checks it as the literal 100.
     */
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
    /**
     * Set from the logged-in customer or from the "appendedName" extra when the address view is
     * filled. It is forwarded to the card and confirmation screens.
     */
    String customerName;


    /**
     * The handler and runnable below drive the SDK-token wait loop in startTimer. stopTimer
     * removes the pending callback.
     */
    Handler delayHandler;
    Runnable delayedRunnable;
    /**
     * Set from the "isUpdateCheckOut" extra returned by mobile verification. The back button
     * returns RESULT_OK only when this and isQuick are both true.
     */
    boolean isQuickOrderFlow;
    /**
     * Created on the first fetchCurrentLocation call and reused after that.
     */
    CurrentLocationFetchRefactor currentLocationFetcher;
    private WelnobexTextView tvVoucherDiscount;
    private TextView mDirectionsAb;
    private TextView mDeliveryAddressTitle;
    private boolean isOrderFlowSucess;
    private ImageView checkoutDotComIcon;
    private TextView checkoutDotComTxt;
    private View checkoutdotLayout;
    /**
     * Rebuilt for each gateway payment from the cart total, the customer identity, the transaction
     * id and the SDK token.
     */
    TokenistaionOrder tokenisationOrder;
    String tokenValue;
    float totalAmount;
    /**
     * The tokenisation object and the request below are made by initialiseTokenisation or by
     * prepareTokenisationPayment. The gateway callbacks use both.
     */
    Tokenisation tokenisation;
    FortRequest fortRequest;
    /**
     * Set in onCreate from the build mode and passed to FortSdk.registerCallback.
     */
    String callbackKey;
    private Button modifyOrder;
    private View payRemainingbyCredit;
    private View payByCash;
    private View payByKnet;
    private TextView payByMethod;



    /**
     * Last GPS fix as a LatLng. After an address is picked it is sent to the presenter for the
     * location-awareness check.
     */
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
    private boolean isGrlEnabled;//GRL Gem Feature Switch
    private ImageView closeBinNotificationView;
    private TextView cashbackAvailableCredit;
    /**
     * Countdown counter for startTimer. It starts at 10 and goes down once a second while no SDK
     * token has arrived.
     */
    int pendingRequestCode;
    /**
     * Payment codes used below: 0 cash, 1 debit, 2 any credit-card flow (new, saved, checkout or
     * Visa Checkout), 3 welnobex credit. Each branch passes the same code to paymentMethodSelected,
     * so keep the two in step.
     * -1 means no payment method chosen. Both reset methods push it to the presenter.
     */
    private int selectedPaymentMethod = -1;
    /**
     * The Volley queue and image loader are built on first use in setDiscountVoucherView.
     * onDestroy stops the queue.
     */
    private NetworkImageView customVoucherImageView;
    private RequestQueue voucherRequestQueue;
    private ImageLoader voucherImageLoader;
    private ProgressBar parallelBinProgressBar;
    private MaterialEditText sadadPinEntryEditText;
    private CheckBox goGreenCheckbox;
    /**
     * Sized as the card count plus one for the "different card" row. Entries fill in as dialog
     * rows bind.
     */
    private RadioButton[] cardListDialogRadioGroup;
    private RadioButton[] duplicateOrderPopupRadioGroup;
    private Dialog cardListDialog;
    private Dialog duplicateOrderDialog;
    /**
     * Whole-screen width from the system display metrics, not the window width. Popup widths are
     * derived from it.
     */
    public int screenWidth;
    public int popupWidth;
    private TextView directions;
    private RecyclerView dialogRecyclerView;
    /**
     * Marks a tokenisation start that came from the place-order button.
     * onSdkInitailisationCompleted then presses place order again, and startTimer offers a retry
     * of place order if the token never arrives.
     */
    private boolean fromPlaceOrder = false;
    //list holding payfort saved cards
    private RecyclerView cardList;
    private Button redeemVoucher;
    private View newWelnobexCreditView;
    private RelativeLayout cardAvilableView;
    private View noCardView;
    private TextView phoneNumber;
    private ImageView closePopup;
    /**
     * Set when a saved-token payment fails. The next onSdkInitailisationCompleted then goes
     * straight to proceedWithFortSdk, and onPaymentSelected clears it whenever the payment choice
     * changes.
     */
    private boolean recurringFailed = false;
    String paymentErrorMessage = "";
    /**
     * True while the mobile-verification screen is open. onPause then keeps the gem listener
     * running.
     */
    private boolean verificationPopupShown = false;
    /**
     * Starts true. setPaymentView sets it false when BIN tokens are requested, and
     * onBinTokenRecieved, showBinView or doNotExpectBin set it back to true.
     */
    private boolean binResponseReceived = true;
    /**
     * Place order waits for BIN tokens only while a saved card is the chosen payment.
     */
    private boolean savedCardSelected = false;
    private WelnobexButton noCardAddCardButton;
    /**
     * Mirrors binApplied for the presenter's tracking through isBinDiscountApplied.
     */
    private boolean isBinDiscountAppliedForTracking = false;


    /**
     * The eight top-level payment radios, in the order set in onCreate. Choosing a saved card
     * unchecks all of them.
     */
    private RadioButton[] radioButtons;

    /**
     * Only the cards marked isValidCard. BIN token matching and the remaining-amount card dialog
     * both read it.
     */
    private ArrayList<TokenisationCreditCard> tokenisationCreditCards;
    /**
     * Set when a card row is selected by the adapter rather than by the user. While it is set,
     * onBinNotAvailable shows no popup.
     */
    private boolean preselected = false;
    /**
     * card selected in the card list dialog
     */
    private TokenisationCreditCard selectedItem = null;
    private boolean isSubScribeFreeDeliveryAvail = false;
    /**
     * Remaining amount to pay.
     */
    private float balanceAmountToPay = 0;

    private TextView checkout_disclaimer_text;
    private View checkout_disclaimer_view;

    Runnable binTimerRunnable;
    Handler binTimerHandler;

    public View parentLayout;
   public boolean sdkTokenObtained = false;
   /**
    * Credit balance left after paying with welnobex credit, computed in showWelnobexCreditView. On
    * success it is written into the stored customer info when the payment method is 3.
    */
   float welnobexCreditAmount=0;
   /**
    * Created with the screen. onActivityResult forwards OK results to it so the gateway SDK can
    * finish its own activity round trip.
    */
   FortCallBackManager fortCallBackManager = FortCallBackManager.Factory.create();



    /**
     * Calls WelnobexFormatter.getInstance() at construction, before onCreate runs. The returned
     * instance is not kept.
     */
    public CheckOutScreen() {
       WelnobexFormatter.getInstance();
    }

    /**
     * Kept in step with the now/later radio group. A checked id other than the "now" radio counts
     * as post-dated.
     */
    private boolean isPostDated = false;
    private String deliveryTime = "";
    /**
     * Passed as the allow-duplicate argument of prepareForPlacingOrder. The duplicate-order
     * popup's continue option passes true directly instead.
     */
    private boolean allowDuplicate = false;
    private boolean isQuick = false;
    /**
     * Chooses what the redeem button does. True removes the voucher, false applies the typed code.
     */
    private boolean isVoucherApplied = false;
    /**
     * Token from onSdkInitailisationCompleted. It goes into each TokenistaionOrder built for a
     * gateway payment.
     */
    private String sdkToken = "";
    /**
     * Reset to false by hasPermission, set by the permission result, and passed to the error
     * screen.
     */
    private boolean ispayfortPermissionDenined;
    private String transactionId = "";
    private String transactionAmount = "";
    /**
     * Gateway-side transaction id from the place-order response. It is sent with every
     * updatePaymentCompletionInfo call and to the error screen.
     */
    private String encryptedTransactionId = "";
    /**
     * Copied from setPaymentView. It decides whether place order must get an SDK token first.
     */
    private boolean isTokenisationAvaliable = false;
    /**
     * True while a saved card is the chosen credit method. placeOrderTrigger and
     * onCheckDeviceIdForInitialiseTokenRequest then skip SDK initialisation.
     */
    private boolean existingCard = false;
    private boolean isNewAddressCreation;
    private boolean isNewAddressCreationGlrFlow;
    private boolean isAddressFromCartOrderFlow;
    private boolean isGateWayError;
    QuickOrderInfo quickOrderInfo;
    private boolean isLoggedIn;
    /**
     * Mobile number of the shown address. Guest gateway payments build their e-mail from it.
     */
    private String quickUserMobile = "";
    /**
     * Time of the last accepted place-order tap. It is reset to 0 before programmatic re-clicks so
     * the 1500 ms debounce does not drop them.
     */
    private long mLastClickTime = 0;
    private String title;
    private String firstName;
    private String lastName;
    /**
     * Masked last four digits from Visa Checkout. It is shown if decrypting the payment data
     * fails.
     */
    private String lastFour;
    private CheckoutButton visaCheckoutButton;
    private boolean isFromVisaCheckout = false;
    private boolean isFromChange=false;
    private String inforMapAddress="";
    /**
     * Set when the card screen is launched. After that, onPause no longer stops the gem listener.
     */
    private boolean addCardPopupShown=false;
    String quickOrderJson = "";
    private TextView visaCheckoutTxt;
    private View expiryLayout;

    /**
     * Set when the card screen is launched. onResume clears it once and resets the payment choice
     * on return.
     */
    private boolean isCheckoutDotCom = false;
    int binCountdownSeconds;
    /**
     * removeBin acts only while this is true, so calling it with no BIN discount applied does
     * nothing.
     */
    private boolean binApplied = false;
    private boolean binViewClosed = false;
    private RadioButton welnobexCredit;
    /**
     * Mobile number used for BIN requests. The address setters and updateAddressMobileNumber fill
     * it.
     */
    private String mobileForBin="";


    private boolean welnobexDeliveryVoucher=false;
    /**
     * Set once the first saved-card row shows a BIN message. After that the BIN offers banner is
     * closed instead of shown.
     */
    private boolean binMessageShown=false;
    private String selectedCardName="";

    /**
     * Read once in onCreate from the A/B helper. It is one of the three conditions for the
     * cashback view.
     */
    private boolean cashbackEnabledinApptimize;
    private TextView sadadPinHeader;

    /**
     * Created only in the gem flow, by inflateGemFooter.
     */
    GemFooterCartView gemFooterCartView;

    /**
     * Clears the SADAD PIN only when its field is visible and holds text. The debit radio's
     * handler does not call this, so a PIN typed earlier stays when debit is chosen again.
     */
    private void clearSadadPinEntry() {

        if (sadadPinEntryEditText.getVisibility() == View.VISIBLE && !WelnobexUtils.isNullOrEmpty(sadadPinEntryEditText.getText().toString())){
            sadadPinEntryEditText.setText("");
        }
    }

    /**
     * Builds the parallel BIN icon address from the base image URL, a "VoucherCampaign" folder and
     * the campaign icon name. Spaces become %20, so "bin offer.png" becomes "bin%20offer.png".
     */
    private String getImageUrl() {
        String backgroundImageUrl = GlobalDataModel.PARALLELBIN.commonIconUrl;
        backgroundImageUrl = backgroundImageUrl.replaceAll(" ", "%20");
        return GlobalDataModel.imageBaseUrl + "VoucherCampaign" + "/" + backgroundImageUrl;
    }



    /**
     * Animates the parallel BIN view's bottom margin from 0 up to its measured height over 700 ms.
     * With a 200 px view, the margin is 100 px halfway through.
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
     * Opens the add-address screen for a new address with ADDRESS_PAGE, so the result reaches the
     * address branch of onActivityResult.
     */
    private void addNewAddressFromCheckout(Address address) {

        stopLodingPopup();
        // In map-enabled countries the given address is merged with the temporary map pin, if one
        // was picked. Everywhere else the screen starts empty.
        if (GlobalDataModel.isMcdLatLngEnabledCountry()) {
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
        // With no address, the "address" and "value" extras carry an empty string. Otherwise both
        // carry the same JSON.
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
        // Only the GRL flow sets isForEdit, and it sets it to false.
        if (isGrlEnabled) {
            addressIntent.putExtra("isForEdit", false);
        }
        startActivityForResult(addressIntent, ADDRESS_PAGE);
    }

    /**
     * Slides the view on its Y axis from i to i2 pixels over 400 ms at a constant rate. The view
     * becomes visible when the animation starts, so a hidden banner can slide into view.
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
     * Slides the offers banner up by its own height and sets it GONE.
     */
    private void closeBinOffers() {
        animateOffersView(0, -binOffersView.getHeight(), binOffersView);
        binOffersView.setVisibility(View.GONE);
    }

    /**
     * Applies a BIN card discount. The discount goes into the Cart, and the presenter rebuilds the
     * voucher view and tax/delivery. The delivery-voucher row is hidden, and the voucher row shows
     * the combined voucher discount when the cart has one. Setting binApplied lets removeBin undo
     * all of this later.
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
        if (checkoutPresenter != null)
            checkoutPresenter.setTaxAndDelivery();
        grandTotal.setText(cart.getCartTotalDisplayPrice());
        cashTotal.setText(cart.getCartTotalDisplayPrice());
        binApplied = true;
        isBinDiscountAppliedForTracking = true;

    }

    /**
     * Fades the subscription banner from 20% to full opacity over 1200 ms after a 50 ms delay. If
     * the animation throws, the banner is simply made visible.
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
     * Unchecks every button in the array. Each entry is used without a null check.
     */
    private void adjustCheckedRadioButtons(RadioButton[] toBeAdjusted) {
        for(RadioButton radioButton : toBeAdjusted) {
            radioButton.setChecked(false);
        }
    }

    /**
     * Reads the quick-order data saved under the selected area id as a string key, so area 12 uses
     * the key "12". A missing key or bad JSON gives null.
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
     * Checks READ_PHONE_STATE on this activity, not on the given context. The denied flag is
     * cleared whatever the answer.
     */
    private boolean hasPermission(Context context) {
        boolean retVal = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        ispayfortPermissionDenined =false;
        return retVal;
    }

    private void clearSelectedRadioButtons() {
       for (RadioButton radioButton : radioButtons) {
           radioButton.setChecked(false);
       }
    }

    /**
     * Under the wallet A/B test, shows only the customer's first saved card as the default option
     * and hides the full options list. Both flags must be true. The customer must be logged in,
     * the restaurant must accept credit, and the saved cards must be present and non-empty.
     * Otherwise nothing changes.
     */
    private void hideAllPaymentOptionsExceptDefault(boolean isShowMoreEnabled, boolean isTrackingEnalbed) {
        if (isShowMoreEnabled) {
            if (isTrackingEnalbed) {
                Cart cart = Cart.getInstance();
                Restaurant restaurant = cart.getRestaurant();
                Customer customerInf = Customer.getInstance();
                boolean isCreditEnabled = customerInf.isLoggedIn() && restaurant != null && restaurant.acceptsCredit
                        && customerInf.getSavedCards() != null;
                if (isCreditEnabled) {
                    ArrayList<TokenisationCreditCard> cardList = Customer.getInstance().getSavedCards();
                    if (cardList.size()>0) {
                        TokenisationCreditCard savedCard = cardList.get(0);

                        defaultPaymentOption.setVisibility(View.VISIBLE);
                        paymentOptionsContainer.setVisibility(View.GONE);
                        // This also marks the card as selected and runs the saved-card branch of
                        // onPaymentSelected.
                        setDefaultPaymentOption(savedCard);

                    }
                }
            }
        }
    }

    /**
     * Returns the enableWelnobexPay flag of the first country whose id matches the selected one. A
     * null list or no match gives false.
     */
    private boolean isCashbackEnabledCountry() {
        boolean isCashBackCountry = false;
        Country[] countries = GlobalDataModel.countries;
        if (countries != null) {
            for (Country country : countries) {
                // Country ids are compared directly, and the loop stops at the first match.
                if (GlobalDataModel.SelectedCountryId == country.id) {
                    isCashBackCountry = country.enableWelnobexPay;
                    break;
                }
            }
        }
        return isCashBackCountry;
    }

    /**
     * Under GRL the change-address button is hidden. Otherwise it is shown.
     */
    private void isChageAddressButtonLabel() {
        if (isGrlEnabled) {
            changeAddress.setVisibility(View.GONE);
        } else {
            changeAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception while reading the restaurant counts as "not a dark store".
     */
    private boolean isDarkStore() {
        boolean isDarkStore = false;
        try {
            if(Cart.getInstance().getRestaurant() != null) {
                isDarkStore = Cart.getInstance().getRestaurant().isDarkStore;
            }
        } catch (Exception ex) { }
        return isDarkStore;
    }

    /**
     * In countries with welnobex credit enabled, the restaurant must accept credit. Elsewhere it
     * must accept debit. In both cases the customer must be logged in with customer info present
     * and a balance above zero.
     */
    private boolean isWelnobexCreditAvaialable() {
        Restaurant restaurant = Cart.getInstance().getRestaurant();

        if (GlobalDataModel.welnobexCreditEnabledCountry()) {
            if (Customer.getInstance().isLoggedIn() && restaurant.isAcceptsCredit() && Customer.getInstance().getCustomerInfo() != null
                    && Customer.getInstance().getCustomerInfo().welnobexCredit > 0.0f) {
                return true;
            } else {
                return false;
            }

        } else {
            if (Customer.getInstance().isLoggedIn() && restaurant.isAcceptsDebit() && Customer.getInstance().getCustomerInfo() != null
                    && Customer.getInstance().getCustomerInfo().welnobexCredit > 0.0f) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * All of these must hold: a restaurant and a country are known, the restaurant accepts credit,
     * the country offers Visa Checkout, the selected country id is 4, and the OS is KitKat or
     * newer.
     */
    private boolean isVisaCheckoutEnabled(){
       return (Cart.getInstance().getRestaurant() != null)&& (WelnobexUtils.getSelectedCountry() != null) && Cart.getInstance().getRestaurant().isAcceptsCredit() && WelnobexUtils.getSelectedCountry().isVisaCheckoutAvailable
               && (GlobalDataModel.SelectedCountryId == 4) && isVisaSDKSupportedVersion();
    }

    private boolean isVisaSDKSupportedVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Loads the map asynchronously. The map is frozen by turning off every gesture, and the camera
     * is centred six zoom steps below the maximum, so a maximum of 21 gives zoom 15.
     */
    private void loadDeliveryAddressMap(final LatLng location) {
        SupportMapFragment deliveryAddressMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.delivery_address_map);
        deliveryAddressMap.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.getUiSettings().setScrollGesturesEnabled(false);
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, googleMap.getMaxZoomLevel() - 6));

                // A tap on the still map acts like a tap on the address card, which opens address
                // editing (or closes the screen in quick flow).
                GoogleMap.OnMapClickListener listener = new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        if(deliveryAddressView != null) {
                            deliveryAddressView.performClick();
                        }
                    }
                };
                googleMap.setOnMapClickListener(listener);
            }
        });
    }

    /**
     * Shows the chosen card's art, or a default card-art image when no name is given. The icon is
     * cleared first so a stale image does not remain while loading.
     */
    private void loadVisaCheckoutIcon(String imageUrl) {
        if(WelnobexUtils.isNullOrEmpty(imageUrl)) {
            imageUrl = "https://secure.checkout.visa.com/VmeCardArts/partner/POS_vertical_large_49x31_wht01.png";
        }
        if (isValidContextForGlide(CheckOutScreen.this)) {
            GlideApp.with(this).clear(visaCheckoutIcon);
            GlideApp.with(this).load(imageUrl).centerInside().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,Object model, Target<Drawable> target, boolean isFirstResource) {
                    visaIconProgress.setVisibility(View.GONE);
                    visaCheckoutIcon.setImageResource(0);
                    visaCheckoutIcon.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    visaIconProgress.setVisibility(View.GONE);
                    return false;
                }
            }).into(visaCheckoutIcon);
        }
    }

    /**
     * Applies one payment choice. Each branch sets the payment code and flags, tells the
     * presenter, sets the "pay by" texts, the terms title and the placeholders of the terms URL,
     * then shows place order and collapses the Visa panel. The shared tail builds the terms
     * sentence with a clickable link. Any CVV entered earlier is cleared first, so a saved card
     * always asks again.
     */
    private void onPaymentSelected(int checkedId) {
        String termsTextLink = getString(R.string.terms_and_conditions);

        String url = GlobalDataModel.USERINFO.getCHECKOUT_PAYMENTTERMS();

        SpannableString termsAndConditionsString;
        recurringFailed = false;
        checkoutPresenter.setCvv("", false);
        String text;
        // Cash needs no terms, so the URL keeps its placeholders and the text is empty, leaving
        // only the link in a hidden view.
        if (checkedId == R.id.cash) {
            isFromVisaCheckout = false;
            savedCardSelected = false;
            removeBin();
            selectedPaymentMethod = 0;
            checkoutPresenter.setFromVisaCheckout(false);
            payByCash.setVisibility(View.VISIBLE);
            paymentBy.setText(getResources().getString(R.string.pay_by_cash));
            checkoutPresenter.paymentMethodSelected(0);
            paymentTerms.setVisibility(View.GONE);
            sadadPinEntryEditText.setVisibility(View.GONE);
            sadadPinHeader.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
            placeorder.setVisibility(View.VISIBLE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            text = "";
            Customer.getInstance().clearSelectedCardValidate();
        } else if (checkedId == R.id.debit_card) {
            removeBin();
            isFromVisaCheckout = false;
            savedCardSelected = false;
            selectedPaymentMethod = 1;
            checkoutPresenter.setFromVisaCheckout(false);
            paymentTerms.setVisibility(View.VISIBLE);
            checkoutPresenter.paymentMethodSelected(1);
            title = getString(R.string.debit_card_payment);
            termsTitle = getString(R.string.debit_terms);
            try {
                url = url.replace("{type}", "0");
                url = url.replace("{pm}", "1");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Country-specific debit methods: KNET, BENEFIT and SADAD
            if (GlobalDataModel.SelectedCountryId == 1) {
                text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                        getResources().getString(R.string.knet));
                paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                        (getResources().getString(R.string.knet)));
                paymentBy.setText(paymnentMethod);
                sadadPinEntryEditText.setVisibility(View.GONE);
                sadadPinHeader.setVisibility(View.GONE);
                accountDivider.setVisibility(View.GONE);
            } else if (GlobalDataModel.SelectedCountryId == 3) {
                text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                        getResources().getString(R.string.benefit));
                paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                        (getResources().getString(R.string.benefit)));
                paymentBy.setText(paymnentMethod);
                sadadPinEntryEditText.setVisibility(View.GONE);
                sadadPinHeader.setVisibility(View.GONE);
                accountDivider.setVisibility(View.GONE);
            } else if (GlobalDataModel.SelectedCountryId == 2) {
                text = getString(R.string.by_placing_the_order_agree_to_terms_replace_sadad).replace("#",
                        getResources().getString(R.string.sadad));
                paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                        (getResources().getString(R.string.sadad)));
                paymentBy.setText(paymnentMethod);
                checkoutPresenter.paymentMethodSelected(1);
                sadadPinEntryEditText.setVisibility(View.VISIBLE);
                accountDivider.setVisibility(View.VISIBLE);
                sadadPinHeader.setVisibility(View.GONE);

            } else {
                text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                        getResources().getString(R.string.debit_card));
                paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                        (getResources().getString(R.string.debit_card)));
                paymentBy.setText(paymnentMethod);
                sadadPinEntryEditText.setVisibility(View.GONE);
                sadadPinHeader.setVisibility(View.GONE);
                accountDivider.setVisibility(View.GONE);
            }
            payByCash.setVisibility(View.VISIBLE);

            GlobalConstants.lastPaymentRequestedTime = 0l;
            placeorder.setVisibility(View.VISIBLE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            Customer.getInstance().clearSelectedCardValidate();
        } else if (checkedId == R.id.credit_card) {
            removeBin();
            isFromVisaCheckout = false;
            savedCardSelected = false;
            existingCard = false;
            selectedPaymentMethod = 2;
            checkoutPresenter.setFromVisaCheckout(false);
            title = getString(R.string.credit_card_payment);
            termsTitle = getString(R.string.credit_terms);
            try {
                url = url.replace("{type}", "0");
                url = url.replace("{pm}", "2");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            paymentTerms.setVisibility(View.VISIBLE);
            checkoutPresenter.paymentMethodSelected(2);
            text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                    getResources().getString(R.string.credit_card));
            payByCash.setVisibility(View.VISIBLE);
            paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                    (getResources().getString(R.string.credit_card)));
            paymentBy.setText(paymnentMethod);
            sadadPinEntryEditText.setVisibility(View.GONE);
            sadadPinHeader.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            placeorder.setVisibility(View.VISIBLE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            Customer.getInstance().clearSelectedCardValidate();
        } else if (checkedId == R.id.welnobex_credit) {
            title = getString(R.string.debit_card_payment);
            // Country 4 uses the credit-card payment title for welnobex credit; every other country
            // keeps the debit title.
            if (GlobalDataModel.SelectedCountryId == 4) {
                title = getString(R.string.credit_card_payment);
            }
            removeBin();
            isFromVisaCheckout = false;
            savedCardSelected = false;
            selectedPaymentMethod = 3;
            checkoutPresenter.setFromVisaCheckout(false);
            try {
                // {pm} is 1 for welnobex credit except in countries 4, 8 and 9, where it is 2. The
                // {type} value is 2 either way.
                if (GlobalDataModel.SelectedCountryId != 4 && GlobalDataModel.SelectedCountryId != 8 && GlobalDataModel.SelectedCountryId != 9) {
                    url = url.replace("{type}", "2");
                    url = url.replace("{pm}", "1");
                } else {
                    url = url.replace("{type}", "2");
                    url = url.replace("{pm}", "2");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            paymentTerms.setVisibility(View.VISIBLE);
            // Welnobex credit is the only branch that hides the pay-by-cash view and shows the
            // credit view.
            payByCash.setVisibility(View.GONE);
            welnobexCreditView.setVisibility(View.VISIBLE);
            checkoutPresenter.paymentMethodSelected(3);
            text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                    getResources().getString(R.string.welnobex_credit));
            sadadPinEntryEditText.setVisibility(View.GONE);
            sadadPinHeader.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            termsTitle = getString(R.string.welnobex_credit_terms_of_use);
            placeorder.setVisibility(View.VISIBLE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            Customer.getInstance().clearSelectedCardValidate();

        } else if (checkedId == R.id.add_credit_card) {
            removeBin();
            isFromVisaCheckout = false;
            savedCardSelected = false;
            sdkTokenObtained = false;
            existingCard = false;
            Customer.getInstance().clearSelectedCard();
            Customer.getInstance().clearSelectedCardValidate();
            selectedPaymentMethod = 2;
            checkoutPresenter.setFromVisaCheckout(false);
            startLodingPopup();
            title = getString(R.string.credit_card_payment);
            termsTitle = getString(R.string.credit_terms);
            try {
                url = url.replace("{type}", "0");
                url = url.replace("{pm}", "2");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            paymentTerms.setVisibility(View.VISIBLE);
            checkoutPresenter.paymentMethodSelected(2);
            text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                    getResources().getString(R.string.credit_card));
            payByCash.setVisibility(View.VISIBLE);
            paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                    (getResources().getString(R.string.credit_card)));
            paymentBy.setText(paymnentMethod);
            sadadPinEntryEditText.setVisibility(View.GONE);
            sadadPinHeader.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
            placeorder.setVisibility(View.VISIBLE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            Customer.getInstance().clearSelectedCardValidate();
        } else if (checkedId == R.id.selected_payfort_card) {
            existingCard = true;
            isFromVisaCheckout = false;
            selectedPaymentMethod = 2;
            checkoutPresenter.setFromVisaCheckout(false);
            title = getString(R.string.credit_card_payment);
            termsTitle = getString(R.string.credit_terms);
            try {
                url = url.replace("{type}", "0");
                url = url.replace("{pm}", "2");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            paymentTerms.setVisibility(View.VISIBLE);
            checkoutPresenter.paymentMethodSelected(2);
            text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                    getResources().getString(R.string.credit_card));
            payByCash.setVisibility(View.VISIBLE);
            paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                    (getResources().getString(R.string.credit_card)));
            paymentBy.setText(paymnentMethod);
            sadadPinEntryEditText.setVisibility(View.GONE);
            sadadPinHeader.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
            placeorder.setVisibility(View.VISIBLE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));

        } else if (checkedId == R.id.checkout_radio) {
            removeBin();
            isFromVisaCheckout = false;
            savedCardSelected = false;
            Customer.getInstance().clearSelectedCard();
            Customer.getInstance().clearSelectedCardValidate();
            selectedPaymentMethod = 2;
            checkoutPresenter.setFromVisaCheckout(false);
            title = getString(R.string.credit_card_payment);
            termsTitle = getString(R.string.credit_terms);

            try {
                url = url.replace("{type}", "0");
                url = url.replace("{pm}", "2");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            sadadPinEntryEditText.setVisibility(View.GONE);
            sadadPinHeader.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
            paymentTerms.setVisibility(View.VISIBLE);
            checkoutPresenter.paymentMethodSelected(2);
            text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                    getResources().getString(R.string.credit_card));
            payByCash.setVisibility(View.VISIBLE);
            paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                    (getResources().getString(R.string.credit_card)));
            paymentBy.setText(paymnentMethod);
            placeorder.setVisibility(View.VISIBLE);
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            GlobalConstants.lastPaymentRequestedTime = 0l;
            checkoutPresenter.prepareForPlacingOrder(true, allowDuplicate, isQuick, getFirstName(), getLastName(), "");
        } else if(checkedId == R.id.visa_checkout_radio) {
            removeBin();
            savedCardSelected = false;
            isFromVisaCheckout = true;
            selectedPaymentMethod = 2;
            checkoutPresenter.setFromVisaCheckout(true);
            title = getString(R.string.credit_card_payment);
            termsTitle = getString(R.string.credit_terms);
            try {
                url = url.replace("{type}", "0");
                url = url.replace("{pm}", "2");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            paymentTerms.setVisibility(View.VISIBLE);
            checkoutPresenter.paymentMethodSelected(2);
            text = getString(R.string.by_placing_the_order_agree_to_terms_replace).replace("#",
                    getResources().getString(R.string.credit_card));
            payByCash.setVisibility(View.VISIBLE);
            paymnentMethod = getText(R.string.pay_by).toString().replace("#",
                    (getResources().getString(R.string.credit_card)));
            paymentBy.setText(paymnentMethod);
            sadadPinEntryEditText.setVisibility(View.GONE);
            sadadPinHeader.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
            GlobalConstants.lastPaymentRequestedTime = 0l;
            if(WelnobexUtils.isNullOrEmpty(GlobalDataModel.callId)) {
                placeorder.setVisibility(View.GONE);
            } else {
                placeorder.setVisibility(View.VISIBLE);
                expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            }
            Customer.getInstance().clearSelectedCardValidate();
        } else {

            text = "";
        }

        // Captured as final so the click handler below opens the URL built for this choice.
        final String termsUrl = url;

        ClickableSpan termsSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent tWebIntent = new Intent(CheckOutScreen.this, TExtaWebViewScreen.class);
                tWebIntent.putExtra("url", termsUrl);
                tWebIntent.putExtra("pageTitle", termsTitle);
                startActivity(tWebIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.welnobex_rebrand_green));
                ds.setUnderlineText(false);
            }
        };

        termsAndConditionsString = new SpannableString(text + " " + termsTextLink);
        termsAndConditionsString.setSpan(getResources().getColor(R.color.welnobex_rebrand_green),
                text.length(), termsAndConditionsString.length(), 0);
        termsAndConditionsString.setSpan(termsSpan,
                text.length() + 1, termsAndConditionsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        paymentTerms.setText(termsAndConditionsString);
        paymentTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The popup's radios are not in a RadioGroup, so single choice is enforced here by checking
     * the tapped one and unchecking the rest.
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
     * Enforces single choice over the top-level radios and also unchecks every saved-card radio.
     * Any choice but Visa shows place order. Visa without a call id hides it and opens the panel
     * holding the Visa button.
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
     * When tokenisation has saved tokens, builds a new card-list presenter that loads the saved
     * cards. Otherwise the saved-card views are hidden.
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
     * Starts placing the order. The amount is formatted first for later screens, then the loader
     * is shown.
     */
    private void placeOrderTrigger() {
        transactionAmount = WelnobexFormatter.getInstance().getFormattedCurrency(Cart.getInstance().getCartTotalPrice(), true);
        startLodingPopup();
        try {
            if (checkoutPresenter != null) {
                // A new credit card with gateway provider 1 needs an SDK token first.
                // fromPlaceOrder makes onSdkInitailisationCompleted press place order again once
                // the token arrives. Without the phone-state permission, the permission result
                // starts the same initialisation.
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
                    // In country 2, a debit payment with the PIN field showing must pass PIN
                    // validation before the order is prepared. Every other case prepares the order
                    // without tokenisation.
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
     * Pays through the gateway SDK with the token already obtained. This path is used after a
     * failed recurring payment, once a new SDK token arrives. Countries 1 and 8 pass 1000 as the
     * order's last argument, and every other country passes 100.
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
            // Guests have no stored e-mail, so one is made from the address mobile number and a
            // fixed domain.
            final String STR_DUDMAIL = "@mail.example";
            String dumyEmail = quickUserMobile + STR_DUDMAIL;
            tokenisationOrder = new TokenistaionOrder(Cart.getInstance().getCartTotalPrice(), dumyEmail, getFirstName(), transactionId, sdkToken, amount);
        }
        fortRequest.setRequestMap(tokenisation.getParametersForPayment(tokenisationOrder));


        try {
            // Registers the payment with the SDK. The callback manager later receives the SDK
            // activity's results through onActivityResult.
            FortSdk.getInstance().registerCallback(CheckOutScreen.this,
                    fortRequest,
                    callbackKey,
                    5,
                    fortCallBackManager,
                    true,
                    new FortInterfaces.OnTnxProcessed() {
                        @Override
                        public void onCancel(Map<String, String> requestParamsMap, Map<String, String> responseMap) {
                            stopLodingPopup();

                            adjustGemView();

                            String errorMessage = responseMap.containsKey("response_message") ? responseMap.get("response_message") : "";
                            AppTracker.onTokenTransactionFailed(CheckOutScreen.this, "Credit Card", Cart.getInstance().getRestaurant().getId(), errorMessage, true, Cart.getInstance().getRestaurant());
                            resetPaymentViews();
                        }

                        @Override
                        public void onFailure(Map<String, String> requestParamsMap, Map<String, String> responseMap) {

                            adjustGemView();

                            resetPaymentViews();

                            tokenisation.updatePaymentCompletionInfo(responseMap, encryptedTransactionId);
                        }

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
     * Undoes applyBin. The discount is removed from the Cart, totals are recomputed, and the
     * voucher rows are redrawn. A delivery voucher takes the delivery row rather than the voucher
     * row. Does nothing when no BIN discount is applied.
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
     * The answer arrives in onRequestPermissionsResult, which starts tokenisation whether the
     * permission was granted or not.
     */
    private void requestPermission() {
        //ask READ_PHONE permission
        ActivityCompat.requestPermissions(CheckOutScreen.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 30);
    }

    /**
     * Clears the payment choice. Code -1 is pushed to the presenter, the credit breakdown is
     * hidden, every top-level and saved-card radio is unchecked, and place order is shown with the
     * Visa panel closed.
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
     * Forgets the Visa Checkout session. Clearing the global call id means getCallId and the
     * place-order checks treat Visa as not yet paid.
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
     * Validates the SADAD PIN before the order is prepared. Empty input shows a field error, fewer
     * than six characters shows a dialog, and both stop the loader. The length check runs on the
     * untrimmed text, so "12345" is refused but "12345 " passes and is sent trimmed.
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
     * Sets the layout direction to right-to-left for Arabic and left-to-right otherwise. onResume
     * calls it only on API 17 and newer.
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
     * Shows a saved card as the default payment option and selects it. The icon comes from a
     * case-insensitive substring test in a fixed order, so "visa_debit" gets the Visa icon and an
     * unmatched type gets the unknown icon.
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
        // Runs the saved-card branch so the presenter records code 2 with an existing card.
        onPaymentSelected(selectedPayfortCard.getId());
        savedCardSelected = true;
    }

    /**
     * Draws the delivery charge row. Subscribers with free delivery get grey text, the
     * subscription highlight and the discounted totals.
     */
    private void setDeliveryView(String deliveryCharges) {
        Cart mCart = Cart.getInstance();
        if (isResEligibleForSubscription(Cart.getInstance().getRestaurant())) {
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
                // A negative calculated charge, or any welnobex charge on the restaurant, shows
                // the given charge in grey with no struck-out value. Otherwise the charge is red
                // and the given one is struck out, for example "1.000" struck beside "0.500", or
                // "FREE" when the calculation gives 0.
                float deliveryChargeDouble = mCart.calculateDeliveryCharges();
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
        // Starts true. It turns false only when a logged-in customer in a BIN campaign has a
        // BIN-valid saved card with a message and the message has already been shown.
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

    private void showBinOffers() {
        animateOffersView(-binOffersView.getHeight(), 0, binOffersView);
    }

	/**
	 * Shows the BIN guide banner once per install. The shared-preference flag is set before the
	 * 10-second auto-close timer starts.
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

    /**
     * Clears the BIN discount flag on every saved card, stores the cards back on the customer,
     * replaces the global BIN token list with them and redraws the saved-card list.
     */
    private void updateSavedCardAdapter() {
        ArrayList<TokenisationCreditCard> cardArrayList = new ArrayList<>();
        cardArrayList.addAll(Customer.getInstance().getSavedCards());
        for (TokenisationCreditCard cardItem : cardArrayList) {
            if (cardItem.isBinDiscountValid)
                cardItem.isBinDiscountValid = false;
        }
        Customer.getInstance().setSavedCreditCards(cardArrayList.toArray(new TokenisationCreditCard[cardArrayList.size()]));

        if (GlobalDataModel.BIN.savedTokens != null && GlobalDataModel.BIN.savedTokens.size() > 0) {
            GlobalDataModel.BIN.savedTokens.clear();
        }
        GlobalDataModel.BIN.savedTokens = Customer.getInstance().getSavedCards();
        mAdapter.updateList(Customer.getInstance().getSavedCards());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Colours the gem offer texts by the current gem. Index 2 uses colour slot 1, index 3 uses
     * slot 2 (or slot 3 when there are three gems), index 4 uses slot 3, and anything else uses
     * slot 0. So index 3 with a count of 3 gives gem_card_4.
     */
    private void updateTextColor() {

        int[] drawables=new int[] {R.color.gem_card_1, R.color.gem_card_2,R.color.gem_card_3,R.color.gem_card_4};
        int gemIndex = GEMEngine.getInstance().getCurrentGemIndex();
        int gemCount = GEMEngine.getInstance().getGemCount();
        int pos = 0;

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

    /**
     * Redraws the gem footer and totals after a gem change. The discount row shows only in the gem
     * flow with a positive offer price.
     */
    public void adjustGemView() {
        setupGemFooter(gemFooterCartView, this, false);
        grandTotal.setText(Cart.getInstance().getCartTotalDisplayPrice());
        cashTotal.setText(Cart.getInstance().getCartTotalDisplayPrice());
        if( checkoutPresenter != null ){
            checkoutPresenter.setVoucherView();
        }

        if(GlobalDataModel.GEMCONSTANTS.isGemFlow && GlobalDataModel.GEMCONSTANTS.eligibleGemOfferPrice > 0f) {
            gemDiscountView.setVisibility(View.VISIBLE);
        }
        else {
            gemDiscountView.setVisibility(View.GONE);
        }
    }

    /**
     * Same slide as animateOffersView, but public. The bin guide banner and its close button use
     * it.
     */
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

    /**
     * Opens the error screen for a Visa Checkout failure, always as payment method 2 with the
     * stored message and transaction id. It then forgets the Visa session so the user can pick
     * again.
     */
    public void callPaymentErrorIntent() {
        Intent intent = new Intent(CheckOutScreen.this, PaymentErrorScreen.class);
        intent.putExtra("isFromVisaCheckout", true);
        intent.putExtra("isGateWayError", isGateWayError);
        intent.putExtra("paymentMethod", 2);
        intent.putExtra("payfortErrorMessage", paymentErrorMessage);
        intent.putExtra("encryptedTransactionIdError", transactionId);
        CheckOutScreen.this.startActivity(intent);
        resetVisaCheckoutInstance();

    }

    @Override
    public void clearCvv() {
        if(checkoutPresenter != null) checkoutPresenter.setCvv("", false);
    }

    /**
     * Currency code for the Visa purchase: SAR for country 2, AED for 4, QAR for 6, and KWD for 1
     * and any other id.
     */
    public String currencyForVisaCheckout() {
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
        this.checkoutPresenter = null;
    }

    /**
     * Tells the screen no BIN tokens are coming, so place order no longer waits for them.
     */
    @Override
    public void doNotExpectBin() {
        binResponseReceived = true;
        waitingForBinResponse = false;
    }

    /**
     * Shows the cashback panel only when the country, the customer's credit and the A/B flag all
     * allow it. The panel shows the available credit, and the presenter is asked for the cashback
     * on the smaller of the credit and the cart total: credit 5.000 with a total of 7.500 asks
     * about 5.000, while credit 10.000 asks about 7.500. Cashback stays marked unavailable until
     * the response arrives.
     */
    @Override
    public void enableWelnobexCreditCashbackView() {

        if (isCashbackEnabledCountry() && isWelnobexCreditAvaialable() && cashbackEnabledinApptimize ){

            cashbackFeatureView.setVisibility(View.VISIBLE);
            cashbackProgressBar.setIndeterminate(true);
            cashbackProgressBar.setVisibility(View.VISIBLE);
            cashbackText.setVisibility(View.GONE);
            String availableAmount = getString(R.string.cashback_available_credit);
            String dynamicValue = WelnobexFormatter.getInstance().getFormattedCurrency(Customer.getInstance().getCustomerInfo().welnobexCredit);
            availableAmount = availableAmount.replace("##", dynamicValue);
            cashbackAvailableCredit.setText(availableAmount);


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


    /**
     * Requests a GPS fix only when every location permission is already granted. The fix arrives
     * in onCurrentLocationReceived.
     */
    @Override
    public void fetchCurrentLocation() {
        if (currentLocationFetcher == null) {
            currentLocationFetcher = new CurrentLocationFetchRefactor(this, this);
        }
        if (currentLocationFetcher.userAllowedAllLocationPermissions(this)) {
            currentLocationFetcher.initLocationRequest(this);
            currentLocationFetcher.fetchCurrentGpsLocation();
        }
    }

    /**
     * True once the BIN guide banner has been shown on this install.
     */
    public boolean getBinCampaignStatus() {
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

    /**
     * Returns null for "now" delivery. For "later", it returns the chosen slot, or "notSelected"
     * when only the hint or nothing is chosen. The later case also starts the loader.
     */
    @Override
    public String getDeliveryTime() {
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

    /**
     * Prefers the mobile number taken from the address. Otherwise it strips the "mobile" label
     * from the shown text, and if nothing is left it returns an empty string.
     */
    public String getMobileForBin() {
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

    /**
     * Builds the Visa Checkout profile with the public key from global data, pointing at sandbox
     * or production according to the build flag, and accepting Visa, Mastercard and Electron
     * cards.
     */
    public Profile getProfile() {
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

    /**
     * Builds the amount from String.valueOf(float), so BigDecimal receives the printed decimal:
     * 0.1f becomes 0.1 instead of the 0.100000001490116… that new BigDecimal(0.1f) would give.
     */
    public PurchaseInfo getPurchaseInfo() {
        return new PurchaseInfo.PurchaseInfoBuilder(
                new BigDecimal(String.valueOf(Cart.getInstance().getCartTotalPrice())),
                currencyForVisaCheckout())
                .setUserReviewAction("Continue")
                .setShippingAddressRequired(false)
                .setSubTotal(new BigDecimal(String.valueOf(Cart.getInstance().getCartTotalPrice())))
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

    /**
     * Called when part of the total is still to be paid by card. Guests, and customers without
     * saved cards, go straight to the card screen. Others get a dialog listing their valid saved
     * cards plus a "different card" row.
     */
    @Override
    public void handleWithCreditCard(float balance, String transactionId) {

        balanceAmountToPay = balance;
        this.transactionId = transactionId;
        if (!Customer.getInstance().isLoggedIn() || !Customer.getInstance().hasSavedCards()) {
            if (checkoutPresenter != null)
                onCallCheckoutDotCom(transactionId, true, checkoutPresenter.getPlaceOrderRequestModel(), checkoutPresenter.isWelnobexDelVoucher());
            return;
        }

        // The popup is the screen width minus the outer margin on both sides, so a 1080 px screen
        // with a 40 px margin gives 1000 px.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels; // full screen width;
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

        // "##" in the header is replaced with the formatted remaining amount.
        String title = getResources().getString(R.string.pay_remaining_amount_with);
        String currency = WelnobexFormatter.getInstance().getFormattedCurrency(balanceAmountToPay);
        title = title.replace("##", currency);

        ((TextView) cardListDialog.findViewById(R.id.header_pay_with_string)).setText(title);

        confirmChoice = (Button) cardListDialog.findViewById(otlob.UI.R.id.confirm);
        closePopup = (ImageView) cardListDialog.findViewById(R.id.close_popup_button);

        // Confirm starts disabled and dimmed. The dialog adapter enables it when a row's radio is
        // chosen.
        confirmChoice.setEnabled(false);
        confirmChoice.setAlpha(0.5f);

        selectCardDialogAdapter = new SelectCardDialogAdapter(this,tokenisationCreditCards,cardListDialog);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        dialogRecyclerView.setLayoutManager(layoutManager);
        dialogRecyclerView.setAdapter(selectCardDialogAdapter);


        // Closing drops the choice and the payment selection, so the user starts the payment step
        // again.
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
                    // The "new card" token marks the extra row and opens the card screen. Any
                    // other card is set as the selected card and paid with directly.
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
                            Customer.getInstance().setSelectedCreditCard(selectedItem);
                            checkoutPresenter.payRemainingWithCreditCard();
                        }


                    }
                }
            }
        });
        // Not cancelable, so only the close button or confirm dismisses it.
        cardListDialog.setCancelable(false);
        cardListDialog.show();
    }


    @Override
    public void hideBinAvailableNotification() {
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

    /**
     * In the gem flow, adds the gem footer fragment with a slide-in animation, using the screen
     * name as its tag, and starts the gem engine listening.
     */
    public void inflateGemFooter() {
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

    /**
     * Starts gateway tokenisation for this device. The tokenisation object reports to this screen
     * through its listener methods, such as onSdkInitailisationCompleted or
     * onSdkInitialisationFailed.
     */
    public void initialiseTokenisation(String merchantId) {
        tokenisation = new Tokenisation();
        tokenisation.setListener(this);
        fortRequest = new FortRequest();
        tokenisation.initialise(this, merchantId);
    }

    /**
     * Wires the Visa Checkout button with the current profile and cart amount. onResume calls this
     * each time, so the amount follows the latest total.
     */
    public void initialiseVisaCheckout() {
        visaCheckoutButton.init(this, getProfile(), getPurchaseInfo(), new VisaCheckoutSdk.VisaCheckoutResultListener() {
            @Override
            public void onButtonClick(VisaCheckoutSdk.VisaCheckoutResultListener.LaunchReadyHandler readyToLaunchHandler) {
                readyToLaunchHandler.launch();
            }

            @Override
            public void onResult(VisaPaymentSummary visaPaymentSummary) {
                adjustGemView();
                // On success the call id is stored, the masked last four digits are kept, the
                // encrypted payment data is sent to be decrypted, and place order is pressed
                // automatically.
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

    /**
     * Any tokenisation provider above zero counts as card payment being available.
     */
    public boolean isCreditCardAvailable(){
        return WelnobexUtils.getSelectedCountry().tokenisationProvider > 0;
    }

    @Override
    public boolean isPostDatedOrder() {
        return laterButton.isChecked();
    }

    /**
     * The customer must be logged in, the restaurant must take at least one payment type and offer
     * a subscription.
     */
    public boolean isResEligibleForSubscription(Restaurant theRes) {
        return (Customer.getInstance()!=null && Customer.getInstance().isLoggedIn() && (theRes.acceptsCredit || theRes.acceptsDebit || theRes.acceptsCash) && theRes.isSubscriptionAvailable());
    }

    /**
     * The cart's subscriber state is updated only for eligible restaurants, but the flag itself is
     * always kept for setDeliveryView.
     */
    @Override
    public void isSubScribeFreeDeliveryAvail(boolean isSubScribeFreeDeliveryAvail) {
        Cart theCart = Cart.getInstance();
        if (isResEligibleForSubscription(theCart.getRestaurant())) {
            theCart.setSubscribedUser(isSubScribeFreeDeliveryAvail);
        }
        this.isSubScribeFreeDeliveryAvail = isSubScribeFreeDeliveryAvail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results go to the gateway SDK's callback manager. Every result then goes through
        // the request-code branches below.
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
                checkoutPresenter.currentLoactionAwareness(currentLocation);
            }

        } else if (requestCode == 301) { // saved card selected
            // An OK result with a card JSON selects that card. An empty or missing extra passes
            // null to the presenter.
            if (resultCode == RESULT_OK) {
                TokenisationCreditCard card = null;

                String selectedCard = data.getStringExtra("selectedsavedcard");

                if (!WelnobexUtils.isNullOrEmpty(selectedCard)) {
                    Gson gson = new Gson();
                    card = gson.fromJson(selectedCard, TokenisationCreditCard.class);
                }

                checkoutPresenter.userSelectedPyfortSavedCard(card);
            }
        } else if ((requestCode == 302)) { // mobile verification
            // The verification screen has closed, so onPause may stop the gem listener again.
            verificationPopupShown = false;
            if (resultCode == RESULT_OK) {

                 isQuickOrderFlow = data.getBooleanExtra("isUpdateCheckOut", false);
                // When checkout must refresh, quick orders reload their saved address before the
                // presenter gets the new mobile number.
                if (isQuickOrderFlow) {
                    if (isQuick) {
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
        // The back button's handler already removes the voucher and BIN discount and finishes, so
        // system back follows the same cleanup path.
        back.performClick();
        super.onBackPressed();
    }


    @Override
    public void onBackToRestaurantMenuPage(Dialog dialog) {
        backToRestaurantMenuPage(dialog, mGemDialogSwitcher, "Checkout Screen");
    }

    @Override
    public void onBackToRestaurantPage(Dialog dialog) {
        // Rejecting the gem here also returns to the restaurant list, brought to the front above
        // any screens cleared from the stack.
        dialog.dismiss();
        back.performClick();

        if (GEMEngine.getInstance() != null) {
            GEMEngine.getInstance().rejectGem(false);

            Intent intent = new Intent(CheckOutScreen.this, RestaurantsListScreenRefactor.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * Shows the expired-BIN message. OK removes the BIN discount, redraws the voucher rows and
     * totals, and clears the BIN flag on every saved card.
     */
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

    /**
     * Clears BIN flags on the saved cards. The message pops up only when it is non-empty and no
     * card was selected automatically.
     */
    @Override
    public void onBinNotAvailable(String message) {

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

    /**
     * Matches each BIN token to a valid saved card by token, copying its BIN validity, number and
     * checkout message. The first valid card with a menu message sets the text under place order.
     * With tokens for cards A (valid, menu "Offer") and B (invalid), the text becomes "Offer".
     */
    @Override
    public void onBinTokenRecieved(BinTokenResponse[] response) {
        binTokens = response;

        String submitOrderMessage = "";

        if (tokenisationCreditCards != null && tokenisationCreditCards.size() > 0) {
            boolean addedMessage = false;
            boolean modifiedSavedCards = false;

            //Parsing each bintoken response
            for (BinTokenResponse binToken : response) {


                for (TokenisationCreditCard card : tokenisationCreditCards) {
                    if (card.token.equals(binToken.token)) {
                        card.isBinDiscountValid = binToken.isBinDiscountValid;
                        card.binNumber = binToken.binNumber;
                        card.message = binToken.chkOutMesg;

                        if (!addedMessage && card.isBinDiscountValid && !WelnobexUtils.isNullOrEmpty(binToken.menuMesg)) {
                            addedMessage = true;
                            submitOrderMessage = binToken.menuMesg;
                        }

                        modifiedSavedCards = true;
                    }
                }
                // The saved cards are stored back after each token, so the customer's list
                // reflects all matches once the loop ends.
                Customer.getInstance().setSavedCreditCards(tokenisationCreditCards.toArray(new TokenisationCreditCard[tokenisationCreditCards.size()]));

            }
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

        // If place order was pressed while waiting, it is pressed again now, with the debounce
        // time reset so the tap is not dropped.
        if (waitingForBinResponse) {
            waitingForBinResponse = false;
            mLastClickTime = 0;
            placeorder.performClick();
        }

        WelnobexUtils.isNullOrEmpty(submitOrderMessage);

    }

    @Override
    public void onBinVoucherAvailable(BinResponse value) {
        stopLodingPopup();

        // Applies the voucher only when it is for the BIN most recently requested.
        if (!WelnobexUtils.isNullOrEmpty(value.binNum) && requestedBinNumber.equals(value.binNum)) {
            applyBin(value.binDiscount, value.binNum, value.binMinimumOrderAmount);
        }
    }

    /**
     * Opens the card payment screen with the full order context. This includes the request model
     * serialised with the dark-store flag, whether welnobex credit (code 3) is in use, the
     * remaining balance and the address-flow flags.
     */
    @Override
    public void onCallCheckoutDotCom(String transaction_id, boolean isOrderSuccess, PlaceOrderRequestModel placeOrderRequestModel, boolean isWelnobexDelVoucher) {
        stopLodingPopup();
        this.transactionId = transaction_id;
        Intent i = new Intent(CheckOutScreen.this, CheckoutTokenScreen.class);
        i.putExtra("isWelnobexCreditForUae", selectedPaymentMethod == 3);
        boolean zeroVoucherApplied = isZeroVoucherApplied;
        i.putExtra("zeroPercentgaVoucherApplied", zeroVoucherApplied);
        i.putExtra("customerName", customerName);
        i.putExtra("balanceAmountToPay", balanceAmountToPay);
        addCardPopupShown = true;
        Gson gson = new Gson();
        placeOrderRequestModel.setDarkStore(isDarkStore());
        String placeOrderRequestModelString = gson.toJson(placeOrderRequestModel);
        i.putExtra("isAddCard", true);
        i.putExtra("isPostDated", isPostDated);
        i.putExtra("isOrderSuccess", isOrderSuccess);
        i.putExtra("isPayfortTransaction", isTokenisationAvaliable);
        i.putExtra("transactionId", transaction_id);
        // the card option starts this without the place-order button, which is where the amount is otherwise set
        transactionAmount = WelnobexFormatter.getInstance().getFormattedCurrency(Cart.getInstance().getCartTotalPrice(), true);
        i.putExtra("transactionAmount", transactionAmount);
        i.putExtra("isQuick", isQuick);
        i.putExtra("quickOrderString", quickOrderJson);

        i.putExtra("welnobexCredit", welnobexCreditAmount);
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

        // onResume will reset the payment choice once, when the user comes back from the card
        // screen.
        isCheckoutDotCom = true;

        startActivity(i);
    }

    @Override
    public void onCashbackResponseError() {
        checkoutPresenter.setCashBackAvailable(false);
        cashbackProgressBar.setVisibility(View.GONE);
    }

    /**
     * A positive amount shows the cashback text and marks cashback as available to the presenter.
     * A zero amount hides it. A null response only hides the spinner.
     */
    @Override
    public void onCashbackResponseReceived(CashbackRM response) {
        cashbackProgressBar.setVisibility(View.GONE);

        if (response != null && response.result != null) {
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


    /**
     * Starts SDK initialisation for new cards only. Without phone permission it asks first, and
     * the permission result starts it.
     */
    @Override
    public void onCheckDeviceIdForInitialiseTokenRequest() {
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

    /**
     * Pays with a saved token. The presenter keeps the response, and a fresh tokenisation object
     * charges the token for this transaction. The outcome arrives in
     * onPaymentCompletedWithExistingToken.
     */
    @Override
    public void onContinueWithExistingToken(PlaceOrderResponse placeOrderResponse, String token) {

        startLodingPopup();
        if (checkoutPresenter != null) {
            checkoutPresenter.setPlaceOrderResponse(placeOrderResponse);
        }

        transactionId = placeOrderResponse.refId;
        orderSuccess = placeOrderResponse.isOrderSuccess;

        tokenisation = new Tokenisation();
        tokenisation.setListener(this);
        tokenisation.placeOrderWithExistingToken(this, transactionId, token);
    }

    /**
     * The card gateway's tokenisation and its request are made when its SDK token is asked for; a payment on
     * the gateway's screen needs both, so they are made here when the token came before this screen was made
     * again.
     */
    private void prepareTokenisationPayment() {
        // Both checks keep objects made earlier, so a token obtained before the screen was
        // re-created is used with objects rebuilt here.
        if (tokenisation == null) {
            tokenisation = new Tokenisation();
            tokenisation.setListener(this);
        }
        if (fortRequest == null) {
            fortRequest = new FortRequest();
        }
    }

    /**
     * Continues an order by paying on the gateway's screen. The presenter keeps the response and a
     * payment order is built from the cart total and the SDK token.
     */
    @Override
    public void onContinueWithPayfort(PlaceOrderResponse placeOrderResponse) {
        stopLodingPopup();
        transactionId = placeOrderResponse.refId;
        encryptedTransactionId = placeOrderResponse.transactionId;
        orderSuccess = placeOrderResponse.isOrderSuccess;

        if (checkoutPresenter != null) {
            checkoutPresenter.setPlaceOrderResponse(placeOrderResponse);
        }

        prepareTokenisationPayment();

        int userPhoneValidationRequired;

        // Countries 1 and 8 pass 1000 as the order's last argument, and every other country passes
        // 100.
        if (GlobalDataModel.SelectedCountryId == 1 || GlobalDataModel.SelectedCountryId == 8) {
            userPhoneValidationRequired = 1000;
        } else {
            userPhoneValidationRequired = 100;
        }

        String email = "";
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
            FortSdk.getInstance().registerCallback(this, fortRequest, callbackKey, 5, fortCallBackManager, true, new FortInterfaces.OnTnxProcessed() {
                @Override
                public void onCancel(Map<String, String> requestParamsMap, Map<String, String> fortResponseParamsMap) {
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
                    adjustGemView();
                    resetPaymentViews();
                    startLodingPopup();
                    tokenisation.updatePaymentCompletionInfo(fortResponseParamsMap, encryptedTransactionId);
                }

                @Override
                public void onSuccess(Map<String, String> requestParamsMap, Map<String, String> fortResponseParamsMap) {
                    tokenisation.updatePaymentCompletionInfo(fortResponseParamsMap, encryptedTransactionId);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is caught at the end and closes the screen, so a missing view
        // or bad extra ends checkout rather than leaving a half-built screen.
        setContentView(R.layout.checkout_screen);
        try {
            mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
            setSupportActionBar(mToolbar);
            setTitle(R.id.title, getString(R.string.checkout));
            cashbackEnabledinApptimize = ApptimizeHelper.shouldShowWalletFeatures(false);
            nestedScrollView = (NestedScrollView) findViewById(R.id.root_scroll_view);
            isLoggedIn = Customer.getInstance().isLoggedIn();
            deliveryAddressView = findViewById(R.id.delivery_address_view);
            addressName = (TextView) findViewById(otlob.UI.R.id.txtAddressProfileName);
            areaName = (TextView) findViewById(R.id.txtAddressAreaname);
            addressDescription = (TextView) findViewById(otlob.UI.R.id.txtAddressDescription);
            mobileNumber = (TextView) findViewById(otlob.UI.R.id.txtAddresMobile);
            phoneNumber = (TextView) findViewById(otlob.UI.R.id.txtAddresPhone);
            directions = (TextView) findViewById(otlob.UI.R.id.txtAdditionalDirections);
            mDeliveryAddressTitle = (TextView) findViewById(R.id.delivery_address_title);
            mAddressNameAb = (TextView) findViewById(R.id.txtAddressProfileNameAb);
            mAreaNameAb = (TextView) findViewById(R.id.txtAddressAreanameAb);
            mAddressDescriptionAb = (TextView) findViewById(R.id.txtAddressDescriptionAb);
            mMobileNumberAb = (TextView) findViewById(R.id.txtAddresMobileAb);
            mPhoneNumberAb = (TextView) findViewById(R.id.txtAddresPhoneAb);
            mDirectionsAb = (TextView) findViewById(R.id.txtAdditionalDirectionsAb);
            mAddressViewContainer = findViewById(R.id.address_view_container);
            mAddressViewContainerMap = findViewById(R.id.address_view_container_map);
            mAddresViewSeprator = findViewById(R.id.addres_view_seprator);
            mCurrentLocationAwarenessTxt = (TextView) findViewById(R.id.location_far_msg);

            restaurantName = (TextView) findViewById(R.id.restaurantName);
            itemsRecycularView = (RecyclerView) findViewById(R.id.items_recycularView);
            welnobexCreditView = findViewById(R.id.welnobex_credit_details_view);
            newWelnobexCreditView = findViewById(R.id.new_welnobex_credit_section);
            paymentOptionsTitle = (TextView) findViewById(R.id.payment_options_title);
            talabtCreditTotalDisplay = (TextView) findViewById(R.id.welnobex_credit_total);
            welnobexCreditBalance = (TextView) findViewById(R.id.welnobex_credit_balance_amount);
            binView = findViewById(R.id.bin_view);
            binMessage = (TextView) findViewById(R.id.bin_voucher_text);
            binOffersView = findViewById(R.id.bin_offers_view);
            binOffersText = (TextView) findViewById(R.id.bin_offers_text);
            parentLayout = findViewById(R.id.checkout_parent);
            closeBinNotificationView = (ImageView) findViewById(R.id.close_bin_view);
            payByKnet = findViewById(R.id.pay_by_knet_view);
            knetTotal = (TextView) findViewById(R.id.knet_total);
            changeAddress = (Button) findViewById(R.id.change_address);
            modifyOrder = (Button) findViewById(R.id.modify_order);
            now = (RadioButton) findViewById(R.id.now);
            availableCredit = findViewById(R.id.available_credit_view);
            availableCreditValue = (TextView) findViewById(R.id.available_credit_value);
            payByMethod = (TextView) findViewById(R.id.pay_by_method);
            payByCash = findViewById(R.id.pay_by_cash_view);
            cashTotal = (TextView) findViewById(R.id.cash_total);
            paymentBy = (TextView) findViewById(R.id.pay_method);
            itemsRecycularView.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemsRecycularView.setLayoutManager(layoutManager);
            discountVoucherForm = findViewById(R.id.voucher_form);
            voucherEditText = (MaterialEditText) findViewById(R.id.voucher_edittext);
            redeemVoucher = (Button) findViewById(R.id.redeem_voucher);
            voucherHead = (TextView) findViewById(R.id.discount_voucher_form_head);
            customVoucherImageView = (NetworkImageView) findViewById(R.id.voucher_imageview);
            generalRequest = (EditText) findViewById(R.id.general_request);
            postDatedDelivery = findViewById(R.id.post_dateDelivery);
            postDatedDeliverySpinner = (Spinner) findViewById(R.id.delivery_time_spinner);
            postDatedRBGroup = (RadioGroup) findViewById(R.id.post_dateDeliveryRBGroup);
            laterButton = (RadioButton) findViewById(R.id.later);
            subtotal = (TextView) findViewById(R.id.subtotal_value);
            voucher_discount_value = (TextView) findViewById(R.id.discount_voucher_value);
            voucher_discount_view = findViewById(R.id.dicount_voucher_layout);
            coupon_discount_value = (TextView) findViewById(R.id.coupon_discount_value);
            welnobex_delivery_discount_value = (TextView) findViewById(R.id.welnobex_delivery_voucher_discount_value);
            coupon_discount_view = findViewById(R.id.coupon_discount_layout);
            welnobex_delivery_discount_view = findViewById(R.id.welnobex_delivery_voucher_discount_layout);
            deliveryChargesValue = (TextView) findViewById(R.id.delivery_charges_value);
            oldDeliveryCharges = (TextView) findViewById(R.id.old_delivery_charges);
            oldDeliveryCharges.setPaintFlags(oldDeliveryCharges.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            deliveryChargesText = (TextView) findViewById(R.id.delivery_charges_text);
            deliveryChargesView = findViewById(R.id.restaurant_delivery_charges_view);
            grandTotal = (TextView) findViewById(R.id.grand_total_value);
            placeorder = (Button) findViewById(R.id.placeorder);
            addCardlabelTxt = (TextView) findViewById(R.id.addCardlabelTxt);

            checkoutDotComTxt = (TextView) findViewById(R.id.checkout_radio_txt);

            // The two presenter calls below run before the rest of the fields are bound, so they
            // must not need views found later in this method.
            checkoutPresenter = new CheckoutPresenter(this, this);
            checkoutPresenter.postDateButtonClicked(true);
            checkoutPresenter.fetchCurrentLocationAwareness();
            expiryLayout = findViewById(R.id.expiry_layout);
            expiryDate = (TextView) findViewById(otlob.UI.R.id.card_expiry_date);
            cash = (RadioButton) findViewById(R.id.cash);
            debitCard = (RadioButton) findViewById(R.id.debit_card);
            creditCard = (RadioButton) findViewById(R.id.credit_card);
            welnobexCredit = (RadioButton) findViewById(R.id.welnobex_credit);
            payRemainingbyCredit = findViewById(R.id.pay_remaining_credit_card);
            remainingWelnobexCreditView = findViewById(R.id.remaining_welnobex_credit_view);
            remainingCreditAmount = (TextView) findViewById(R.id.remaining_credit_amount);
            addCreditCard = (RadioButton) findViewById(R.id.add_credit_card);
            checkoutRadio = (RadioButton) findViewById(R.id.checkout_radio);
            visaCheckoutRadio = (RadioButton) findViewById(R.id.visa_checkout_radio);
            addCardImg = (ImageView) findViewById(R.id.add_credit_icon);
            checkoutDotComIcon = (ImageView) findViewById(R.id.checkout_icon);
            cashIcon = (ImageView) findViewById(R.id.cash_icon);
            creditIcon = (ImageView) findViewById(R.id.credit_icon);
            debitIcon = (ImageView) findViewById(R.id.debit_icon);
            visaIconProgress = (ProgressBar) findViewById(R.id.visa_icon_progressBar);
            visaCheckoutIcon = (ImageView) findViewById(R.id.visa_checkout_icon);
            // The Visa card art starts loading with the default image while the spinner shows.
            visaIconProgress.setVisibility(View.VISIBLE);
            loadVisaCheckoutIcon("");
            checkout_disclaimer_view = findViewById(R.id.checkout_disclamer_view);
            checkout_disclaimer_text = (TextView) findViewById(R.id.disclamer_text);
            paymentTerms = (TextView) findViewById(R.id.payment_terms);
            mQuickAddressArrow = findViewById(R.id.order_screen_arrow);
            isMapcompulsory = getIntent().getBooleanExtra("map_compulsory", false);
            isNineCookiesTrackingEnabled = getIntent().getBooleanExtra("nineCookiesEnabled", false);
            isAddressFromCartOrderFlow = getIntent().getBooleanExtra("isAddressFromCartOrderFlow", false);
            isWelnobexDeliveryAvailable = getIntent().getBooleanExtra("welnobexDeliveryAvailable", false);
            isNewAddressCreation = getIntent().getBooleanExtra("newaddressCreation", false);
            isOrderFlowSucess = getIntent().getBooleanExtra("Is_Order_flow_sucess", false);
            isFromAptimize = getIntent().getBooleanExtra("isFromAptimize", false);
            isGrlEnabled = getIntent().getBooleanExtra("isGlrEnabledRes", false);
            isNewAddressCreationGlrFlow = getIntent().getBooleanExtra("isNewAddressCreationFromGrlFlow", false);
            isGlrEnableAddNewAddress = getIntent().getBooleanExtra("isFromMcdNewAddressFromCheckout", false);
            back = (ImageButton) findViewById(otlob.UI.R.id.back);
            cashLabelTxt = (TextView) findViewById(R.id.cash_label_txt);
            debitCardLabelTxt = (TextView) findViewById(R.id.debit_card_label_txt);
            creditLabelTxt = (TextView) findViewById(R.id.credit_card_card_label_txt);
            welnobexCreditTxt = (TextView) findViewById(R.id.welnobex_credit_label_txt);
            visaCheckoutTxt = (TextView) findViewById(R.id.visa_checkout_labelTxt);
            cashLayout = findViewById(R.id.cash_radio_layout);
            creditLayout = findViewById(R.id.credit_radio_layout);
            debitLayout = findViewById(R.id.debit_radio_layout);
            welnobexCreditLayout = findViewById(R.id.welnobex_credit_radio_layout);
            visaCheckoutLayout = findViewById(R.id.visa_checkout_radio_layout);
            checkoutdotLayout = findViewById(R.id.checkout_radio_layout);
            sadadPinEntryEditText = (MaterialEditText) findViewById(R.id.sadad_pin_entry);
            sadadPinHeader = (TextView) findViewById(R.id.sadad_pin_header);
            accountDivider = (FrameLayout) findViewById(R.id.account_divider);
            selectedPayfortCard = (RadioButton) findViewById(R.id.selected_payfort_card);
            // The top-level payment radios. onRadioButtonClicked and resetPaymentViews treat them
            // as one group.
            radioButtons = new RadioButton[]{cash, debitCard, creditCard, welnobexCredit, addCreditCard, selectedPayfortCard, checkoutRadio, visaCheckoutRadio};
            selectedCardView = (RelativeLayout) findViewById(R.id.selected_payfort_card_layout);
            selectedCardTypeImage = (ImageView) findViewById(R.id.selected_payfort_card_img);
            selectedCardNumber = (TextView) findViewById(R.id.selected_payfort_cardlabelTxt);
            changeSelectCardTxt = (Button) findViewById(R.id.selected_card_change);
            addCreditCardView = (RelativeLayout) findViewById(R.id.add_credit_radio_layout);
            goGreenView = findViewById(R.id.go_green_view);
            goGreenCheckbox = (CheckBox) findViewById(R.id.go_green_check_box);
            cardAvilableView = findViewById(R.id.card_available_view);
            noCardAddCardButton = (WelnobexButton) findViewById(R.id.no_card_add_card);
            cardList = (RecyclerView) findViewById(R.id.card_list);
            expandableLinearLayout = (ExpandableLinearLayout) findViewById(R.id.expand_relative_layout);
            visaCheckoutExpandedView = findViewById(R.id.visa_checkout_expanded_view);
            gemDiscountView = findViewById(R.id.gem_discount_view);
            gemOfferText = (TextView) findViewById(R.id.gem_offer_text);
            gemOfferValue = (TextView) findViewById(R.id.gem_offer_price);
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            parallelBinView = findViewById(R.id.parallel_bin_view);
            parallelBinImageView = findViewById(R.id.parallel_bin_image_view);
            parallelBinImage = (ImageView) findViewById(R.id.parallel_bin_image);
            parallelBinProgressBar = (ProgressBar) findViewById(R.id.parallel_bin_image_progressBar);
            parallelText = (TextView) findViewById(R.id.parallel_bin_content);
            parallelBinMore = (TextView) findViewById(R.id.parallel_bin_more);
            welnobexSubContainer = findViewById(R.id.welnobex_sub_container);
            welnobexSubIcon = (ImageView) findViewById(R.id.icon_welnobex_sub);
            subscriptionHighlightContainer = findViewById(R.id.subscription_extra_view);
            tvSubscriptionDelCharge = (WelnobexTextView) findViewById(R.id.subscription_delivery_fee);
            tvSubscriptionLogo = (ImageView) findViewById(R.id.subscription_extra_img);
            tvVoucherDiscount = (WelnobexTextView) findViewById(R.id.discount_txt);
            showMorePaymentOptionsTextView = (TextView) findViewById(R.id.show_more_payment_options);
            paymentOptionsContainer = (LinearLayout) findViewById(R.id.payment_options_container);
            defaultPaymentOption = (RelativeLayout) findViewById(R.id.default_payment_option);
            defaultCreditCardIcon = (ImageView) findViewById(R.id.default_credit_icon);
            defaultCreditCardName = (TextView) findViewById(R.id.default_credit_card_name);
            cashbackFeatureView = findViewById(R.id.cashback_feature_view);
            cashbackLayout = findViewById(R.id.cashback_layout);
            cashbackProgressBar = (ProgressBar) findViewById(R.id.cashback_progressBar);
            cashbackText = (TextView) findViewById(R.id.cashback_text);
            cashbackAvailableCredit = (TextView) findViewById(R.id.cashback_available_credit_txt);
            // Shows the full payment list in place of the single default card.
            showMorePaymentOptionsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentOptionsContainer.setVisibility(View.VISIBLE);
                    defaultPaymentOption.setVisibility(View.GONE);
                }
            });
            // Each radio first fixes the checked state, then applies the payment choice and clears
            // any SADAD PIN.
            cash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onRadioButtonClicked(cash);
                    onPaymentSelected(cash.getId());
                    clearSadadPinEntry();
                }
            });
            creditCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioButtonClicked(creditCard);
                    onPaymentSelected(creditCard.getId());
                    clearSadadPinEntry();
                }
            });
            debitCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioButtonClicked(debitCard);
                    onPaymentSelected(debitCard.getId());
                }
            });
            welnobexCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioButtonClicked(welnobexCredit);
                    onPaymentSelected(welnobexCredit.getId());
                    clearSadadPinEntry();
                }
            });
            addCreditCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioButtonClicked(addCreditCard);
                    onPaymentSelected(addCreditCard.getId());
                    clearSadadPinEntry();
                }
            });
            selectedPayfortCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioButtonClicked(selectedPayfortCard);
                    onPaymentSelected(selectedPayfortCard.getId());
                    clearSadadPinEntry();
                }
            });

            checkoutRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioButtonClicked(checkoutRadio);
                    onPaymentSelected(checkoutRadio.getId());
                    clearSadadPinEntry();
                }
            });
            visaCheckoutRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioButtonClicked(visaCheckoutRadio);
                    onPaymentSelected(visaCheckoutRadio.getId());
                    clearSadadPinEntry();
                }
            });
            generalRequest.setLines(2);
            generalRequest.setSingleLine(false);
            generalRequest.setHorizontallyScrolling(false);
            // Leaving checkout forgets Visa, removes any voucher and BIN discount, and finishes. A
            // quick order that updated checkout returns RESULT_OK to its caller.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    resetVisaCheckoutInstance();
                    // Removing Voucher if applied.
                    Cart.getInstance().removeVoucherIfApplied();
                    Cart.getInstance().removeBinDiscountIfApplied();
                    if (isQuickOrderFlow && isQuick) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {

                        finish();
                    }


                }
            });
            redeemVoucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVoucherApplied) {
                        checkoutPresenter.removeVoucher();
                    } else {
                        checkoutPresenter.applyVoucher();
                    }
                }
            });
            postDatedRBGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    isPostDated = checkedId != R.id.now;
                }
            });
            // Each row layout forwards its click to its radio, so tapping anywhere on the row
            // selects it.
            cashLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cash.performClick();
                }
            });
            debitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    debitCard.performClick();
                }
            });
            creditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creditCard.performClick();
                }
            });
            welnobexCreditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    welnobexCredit.performClick();
                }
            });
            addCreditCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCreditCard.performClick();
                }
            });
            checkoutdotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkoutRadio.performClick();
                }
            });
            visaCheckoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    visaCheckoutRadio.performClick();
                }
            });
            // Tapping the card expiry while Visa is chosen reopens the Visa panel and hides place
            // order.
            expiryDate.setClickable(true);
            expiryDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (visaCheckoutRadio.isChecked()) {
                        placeorder.setVisibility(View.GONE);
                        expandableLinearLayout.expand(300, Utils.createInterpolator(0));
                    }
                }
            });

            // Sets the default "pay by" text from the country, using the same country-to-label
            // mapping as the debit branch of onPaymentSelected.
            if (GlobalDataModel.SelectedCountryId == 1) {
                String pay_knet_string = getText(R.string.pay_by).toString();
                String payByknetText = pay_knet_string.replace("#", getResources().getString(R.string.knet));
                paymnentMethod = payByknetText;
                payByMethod.setText(payByknetText);
            } else if (GlobalDataModel.SelectedCountryId == 3) {
                String pay_Benfit_string = getText(R.string.pay_by).toString();
                String payByBenefitText = pay_Benfit_string.replace("#", getResources().getString(R.string.benefit));
                paymnentMethod = payByBenefitText;
                payByMethod.setText(payByBenefitText);
            } else if (GlobalDataModel.SelectedCountryId == 2) {
                String pay_sadad_string = getText(R.string.pay_by).toString();
                String payBySadadText = pay_sadad_string.replace("#", getResources().getString(R.string.sadad));
                paymnentMethod = payBySadadText;
                payByMethod.setText(payBySadadText);
            } else {
                String pay_by_debit_card_string = getText(R.string.pay_by).toString();
                String payByKnetDebitCardText = pay_by_debit_card_string.replace("#", getResources().getString(R.string.debit_card));
                paymnentMethod = payByKnetDebitCardText;
                payByMethod.setText(payByKnetDebitCardText);
            }
            now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkoutPresenter.setPostDatedOrder(false);
                    postDatedDeliverySpinner.setVisibility(View.GONE);
                }
            });
            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkoutPresenter.setPostDatedOrder(true);
                    postDatedDeliverySpinner.setVisibility(View.VISIBLE);
                }
            });
            // The credit details view follows the welnobexCredit radio state at creation time;
            // after that it is not updated from here.
            if (welnobexCredit.isChecked()) {
                welnobexCreditView.setVisibility(View.VISIBLE);
            } else {
                welnobexCreditView.setVisibility(View.GONE);
            }
            // Ignores taps less than 1500 ms apart, so taps at 10.0 s and 11.0 s count once while
            // one at 11.6 s counts again. With a saved card, placing waits for BIN tokens if they
            // have not arrived.
            placeorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (savedCardSelected) {
                        if (binResponseReceived) {
                            placeOrderTrigger();
                        } else {
                            waitingForBinResponse = true;
                            startLodingPopup();
                        }
                    } else {
                        placeOrderTrigger();
                    }
                }
            });
            isQuick = getIntent().getBooleanExtra("isQuick", false);
            if (isQuick) {
                Gson gson = new Gson();

                // A quick order carries its address and names as JSON under "value". The presenter
                // gets the address before setUpViews runs.
                if (getIntent().hasExtra("value")) {
                    quickOrderJson = getIntent().getStringExtra("value");
                } else {
                    quickOrderJson = null;
                }
                if (quickOrderJson != null) {
                    quickOrderInfo = gson.fromJson(quickOrderJson, QuickOrderInfo.class);
                    checkoutPresenter.setAddress(quickOrderInfo.address);
                    firstName = quickOrderInfo.firstName;
                    lastName = quickOrderInfo.lastName;
                }

            }
            // In a quick order, tapping the address closes checkout to go back. Otherwise the
            // presenter starts address editing.
            deliveryAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isQuick) {
                        checkoutPresenter.editDeliveryAddress();
                    } else {
                        finish();
                    }
                }
            });
            // Runs before setUpViews, so the presenter's later payment setup applies on top of the
            // default-card layout.
            hideAllPaymentOptionsExceptDefault(GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletCreditABTest, GlobalDataModel.isUserEligibleForWalletPaymentOptionABTest);
            checkoutPresenter.setUpViews(isQuick, isGrlEnabled, isGlrEnableAddNewAddress);
            if (!isQuick) {
                isChageAddressButtonLabel();
            }
            // Guests leave checkout. Under GRL, a customer with exactly one address in the area
            // opens add-address prefilled with it. Others pick from the address list, and the
            // result returns with request code 100.
            changeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isLoggedIn) {
                        if (isGrlEnabled) {
                            Customer customer = Customer.getInstance();
                            if (customer.getCustomerAddress(GlobalDataModel.SelectedAreaId).size() == 1) {
                                addNewAddressFromCheckout((Address) customer.getCustomerAddress(GlobalDataModel.SelectedAreaId).get(0));
                            }
                        } else {
                            Intent intent = new Intent(CheckOutScreen.this, AddressList.class);
                            intent.putExtra("isForSelection", true);
                            intent.putExtra("isOrderFlow", true);
                            intent.putExtra("isFromCheckout", true);
                            intent.putExtra("noAreaChange", true);
                            if (isMapcompulsory) {
                                intent.putExtra("ISmapenforcefromcheckout", true);
                            } else {
                                intent.putExtra("ISmapenforcefromcheckout", false);
                            }
                            intent.putExtra("isAddressFromCartOrderFlow", isAddressFromCartOrderFlow);
                            intent.putExtra("newaddressCreation", isNewAddressCreation);
                            intent.putExtra("map_compulsory", isMapcompulsory);
                            intent.putExtra("nineCookiesEnabled", isNineCookiesTrackingEnabled);
                            intent.putExtra("welnobexDeliveryAvailable", isWelnobexDeliveryAvailable);
                            intent.putExtra("isAddAddressfromCheckout", true);
                            intent.putExtra("isAddAddressfromCheckout", true);
                            intent.putExtra("noAreaChange", true);
                            startActivityForResult(intent, 100);
                        }
                    } else {
                        finish();
                    }
                }
            });
            modifyOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The special request is limited to 250 characters.
            generalRequest.setFilters(new InputFilter[]
                    {
                            new InputFilter.LengthFilter(250)
                    });

            if (BuildConfigType.ThirdPartyToolsProductionMode()) {
                callbackKey = "https://checkout.payfort.com";

            } else {
                callbackKey = "https://sbcheckout.payfort.com";
            }

            visaCheckoutButton = (CheckoutButton) findViewById(R.id.visa_checkout_button);

            // Shows the Visa panel's content before it opens and hides it before it closes. Place
            // order is hidden while the panel is open.
            expandableLinearLayout.setListener(new ExpandableLayoutListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {

                }

                @Override
                public void onPreOpen() {
                    visaCheckoutExpandedView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPreClose() {
                    visaCheckoutExpandedView.setVisibility(View.GONE);
                }

                @Override
                public void onOpened() {
                    placeorder.setVisibility(View.GONE);
                }

                @Override
                public void onClosed() {
                    placeorder.setVisibility(View.VISIBLE);
                }
            });
            // The global Visa call id is cleared when the screen is created, so no earlier Visa
            // session carries over.
            GlobalDataModel.callId = "";


            if (WelnobexUtils.isNullOrEmpty(GlobalDataModel.callId)) {
                expiryLayout.setVisibility(View.GONE);
                visaCheckoutTxt.setText(getResources().getString(R.string.visa_checkout));
            } else {
                expiryLayout.setVisibility(View.VISIBLE);
            }
            inflateGemFooter();
            if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null) {
                AppTracker.onJokerCheckoutLoaded(this, GEMEngine.getInstance() != null ? GEMEngine.getInstance().getTimeInSeconds() : "", GlobalDataModel.SELECTED.restaurant);
            }

            // Closing the BIN banner slides it up and stops its auto-close timer.
            closeBinNotificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binViewClosed = true;
                    animateView(0, -binView.getHeight(), binView);
                    stopBinTimer();
                }
            });
            GlobalDataModel.callId = "";
            placeorder.setVisibility(View.VISIBLE);
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            goGreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGreenCheckbox.setChecked(!goGreenCheckbox.isChecked());
                }
            });
            // Sends the go-green choice to the presenter each time it changes.
            goGreenCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isChecked()) {
                    checkoutPresenter.isGoGreen(true);
                } else {
                    checkoutPresenter.isGoGreen(false);
                }
            });

            enableWelnobexCreditCashbackView();
        } catch (Exception e) {
            String exception = "" + e.getLocalizedMessage();
            e.printStackTrace();
            finish();
        }


    }

    /**
     * Stores the fix and sends it to the presenter for the location-awareness check. A null
     * location is ignored.
     */
    @Override
    public void onCurrentLocationReceived(boolean hasLocationChanged, Location currentlocation, float distanceBetweenLocations) {
        if(currentlocation!=null) {
            currentLocation = new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude());
        }
        if(checkoutPresenter!=null && currentlocation!=null) {
            checkoutPresenter.currentLoactionAwareness(new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude()));
        }
    }


    /**
     * Shows the decrypted card art and masked number, plus the expiry layout.
     */
    @Override
    public void onDataDecrypted(DecryptionResponse response) {
        loadVisaCheckoutIcon(response.baseImageFileName);
        visaCheckoutTxt.setText("xxxx-"+response.lastFourDigits);
        expiryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Falls back to the masked digits from the Visa result, or to the error message when none were
     * kept.
     */
    @Override
    public void onDataDecryptionFailed(String message) {
        expiryLayout.setVisibility(View.VISIBLE);
        if(!WelnobexUtils.isNullOrEmpty(lastFour)){
            visaCheckoutTxt.setText(lastFour);
        } else {
            visaCheckoutTxt.setText(message);
        }
    }

    @Override
    public void onDeliveryTimmingLoaded(ArrayList<String> deliveryTimings) {
        // Inserts the "select time" hint at position 0 of the given list. The spinner shows only
        // if "later" is already chosen.
        stopLodingPopup();
        postDatedDeliverySpinner.setVisibility(View.GONE);
        deliveryTimings.add(0, getString(com.welnobex.R.string.select_delivery_time));
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.welnobex_spinner_item, deliveryTimings) {

            // The first entry is only a hint and is hidden in the drop-down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                parent.setVerticalScrollBarEnabled(false);
                // The hint is shown in the closed spinner but gets an empty row in the drop-down,
                // so it cannot be picked.
                if (position == 0) {
                    return new View(parent.getContext());
                } else
                    convertView = super.getDropDownView(position, null,
                            parent);

                return convertView;

            }

        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.welnobex_spinner_drop_down_item);
        postDatedDeliverySpinner.setAdapter(spinnerArrayAdapter);
        if (isPostDated) {
            postDatedDeliverySpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the duplicate-order popup with three options. Confirm is disabled until one is picked,
     * and closing clears the CVV.
     */
    @Override
    public void onDuplicateOrder(String message, final String referenceId, final int cancelUntil, final String orderId) {
        stopLodingPopup();
        int sideMargin = (int) getResources().getDimension(R.dimen.popup_outer_margin);
        popupWidth = screenWidth - sideMargin * 2;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View duplicateOrderPopupView = layoutInflater.inflate(R.layout.duplicate_order_popup, null);
        duplicateOrderDialog = new Dialog(this);
        duplicateOrderDialog.setContentView(duplicateOrderPopupView, layoutParams);
        duplicateOrderDialog.setTitle("");
        if(WelnobexUtils.isNullOrEmpty(message)){
            message = "";
        }
        TextView textView = (TextView) duplicateOrderDialog.findViewById(R.id.duplicate_message);
        textView.setText(message);
        duplicateOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppTracker.onDuplicateOrderPopupClosed(CheckOutScreen.this);
            }
        });
        ImageView close = (ImageView) duplicateOrderDialog.findViewById(R.id.close_popup_button);
        final RadioButton modifyRadio = (RadioButton) duplicateOrderDialog.findViewById(R.id.modify_radio);
        final RadioButton viewOrderRadio = (RadioButton) duplicateOrderDialog.findViewById(R.id.view_order_radio);
        final RadioButton continueOrderRadio = (RadioButton) duplicateOrderDialog.findViewById(R.id.continue_radio);
        duplicateOrderPopupRadioGroup = new RadioButton[]{modifyRadio, viewOrderRadio, continueOrderRadio};
        View modifyOption = duplicateOrderDialog.findViewById(R.id.modify_order_option);
        View viewOrderOption = duplicateOrderDialog.findViewById(R.id.view_order);
        View continueOption = duplicateOrderDialog.findViewById(R.id.continue_order);
        final Button confirmBtn = (Button) duplicateOrderDialog.findViewById(otlob.UI.R.id.confirm);
        final Button goToHomeBtn = (Button) duplicateOrderDialog.findViewById(R.id.home_btn);
        confirmBtn.setEnabled(false);
        confirmBtn.setAlpha(0.5f);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkoutPresenter.setCvv("",false);
                duplicateOrderDialog.dismiss();
            }
        });
        modifyRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmBtn.setEnabled(true);
                confirmBtn.setAlpha(1f);
                onPopupRadioClicked(modifyRadio);
            }
        });
        viewOrderRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmBtn.setEnabled(true);
                confirmBtn.setAlpha(1f);
                onPopupRadioClicked(viewOrderRadio);
            }
        });
        continueOrderRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmBtn.setEnabled(true);
                confirmBtn.setAlpha(1f);
                onPopupRadioClicked(continueOrderRadio);
            }
        });
        modifyOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyRadio.performClick();
            }
        });

        viewOrderOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewOrderRadio.performClick();
            }
        });
        continueOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueOrderRadio.performClick();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modifyRadio.isChecked()) {
                    // "Modify" opens live chat with a message filled from the template: "##" gets
                    // the restaurant name, "**" the reference id and "#*#" the cancel window.
                    // "Order ** at ## can be cancelled for #*# minutes" would become "Order 123 at
                    // Cafe can be cancelled for 5 minutes".
                    duplicateOrderDialog.dismiss();
                    String preDefaultMessage = getString(com.welnobex.R.string.duplicate_order_live_chat)
                            .replace("##", Cart.getInstance().getRestaurant().getName()).replace("**", referenceId)
                            .replace("#*#", "" + cancelUntil);
                    if (GlobalDataModel.isEnableSfChat()) {
                        AppTracker.onSfLiveChatStarted(CheckOutScreen.this, getResources().getString(com.welnobex.R.string.live_chat_tracker_journey_duplicate_order), 2);

                        // Salesforce chat needs Lollipop or newer, and any open session is ended
                        // first. Older devices use the web chat screen.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if(SalesforceSDKManager.getInstance() != null && SFUtils.chatUIClient != null) {
                                SFUtils.chatUIClient.endChatSession();
                            }
                            ServiceSDKUtils.setChatPreMessageTitle(preDefaultMessage, getString(com.welnobex.R.string.sf_pre_duplicate_order_title));
                            ServiceSDKUtils.launchChat(CheckOutScreen.this,SFUtils.CHAT_TYPE_DUPLICATE_ORDER);
                        } else {
                            Intent chatIntent = new Intent(CheckOutScreen.this, SfLiveChatWebView.class);
                            chatIntent.putExtra("preTitle", getString(com.welnobex.R.string.sf_pre_duplicate_order_title));
                            chatIntent.putExtra("preMsg", preDefaultMessage);
                            CheckOutScreen.this.startActivity(chatIntent);
                        }

                    }else {
                        AppTracker.onSfLiveChatStarted(CheckOutScreen.this, getResources().getString(com.welnobex.R.string.live_chat_tracker_journey_duplicate_order), 1);
                        Intent chatIntent = new Intent(CheckOutScreen.this, SampleChatActivity.class);
                        chatIntent.putExtra("defaultMessage", preDefaultMessage);
                        chatIntent.putExtra("duplicateOrderPopup", true);
                        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppTracker.onDuplicateOrderPopupConfirmClicked(CheckOutScreen.this, "modify_cancel_order");
                        CheckOutScreen.this.startActivity(chatIntent);
                    }
                } else if (viewOrderRadio.isChecked()) {
                    startLodingPopup();
                    AppTracker.onDuplicateOrderPopupConfirmClicked(CheckOutScreen.this, "view_order");
                    checkoutPresenter.showOrderDetails(orderId);
                } else if (continueOrderRadio.isChecked()) {
                    try {
                        GlobalConstants.isDuplicateOrder = true;
                        checkoutPresenter.prepareForPlacingOrder(false, true, isQuick, getFirstName(), getLastName(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        AppTracker.onDuplicateOrderPopupConfirmClicked(CheckOutScreen.this, "continue_order");
                        duplicateOrderDialog.dismiss();
                    }
                }
            }
        });
        // Going home also clears the cart.
        goToHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckOutScreen.this, HomeScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppTracker.onDuplicateOrderPopupConfirmClicked(CheckOutScreen.this, "go_to_home");
                startActivity(intent);
                if (Cart.getInstance() != null) {
                    Cart.getInstance().clearCart(CheckOutScreen.this);
                }
                duplicateOrderDialog.dismiss();
            }
        });
        try {
            duplicateOrderDialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception ex) {

        }
        duplicateOrderDialog.setCancelable(false);
        AppTracker.onDuplicateOrderPopupShown(this);
        if(isValidContext(this)) {
            duplicateOrderDialog.show();
        }

    }

    /**
     * After the user acknowledges the gem error, the gem is rejected and the totals are redrawn
     * without it.
     */
    @Override
    public void onGemError(String msg) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (GEMEngine.getInstance() != null)
                    GEMEngine.getInstance().rejectGem(false);

                adjustGemView();
            }
        });
        alertDialog.show();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same voucher and BIN cleanup as the back button before the screen
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Cart.getInstance().removeVoucherIfApplied();
            Cart.getInstance().removeBinDiscountIfApplied();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets binApplied first so removeBin runs its full undo even if no discount had been recorded.
     */
    @Override
    public void onMinimumOrderConditionForBINFailed(String minimumOrderMessage) {
        stopLodingPopup();
        binApplied=true;
        removeBin();
    }

    @Override
    public void onNullResponseReceived() {
        Toast.makeText(getContext(),getResources().getString(com.welnobex.R.string.server_error_msg),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOrderCouponNotAvailable(String message, final boolean allowChange) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkoutPresenter.removeInvalidCoupon(allowChange);
            }
        });
        if (allowChange) {
            alertDialog.setNegativeButton(R.string.change_time, null);
        }
        alertDialog.show();

    }

    @Override
    public void onOrderDetailsRecieved(OrderDetails orderDetails) {
        stopLodingPopup();
        Gson gson = new Gson();
        String value = gson.toJson(orderDetails);

        Intent detailsActivity = new Intent(this, OrderDetailsScreen.class);
        detailsActivity.putExtra("value", value);
        detailsActivity.putExtra("statusBoolean", orderDetails.status);
        detailsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(detailsActivity);
    }

    @Override
    public void onOrderError(final int errorNo, String errorMessage) {
        stopLodingPopup();
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(errorMessage);
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Error 58 is tracked as a KNET failure box when it is shown and when it is
                // closed.
                if(errorNo==58) {
                    AppTracker.onKNETFailureLghtboxClosed(CheckOutScreen.this);
                }
                dialog.dismiss();
            }
        });
        alertDialog.show();
        if(errorNo==58) {
            AppTracker.onKNETFailureLghtboxShown(this);
        }
    }

    /**
     * The positive button removes the invalid items. Cancel is offered only when a change is
     * allowed.
     */
    @Override
    public void onOrderItemNotAvailable(String message, final boolean allowChange, final InvalidItem[] invalidItems) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(getString(R.string.view_cart), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkoutPresenter.removeInvalidItems(invalidItems, allowChange);
            }
        });
        if (allowChange) {
            alertDialog.setNegativeButton(R.string.cancel, null);
        }
        alertDialog.show();
    }

    @Override
    public void onOrderPromotionNotAvailable(String message, final boolean allowChange) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkoutPresenter.removeInvalidPromotion(allowChange);
            }
        });
        if (allowChange) {
            alertDialog.setNegativeButton(R.string.change_time, null);
        }
        alertDialog.show();
    }

    /**
     * A credit payment (code 3) by a logged-in customer stores the new credit balance before the
     * confirmation opens. The new-task and clear-task flags drop checkout and the screens below it
     * from the back stack.
     */
    @Override
    public void onOrderSucess(PlaceOrderResponse placeOrderResponse) {
        stopLodingPopup();
        if (Customer.getInstance().isLoggedIn() && selectedPaymentMethod == 3) {
            CustomerInfo customerInfo = Customer.getInstance().getCustomerInfo();
            customerInfo.welnobexCredit = welnobexCreditAmount;
            Customer.getInstance().setCustomerInfo(customerInfo);
            Customer.saveCustomerInfo(this);
        }
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null) {
            AppTracker.onJokerOrderComplete(this, GEMEngine.getInstance() != null
                    ? GEMEngine.getInstance().getTimeInSeconds() : "", GlobalDataModel.SELECTED.restaurant, GEMEngine.getInstance().getCurrentGemIndex() + "", placeOrderResponse.transactionId);
        }
        Intent orderConfirmationIntent = new Intent(CheckOutScreen.this, OrderConfirmation.class);
        orderConfirmationIntent.putExtra("transId", placeOrderResponse.transactionId);
        orderConfirmationIntent.putExtra("isPostDated", isPostDated);
        orderConfirmationIntent.putExtra("isOrderSuccess", placeOrderResponse.isOrderSuccess);
        orderConfirmationIntent.putExtra("isPayfortTransaction", isTokenisationAvaliable);
        orderConfirmationIntent.putExtra("isFromAptimize", isFromAptimize);
        orderConfirmationIntent.putExtra("isFromVisaCheckout", isFromVisaCheckout);
        orderConfirmationIntent.putExtra("customerName", customerName);
        orderConfirmationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(orderConfirmationIntent);
    }

    @Override
    public void onOrderVoucherNotAvailable(String message, final boolean allowChange) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkoutPresenter.removeInvalidVoucher(allowChange);
            }
        });
        if (allowChange) {
            alertDialog.setNegativeButton(R.string.cancel, null);
        }
        alertDialog.show();
    }

    /**
     * Outside the gem flow, shows the parallel BIN banner with its message, optional icon and a
     * "more" link when there are extra offers. It fades in over 600 ms and is tracked when the
     * fade ends.
     */
    @Override
    public void onParallelBinAvailable() {
        if (!GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            parallelBinMore.setVisibility(GlobalDataModel.PARALLELBIN.moreBinModels.size() > 0 ? View.VISIBLE : View.GONE);
            parallelBinMore.setOnClickListener(v -> new ParallelBinDialog().show(getSupportFragmentManager(), "Parallel Bin Dialog"));
            if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.PARALLELBIN.commonMessage)) {
                parallelText.setVisibility(View.VISIBLE);
                parallelText.setText(GlobalDataModel.PARALLELBIN.commonMessage);
            } else {
                parallelText.setVisibility(View.INVISIBLE);
            }

            if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.PARALLELBIN.commonIconUrl)) {
                parallelBinImageView.setVisibility(View.VISIBLE);
                parallelBinProgressBar.setVisibility(View.VISIBLE);
                String url = getImageUrl();
                if (isValidContextForGlide(this)) {
                    GlideApp.with(this).clear(parallelBinImage);
                    GlideApp.with(this).load(url)
                            .centerInside()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    parallelBinImageView.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    parallelBinProgressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(parallelBinImage);
                }
            } else {
                parallelBinImageView.setVisibility(View.GONE);
            }

            parallelBinView.setAlpha(0);
            parallelBinView.setVisibility(View.VISIBLE);
            parallelBinView.animate()
                    .alpha(1f)
                    .setDuration(600)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppTracker.onBinNotificationShown(CheckOutScreen.this, getScreenName());
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        // The gem listener keeps running while the verification or card screen is in front, since
        // the user is still checking out.
        if (!verificationPopupShown && !addCardPopupShown) {
            if (GlobalDataModel.GEMCONSTANTS.isGemFlow)
                GEMEngine.getInstance().stopListening();
        }


        super.onPause();
    }

    /**
     * A valid token payment finishes the order through the presenter. An invalid one goes down the
     * recurring-failure path.
     */
    @Override
    public void onPaymentCompletedWithExistingToken(TokenPurchaseResponse tokenPurchaseResponse) {
        startLodingPopup();
        if (tokenPurchaseResponse.isValid) {
            if (checkoutPresenter != null)
                checkoutPresenter.paymentSuccessfull();
        }else {
            onRecurringTransactionFailed(tokenPurchaseResponse);
        }

    }

    @Override
    public void onPaymentInfoUpdationCompleted() {
        AppTracker.onNewCardAdded(this);
        if (checkoutPresenter != null)
            checkoutPresenter.paymentSuccessfull();

    }

    @Override
    public void onPostDatedSelectionChanged(boolean checked) {
        if (checked) {
            postDatedDeliverySpinner.setVisibility(View.VISIBLE);
        } else {
            postDatedDeliverySpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Local checks passed, so the loader shows and the credit breakdown is refreshed before the
     * order is sent.
     */
    @Override
    public void onPlaceOrderLocalValidataionPassed() {
        startLodingPopup();

        showWelnobexCreditView();
    }

    @Override
    public void onRedirectToPaymentErrorForVisa(String errorMessage) {
        isGateWayError = false;
        stopLodingPopup();
        paymentErrorMessage = errorMessage;
        callPaymentErrorIntent();
    }

    /**
     * Reports a failed local check. Code 3 marks the voucher field. Code 0 asks for an address, 1
     * for a delivery time (clearing a Visa choice), 2 for a payment method, and 302 asks the user
     * to use the Visa button.
     */
    @Override
    public void onValidationError(int errorCode, int paymentMethod, boolean isVisa) {
        selectedPaymentMethod = paymentMethod;
        if (errorCode == 3) {
            voucherEditText.setError(getString(R.string.please_enter_voucher_code));
            voucherEditText.setErrorColor(getResources().getColor(R.color.welnobex_red));

            return;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        if (errorCode == 0) {
            alertBuilder.setMessage(R.string.choose_address_for_del);
            alertBuilder.setPositiveButton(R.string.ok, null);
        } else if (errorCode == 1) {
            if (isVisa) {
                checkoutPresenter.setPaymentMethod(selectedPaymentMethod);
                resetPaymentViews();
            }
            alertBuilder.setMessage(getString(R.string.choose_delivery_time));
            alertBuilder.setPositiveButton(R.string.ok, null);
        } else if (errorCode == 2) {
            alertBuilder.setMessage(getString(R.string.choose_payment_method));
            alertBuilder.setPositiveButton(R.string.ok, null);
        } else if (errorCode == 4) {
            alertBuilder.setMessage(R.string.do_you_want_voucher);
            alertBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    checkoutPresenter.setPaymentMethod(selectedPaymentMethod);
                    voucherEditText.setText("");
                    redeemVoucher.setEnabled(true);
                    arg0.dismiss();
                    placeorder.performClick();
                }
            });

            alertBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (isVisa)
                        resetPaymentViews();
                }
            });
        } else if (errorCode == 302) {
            alertBuilder.setMessage(getString(R.string.please_swipe_visa_button));
            alertBuilder.setPositiveButton(R.string.ok, null);
        }
        alertBuilder.show();
    }

    /**
     * Opens address editing without a request code, so no result comes back to onActivityResult.
     * The GRL flow sends the address under both "address" and "value".
     */
    @Override
    public void onRedirectToEditAddress(Address address) {
        String addressJson = new Gson().toJson(address);
        Intent editAdd = new Intent(this, AddAddressScreen2.class);
        editAdd.putExtra("isForEdit", true);
        editAdd.putExtra("isOrderFlow", true);
        editAdd.putExtra("isFromCheckout", true);
        editAdd.putExtra("noAreaChange", true);
        if (isGrlEnabled) {
            editAdd.putExtra("isAddressFromCartOrderFlow", isAddressFromCartOrderFlow);
            editAdd.putExtra("welnobexDeliveryAvailable", isWelnobexDeliveryAvailable);
            editAdd.putExtra("isGlrEnabledRes", isGrlEnabled);
            editAdd.putExtra("isNewAddressCreationFromGrlFlow", isNewAddressCreationGlrFlow);
            editAdd.putExtra("address", addressJson);
            editAdd.putExtra("isFromMcdAddressFlow", true);
            editAdd.putExtra("isForEdit", true);
            editAdd.putExtra("value", addressJson);
        } else {
            editAdd.putExtra("value", addressJson);
            if (isMapcompulsory) {
                editAdd.putExtra("ISmapenforcefromcheckout", true);
            } else {
                editAdd.putExtra("ISmapenforcefromcheckout", false);
            }
            editAdd.putExtra("isAddressFromCartOrderFlow", isAddressFromCartOrderFlow);
            editAdd.putExtra("newaddressCreation", isNewAddressCreation);
            editAdd.putExtra("map_compulsory", isMapcompulsory);
            editAdd.putExtra("nineCookiesEnabled", isNineCookiesTrackingEnabled);
            editAdd.putExtra("welnobexDeliveryAvailable", isWelnobexDeliveryAvailable);
            editAdd.putExtra("isGlrEnabledRes", isGrlEnabled);
            editAdd.putExtra("isNewAddressCreationFromGrlFlow", isNewAddressCreationGlrFlow);
            editAdd.putExtra("isForEdit", true);
        }
        startActivity(editAdd);
    }

    /**
     * Removes the delivery-tier discount this user may not have. After the message is dismissed,
     * tax, delivery and totals are recomputed.
     */
    @Override
    public void onUserTypeErrorForDiscount(String userTypeMessage) {
        Cart.getInstance().removeTgoFreeDeliveryTiers();
        stopLodingPopup();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CheckOutScreen.this);
        alertBuilder.setMessage(userTypeMessage);
        alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (checkoutPresenter != null) {
                    checkoutPresenter.setTaxAndDelivery();
                }
                String grandtotal = Cart.getInstance().getCartTotalDisplayPrice();
                grandTotal.setText(grandtotal);
                cashTotal.setText(grandtotal);
                arg0.dismiss();
            }
        });
        alertBuilder.show();
    }

    /**
     * "Try again" repeats the device check and SDK initialisation.
     */
    @Override
    public void onSdkInitialisationFailed() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.token_initialization_failure_title);
        alertBuilder.setMessage(R.string.token_initialization_failure_message);
        alertBuilder.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    onCheckDeviceIdForInitialiseTokenRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertBuilder.setNegativeButton(R.string.cancel, null);
        alertBuilder.show();
    }

    @Override
    public void onPaymentInfoUpdationFailed() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.info_updation_failed_title);
        alertBuilder.setMessage(R.string.info_updation_failed_message);
        alertBuilder.setNegativeButton(R.string.ok, null);
        alertBuilder.show();
    }

    /**
     * Tracks the failed card payment and opens the error screen with the gateway message, the
     * status, the encrypted transaction id and the permission-denied flag.
     */
    @Override
    public void onPaymentInfoUpdationCompletedFail(String payfortErrorMessage, String errorStatus) {
        stopLodingPopup();

        AppTracker.onTokenTransactionFailed(this, "Credit Card", Cart.getInstance().getRestaurant().getId(), payfortErrorMessage, true,Cart.getInstance().getRestaurant());

        Intent intent = new Intent(this, PaymentErrorScreen.class);
        intent.putExtra("url", "");
        intent.putExtra("isFromPayfort", true);
        intent.putExtra("isGateWayError", false);
        intent.putExtra("paymentMethod", paymnentMethod);
        intent.putExtra("payfortErrorMessage", payfortErrorMessage);
        intent.putExtra("errorStatus", errorStatus);
        intent.putExtra("encryptedTransactionIdError", encryptedTransactionId);
        intent.putExtra("isPayfortPermissionDenined", ispayfortPermissionDenined);
        startActivity(intent);
    }


    /**
     * A card-screen payment succeeded. A credit payment (code 3) by a logged-in customer stores
     * the new balance, then the confirmation opens as a new task.
     */
    @Override
    public void onSuccessfulRecurringCheckoutDotCom() {
        stopLodingPopup();
        // The locally held welnobexCreditAmount is written back and persisted only for logged-in
        // customers and only for payment method 3.
        if (Customer.getInstance().isLoggedIn() && selectedPaymentMethod == 3) {
            CustomerInfo customerInfo = Customer.getInstance().getCustomerInfo();
            customerInfo.welnobexCredit = welnobexCreditAmount;
            Customer.getInstance().setCustomerInfo(customerInfo);
            Customer.saveCustomerInfo(this);
        }

        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null) {
            AppTracker.onJokerOrderComplete(this, GEMEngine.getInstance() != null ? GEMEngine.getInstance().getTimeInSeconds() : "", GlobalDataModel.SELECTED.restaurant, GEMEngine.getInstance().getCurrentGemIndex() + "", transactionId);
        }

        Intent intent = new Intent(this, OrderConfirmation.class);
        intent.putExtra("transId", transactionId);
        intent.putExtra("isPostDated", isPostDated);
        intent.putExtra("isOrderSuccess", true);
        intent.putExtra("paymentMethod", paymnentMethod);
        intent.putExtra("isFromCheckoutDotCom", true);
        intent.putExtra("isPayfortTransaction", isTokenisationAvaliable);
        intent.putExtra("customerName", customerName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Marks the recurring payment as failed, so the next SDK token continues with
     * proceedWithFortSdk, and shows the error screen with the gateway's message or an empty one.
     */
    @Override
    public void onRecurringTransactionFailed(TokenPurchaseResponse response) {
        stopLodingPopup();
        recurringFailed = true;
        onPaymentInfoUpdationCompletedFail((response.displayMessage != null && !WelnobexUtils.isNullOrEmpty(response.displayMessage)) ? response.displayMessage : "", "");
    }

    /**
     * Stops the wait timer and enables place order. A token requested by place order presses it
     * again. A token after a recurring failure pays on the gateway screen. Otherwise only the
     * loader is stopped.
     */
    @Override
    public void onSdkInitailisationCompleted(String sdkToken) {
        stopTimer();
        sdkTokenObtained = true;
        placeorder.setEnabled(true);
        this.sdkToken = sdkToken;
        if (fromPlaceOrder) {
            mLastClickTime = 0;
            placeorder.performClick();
            fromPlaceOrder = false;
        } else if (recurringFailed) {
            recurringFailed = false;
            proceedWithFortSdk();
        } else {
            stopLodingPopup();
        }
    }

    @Override
    public void onServerError() {
        stopLodingPopup();
        Toast.makeText(this, getResources().getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * Refreshes the subtotal, coupon and grand total after the presenter applies a payment method.
     */
    @Override
    public void onPaymentMethodSelected(int paymentMethod) {
        Cart cart = Cart.getInstance();
        subtotal.setText(cart.getCartSubTotalDisplayPrice());
        if (cart.isCouponApplied()) {
            coupon_discount_view.setVisibility(View.VISIBLE);
            coupon_discount_value.setText(cart.getCouponDiscountDisplayAmount());
        }
        grandTotal.setText(cart.getCartTotalDisplayPrice());
    }

    /**
     * Opens the payment web page with request code 300, so a paid result finishes the order in
     * onActivityResult. Provider 2 credit payments also mark the page as opened from checkout.
     */
    @Override
    public void onRedirectToPaymentPage(PlaceOrderResponse placeOrderResponse, String url, String transactionId, int orderId) {
        stopLodingPopup();
        if (checkoutPresenter !=null)
            checkoutPresenter.setPlaceOrderResponse(placeOrderResponse);
        Intent intent = new Intent(this, PaymentWebViewScreen.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("paymenttransactionId", transactionId);
        if (selectedPaymentMethod == 2 && getTokenProvider() == 2) {
            intent.putExtra("isFromCheckout", true);
        }
        startActivityForResult(intent, 300);
    }

    @Override
    public void onRedirectToCartPage() {
        Intent checkOutIntent = new Intent(CheckOutScreen.this, CartScreen.class);
        checkOutIntent.putExtra("from", "Checkout Screen");
        checkOutIntent.putExtra("fromCardScreen", true);
        checkOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(checkOutIntent);
        CheckOutScreen.this.finish();
    }

    /**
     * A grocery shop (shopType 1) opens the grocery menu and any other shop opens the restaurant
     * menu, with the task cleared.
     */
    @Override
    public void onRedirectToRestaurantMenu() {
        stopLodingPopup();
        Intent mit = new Intent();
        if (GlobalDataModel.SELECTED.restaurant!=null){
            if (GlobalDataModel.SELECTED.restaurant.shopType == 1) {
                mit = new Intent(CheckOutScreen.this, GroceryMenuScreen.class);
            } else {
                mit = new Intent(CheckOutScreen.this, RestaurantMenuScreenR.class);
            }
        }
        mit.putExtra("from", "Checkout Screen");
        mit.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mit);
    }

    /**
     * Before going to the restaurant list, forgets Visa and drops the voucher and BIN discount.
     */
    @Override
    public void onRedirectToRestaurantList() {
        resetVisaCheckoutInstance();
        Cart.getInstance().removeVoucherIfApplied();
        Cart.getInstance().removeBinDiscountIfApplied();
        startActivity(new Intent(CheckOutScreen.this, RestaurantsListScreenRefactor.class));
    }

    /**
     * Hands the transaction id and the Visa call id to the presenter to finish the Visa purchase.
     */
    @Override
    public void onVisaCheckoutOrderPlaced(Purchase tracePurchase, String transactionId) {
        this.transactionId = transactionId;
        checkoutPresenter.onVisaCheckoutDetailsReceived(this.transactionId, GlobalDataModel.callId);
    }

    @Override
    public void onDestroy() {
        if (voucherRequestQueue != null) {
            voucherRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The dialog's default card is chosen again on the next bind.
     */
    @Override
    protected void onStop() {
        selectedItem = null;
        setLocale(this);
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            showTimerView(true, "");
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // Recomputes the cart first so every total shown below is current.
        Cart.getInstance().recalcualteTotal();

        Cart.getInstance().updateCartAreaInfo(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);

        // Because && binds tighter than ||, the voucher form is reset when there is neither a
        // voucher nor a zero voucher, or when the voucher code is empty. A zero voucher with code
        // "ABC" keeps the applied state.
        if (!Cart.getInstance().hasVoucherApplied() && !isZeroVoucherApplied || WelnobexUtils.isNullOrEmpty(Cart.getInstance().getVoucherCode())) {
            voucher_discount_view.setVisibility(View.GONE);
            voucherEditText.setEnabled(true);
            redeemVoucher.setEnabled(true);
            redeemVoucher.setText(getString(R.string.redeem));
        } else {
            voucherEditText.setEnabled(false);
            redeemVoucher.setEnabled(true);
            redeemVoucher.setText(getString(R.string.remove));
            voucher_discount_view.setVisibility(View.VISIBLE);
            voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
        }

        // A delivery voucher uses its own row, unless a BIN discount is applied.
        if (welnobexDeliveryVoucher && !binApplied) {
            welnobex_delivery_discount_view.setVisibility(View.VISIBLE);
            voucher_discount_view.setVisibility(View.GONE);
            welnobex_delivery_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
        }

        grandTotal.setText(Cart.getInstance().getCartTotalDisplayPrice());
        cashTotal.setText(Cart.getInstance().getCartTotalDisplayPrice());

        // When a BIN campaign was stopped, saved cards with that BIN lose their discount. The list
        // redraws only if some card changed.
        if (GlobalDataModel.BIN.isBinCampAvailable && !isDarkStore() && !WelnobexUtils.isNullOrEmpty(GlobalDataModel.BIN.stoppedBinNumber)) {
            ArrayList<TokenisationCreditCard> list = new ArrayList<>();
            list.addAll(Customer.getInstance().getSavedCards());
            boolean showNewCardList = false;
            // Cards whose BIN campaign was stopped lose their discount
            for (TokenisationCreditCard card : list) {
                if (card.binNumber.equals(GlobalDataModel.BIN.stoppedBinNumber)) {
                    card.isBinDiscountValid = false;
                    showNewCardList = true;
                }
            }
            Customer.getInstance().setSavedCreditCards(list.toArray(new TokenisationCreditCard[list.size()]));
            if (GlobalDataModel.BIN.savedTokens != null && GlobalDataModel.BIN.savedTokens.size() > 0)
                GlobalDataModel.BIN.savedTokens.clear();
            GlobalDataModel.BIN.savedTokens = Customer.getInstance().getSavedCards();
            if (showNewCardList) {
                mAdapter.updateList(Customer.getInstance().getSavedCards());
                mAdapter.notifyDataSetChanged();
            }
        }

        // Shows a mobile number updated on another screen once, then clears the hand-off.
        if (GlobalDataModel.BIN.numberUpdated) {
            GlobalDataModel.BIN.numberUpdated = false;
            updateAddressMobileNumber(GlobalDataModel.BIN.updatedNumber);
            GlobalDataModel.BIN.updatedNumber = "";
        }
        if (isCheckoutDotCom) {
            isCheckoutDotCom = false;
            resetPaymentViews();
        }
        setLocale(this);

        adjustGemView();

        Restaurant selectedRest = Cart.getInstance().getRestaurant();

        // Each flag marks an invalid voucher, coupon or promotion removed during order placement.
        // Each is handled once: payment options are rebuilt and, for a promotion, the item list is
        // redrawn.
        if (GlobalDataModel.PLACEORDER.foundInvalidVoucher) {
            GlobalDataModel.PLACEORDER.foundInvalidVoucher = false;
            if (checkoutPresenter != null) {
                checkoutPresenter.setPaymentView(selectedRest, isQuick);
            }
            resetVoucherCode();
            onVoucherRemoved();
        }

        if (GlobalDataModel.PLACEORDER.foundInvalidCoupon) {
            GlobalDataModel.PLACEORDER.foundInvalidCoupon = false;
            if (checkoutPresenter != null) {
                checkoutPresenter.setPaymentView(selectedRest, isQuick);
            }
        }

        if (GlobalDataModel.PLACEORDER.foundInvalidPromotion) {
            GlobalDataModel.PLACEORDER.foundInvalidPromotion = false;
            if (checkoutPresenter != null) {
                checkoutPresenter.setPaymentView(selectedRest, isQuick);
            }

            setItemsView(selectedRest.getName(), Cart.getInstance().getCartItems());
        }

        // Visa is set up again on each resume with the current total. Without a call id, the
        // default label and art show.
        if (isVisaCheckoutEnabled()) {
            initialiseVisaCheckout();
            if (WelnobexUtils.isNullOrEmpty(GlobalDataModel.callId)) {
                expiryLayout.setVisibility(View.GONE);
                visaCheckoutTxt.setText(getResources().getString(R.string.visa_checkout));
                loadVisaCheckoutIcon("");
            } else {
                expiryLayout.setVisibility(View.VISIBLE);
                placeorder.setVisibility(View.VISIBLE);
                expandableLinearLayout.collapse(300L, Utils.createInterpolator(0));
            }
        }

        super.onResume();
        if (Build.VERSION.SDK_INT >= 17) {
            setConfiguration();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Records whether the permission was denied. For request 30, tokenisation starts either
        // way with whatever device id the SDK can read.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ispayfortPermissionDenined = false;
        } else {
            ispayfortPermissionDenined = true;
        }

        if (requestCode == 30) {
            initialiseTokenisation(FortSdk.getDeviceId(CheckOutScreen.this));
        }

    }

    /**
     * Shows an applied voucher. A zero voucher shows a notice and a grey zero label, and still
     * locks the field with "remove" on the button.
     */
    @Override
    public void onVoucherApplied(float voucher_discount_value, String msg, boolean welnobexDeliveryVoucher, boolean isZeroVoucherApplied) {
        if (isZeroVoucherApplied) {
            this.isZeroVoucherApplied = isZeroVoucherApplied;
            Toast.makeText(this, R.string.zero_per_voucher_msg, Toast.LENGTH_LONG).show();
            voucherEditText.setEnabled(false);
            redeemVoucher.setEnabled(true);
            redeemVoucher.setText(getString(R.string.remove));
            welnobex_delivery_discount_view.setVisibility(View.GONE);
            voucher_discount_view.setVisibility(View.VISIBLE);
            this.voucher_discount_value.setText(Cart.getInstance().getDisplayVoucherDiscount());
            if (Cart.getInstance().hasBinVoucher()) {
                welnobex_delivery_discount_view.setVisibility(View.GONE);
                voucher_discount_view.setVisibility(View.VISIBLE);
                this.voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
            }
            tvVoucherDiscount.setText(getString(R.string.zero_per_voucher_label));
            tvVoucherDiscount.setTextColor(getResources().getColor(R.color.welnobex_grey));
            this.voucher_discount_value.setTextColor(getResources().getColor(R.color.welnobex_grey));
            this.isVoucherApplied = true;
        } else {
            this.isZeroVoucherApplied = false;
            // A normal voucher with a discount above zero shows a toast and locks the field. Its
            // amount goes in the delivery row or the voucher row, depending on
            // welnobexDeliveryVoucher.
            if (voucher_discount_value > 0) {
                if (tvVoucherDiscount != null)
                    tvVoucherDiscount.setTextColor(getResources().getColor(R.color.welnobex_red));
                if (this.voucher_discount_value != null)
                    this.voucher_discount_value.setTextColor(getResources().getColor(R.color.welnobex_red));

                String popupMsg = getString(R.string.voucher_redeemed_popup);

                popupMsg = popupMsg.replace("#", WelnobexFormatter.getInstance().getFormattedCurrency(voucher_discount_value, true));

                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                this.voucherEditText.setEnabled(false);
                this.redeemVoucher.setEnabled(true);
                this.redeemVoucher.setText(getString(R.string.remove));
                this.welnobexDeliveryVoucher = welnobexDeliveryVoucher;
                if (welnobexDeliveryVoucher) {
                    welnobex_delivery_discount_view.setVisibility(View.VISIBLE);
                    voucher_discount_view.setVisibility(View.GONE);
                    welnobex_delivery_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
                } else {
                    welnobex_delivery_discount_view.setVisibility(View.GONE);
                    voucher_discount_view.setVisibility(View.VISIBLE);
                    this.tvVoucherDiscount.setText(getString(R.string.dicount_voucher));
                    this.voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
                }

                // A bin voucher overrides the row choice above. The amount always goes into the
                // voucher row with the discount label, whatever welnobexDeliveryVoucher said.
                if (Cart.getInstance().hasBinVoucher())
                {
                    this.tvVoucherDiscount.setText(getString(R.string.dicount_voucher));
                    welnobex_delivery_discount_view.setVisibility(View.GONE);
                    voucher_discount_view.setVisibility(View.VISIBLE);
                    this.voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
                }

                // Tax rows are redrawn because the voucher can change the taxable amount.
                if (Cart.getInstance().getRestaurant().getMunicipalityTax() > 0) {
                    String muncipalityTaxAmount = Cart.getInstance().getDisplayMuncipalityTax();
                    setMuncipalityTaxView(muncipalityTaxAmount);
                }
                if (Cart.getInstance().getRestaurant().getTouristTax() > 0) {
                    String touristTax = Cart.getInstance().getDispalyTouristTax();
                    setTouristTaxView(touristTax);
                }

                this.isVoucherApplied = true;
            }
        }
        // Cashback depends on the new total, so it is asked for again.
        enableWelnobexCreditCashbackView();
    }

    /**
     * Unlocks the voucher field, hides both voucher rows and redraws the tax rows. With a BIN
     * discount still applied, its row and the totals are redrawn.
     */
    @Override
    public void onVoucherRemoved() {
        this.isVoucherApplied = false;
        voucher_discount_view.setVisibility(View.GONE);
        welnobex_delivery_discount_view.setVisibility(View.GONE);
        this.voucherEditText.setEnabled(true);
        this.redeemVoucher.setEnabled(true);
        this.redeemVoucher.setText(getString(R.string.redeem));

        if (Cart.getInstance().getRestaurant().getMunicipalityTax() > 0) {
            setMuncipalityTaxView(Cart.getInstance().getDisplayMuncipalityTax());
        }
        if (Cart.getInstance().getRestaurant().getTouristTax() > 0) {
            String touristTax = Cart.getInstance().getDispalyTouristTax();
            setTouristTaxView(touristTax);
        }
        if (binApplied) {
            Cart cart = Cart.getInstance();
            if (cart.hasVoucherApplied()) {
                welnobex_delivery_discount_view.setVisibility(View.GONE);
                voucher_discount_view.setVisibility(View.VISIBLE);
                this.voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
            } else {
                voucher_discount_view.setVisibility(View.GONE);
            }
            grandTotal.setText(cart.getCartTotalDisplayPrice());
            cashTotal.setText(cart.getCartTotalDisplayPrice());
        }
        enableWelnobexCreditCashbackView();
    }

    @Override
    public void onVoucherValidationFalied(String msg) {
        if (!WelnobexUtils.isNullOrEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The adapter is always built in grocery mode here, so long orders show five items and a
     * more/less toggle.
     */
    @Override
    public void setItemsView(String name, ArrayList<CartMenuItem> cartItemArrayList) {
        restaurantName.setText(name);
        CheckoutRecycularViewAdpater adapter = new CheckoutRecycularViewAdpater(cartItemArrayList, true);
        itemsRecycularView.setAdapter(adapter);
    }

    @Override
    public void setDeliveryCharges(String charges, String breakup) {
        // "d" and "t" are codes for the restaurant or welnobex charge labels. Any other value is
        // used as the label as it stands.
        if (breakup.equals("d")) {
            breakup = getString(R.string.restaurant_del_charges);
        } else if (breakup.equals("t")) {
            breakup = getString(R.string.welnobex_charges);
        }
        deliveryChargesText.setText(breakup);
        setDeliveryView(charges);
    }

    @Override
    public void setMuncipalityTaxView(String muncipalityTax) {
        findViewById(R.id.muncipality_charges_view).setVisibility(View.VISIBLE);
        TextView tvMunicipalityTax = findViewById(R.id.muncipality_charges_value);
        tvMunicipalityTax.setText(muncipalityTax);
    }

    /**
     * Quick orders keep the button as it is. Map countries show it only when hideButtonForUAE is
     * true, and others hide it when result is true.
     */
    @Override
    public void setChangeAddressBtn(boolean result, boolean hideButtonForUAE) {
        if (!isQuick) {
            if (GlobalDataModel.isMcdLatLngEnabledCountry()) {
                changeAddress.setVisibility(hideButtonForUAE ? View.VISIBLE : View.GONE);
            } else {
                changeAddress.setVisibility(result ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Fills the text address card. In countries with cities the name is "Area, City", or "Home
     * (Area A, City B)" when there is a profile name. A city id of 0 leaves the name empty.
     */
    @Override
    public void setAddressView(Address address) {
        mAddressViewContainerMap.setVisibility(View.GONE);
        mAddressViewContainer.setVisibility(View.VISIBLE);
        mAddresViewSeprator.setVisibility(View.VISIBLE);
        mDeliveryAddressTitle.setText(getString(R.string.checkout_delivery_address));

        String appendedName = getIntent().getStringExtra("appendedName");
        if (Customer.getInstance().isLoggedIn()) {
            customerName = Customer.getInstance().getCustomerInfo().getName();
        } else {
            customerName = appendedName;
        }

        String profileName = "";
        if (!WelnobexUtils.isNullOrEmpty(address.profileName)) {
            profileName = address.profileName;
        }

        String name = "";
        if (WelnobexUtils.getSelectedCountry().isCityInAddress) {
            if (address.getCityId() > 0) {
                String city = WelnobexUtils.getCityName(address.getCityId());
                if (WelnobexUtils.isNullOrEmpty(profileName)) {
                    name = address.areaName + ", " + city;
                } else {
                    name = profileName + " (" + address.areaName + ", " + city + ")";
                }
            }
        } else {
            if (WelnobexUtils.isNullOrEmpty(profileName)) {
                name = address.areaName;
            } else {
                name = profileName + " (" + address.areaName + ")";
            }
        }

        // Quick orders put the guest name above the address and hide the change controls.
        if (isQuick) {
            addressName.setText(appendedName + "\n" + name);
            this.changeAddress.setVisibility(View.GONE);
            if (mQuickAddressArrow != null)
                mQuickAddressArrow.setVisibility(View.GONE);
        } else {
            addressName.setText(name);
            changeAddress.setVisibility(View.VISIBLE);
            if (mQuickAddressArrow != null)
                mQuickAddressArrow.setVisibility(View.VISIBLE);

        }

        addressDescription.setText(address.getAddressDescription());
        quickUserMobile = address.mobileNumber;
        // With international codes enabled and a code present, the mobile reads as the label, then
        // " +" with the code, two spaces and the number.
        if (GlobalDataModel.isInterantionalCountryCodeVerificationEnabledCountry()) {
            String countryCode = address.mobilNumberCountryCode;
            if (!WelnobexUtils.isNullOrEmpty(countryCode)) {
                mobileNumber.setText(getString(R.string.address_mobile) + " +" + address.mobilNumberCountryCode + "  " + address.mobileNumber);
            } else {
                mobileNumber.setText(getString(R.string.address_mobile) + address.mobileNumber);
            }
        } else {
            mobileNumber.setText(getString(R.string.address_mobile) + address.mobileNumber);
        }

        if (WelnobexUtils.isNullOrEmpty(address.phoneNumber)) {
            phoneNumber.setVisibility(View.GONE);
        } else {
            phoneNumber.setText(getString(R.string.address_phone) + " " + address.phoneNumber);
        }
        // The BIN requests use this raw mobile number, not the shown text.
        mobileForBin = address.mobileNumber;

        if (WelnobexUtils.isNullOrEmpty(address.extraDirections)) {
            directions.setVisibility(View.GONE);
        } else {
            directions.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the map-style address card. The map loads only when both latitude and longitude are
     * above zero.
     */
    @Override
    public void setAddressViewMap(Address address) {
        mAddressViewContainerMap.setVisibility(View.VISIBLE);
        mAddressViewContainer.setVisibility(View.GONE);
        mAddresViewSeprator.setVisibility(View.GONE);
        mDeliveryAddressTitle.setText(getString(R.string.checkout_delivery_address_details));

        String appendedName = getIntent().getStringExtra("appendedName");
        double latitude = address.lattitude;
        double longitude = address.longitude;

        if (latitude > 0 && longitude > 0) {
            LatLng place = new LatLng(latitude, longitude);
            loadDeliveryAddressMap(place);
        }

        if (Customer.getInstance().isLoggedIn()) {
            customerName = Customer.getInstance().getCustomerInfo().getName();
        } else {
            customerName = appendedName;
        }

        String profileName = "";
        if (!WelnobexUtils.isNullOrEmpty(address.profileName)) {
            profileName = address.profileName;
        }

        String name = "";
        WelnobexUtils.getSelectedCountry();
        if (WelnobexUtils.isNullOrEmpty(profileName)) {
            name = address.areaName;
        } else {
            name = profileName + " (" + address.areaName + ")";
        }

        if (isQuick) {
            mAddressNameAb.setText(appendedName + "\n" + name);
            this.changeAddress.setVisibility(View.GONE);
            if (mQuickAddressArrow != null)
                mQuickAddressArrow.setVisibility(View.GONE);
        } else {
            mAddressNameAb.setText(name);
            changeAddress.setVisibility(View.VISIBLE);
            if (mQuickAddressArrow != null)
                mQuickAddressArrow.setVisibility(View.VISIBLE);
        }

        mAddressDescriptionAb.setText(address.getAddressDescription());
        quickUserMobile = address.mobileNumber;
        if (GlobalDataModel.isInterantionalCountryCodeVerificationEnabledCountry()) {
            String countryCode = address.mobilNumberCountryCode;
            if (!WelnobexUtils.isNullOrEmpty(countryCode)) {
                mMobileNumberAb.setText(getString(R.string.address_mobile) + " +" + address.mobilNumberCountryCode + "  " + address.mobileNumber);
            } else {
                mMobileNumberAb.setText(getString(R.string.address_mobile) + address.mobileNumber);
            }
        } else {
            mMobileNumberAb.setText(getString(R.string.address_mobile) + address.mobileNumber);
        }

        if (WelnobexUtils.isNullOrEmpty(address.phoneNumber)) {
            mPhoneNumberAb.setVisibility(View.GONE);
        } else {
            mPhoneNumberAb.setText(getString(R.string.address_phone) + " " + address.phoneNumber);
        }
        mobileForBin = address.mobileNumber;
        if (WelnobexUtils.isNullOrEmpty(address.extraDirections)) {
            mDirectionsAb.setVisibility(View.GONE);
        } else {
            mDirectionsAb.setVisibility(View.GONE);
        }
    }

    /**
     * Lookup by id, replacing the breakdown label set by setDeliveryCharges.
     */
    @Override
    public void setAltTextDeliveryCharges(String altText) {
        TextView deliveryChargesText = findViewById(R.id.delivery_charges_text);
        deliveryChargesText.setText(altText);
    }

    @Override
    public void setAltTextMuncipalityTax(String altText) {
        TextView muncipalityChargesText = findViewById(R.id.muncipality_charges_text);
        muncipalityChargesText.setText(altText);
    }

    @Override
    public void setAltTextTouristTax(String altText) {
        TextView touristTaxText = findViewById(R.id.tourist_tax_text);
        touristTaxText.setText(altText);
    }

    @Override
    public void setDescalimer(String disclaimer) {
        checkout_disclaimer_view.setVisibility(View.VISIBLE);
        checkout_disclaimer_text.setText(disclaimer.trim());
    }

    @Override
    public void setDisclamerView(String text) {
        checkout_disclaimer_view.setVisibility(View.VISIBLE);
        checkout_disclaimer_text.setText(text.trim());
    }

    /**
     * Go-green shows only when the app property is on and the restaurant's shopType is 0.
     */
    @Override
    public void setGoGreenView() {
        if (GlobalDataModel.APPPROPERTY.isGoGreen && Cart.getInstance().getRestaurant().shopType == 0) {
            goGreenView.setVisibility(View.VISIBLE);
        } else {
            goGreenView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDiscountVoucherView(boolean isVisible, boolean isCustomAvailable, String voucherImageUrl, String headTitle, boolean isFreeDeliveryVoucher, String cashTxt) {
        // No voucher form in the gem flow or for dark stores
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow || isDarkStore()) {
            isVisible = false;
        }

        if (isVisible) {
            discountVoucherForm.setVisibility(View.VISIBLE);
            //Load custom if available
            if (isCustomAvailable) {
                // The request queue and cache are built once and reused. The custom image is loaded only
                // when the form is visible and a custom voucher is available.
                if (voucherImageLoader == null) {
                    voucherRequestQueue = Volley.newRequestQueue(this);
                    voucherImageLoader = new ImageLoader(voucherRequestQueue, new BitmapLruCache());
                }
                customVoucherImageView.setImageUrl(voucherImageUrl, voucherImageLoader);
                voucherHead.setText(headTitle);
                customVoucherImageView.setVisibility(View.VISIBLE);
            }
        } else {
            discountVoucherForm.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeCashPayment() {
        cashLayout.setVisibility(View.GONE);
    }

    /**
     * Sub-merchant 1 shows KNET, 3 BENEFIT and 2 SADAD, each with its icon. Any other id keeps the
     * current icon and shows the plain debit label.
     */
    @Override
    public void setDebitCardName(int subMerchantId) {

        if (subMerchantId == 1) {
            debitIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_tokenization_knet));
            debitCardLabelTxt.setText(getResources().getString(R.string.knet));
        } else if (subMerchantId == 3) {
            debitCardLabelTxt.setText(getResources().getString(R.string.benefit));
            debitIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_tokenization_bahrainbenefit));
        } else if (subMerchantId == 2) {
            debitCardLabelTxt.setText(getResources().getString(R.string.sadad));
            debitIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_tokenization_sadad));
        } else {
            debitCardLabelTxt.setText(getResources().getString(R.string.debit_card));
        }


    }

    @Override
    public void populateUserSelctedCreditCardView(boolean isTokenizationEnabled, TokenisationCreditCard card) {
        payfortPaymentView(isTokenizationEnabled, card);
    }

    @Override
    public void redirectToAddPayFortPage() {
        startActivity(new Intent(this, PayfortCardPaymentAddScreen.class));
    }

    @Override
    public void setGemOfferCharge() {
        // The offer text colour follows the current gem. The row shows only with a positive offer
        // price in the gem flow.
        gemOfferValue.setText(Cart.getInstance().getGemOfferDisplayAmount());
        updateTextColor();

        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && (GlobalDataModel.GEMCONSTANTS.eligibleGemOfferPrice > 0))
            gemDiscountView.setVisibility(View.VISIBLE);
        else
            gemDiscountView.setVisibility(View.GONE);
    }

    /**
     * Starts the loader and redraws with the new list only when the adapter exists.
     */
    @Override
    public void refreshSavedCardList(ArrayList<TokenisationCreditCard> tokenisationCreditCardArrayList, String message) {
        if (mAdapter != null) {
            startLodingPopup();
            mAdapter.updateList(tokenisationCreditCardArrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void sadadinitiateError(String error) {
        stopLodingPopup();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        alertDialogBuilder
                .setMessage(error);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), null);
        alertDialogBuilder.show();
    }

    @Override
    public void resetVoucherCode() {
        redeemVoucher.setEnabled(true);
        redeemVoucher.setAlpha(1f);
        voucherEditText.setText("");
    }

    /**
     * Opens the Visa purchase page with request code 300, so its result completes the order, then
     * forgets the Visa session.
     */
    @Override
    public void redirectToPaymentWebViewForVisaCheckout(PurchaseResponse purchaseResponse) {
        stopLodingPopup();
        Intent paymentIntent = new Intent(this, PaymentWebViewScreen.class);
        paymentIntent.putExtra("title", getString(R.string.credit_card_payment));
        paymentIntent.putExtra("url", purchaseResponse.redirectUrl);
        paymentIntent.putExtra("paymenttransactionId", transactionId);
        paymentIntent.putExtra("isFromVisaCheckout", true);
        startActivityForResult(paymentIntent, 300);
        resetVisaCheckoutInstance();
    }

    public void setBinCampaignStatus() {
        SharedPreferences prefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BinCampaignUserGuide", true);
        editor.apply();
    }

    /**
     * Keeps only valid cards. The adapter is created on the first non-empty list. An empty but
     * non-null list leaves the list view as it was.
     */
    @Override
    public void savedCreditCardListLoaded(ArrayList<TokenisationCreditCard> tokenisationCardList) {
        tokenisationCreditCards = new ArrayList<>();
        if (tokenisationCardList != null) {
            if (tokenisationCardList.size() > 0) {
                for (TokenisationCreditCard card : tokenisationCardList) {
                    if (card.isValidCard)
                        tokenisationCreditCards.add(card);
                }
                cardList.setVisibility(View.VISIBLE);
                if (mAdapter == null) {
                    mAdapter = new SavedCardRecyclerViewAdapter(this, tokenisationCreditCards);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    cardList.setLayoutManager(layoutManager);
                    cardList.setAdapter(mAdapter);
                }
            }
        } else {
            cardList.setVisibility(View.GONE);
        }
        // card offers that came before the cards are applied to them now
        if (binTokens != null) {
            onBinTokenRecieved(binTokens);
        }
    }

    /**
     * Builds the payment section from what the restaurant and country allow. Credit availability
     * mirrors isWelnobexCreditAvaialable but uses the given flags.
     */
    @Override
    public void setPaymentView(boolean cashEnabled, boolean debitEnabled, boolean creditEnabled, boolean visaCheckoutEnabled,
                               boolean isTokenisationAvaliable, boolean tokensAvalaiable, int cardsCount, boolean isPayPlusEnable, boolean isCOD, boolean isPayLaterEnabled) {

        Cart cart = Cart.getInstance();
        this.isTokenisationAvaliable = isTokenisationAvaliable;
        boolean isWelnobexCreditAvailable;
        if (GlobalDataModel.welnobexCreditEnabledCountry()) {
            isWelnobexCreditAvailable = Customer.getInstance().isLoggedIn() &&
                    creditEnabled &&
                    Customer.getInstance().getCustomerInfo() != null &&
                    Customer.getInstance().getCustomerInfo().welnobexCredit > 0;
        } else {
            isWelnobexCreditAvailable = Customer.getInstance().isLoggedIn() &&
                    debitEnabled &&
                    Customer.getInstance().getCustomerInfo() != null &&
                    Customer.getInstance().getCustomerInfo().welnobexCredit > 0;
        }

        subtotal.setText(cart.getCartSubTotalDisplayPrice());
        if (cart.isCouponApplied()) {
            coupon_discount_view.setVisibility(View.VISIBLE);
            coupon_discount_value.setText(cart.getCouponDiscountDisplayAmount());
        } else if (isDarkStore() && cart.getDarkStoreDiscount() > 0) {
            coupon_discount_view.setVisibility(View.VISIBLE);
            coupon_discount_value.setText("- " + WelnobexFormatter.getInstance().getFormattedCurrency(cart.getDarkStoreDiscount()));
        } else {
            coupon_discount_view.setVisibility(View.GONE);
        }
        grandTotal.setText(cart.getCartTotalDisplayPrice());
        cashTotal.setText(cart.getCartTotalDisplayPrice());

        if (isCOD) {
            cashLayout.setVisibility(View.VISIBLE);
        } else {
            cashLayout.setVisibility(View.GONE);
        }

        // This second check decides the cash row: it shows only when COD and cash are both
        // enabled.
        if (isCOD && cashEnabled) {
            cashLayout.setVisibility(View.VISIBLE);
        } else {
            cashLayout.setVisibility(View.GONE);
        }

        if (debitEnabled) {
            debitLayout.setVisibility(View.VISIBLE);
        } else {
            debitLayout.setVisibility(View.GONE);
        }

        if (GlobalDataModel.SelectedCountryId == 3) {
            debitCardLabelTxt.setText(R.string.benefit);
        } else if (GlobalDataModel.SelectedCountryId == 1) {
            debitCardLabelTxt.setText(R.string.knet);
        } else if (GlobalDataModel.SelectedCountryId == 2) {
            debitCardLabelTxt.setText(R.string.sadad);
        } else {
            debitCardLabelTxt.setText(R.string.debit_card);
        }


        // With credit available, the credit section shows and the other options are titled "other
        // payment methods". The available-credit line is hidden in cashback countries.
        if (isWelnobexCreditAvailable) {

            showWelnobexCreditView();
            if (!isCashbackEnabledCountry()) {
                availableCredit.setVisibility(View.VISIBLE);
            } else {
                availableCredit.setVisibility(View.GONE);
            }
            availableCreditValue.setText(WelnobexFormatter.getInstance().getFormattedCurrency(Customer.getInstance().getCustomerInfo().welnobexCredit));
            newWelnobexCreditView.setVisibility(View.VISIBLE);
            paymentOptionsTitle.setText(getResources().getText(R.string.other_payment_methods));

        } else {
            newWelnobexCreditView.setVisibility(View.GONE);
            availableCredit.setVisibility(View.GONE);
            paymentOptionsTitle.setText(getResources().getText(R.string.payment_methods));
        }


        // With neither debit nor credit, cash is selected automatically and reported as the
        // default.
        if (!debitEnabled && !creditEnabled) {
            if (checkoutPresenter != null) {
                checkoutPresenter.setDefaultPaymentMethodForGA("cash");
            }
            cash.performClick();
        }
        if (isVisaCheckoutEnabled() && isVisaSDKSupportedVersion()) {
            visaCheckoutLayout.setVisibility(View.VISIBLE);
        } else {
            visaCheckoutLayout.setVisibility(View.GONE);
        }

        if (creditEnabled) {

            // With tokenisation, the plain credit row hides. A card count of 1 shows the add-card
            // row, and 2 or 4 show the card-screen row. Each row's icon and label depend on
            // whether saved tokens exist.
            if (isTokenisationAvaliable) {
                creditLayout.setVisibility(View.GONE);
                if (cardsCount == 1) {
                    checkoutdotLayout.setVisibility(View.GONE);
                    addCreditCardView.setVisibility(View.VISIBLE);
                    if (tokensAvalaiable) {
                        addCardImg.setImageResource(R.drawable.icon_addcreditcard);
                        addCardlabelTxt.setText(this.getResources().getString(R.string.different_credit_cards));
                    } else {
                        addCardImg.setImageResource(R.drawable.icon_tokenization_creditcard);
                        addCardlabelTxt.setText(this.getResources().getString(R.string.credit_card));
                    }
                } else if (cardsCount == 2) {
                    checkoutdotLayout.setVisibility(View.VISIBLE);
                    addCreditCardView.setVisibility(View.GONE);
                    if (tokensAvalaiable) {
                        if (GlobalDataModel.APPPROPERTY.isAmexAvailable)
                            checkoutDotComIcon.setImageResource(R.drawable.icon_add_cc);
                        else
                            checkoutDotComIcon.setImageResource(R.drawable.icon_addcreditcard);
                        checkoutDotComTxt.setText(this.getResources().getString(R.string.different_credit_cards));
                    } else {
                        if (GlobalDataModel.APPPROPERTY.isAmexAvailable)
                            checkoutDotComIcon.setImageResource(R.drawable.ico_creditcard);
                        else
                            checkoutDotComIcon.setImageResource(R.drawable.icon_tokenization_creditcard);
                        checkoutDotComTxt.setText(this.getResources().getString(R.string.credit_card));
                    }
                }
                if (cardsCount == 4) {
                    checkoutdotLayout.setVisibility(View.VISIBLE);
                    addCreditCardView.setVisibility(View.GONE);
                    if (tokensAvalaiable) {
                        checkoutDotComIcon.setImageResource(R.drawable.icon_addcreditcard);
                        checkoutDotComTxt.setText(this.getResources().getString(R.string.different_credit_cards));
                    } else {
                        checkoutDotComIcon.setImageResource(R.drawable.icon_tokenization_creditcard);
                        checkoutDotComTxt.setText(this.getResources().getString(R.string.credit_card));
                    }
                }
                //Request BIN tokens unless in the gem flow or a dark store is selected
                if(!GlobalDataModel.GEMCONSTANTS.isGemFlow && !isDarkStore()) {
                    binResponseReceived = false;
                    checkoutPresenter.getBinTokens();
                }
                showParallelBinView();
                populateUserSelctedCreditCardView(tokensAvalaiable, Customer.getInstance().getSelectedCreditCard());

            } else {
                creditLayout.setVisibility(View.VISIBLE);
                selectedCardView.setVisibility(View.GONE);
                addCreditCardView.setVisibility(View.GONE);
                checkoutdotLayout.setVisibility(View.GONE);
            }
        } else {
            selectedCardView.setVisibility(View.GONE);
            addCreditCardView.setVisibility(View.GONE);
            checkoutdotLayout.setVisibility(View.GONE);
        }
        // The BIN offers banner has the same conditions as the BIN tokens, plus credit being
        // enabled.
        if (creditEnabled && !GlobalDataModel.GEMCONSTANTS.isGemFlow && !isDarkStore()) {
            shouldShowBinOffersView();
        } else
            binOffersView.setVisibility(View.GONE);
    }

    @Override
    public void setPlaceOrderResponse(PlaceOrderResponse orderResponse) {
        if (checkoutPresenter != null)
            checkoutPresenter.setPlaceOrderResponse(orderResponse);
    }

    @Override
    public void setPostDateOrderLayout(boolean isVisible) {
        if (isVisible) {
            postDatedDelivery.setVisibility(View.VISIBLE);
        } else
            postDatedDelivery.setVisibility(View.GONE);
    }

    @Override
    public void setSubscriptionCardView(Boolean display) {

        if (display) {

        } else {

        }

    }

    @Override
    public void setTouristTaxView(String text) {
        findViewById(R.id.tourist_tax_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tourist_tax_value)).setText(text);
    }


    @Override
    public void setTransactionId(String transId) {
        transactionId = transId;
    }

    /**
     * "#" in the reminder is replaced with the hour count.
     */
    @Override
    public void showInAppReminder(int hours) {

        Toast.makeText(getContext(),
                getResources().getString(R.string.gem_order_notification).replace("#", hours + ""), Toast.LENGTH_SHORT).show();


    }

    /**
     * Shows a busy or closed alert. Only a Welnobex Go restaurant in the isTgo case gets its own
     * title, message placeholder and button text.
     */
    @Override
    public void showBusyPopup(String alertMessage, boolean isTgo) {

        checkoutPresenter.setCvv("", false);

        Cart cart = Cart.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckOutScreen.this);
        String title;
        String alertMessageTemp;
        String btnTxt;

        title = cart.getRestaurant().getName();
        alertMessageTemp = alertMessage.replace("#phrest#", cart.getRestaurant().branchName);
        btnTxt = getString(R.string.try_more_restaurants);

        // Texts change only for a Welnobex Go restaurant; for any other restaurant they match the
        // defaults set above. Welnobex Go messages fill "##" with the restaurant name, others fill
        // "#phrest#" with the branch name.
        if (isTgo) {
            title = cart.getRestaurant().isWelnobexGo ? getString(R.string.bsy_close_tgo_alert_title) : cart.getRestaurant().getName();
            alertMessageTemp = cart.getRestaurant().isWelnobexGo ? alertMessage.replace("##", cart.getRestaurant().name) : alertMessage.replace("#phrest#", cart.getRestaurant().branchName);
            btnTxt = cart.getRestaurant().isWelnobexGo ? getString(R.string.continue_to_tgo_restaurant) : getString(R.string.try_more_restaurants);
        }

        builder.setTitle(title);
        builder.setMessage(alertMessageTemp);
        builder.setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (checkoutPresenter != null)
                    checkoutPresenter.tryMoreRestaurantsClicked();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();


    }

    /**
     * Asks for the CVV of a saved card. Pay stays disabled until exactly as many digits as the pin
     * view has boxes are typed, for example three digits in a three-box view.
     */
    public void showCVVPopup(boolean placeOrder) {

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        int textMargin = (int) getResources().getDimension(R.dimen.card_popup_outer_margin);
        popupWidth = screenWidth - (textMargin * 2);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.force_cvv_dialog, null);
        forceCvvDialog = new Dialog(CheckOutScreen.this);
        forceCvvDialog.setContentView(customView, params);
        forceCvvDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        forceCvvDialog.setTitle("");
        cancelCvv = (Button) forceCvvDialog.findViewById(R.id.cancel_cvv);
        payWithCVV = (Button) forceCvvDialog.findViewById(R.id.pay_cvv);
        PinView pinView = (PinView) forceCvvDialog.findViewById(R.id.cvv_pin);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!WelnobexUtils.isNullOrEmpty(s.toString())) {
                    if (s.toString().length() == pinView.getItemCount()) {
                        payWithCVV.setEnabled(true);
                    } else {
                        payWithCVV.setEnabled(false);
                    }
                } else {
                    payWithCVV.setEnabled(false);
                }

            }
        });
        cancelCvv.setOnClickListener(view -> {
            forceCvvDialog.dismiss();
        });
        // The CVV goes to the presenter. When placeOrder is false, place order is pressed again so
        // the order continues with that CVV.
        payWithCVV.setOnClickListener(b -> {
            if (checkoutPresenter != null) {
                checkoutPresenter.setCvv(pinView.getText().toString(), placeOrder);
                startLodingPopup();
            }
            if (!placeOrder)
                placeorder.performClick();
            forceCvvDialog.dismiss();
        });
        forceCvvDialog.setCancelable(false);
        stopLodingPopup();
        forceCvvDialog.show();

        // The keyboard is forced open so the CVV can be typed at once.
        pinView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void showCashView() {
        Cart r = Cart.getInstance();
        float cartSubtotal = r.getCartTotalPrice();
        cashTotal.setText(WelnobexFormatter.getInstance().getFormattedCurrency(cartSubtotal));

    }

    /**
     * Splits the cart total between credit and the rest. With credit 3.000 and a total of 5.000,
     * it shows 3.000 used, 2.000 left to pay by card or KNET, and a balance of 0.
     */
    @Override
    public void showWelnobexCreditView() {

        Cart cart = Cart.getInstance();

        float cartSubtotal = cart.getCartTotalPrice();
        float totalBalance = Customer.getInstance() != null && Customer.getInstance().isLoggedIn() && Customer.getInstance().getCustomerInfo() != null ? Customer.getInstance().getCustomerInfo().welnobexCredit : 0;
        float afterPayBalance = (totalBalance - cartSubtotal) < 0 ? 0 : (totalBalance - cartSubtotal);

        if (totalBalance < cartSubtotal) {

            talabtCreditTotalDisplay.setText(WelnobexFormatter.getInstance().getFormattedCurrency(totalBalance));
            float remainingPayment = cartSubtotal - totalBalance;

            if (GlobalDataModel.welnobexCreditEnabledCountry()) {
                payByKnet.setVisibility(View.GONE);
                payRemainingbyCredit.setVisibility(View.VISIBLE);
                remainingCreditAmount.setText(WelnobexFormatter.getInstance().getFormattedCurrency(remainingPayment));
            } else {
                payByKnet.setVisibility(View.VISIBLE);
                payRemainingbyCredit.setVisibility(View.GONE);
                knetTotal.setText(WelnobexFormatter.getInstance().getFormattedCurrency(remainingPayment));
            }
            welnobexCreditBalance.setText(WelnobexFormatter.getInstance().getFormattedCurrency(afterPayBalance));

        } else {

            payByKnet.setVisibility(View.GONE);
            payRemainingbyCredit.setVisibility(View.GONE);
            talabtCreditTotalDisplay.setText(WelnobexFormatter.getInstance().getFormattedCurrency(cartSubtotal));
            welnobexCreditBalance.setText(WelnobexFormatter.getInstance().getFormattedCurrency(afterPayBalance));
            if (!isCashbackEnabledCountry()) {
                availableCredit.setVisibility(View.VISIBLE);
            }

        }
        // The balance after this order, stored on success for credit payments.
        welnobexCreditAmount = afterPayBalance;

    }

    /**
     * Needs the gem footer. onStop calls this only in the gem flow, where the footer exists.
     */
    @Override
    public void showTimerView(boolean isGlrEnabled, String timerText) {

        this.gemFooterCartView.setTimerText(timerText);
    }

    /**
     * Shows the parallel BIN banner only when no saved card already has a valid BIN discount.
     * Cached data is used if loaded, otherwise the presenter fetches it, and nothing happens when
     * the campaign is marked unavailable.
     */
    public void showParallelBinView() {

        if (!isDarkStore() && !GlobalDataModel.GEMCONSTANTS.isGemFlow && GlobalDataModel.BIN.isBinCampAvailable) {

            boolean isValidCard = true;
            if (Customer.getInstance().isLoggedIn() && Customer.getInstance().getSavedCards() != null) {
                ArrayList<TokenisationCreditCard> creditCards = Customer.getInstance().getSavedCards();
                if (creditCards.size() > 0)
                    for (TokenisationCreditCard card : creditCards) {
                        if (card.isValidCard && card.isBinDiscountValid){
                            isValidCard = false;
                            break;
                        }

                    }
            }

            if (isValidCard) {
                if (!GlobalDataModel.PARALLELBIN.notAvailable) {
                    if (GlobalDataModel.PARALLELBIN.parallelBinLoaded) {
                        onParallelBinAvailable();
                    } else {
                        if (checkoutPresenter != null) {
                            checkoutPresenter.getParallelBinData();
                        }
                    }
                }
            } else {
                parallelBinView.setVisibility(View.GONE);
            }


        }


    }

    /**
     * Sets the offer text. When the banner is hidden, guests and customers without cards get a
     * bottom margin, then it slides in, or closes if a card's BIN message was already shown.
     */
    @Override
    public void showBinAvailableNotification(String displayTemplate) {
        binOffersText.setText(displayTemplate);
        if (binOffersView.getVisibility() != View.VISIBLE) {

            boolean isNoCardPresent = Customer.getInstance().isLoggedIn() && Customer.getInstance().getSavedCards() != null &&
                    Customer.getInstance().getSavedCards().size() <= 0;


            if (!Customer.getInstance().isLoggedIn() || isNoCardPresent) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binOffersView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.checkout_Linear_margin_top_checkout_payment));
                binOffersView.setLayoutParams(layoutParams);
            }

            if (!binMessageShown) {
                showBinOffers();
            } else {
                closeBinOffers();
            }
        }
    }

    /**
     * Counts down 10 seconds, one tick per second, then closes the BIN banner unless the user
     * already did. The first tick runs at once on the calling thread.
     */
    public void startBinTimer() {
        binCountdownSeconds = 10;
        binTimerHandler = new Handler();
        binTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (binCountdownSeconds > 0) {
                    binCountdownSeconds--;
                    binTimerHandler.postDelayed(this, 1000);
                } else {
                    // Countdown finished: close the notification unless it is already closed
                    if(!binViewClosed)
                        closeBinNotificationView.performClick();
                    binTimerHandler.removeCallbacks(this);
                }
            }
        };
        binTimerRunnable.run(); // start the timer
    }

    /**
     * Hides the gem discount, shows the gem timeout dialog and rebuilds the views for a non-quick
     * order.
     */
    @Override
    public void showTimeOutDialog() {
        gemDiscountView.setVisibility(View.GONE);

        showGemTimeOutDialog(mGemDialogSwitcher, gemFooterCartView, this, this);
        checkoutPresenter.setUpViews(false, isGrlEnabled, isGlrEnableAddNewAddress);
    }

    @Override
    public void showCurrentLocationAwareness() {

        if (mCurrentLocationAwarenessTxt != null)
            mCurrentLocationAwarenessTxt.setVisibility(View.VISIBLE);

    }

    private void updateVisaCheckoutPay() {
    }

    public void setLocale(Context context) {

    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public Context getGemContext() {
        return this;
    }

    @Override
    public void showGemDialog() {
    }

    @Override
    public boolean getIsOtlob() {
        return true;
    }


    /**
     * The rows are the valid saved cards followed by one "different card" row.
     */
    public class SelectCardDialogAdapter extends RecyclerView.Adapter<SelectCardDialogAdapter.CardListViewHolder> {
        private Context mContext;
        private Dialog dialog;
        private ArrayList<TokenisationCreditCard> cardList;

        public SelectCardDialogAdapter(Context mContext, ArrayList<TokenisationCreditCard> cardList, Dialog dialog) {
            this.mContext = mContext;
            this.dialog = dialog;
            this.cardList = cardList;
            // one extra slot for the "different card" row
            cardListDialogRadioGroup = new RadioButton[cardList.size() + 1];
        }

        /**
         * Single choice over the dialog radios. Picking any row enables confirm.
         */
        private void onRadioButtonClicked(RadioButton radioButtonClicked) {
            for (RadioButton radioButton : cardListDialogRadioGroup) {
                if (radioButton != null)
                    if (radioButton == radioButtonClicked) {
                        radioButtonClicked.setChecked(true);
                        if (confirmChoice != null) {
                            confirmChoice.setEnabled(true);
                            confirmChoice.setAlpha(1.0f);
                        }
                    } else {
                        radioButton.setChecked(false);
                    }
            }
        }

        @Override
        public CardListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_card_list_item, parent, false);
            return new CardListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CardListViewHolder holder, final int position) {
            // Each row's radio is recorded at its position. Until the user picks, selectedItem
            // defaults to the first card bound.
            cardListDialogRadioGroup[position] = holder.itemRadioButton;
            if (position < getItemCount() - 1) {
                TokenisationCreditCard item = cardList.get(position);
                if (selectedItem == null)
                    selectedItem = item;
                if (item.expiremonth > 0 && item.expireyear > 0) {
                    holder.expiryLayout.setVisibility(View.VISIBLE);
                    holder.expiryDateText.setText(item.expiremonth + "/" + item.expireyear);
                }
                if (!WelnobexUtils.isNullOrEmpty(item.cardnumber)) {
                    holder.itemText.setText(item.cardnumber);
                }
                if (!WelnobexUtils.isNullOrEmpty(item.cardtype)) {
                    if (item.cardtype.toLowerCase().contains("VISA".toLowerCase())) {
                        holder.itemIcon.setImageResource(R.drawable.icon_tokenization_visa);
                    } else if (item.cardtype.toLowerCase().contains("MASTERCARD".toLowerCase())) {
                        holder.itemIcon.setImageResource(R.drawable.icon_tokenization_mastercard);
                    } else if (item.cardtype.toLowerCase().contains("AMEX".toLowerCase())) {
                        holder.itemIcon.setImageResource(R.drawable.icon_amex_checkout);
                    } else if (item.cardtype.toLowerCase().contains("DINERSCLUB".toLowerCase())) {
                        holder.itemIcon.setImageResource(R.drawable.bt_ic_dinersclub);
                    } else if (item.cardtype.toLowerCase().contains("JCB".toLowerCase())) {
                        holder.itemIcon.setImageResource(R.drawable.bt_ic_jcb);
                    } else if (item.cardtype.toLowerCase().contains("DISCOVER".toLowerCase())) {
                        holder.itemIcon.setImageResource(R.drawable.bt_ic_discover);
                    } else if (item.cardtype.toLowerCase().contains("MAESTRO".toLowerCase())) {
                        holder.itemIcon.setImageResource(R.drawable.bt_ic_maestro);
                    } else {
                        holder.itemIcon.setImageResource(R.drawable.bt_ic_unknown);
                    }
                }
            } else {
                holder.expiryLayout.setVisibility(View.GONE);
                holder.itemIcon.setImageResource(R.drawable.icon_addcreditcard);
                holder.itemText.setText(getResources().getString(R.string.different_credit_cards));
            }
            // The last row makes a new card holding only the "new card" token. Other rows take the
            // card at that position from the screen's valid-card list.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedItem = new TokenisationCreditCard();
                    if (position == getItemCount() - 1) {
                        selectedItem.token = "new card";
                    } else {
                        selectedItem = tokenisationCreditCards.get(position);
                    }
                    onRadioButtonClicked(holder.itemRadioButton);
                }
            });
            holder.itemRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedItem = new TokenisationCreditCard();
                    if (position == getItemCount() - 1) {
                        selectedItem.token = "new card";
                    } else {
                        selectedItem = tokenisationCreditCards.get(position);
                    }
                    onRadioButtonClicked(holder.itemRadioButton);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the card count, for the "different card" row.
            return cardList != null ? cardList.size() + 1 : 0;
        }

        public class CardListViewHolder extends RecyclerView.ViewHolder {

            View itemLayout;
            RadioButton itemRadioButton;
            ImageView itemIcon;
            TextView itemText;
            View expiryLayout;
            TextView expiryDateText;

            public CardListViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                itemRadioButton = (RadioButton) itemView.findViewById(otlob.UI.R.id.item_radio);
                itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
                itemText = (TextView) itemView.findViewById(otlob.UI.R.id.item_txt);
                expiryLayout = itemView.findViewById(R.id.expiry_layout);
                expiryDateText = (TextView) itemView.findViewById(otlob.UI.R.id.card_expiry_date);
                TextView expiresInText = (TextView) itemView.findViewById(R.id.expires_in_text);
            }
        }
    }


    /**
     * Waits for the SDK token, checking once a second. The check passes while the counter is 0 or
     * more, so it can run 11 times, about 11 seconds, before giving up.
     */
    public void startTimer() {
        pendingRequestCode = 10;
        delayHandler = new Handler();
        delayedRunnable = new Runnable() {

            @Override
            public void run() {
                // poll once per second until the SDK token arrives or the countdown runs out
                if (pendingRequestCode >= 0 && !sdkTokenObtained) {
                    pendingRequestCode--;
                    delayHandler.postDelayed(this, 1000);
                } else {
                    // When the wait ends from place order, a dialog offers to press it again.
                    // After a recurring failure, it offers to repeat SDK initialisation.
                    if (fromPlaceOrder) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckOutScreen.this);
                        builder.setTitle(R.string.token_initialization_failure_title);
                        builder.setMessage(R.string.token_initialization_failure_message);
                        builder.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    placeorder.performClick();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    } else if (recurringFailed) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckOutScreen.this);
                        builder.setTitle(R.string.token_initialization_failure_title);
                        builder.setMessage(R.string.token_initialization_failure_message);
                        builder.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    onCheckDeviceIdForInitialiseTokenRequest();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }

                    // With still no token, the loader stops and place order is enabled again.
                    if (!sdkTokenObtained) {
                        stopLodingPopup();
                        placeorder.setEnabled(true);
                    }

                    delayHandler.removeCallbacks(this);
                }
            }
        };
        delayedRunnable.run();


    }

    public void stopBinTimer() {
        if (binTimerRunnable != null && binTimerHandler != null) {
            binTimerHandler.removeCallbacks(binTimerRunnable);
        }
    }

    public void stopTimer() {
        if (delayedRunnable != null && delayHandler != null) {
            delayHandler.removeCallbacks(delayedRunnable);
        }
    }

    /**
     * Shows the new number without a country code, keeps it for BIN requests and sends it to the
     * presenter. Empty numbers are ignored.
     */
    @Override
    public void updateAddressMobileNumber(String mobileNumber) {
        if (!WelnobexUtils.isNullOrEmpty(mobileNumber)) {
            mobileForBin = mobileNumber;
            this.mobileNumber.setText(getString(R.string.address_mobile) + mobileNumber);
            if (checkoutPresenter != null) {
                checkoutPresenter.updateMobileNumber(mobileNumber);
            }
        }
    }


    /**
     * Opens mobile verification with request code 302 and clears the CVV. The verification flag
     * keeps gem listening active in onPause.
     */
    @Override
    public void verifyMobileNumber(String selectedNumber, String internationalCode, String token,String coreMobileNumber) {
        checkoutPresenter.setCvv("", false);
        stopLodingPopup();
        Intent verifyMobileNoIntent = new Intent(CheckOutScreen.this, MobileNumberVerification.class);
        verifyMobileNoIntent.putExtra("userselectedmobno", selectedNumber);
        if (GlobalDataModel.isInterantionalCountryCodeVerificationEnabledCountry())
            verifyMobileNoIntent.putExtra("userSelectedInternationalCountryCode", internationalCode);
        verifyMobileNoIntent.putExtra("isFromAptimize", isFromAptimize);
        if (isQuick) {
            verifyMobileNoIntent.putExtra("isQuick", true);
            verifyMobileNoIntent.putExtra("value", quickOrderJson);
        }
        verifyMobileNoIntent.putExtra("smsToken", token);
        verifyMobileNoIntent.putExtra("encryptedNumber", coreMobileNumber);
        verificationPopupShown = true;
        startActivityForResult(verifyMobileNoIntent, 302);
    }

    @Override
    public void OnCurrentLocationPermissionStatus(@NotNull PermissionDeniedResponse response) {
    }

    @Override
    public void setDeliveryTimeIntevals(DeliveryTiming[] deliveryTimintervalArray) {

    }

    @Override
    public void rejectGemResultReceived(GemRejectResponse response) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void acceptGemResultReceived(GemAcceptResponse response) {
    }

    @Override
    public void redirectAddCreditCardScreen() {
    }

    @Override
    public void onAddMoreItemClicked() {

    }

    @Override
    public void onBackToCheckoutPage(Dialog contentDialog) {

    }

    @Override
    public void onTakeMeToOfferClicked() {

    }

    @Override
    public void onStayInPageClicked() {

    }

    @Override
    public float getPayByCardOnDel() {
        return 0;
    }

    @Override
    public int getPayementMethod() {
        return 0;
    }

    @Override
    public void redirectEditCreditCardScreen() {
    }

    @Override
    public void deleteAllSavedCardList() {
    }

    @Override
    public void addNewCard() {
    }

    @Override
    public void deleteCardFail(String error) {
    }

    @Override
    public void onResponseRecieved() {

    }

    @Override
    public void onAuthError() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onContinueToCheckout() {

    }

    @Override
    public void onRedirectToAddressList() {

    }

    @Override
    public void onGoToRestaurantClicked(Restaurant mRestaurant) {

    }

    @Override
    public void onLeaveOfferClicked(boolean takeAway) {

    }

    /**
     * Used as the gem footer tag, for the gem screen type and for tracking.
     */
    @Override
    public String getScreenName() {
        return "Checkout Screen";
    }

    @Override
    public void onRestaurantDetailsRefreshed() {

    }

    @Override
    public boolean getTokenRequestStatus() {
        return false;
    }

    @Override
    public void onInterestClicked(Restaurant mrestaurant) {

    }

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////        Saved Card Adapter
    //////////////////////////////////////////////////////////////////////////////////////

    public class SavedCardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<TokenisationCreditCard> cardList;
        private Context mContext;
        private TokenisationCreditCard preselector;
        private int preSelectionPosition;

        /**
         * Replaces the screen's card radio array with one of this list's size. Slots fill as rows
         * bind.
         */
        public SavedCardRecyclerViewAdapter(Context context, ArrayList<TokenisationCreditCard> list) {
            mContext = context;
            cardList = list;
            cardRadioButtons = new RadioButton[list.size()];
        }

        @Override
        public int getItemCount() {
            return cardList != null ? cardList.size() : 0;
        }

        /**
         * Binds one saved card. Row 0 is selected each time it binds. The first BIN-eligible row
         * is then selected if none was chosen that way. With cards A (no offer) and B (offer), A
         * is selected at row 0 and B replaces it at row 1.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final CustomViewHolder viewHolder = (CustomViewHolder) holder;
            final TokenisationCreditCard card = cardList.get(position);

            //store the radio button reference for this position
            cardRadioButtons[position] = viewHolder.cardSelector;

            if (card.expiremonth > 0 && card.expireyear > 0) {
                viewHolder.cardExpiry.setText(card.expiremonth + "/" + card.expireyear);
            }

            if (!WelnobexUtils.isNullOrEmpty(card.cardnumber)) {
                viewHolder.cardNumber.setText(card.cardnumber);
            }

            if (!WelnobexUtils.isNullOrEmpty(card.cardtype)) {
                if (card.cardtype.toLowerCase().contains("VISA".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.icon_tokenization_visa);
                } else if (card.cardtype.toLowerCase().contains("MASTERCARD".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.icon_tokenization_mastercard);
                } else if (card.cardtype.toLowerCase().contains("AMEX".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.icon_amex_checkout);
                } else if (card.cardtype.toLowerCase().contains("DINERSCLUB".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_dinersclub);
                } else if (card.cardtype.toLowerCase().contains("JCB".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_jcb);
                } else if (card.cardtype.toLowerCase().contains("DISCOVER".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_discover);
                } else if (card.cardtype.toLowerCase().contains("MAESTRO".toLowerCase())) {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_maestro);
                } else {
                    viewHolder.cardImage.setImageResource(R.drawable.bt_ic_unknown);
                }
            }

            if (position == 0) {

                if (card.isBinDiscountValid || !WelnobexUtils.isNullOrEmpty(card.message)) {
                    preselected = true;
                }

                onRadioButtonClicked(viewHolder.cardSelector);
                onCardSelected(card);
            }

            if ((card.isBinDiscountValid || !WelnobexUtils.isNullOrEmpty(card.message)) && !preselected) {
                onRadioButtonClicked(viewHolder.cardSelector);
                onCardSelected(card);
                preselected = true;
            }

            if (preselected) {
                if (checkoutPresenter != null)
                    checkoutPresenter.setDefaultPaymentMethodForGA("credit_card");
            }

            // The BIN area is hidden for dark stores and for cards with neither a valid discount
            // nor a message. The first message shown closes the offers banner.
            if (!card.isBinDiscountValid && WelnobexUtils.isNullOrEmpty(card.message) || isDarkStore()) {

                viewHolder.binVoucherView.setVisibility(View.GONE);

            } else {

                viewHolder.binVoucherView.setVisibility(View.VISIBLE);
                if (!WelnobexUtils.isNullOrEmpty(card.message)) {
                    if (!binMessageShown) {
                        binMessageShown = true;
                        closeBinOffers();
                    }
                    viewHolder.binVoucherText.setText(card.message);
                }
            }

            // A user tap clears preselected, so later BIN popups may show. Taps on the row forward
            // to its radio.
            viewHolder.cardSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preselected = false;

                    onRadioButtonClicked(viewHolder.cardSelector);

                    onCardSelected(card);
                }
            });


            viewHolder.mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preselected = false;
                    viewHolder.cardSelector.performClick();
                }
            });

            viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preselected = false;
                    viewHolder.cardSelector.performClick();
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_card_list_item, parent, false);
            return new CustomViewHolder(view);
        }

        /**
         * Makes the card the saved-card payment. In a BIN campaign outside the gem flow and for
         * normal stores, a BIN-valid card asks for its voucher, passing any applied voucher. Any
         * other card removes a BIN discount.
         */
        private void onCardSelected(TokenisationCreditCard card) {

            selectedCardName = card.cardtype;
            Customer.getInstance().setSelectedCreditCard(card);

            onPaymentSelected(selectedPayfortCard.getId());

            savedCardSelected = true;

            //adding bin check condition
            if (!GlobalDataModel.GEMCONSTANTS.isGemFlow && GlobalDataModel.BIN.isBinCampAvailable) {
                if (!isDarkStore()) {
                    if (card.isBinDiscountValid) {
                        Cart cart = Cart.getInstance();
                        String voucherCode = "";
                        float voucherDiscountValue = 0;

                        if (cart.hasVoucherApplied()) {
                            voucherCode = cart.getVoucherCode();
                            voucherDiscountValue = cart.getVoucherDiscount();
                        }

                        String mobileNumber = getMobileForBin();
                        requestedBinNumber = card.binNumber;

                        BinRequest request = new BinRequest(cart.getSubtotalForVoucher(), cart.getRestaurant().getId(), cart.getDeliveryChargeForVoucher(), cart.isPromotionApplied(), cart.isFreeItemAdded(), cart.isCouponApplied(), mobileNumber, card.binNumber, voucherCode, voucherDiscountValue, GlobalDataModel.SelectedAreaId,cart.getRestaurant().getBranchId());
                        startLodingPopup();
                        checkoutPresenter.checkForBinVoucher(request);
                    } else {
                        removeBin();
                    }
                }
            }
        }

        /**
         * Checks only this card's radio and unchecks the top-level payment radios. The Visa panel
         * collapses at once without animation.
         */
        private void onRadioButtonClicked(RadioButton selectedCards) {
            for (RadioButton radioButton : cardRadioButtons) {
                if (radioButton != null) {
                    if (radioButton == selectedCards) {
                        radioButton.setChecked(true);
                        adjustCheckedRadioButtons(radioButtons);
                    } else {
                        radioButton.setChecked(false);
                    }
                }
            }

            placeorder.setVisibility(View.VISIBLE);
            expandableLinearLayout.forceCollapse();
        }

        /**
         * Copies the list into the adapter's own list and redraws.
         */
        public void updateData(ArrayList<TokenisationCreditCard> list) {
            cardList.clear();
            cardList.addAll(list);
            notifyDataSetChanged();
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {
            View convertView;
            LinearLayout mainContainer;
            RadioButton cardSelector;
            ImageView cardImage;
            TextView cardNumber, cardExpiry;
            View binVoucherView;
            TextView binVoucherText;

            public CustomViewHolder(View itemView) {
                super(itemView);
                convertView = itemView.findViewById(R.id.convert_view);
                mainContainer = itemView.findViewById(otlob.UI.R.id.main_container);
                cardSelector = itemView.findViewById(R.id.card_selector);
                cardImage = itemView.findViewById(R.id.card_img);
                cardNumber = itemView.findViewById(R.id.card_no);
                cardExpiry = itemView.findViewById(otlob.UI.R.id.card_expiry_date);
                TextView expiryTextView = ((TextView) itemView.findViewById(R.id.expires_in_text));
                binVoucherView = itemView.findViewById(R.id.bin_voucher_View);
                binVoucherText = itemView.findViewById(R.id.bin_voucher_text);
            }
        }

        /**
         * Swaps the list reference without redrawing. Callers call notifyDataSetChanged
         * themselves.
         */
        public void updateList(ArrayList<TokenisationCreditCard> list) {
            cardList = list;
        }
    }

    private class CheckoutItemsViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public TextView itemQuantity;
        public TextView itemPrice;
        public TextView itemChoices;
        public CheckoutItemsViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemQuantity = itemView.findViewById(R.id.item_quantity);
            itemPrice = itemView.findViewById(R.id.item_price);
            itemChoices = itemView.findViewById(R.id.item_choices_name);
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private View parentView = null;
        private TextView loadMoreText;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(R.id.load_more);
            parentView = itemView.findViewById(R.id.parent_view);
        }
    }

    /**
     * Lists the cart items. In grocery mode only the first five show, plus a more/less row, until
     * the row is tapped.
     */
    private class CheckoutRecycularViewAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<CartMenuItem> items;
        private boolean loadAllClicked = false;
        private List<CartMenuItem> tempItems = new ArrayList<>();
        private  boolean isGrocery = false;

        CheckoutRecycularViewAdpater(ArrayList<CartMenuItem> list,boolean isGrocery) {
            items = list;
            this.isGrocery = isGrocery;
            if(isGrocery){
                if (list.size() > 5) {
                    // subList is a view of the item list, not a copy.
                    tempItems = items.subList(0, 5);
                } else {
                    tempItems.addAll(list);
                }
            }
        }

        /**
         * In grocery mode, positions inside the shown items are item rows (type 1) and the one
         * after is the toggle (type 2). With 8 items collapsed, positions 0 to 4 are items and 5
         * is the toggle.
         */
        @Override
        public int getItemViewType(int position) {
            if(isGrocery) {
                int size = (loadAllClicked) ? items.size() : tempItems.size();
                if (size > position) {
                    return 1;
                } else {
                    return 2;
                }
            }else {
                return 1;
            }
        }

        /**
         * Eight items give 6 rows collapsed (5 plus toggle) and 9 expanded. Four items give 4 rows
         * with no toggle.
         */
        @Override
        public int getItemCount() {
            if(isGrocery) {
                //one extra row for the load more toggle
                if (loadAllClicked) {
                    return items.size() + 1;
                } else {
                    return (items.size() > 5) ? tempItems.size() + 1 : tempItems.size();
                }
            }else {
                return items.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CheckoutItemsViewHolder) {
                CheckoutItemsViewHolder newHolder = (CheckoutItemsViewHolder) holder;

                CartMenuItem item;
                if(isGrocery){
                if (loadAllClicked) {
                     item = items.get(position);
                } else {
                        item = tempItems.get(position);
                    }
                }else {
                     item = items.get(position);
                }

                newHolder.itemName.setText(item.name);
                // Free items show their price only when above zero, otherwise the free label. In
                // the gem flow, discounted items show their old price.
                if(item.isFreeItem) {
                    if(item.getItemPrice() > 0) {
                        newHolder.itemPrice.setText(item.getTotalDisplayPrice());
                    }
                    else {
                        newHolder.itemPrice.setText(R.string.checkout_free);
                    }
                }
                else {
                    newHolder.itemPrice.setText(item.getTotalDisplayPrice());

                    if(item.isDiscounted() && GlobalDataModel.GEMCONSTANTS.isGemFlow)
                    {
                        newHolder.itemPrice.setText(item.getTotalDisplayOldPrice());
                    }
                }
                newHolder.itemQuantity.setText( "" + item.getQuantity());
                if (WelnobexUtils.isNullOrEmpty(item.getSelectedChoiceNames())) {
                    newHolder.itemChoices.setVisibility(View.GONE);
                } else {
                        newHolder.itemChoices.setText( item.getSelectedChoiceNames() );
                        newHolder.itemChoices.setVisibility(View.VISIBLE);
                }

            } else {
                LoadMoreViewHolder newHolder = (LoadMoreViewHolder) holder;
                // The toggle flips between five and all items, redraws, and switches its text
                // between "less" and "more".
                newHolder.parentView.setOnClickListener(view -> {
                    loadAllClicked = !loadAllClicked;
                    CheckoutRecycularViewAdpater.this.notifyDataSetChanged();
                    if(loadAllClicked) {
                        newHolder.loadMoreText.setText(getResources().getString(R.string.less));
                    } else {
                        newHolder.loadMoreText.setText(getResources().getString(R.string.more));
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gets an item row and any other type gets the load-more row.
            if(viewType ==1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chekcout_cart_items, parent, false);
                return new CheckoutItemsViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unified_load_more, parent, false);
                return new LoadMoreViewHolder(view);
            }
        }
    }
}
