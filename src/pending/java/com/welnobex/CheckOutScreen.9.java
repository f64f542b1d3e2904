package com.welnobex;
import JsonModels.Response.VisaCheckoutResponse.PurchaseResponse;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.WelnobexFormatter;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.materialedittext.MaterialEditText;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;

import datamodels.Address;
import datamodels.CartMenuItem;
import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

public class CheckOutScreen extends WelnobexBase
        implements CheckoutView, PlaceOrderView, PayfortSavedCardListView, TokenistaionApiListener, GemView, OnGemAlertDialogClickListener,CurrentLocationFetchRefactor.onLocationListener {

    private TextView addressDescription;
    private TextView addressName;
    private RecyclerView cardList;
    private View cashLayout;
    private TextView cashTotal;
    private Button changeAddress;
    private TextView checkout_disclaimer_text;
    private View checkout_disclaimer_view;
    private NetworkImageView customVoucherImageView;
    private TextView debitCardLabelTxt;
    private ImageView debitIcon;
    private TextView deliveryChargesText;
    private TextView directions;
    private View discountVoucherForm;

    // Gem fields
    private View gemDiscountView;
    private TextView gemOfferValue;

    private View goGreenView;
    private TextView grandTotal;
    private boolean isZeroVoucherApplied;
    private RecyclerView itemsRecycularView;
    private SavedCardRecyclerViewAdapter mAdapter;
    private View mAddresViewSeprator;
    private TextView mAddressDescriptionAb;
    private TextView mAddressNameAb;
    private View mAddressViewContainer;
    private View mAddressViewContainerMap;
    private TextView mDeliveryAddressTitle;
    private TextView mDirectionsAb;
    private TextView mMobileNumberAb;
    private TextView mPhoneNumberAb;
    private ImageView mQuickAddressArrow;
    private TextView mobileNumber;
    private TextView phoneNumber;
    private Button redeemVoucher;
    private TextView restaurantName;
    private TextView welnobex_delivery_discount_value;
    private View welnobex_delivery_discount_view;
    private ArrayList<TokenisationCreditCard> tokenisationCreditCards;
    private WelnobexTextView tvVoucherDiscount;
    private MaterialEditText voucherEditText;
    private TextView voucherHead;
    private TextView voucher_discount_value;
    private View voucher_discount_view;
    private boolean isQuick;
    private boolean isVoucherApplied;
    private String transactionId;
    private String quickUserMobile;
    private boolean binApplied;
    private String mobileForBin;
    private boolean welnobexDeliveryVoucher;
    String customerName;

    /**
     * Zero-percent vouchers take their own branch: the voucher counts as applied, the code field
     * is locked and the row is greyed. A regular voucher with a discount of 0 or less only clears
     * the zero flag. The cashback view is refreshed in every case.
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
            // Outside the bin case the zero-voucher amount is shown without the "- " prefix. A bin
            // voucher rewrites it with the prefix just below.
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
            // Only a positive discount locks the field and turns the button into "remove".
            // Otherwise the form is left exactly as it was.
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
                // Kept so the screen knows which of the two rows is carrying the discount.
                this.welnobexDeliveryVoucher = welnobexDeliveryVoucher;
                // Delivery vouchers show their amount in the delivery-discount row. All other
                // vouchers use the generic voucher row.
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

                // The tax rows are re-read from the cart after the voucher changes. They are
                // touched only when the restaurant's rate is above zero; otherwise an earlier
                // value stays as it is.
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
        enableWelnobexCreditCashbackView();
    }

    /**
     * Hides both discount rows and unlocks the field before anything is re-checked, so every row
     * shown afterwards is driven by the current cart state.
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
        // With a bin discount active the cart can still hold a voucher after removal. In that case
        // the voucher row is shown again, and both totals are re-read so they match the cart.
        if (binApplied) {
            Cart cart = Cart.getInstance();
            if (cart.hasVoucherApplied()) {
                welnobex_delivery_discount_view.setVisibility(View.GONE);
                voucher_discount_view.setVisibility(View.VISIBLE);
                this.voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
            } else {
                voucher_discount_view.setVisibility(View.GONE);
            }
            // The grand total and the cash total always show the same cart figure.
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

    @Override
    public void setItemsView(String name, ArrayList<CartMenuItem> cartItemArrayList) {
        restaurantName.setText(name);
        CheckoutRecycularViewAdpater adapter = new CheckoutRecycularViewAdpater(cartItemArrayList, true);
        itemsRecycularView.setAdapter(adapter);
    }

    @Override
    public void setDeliveryCharges(String charges, String breakup) {
        // "d" and "t" are codes that are replaced with localised labels. Any other value is shown
        // as given. breakup must not be null, because equals is called on it.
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

    @Override
    public void setChangeAddressBtn(boolean result, boolean hideButtonForUAE) {
        // Quick checkout never changes the button here. In lat/lng countries hideButtonForUAE ==
        // true makes the button visible. Elsewhere result == true hides it.
        if (!isQuick) {
            if (GlobalDataModel.isMcdLatLngEnabledCountry()) {
                changeAddress.setVisibility(hideButtonForUAE ? View.VISIBLE : View.GONE);
            } else {
                changeAddress.setVisibility(result ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void setAddressView(Address address) {
        mAddressViewContainerMap.setVisibility(View.GONE);
        mAddressViewContainer.setVisibility(View.VISIBLE);
        mAddresViewSeprator.setVisibility(View.VISIBLE);
        mDeliveryAddressTitle.setText(getString(R.string.checkout_delivery_address));

        // A guest has no customer profile, so the name comes from the "appendedName" intent extra.
        // That extra can be null.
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
        // A city id of 0 or less leaves the name empty. Example: profile "Home", area "Area", city
        // "City" gives "Home (Area, City)". Without a profile name it gives "Area, City".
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

        // Quick orders put appendedName on its own line above the address name. They also hide
        // every way of changing the address.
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
        // With country-code verification on and a code present, the number reads label + " +" +
        // code + two spaces + number, e.g. "+965  12345678". Without a code, the number is
        // appended to the label with no space.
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
        // Holds the raw number, without any country code.
        mobileForBin = address.mobileNumber;

        if (WelnobexUtils.isNullOrEmpty(address.extraDirections)) {
            directions.setVisibility(View.GONE);
        } else {
            directions.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAddressViewMap(Address address) {
        mAddressViewContainerMap.setVisibility(View.VISIBLE);
        mAddressViewContainer.setVisibility(View.GONE);
        mAddresViewSeprator.setVisibility(View.GONE);
        mDeliveryAddressTitle.setText(getString(R.string.checkout_delivery_address_details));

        String appendedName = getIntent().getStringExtra("appendedName");
        double latitude = address.lattitude;
        double longitude = address.longitude;

        // The map is loaded only when both coordinates are strictly positive. A zero or negative
        // latitude or longitude skips it.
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

    @Override
    public void setGoGreenView() {
        // Go green is shown only when the app flag is on and the restaurant's shopType is 0.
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
                // Each call builds a new request queue and cache. The custom image is loaded only
                // when the form is visible and a custom voucher is available.
                BitmapLruCache cache = new BitmapLruCache();
                RequestQueue queue = Volley.newRequestQueue(this);
                ImageLoader imageLoader = new ImageLoader(queue, cache);
                customVoucherImageView.setImageUrl(voucherImageUrl, imageLoader);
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

    @Override
    public void setDebitCardName(int subMerchantId) {

        // Ids 1, 2 and 3 select the matching label and icon. Any other id shows the generic debit
        // label and keeps the current icon.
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
        gemOfferValue.setText(Cart.getInstance().getGemOfferDisplayAmount());
        updateTextColor();

        // The amount text is always updated. The row itself is visible only in the gem flow with a
        // positive eligible price.
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && (GlobalDataModel.GEMCONSTANTS.eligibleGemOfferPrice > 0))
            gemDiscountView.setVisibility(View.VISIBLE);
        else
            gemDiscountView.setVisibility(View.GONE);
    }

    @Override
    public void refreshSavedCardList(ArrayList<TokenisationCreditCard> tokenisationCreditCardArrayList, String message) {
        // Does nothing until savedCreditCardListLoaded has created the adapter.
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

    @Override
    public void redirectToPaymentWebViewForVisaCheckout(PurchaseResponse purchaseResponse) {
        stopLodingPopup();
        Intent paymentIntent = new Intent(this, PaymentWebViewScreen.class);
        paymentIntent.putExtra("title", getString(R.string.credit_card_payment));
        paymentIntent.putExtra("url", purchaseResponse.redirectUrl);
        paymentIntent.putExtra("paymenttransactionId", transactionId);
        paymentIntent.putExtra("isFromVisaCheckout", true);
        // Request code 300 identifies the result coming back from the payment web view. The Visa
        // Checkout instance is reset only after the web view has been launched.
        startActivityForResult(paymentIntent, 300);
        resetVisaCheckoutInstance();
    }

    public void setBinCampaignStatus() {
        // Stores BinCampaignUserGuide = true in the app's private preferences. apply() writes in
        // the background and does not report failure.
        SharedPreferences prefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BinCampaignUserGuide", true);
        editor.apply();
    }

    /**
     * Only cards with isValidCard are kept. A null list hides the card list. A non-null empty list
     * leaves its visibility unchanged.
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
                // The adapter is created once, on the first non-empty load. Later loads build a
                // new filtered list, but the existing adapter keeps its own list.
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
    }
}
