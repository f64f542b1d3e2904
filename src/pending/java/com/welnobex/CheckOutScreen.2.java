package com.welnobex;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.Nullable;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.materialedittext.MaterialEditText;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.designhelpers.Utils;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLinearLayout;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import datamodels.Country;
import datamodels.Restaurant;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

/**
 * Checkout screen. It is the view for the checkout, place-order, saved-card, tokenisation and
 * location callbacks, and it keeps the payment-method UI in step with the checkout presenter.
 */
public class CheckOutScreen extends WelnobexBase implements CheckoutView, PlaceOrderView,
        PayfortSavedCardListView, TokenistaionApiListener, GemView,
        OnGemAlertDialogClickListener, CurrentLocationFetchRefactor.onLocationListener {
    private View payByCash;
    private FrameLayout accountDivider;
    private ICheckoutPresenter checkoutPresenter;
    private ExpandableLinearLayout expandableLinearLayout;
    private RadioButton cash;
    private String termsTitle;
    private boolean isFromVisaCheckout;
    private TextView paymentBy, sadadPinHeader, paymentTerms;
    /**
     * Payment codes used below: 0 cash, 1 debit, 2 any credit-card flow (new, saved, checkout or
     * Visa Checkout), 3 welnobex credit. Each branch passes the same code to paymentMethodSelected,
     * so keep the two in step.
     */
    private int selectedPaymentMethod;
    private MaterialEditText sadadPinEntryEditText;
    private String paymnentMethod;
    private String title;
    public boolean sdkTokenObtained;
    private Button changeAddress, placeorder;
    private boolean recurringFailed;
    private boolean allowDuplicate;
    private View deliveryAddressView;
    private boolean isQuick;
    private View welnobexCreditView;
    private ProgressBar visaIconProgress;
    private ImageView visaCheckoutIcon;
    private boolean isGrlEnabled;
    private boolean existingCard;
    private boolean savedCardSelected = false;

    /**
     * Returns the enableWelnobexPay flag of the first country whose id matches the selected one. A
     * null list or no match gives false.
     */
    private boolean isCashbackEnabledCountry() {
        boolean isCashBackCountry = false;
        Country[] countries = GlobalDataModel.countries;
        if (countries != null) {
            for (Country country : countries) {
                if (GlobalDataModel.SelectedCountryId == country.id) {
                    isCashBackCountry = country.enableWelnobexPay;
                    break;
                }
            }
        }
        return isCashBackCountry;
    }

    private void isChageAddressButtonLabel() {
        if (isGrlEnabled) {
            changeAddress.setVisibility(View.GONE);
        } else {
            changeAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception while reading the cart's restaurant is swallowed and treated as not a dark
     * store.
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
     * The cart must already hold a restaurant, because it is dereferenced without a check.
     * Credit-enabled countries require a restaurant that accepts credit, others one that accepts
     * debit, and in both cases the balance must be strictly above zero.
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

    private boolean isVisaCheckoutEnabled(){
       // The null checks come first so short-circuit evaluation keeps getRestaurant() and
       // getSelectedCountry() from being dereferenced when null. Every condition must hold,
       // including country 4 and API 19 or later.
       return (Cart.getInstance().getRestaurant() != null)&& (WelnobexUtils.getSelectedCountry() != null) && Cart.getInstance().getRestaurant().isAcceptsCredit() && WelnobexUtils.getSelectedCountry().isVisaCheckoutAvailable
               && (GlobalDataModel.SelectedCountryId == 4) && isVisaSDKSupportedVersion();
    }

    private boolean isVisaSDKSupportedVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void loadDeliveryAddressMap(final LatLng location) {
        SupportMapFragment deliveryAddressMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.delivery_address_map);
        deliveryAddressMap.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                // All gestures are off so the map works as a static preview. A tap is forwarded to
                // the delivery address view so it behaves like tapping the address row.
                googleMap.getUiSettings().setScrollGesturesEnabled(false);
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                // Zoom is six levels below the map's maximum, so a maximum of 21 gives zoom 15.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, googleMap.getMaxZoomLevel() - 6));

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

    private void loadVisaCheckoutIcon(String imageUrl) {
        if(WelnobexUtils.isNullOrEmpty(imageUrl)) {
            imageUrl = "https://secure.checkout.visa.com/VmeCardArts/partner/POS_vertical_large_49x31_wht01.png";
        }
        // Glide rejects loads tied to a destroyed activity, so the load is skipped when the
        // context is no longer usable.
        if (isValidContextForGlide(CheckOutScreen.this)) {
            // Clearing first cancels any earlier request still bound to this ImageView, so a late
            // result cannot overwrite the new icon.
            GlideApp.with(this).clear(visaCheckoutIcon);
            GlideApp.with(this).load(imageUrl).centerInside().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,Object model, Target<Drawable> target, boolean isFirstResource) {
                    visaIconProgress.setVisibility(View.GONE);
                    // On failure the progress bar is hidden and the image is cleared but the view
                    // stays visible. Returning false lets Glide still run its normal error
                    // handling on the target.
                    visaCheckoutIcon.setImageResource(0);
                    visaCheckoutIcon.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    visaIconProgress.setVisibility(View.GONE);
                    // Returning false lets Glide put the drawable into the ImageView itself; this
                    // listener only hides the progress bar.
                    return false;
                }
            }).into(visaCheckoutIcon);
        }
    }

    private void onPaymentSelected(int checkedId) {
        String termsTextLink = getString(R.string.terms_and_conditions);

        String url = GlobalDataModel.USERINFO.getCHECKOUT_PAYMENTTERMS();

        SpannableString termsAndConditionsString;
        // These resets run for every selection, including an unrecognised id, so a previous
        // recurring failure or CVV never carries over to a new payment method.
        recurringFailed = false;
        checkoutPresenter.setCvv("", false);
        String text;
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
            // String.replace throws on a null URL. The catch lets the screen still build, and the
            // terms link then gets whatever url holds.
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
            // Adding a new card clears the selected card and the SDK token flag, so a fresh token
            // must be obtained before this card can be used.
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
            // A saved card keeps the current card selection: removeBin, clearSelectedCard and the
            // savedCardSelected reset are not run here, unlike the other card branches.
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
            // Picking this option starts order preparation straight away with the first flag set
            // to true, instead of waiting for the place-order button.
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
            // Visa Checkout keeps the place-order button hidden and the section expanded until a
            // callId is present; only then is the button shown and the section collapsed.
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

        // The URL is copied into a final local because the anonymous span below can capture only
        // an effectively final value, and url is reassigned above.
        final String termsUrl = url;

        ClickableSpan termsSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent tWebIntent = new Intent(CheckOutScreen.this, TWebViewScreen.class);
                tWebIntent.putExtra("url", termsUrl);
                tWebIntent.putExtra("pageTitle", termsTitle);
                startActivity(tWebIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the brand green without an underline, overriding the
                // default link style.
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
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod set; without
        // it the terms link shows but does nothing.
        paymentTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
