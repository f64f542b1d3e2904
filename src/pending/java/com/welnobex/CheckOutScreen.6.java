package com.welnobex;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.View;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.materialedittext.MaterialEditText;
import com.welnobex.designhelpers.Utils;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLayoutListener;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLinearLayout;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.BuildConfigType;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import com.visa.checkout.CheckoutButton;

import datamodels.Address;
import datamodels.QuickOrderInfo;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutPresenter;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

import tracking.AppTracker;

/**
 * Checkout screen. It binds the layout, wires every payment, address, voucher and delivery-time
 * control, and hands the business rules to the ICheckoutPresenter built in onCreate. Each view
 * interface it implements is a callback surface used by that presenter or by other flows.
 */
public class CheckOutScreen extends WelnobexBase implements CheckoutView, PlaceOrderView, PayfortSavedCardListView,
        TokenistaionApiListener, GemView,
        OnGemAlertDialogClickListener, CurrentLocationFetchRefactor.onLocationListener {

    private Toolbar mToolbar;
    private ImageButton back;
    private RelativeLayout cardAvilableView;
    private NestedScrollView nestedScrollView;
    boolean isQuickOrderFlow;
    private boolean isLoggedIn;
    private View deliveryAddressView;
    private TextView addressName;
    private TextView areaName;
    private TextView addressDescription;
    private TextView restaurantName;
    private TextView mobileNumber;
    private TextView phoneNumber;
    private TextView directions;
    private RecyclerView itemsRecycularView;
    private Button redeemVoucher;
    private TextView checkoutDotComTxt;
    private ImageView checkoutDotComIcon;
    private TextView checkout_disclaimer_text;
    private View checkout_disclaimer_view;
    private TextView addCardlabelTxt;
    private Button changeAddress;
    private Button modifyOrder;
    private View mAddressViewContainer;
    private View mAddressViewContainerMap;
    private View mAddresViewSeprator;
    private NetworkImageView customVoucherImageView;
    private TextView coupon_discount_value;
    private RadioButton debitCard;
    private RadioButton creditCard;
    private View newWelnobexCreditView;
    private EditText generalRequest;
    private RadioButton now;
    private RadioGroup postDatedRBGroup;
    private RadioButton laterButton;
    private TextView deliveryChargesValue;
    private TextView grandTotal;
    private TextView knetTotal;
    private TextView cashTotal;
    private TextView availableCreditValue;
    private TextView paymentOptionsTitle;
    private RelativeLayout addCreditCardView;
    private TextView mAddressNameAb;
    private TextView mAreaNameAb;
    private TextView mAddressDescriptionAb;
    private TextView mMobileNumberAb;
    private TextView mPhoneNumberAb;
    private TextView mDirectionsAb;
    private TextView cashbackAvailableCredit;
    public int screenWidth;
    /**
     * The payment radio buttons, filled once in onCreate after all eight are bound; a button
     * looked up after that point would be stored here as null.
     */
    private RadioButton[] radioButtons;
    private TextView selectedCardNumber;
    private Button changeSelectCardTxt;
    private View goGreenView;
    private CheckBox goGreenCheckbox;
    public View parentLayout;
    private ExpandableLinearLayout expandableLinearLayout;
    private View gemDiscountView;
    private TextView gemOfferText;
    private TextView gemOfferValue;
    private ImageView parallelBinImage;
    private ProgressBar parallelBinProgressBar;
    private TextView parallelText;
    private TextView parallelBinMore;
    private View parallelBinView;
    private View parallelBinImageView;

    private TextView paymentBy;
    private LinearLayout paymentOptionsContainer;
    private RelativeLayout defaultPaymentOption;
    private ImageView defaultCreditCardIcon;
    private TextView defaultCreditCardName;
    private RecyclerView cardList;

    private View coupon_discount_view;
    private View deliveryChargesView;
    private TextView oldDeliveryCharges;
    private View binView;
    private View binOffersView;
    private TextView binOffersText;
    private ImageView closeBinNotificationView;
    private TextView binMessage;
    private String title;
    private ICheckoutPresenter checkoutPresenter;
    QuickOrderInfo quickOrderInfo;
    String quickOrderJson;
    private TextView paymentTerms;


    private TextView deliveryChargesText;
    private boolean isNineCookiesTrackingEnabled;
    private String lastName;
    private String firstName;
    private boolean isAddressFromCartOrderFlow;
    private boolean isWelnobexDeliveryAvailable;

    private boolean cashbackEnabledinApptimize;

    private FrameLayout accountDivider;
    private ImageView addCardImg;
    private RadioButton addCreditCard;
    private View availableCredit;
    private RadioButton cash;
    private ImageView cashIcon;
    private TextView cashLabelTxt;
    private View cashLayout;
    private View cashbackFeatureView;
    private View cashbackLayout;
    private ProgressBar cashbackProgressBar;
    private TextView cashbackText;
    private RadioButton checkoutRadio;
    private View checkoutdotLayout;
    private ImageView creditIcon;
    private TextView creditLabelTxt;
    private View creditLayout;
    private TextView debitCardLabelTxt;
    private ImageView debitIcon;
    private View debitLayout;
    private View discountVoucherForm;
    private TextView expiryDate;
    private View expiryLayout;
    /**
     * Payment callback host, chosen in onCreate from the build type: production builds get the
     * live host, all others the sandbox host.
     */
    String callbackKey;
    private boolean isFromAptimize;
    private boolean isGlrEnableAddNewAddress;
    private boolean isGrlEnabled;
    private boolean isMapcompulsory;
    private boolean isNewAddressCreation;
    private boolean isNewAddressCreationGlrFlow;
    private boolean isOrderFlowSucess;
    private TextView mCurrentLocationAwarenessTxt;
    private TextView mDeliveryAddressTitle;
    private ImageView mQuickAddressArrow;
    private WelnobexButton noCardAddCardButton;
    private View payByCash;
    private View payByKnet;
    private TextView payByMethod;
    private View payRemainingbyCredit;
    private String paymnentMethod;
    private Button placeorder;
    private View postDatedDelivery;
    private Spinner postDatedDeliverySpinner;
    private TextView remainingCreditAmount;
    private View remainingWelnobexCreditView;
    private MaterialEditText sadadPinEntryEditText;
    private TextView sadadPinHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            // The item list sits inside the NestedScrollView, so it scrolls with the page rather
            // than on its own.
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
            // OR-ing the flag keeps any paint flags already set and adds the strike-through for
            // the old delivery charge.
            oldDeliveryCharges.setPaintFlags(oldDeliveryCharges.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            deliveryChargesText = (TextView) findViewById(R.id.delivery_charges_text);
            deliveryChargesView = findViewById(R.id.restaurant_delivery_charges_view);
            grandTotal = (TextView) findViewById(R.id.grand_total_value);
            placeorder = (Button) findViewById(R.id.placeorder);
            addCardlabelTxt = (TextView) findViewById(R.id.addCardlabelTxt);

            checkoutDotComTxt = (TextView) findViewById(R.id.checkout_radio_txt);

            // The presenter receives this screen as its view. The calls that follow run before the
            // payment radio buttons and layouts further down are bound.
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
            // The progress bar is shown before the icon load starts, so the slot is not empty
            // while it loads.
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
            // Order here matters: this array is built after every radio button above has been
            // found, and it includes selectedPayfortCard, which is bound on the line just before.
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
            // Width in pixels of the default display, taken from system resources rather than from
            // this activity's own resources.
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
            // Expands the full payment list and hides the single default-option row, so only one
            // of the two is visible after the tap.
            showMorePaymentOptionsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentOptionsContainer.setVisibility(View.VISIBLE);
                    defaultPaymentOption.setVisibility(View.GONE);
                }
            });
            // Each payment radio listener follows the same order: update the radio state, then
            // report the selected id to onPaymentSelected, then clear any entered SADAD PIN.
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
            // Two visible lines that wrap instead of scrolling sideways; the length is capped
            // further down.
            generalRequest.setLines(2);
            generalRequest.setSingleLine(false);
            generalRequest.setHorizontallyScrolling(false);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Leaving by the back button drops the checkout-only state first. The voucher
                    // and the bin discount are taken off the cart before the screen finishes.
                    resetVisaCheckoutInstance();
                    // Removing Voucher if applied.
                    Cart.getInstance().removeVoucherIfApplied();
                    Cart.getInstance().removeBinDiscountIfApplied();
                    // RESULT_OK is returned only when both quick-order flags are set; every other
                    // path finishes without setting a result.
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
                    // The same button works as a toggle: it removes the voucher when one is
                    // applied and applies one otherwise.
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
                    // Any checked id other than R.id.now counts as post-dated, including a button
                    // added to the group later.
                    isPostDated = checkedId != R.id.now;
                }
            });
            // The row layouts below forward taps to their radio button with performClick, so
            // tapping a row runs the same listener as tapping the radio itself.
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
            // The expiry text opens the expandable panel only while the Visa Checkout radio is
            // checked. Place order is hidden during the 300 ms expand so it can't be tapped under
            // the panel.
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

            // Fills the pay_by template by replacing every "#" with a method label. Country id 1
            // uses R.string.knet, 3 uses R.string.benefit, 2 uses R.string.sadad, and any other id
            // uses R.string.debit_card. The same text is kept in paymnentMethod.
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
            // Now and Later both tell the presenter and toggle the time spinner, so the spinner is
            // visible only while a later delivery is chosen.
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
            placeorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Double-tap guard: a click less than 1500 ms after the last accepted one is
                    // dropped. For example, with the last accepted click at 10,000 ms, a click at
                    // 11,200 ms is ignored (1,200 < 1,500) and a click at 11,600 ms goes through.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // With a saved card, the order is placed only once the bin response has
                    // arrived. Until then the click is only recorded in waitingForBinResponse, and
                    // a loading popup is shown.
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
            // Quick order: the order info comes in as JSON in the "value" extra. If the extra is
            // missing, no address or name is set and firstName and lastName keep their earlier
            // values. Malformed JSON makes Gson throw, and the outer catch then closes the screen.
            isQuick = getIntent().getBooleanExtra("isQuick", false);
            if (isQuick) {
                Gson gson = new Gson();

                if (getIntent().hasExtra("value")) {
                    quickOrderJson = getIntent().getStringExtra("value");
                } else {
                    quickOrderJson = null;
                }
                if (quickOrderJson != null) {
                    quickOrderInfo = gson.fromJson(quickOrderJson, QuickOrderInfo.class);
                    // The address reaches the presenter before setUpViews runs below.
                    checkoutPresenter.setAddress(quickOrderInfo.address);
                    firstName = quickOrderInfo.firstName;
                    lastName = quickOrderInfo.lastName;
                }

            }
            deliveryAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the quick flow the address can't be edited here; tapping it just closes
                    // checkout.
                    if (!isQuick) {
                        checkoutPresenter.editDeliveryAddress();
                    } else {
                        finish();
                    }
                }
            });
            // The payment options are trimmed to the default one before the presenter sets up the
            // views.
            hideAllPaymentOptionsExceptDefault(GlobalDataModel.FunWithFlag.FunWithFlagEnableWalletCreditABTest, GlobalDataModel.isUserEligibleForWalletPaymentOptionABTest);
            checkoutPresenter.setUpViews(isQuick, isGrlEnabled, isGlrEnableAddNewAddress);
            if (!isQuick) {
                isChageAddressButtonLabel();
            }
            changeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A guest tapping change address only closes checkout.
                    if (isLoggedIn) {
                        if (isGrlEnabled) {
                            Customer customer = Customer.getInstance();
                            // In the GRL branch, something happens only when the selected area has
                            // exactly one saved address. With zero or several addresses, the tap
                            // does nothing.
                            if (customer.getCustomerAddress(GlobalDataModel.SelectedAreaId).size() == 1) {
                                addNewAddressFromCheckout((Address) customer.getCustomerAddress(GlobalDataModel.SelectedAreaId).get(0));
                            }
                        } else {
                            // The address list opens in selection mode and gets the same flags
                            // this screen was launched with, so the address flow keeps the order
                            // context. Request code 100 identifies its result.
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

            // The general request is limited to 250 characters; longer input is cut by the filter
            // as it is typed or pasted.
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

            // The panel callbacks keep two rules: the expanded view is shown just before opening
            // and hidden just before closing, and place order is hidden while the panel is open
            // and shown again once it has closed.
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
            GlobalDataModel.callId = "";


            if (WelnobexUtils.isNullOrEmpty(GlobalDataModel.callId)) {
                expiryLayout.setVisibility(View.GONE);
                visaCheckoutTxt.setText(getResources().getString(R.string.visa_checkout));
            } else {
                expiryLayout.setVisibility(View.VISIBLE);
            }
            inflateGemFooter();
            // The GEM checkout event is tracked only in the GEM flow and only when an engine
            // instance exists.
            if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null) {
                AppTracker.onJokerCheckoutLoaded(this, GEMEngine.getInstance() != null ? GEMEngine.getInstance().getTimeInSeconds() : "", GlobalDataModel.SELECTED.restaurant);
            }

            closeBinNotificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close is remembered in binViewClosed, the view slides up by its own
                    // height, and the bin timer is stopped.
                    binViewClosed = true;
                    animateView(0, -binView.getHeight(), binView);
                    stopBinTimer();
                }
            });
            GlobalDataModel.callId = "";
            // The screen always starts with the panel collapsed and place order visible, whatever
            // the expiry-date branch above did.
            placeorder.setVisibility(View.VISIBLE);
            expandableLinearLayout.collapse(300, Utils.createInterpolator(0));
            // Tapping anywhere on the go-green row toggles the checkbox, and its change listener
            // passes the new state to the presenter.
            goGreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGreenCheckbox.setChecked(!goGreenCheckbox.isChecked());
                }
            });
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
}
