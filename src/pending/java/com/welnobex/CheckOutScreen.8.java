package com.welnobex;

import JsonModels.PlaceOrderResponse;
import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import com.google.gson.Gson;
import com.materialedittext.MaterialEditText;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.welnobex.designhelpers.Utils;
import com.welnobex.designhelpers.expandableLayoutHelpers.ExpandableLinearLayout;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;

import datamodels.Address;
import datamodels.CustomerInfo;
import datamodels.Restaurant;
import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

import tracking.AppTracker;
import tracking.Purchase;

/**
 * Checkout activity that receives callbacks from the checkout, place-order, saved-card,
 * tokenisation, GEM and location flows, and turns them into dialogs, screen changes and updated
 * totals.
 */
public class CheckOutScreen extends WelnobexBase implements CheckoutView, PlaceOrderView, PayfortSavedCardListView,
        TokenistaionApiListener, GemView,
        OnGemAlertDialogClickListener , CurrentLocationFetchRefactor.onLocationListener {

    private String paymnentMethod;
    private boolean ispayfortPermissionDenined;
    private boolean recurringFailed;
    private ICheckoutPresenter checkoutPresenter;
    private TextView subtotal, coupon_discount_value, welnobex_delivery_discount_value, grandTotal, cashTotal, voucher_discount_value;
    private Button placeorder, redeemVoucher;
    private View coupon_discount_view, welnobex_delivery_discount_view, voucher_discount_view;
    private View expiryLayout;
    private String sdkToken;
    private String transactionId;
    private String encryptedTransactionId;
    private TextView visaCheckoutTxt;
    public boolean sdkTokenObtained;
    private boolean isNewAddressCreation;
    private boolean isAddressFromCartOrderFlow;
    private boolean fromPlaceOrder;
    private boolean isZeroVoucherApplied;
    private boolean isMapcompulsory;
    private boolean isNineCookiesTrackingEnabled;
    private boolean isWelnobexDeliveryAvailable;
    private boolean isGrlEnabled;
    private boolean isNewAddressCreationGlrFlow;
    private boolean isGateWayError;
    String paymentErrorMessage;
    private boolean isCheckoutDotCom;
    private String title;
    private boolean binApplied;
    private boolean welnobexDeliveryVoucher;
    private Spinner postDatedDeliverySpinner;
    private MaterialEditText voucherEditText;
    private SavedCardRecyclerViewAdapter mAdapter;
    private TokenisationCreditCard selectedItem;
    private ExpandableLinearLayout expandableLinearLayout;
    float welnobexCredit;
    String customerName;

    @Override
    public void onPostDatedSelectionChanged(boolean checked) {
        if (checked) {
            postDatedDeliverySpinner.setVisibility(View.VISIBLE);
        } else {
            postDatedDeliverySpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaceOrderLocalValidataionPassed() {
        // The loader is started here and stays up until a later callback (success, error or
        // redirect) stops it.
        startLodingPopup();

        showWelnobexCreditView();
    }

    @Override
    public void onRedirectToPaymentErrorForVisa(String errorMessage) {
        // Marks this as a payment failure rather than a gateway failure before the error screen
        // reads it.
        isGateWayError = false;
        stopLodingPopup();
        paymentErrorMessage = errorMessage;
        callPaymentErrorIntent();
    }

    @Override
    public void onValidationError(int errorCode, int paymentMethod, boolean isVisa) {
        // The method is recorded for every error code, including code 3, so the retry handlers
        // below reuse it.
        selectedPaymentMethod = paymentMethod;
        // Code 3 only marks the voucher field and returns without a dialog.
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
                // For Visa, the recorded method is applied again and the payment views are reset
                // before the delivery-time prompt appears.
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
                    // Choosing "yes" clears the voucher, re-enables redeem and clicks place order
                    // again, so the order is retried without the voucher. The dialog is dismissed
                    // before that click.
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
                    // Choosing "no" keeps the voucher. Only the Visa flow has its payment views
                    // reset.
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

    @Override
    public void onRedirectToEditAddress(Address address) {
        String addressJson = new Gson().toJson(address);
        Intent editAdd = new Intent(this, AddAddressScreen2.class);
        editAdd.putExtra("isForEdit", true);
        editAdd.putExtra("isOrderFlow", true);
        editAdd.putExtra("isFromCheckout", true);
        editAdd.putExtra("noAreaChange", true);
        // In this branch the address JSON goes under both "address" and "value". A repeated
        // "isForEdit" just overwrites the same extra.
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
            // "ISmapenforcefromcheckout" always carries the same value as isMapcompulsory.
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

    @Override
    public void onUserTypeErrorForDiscount(String userTypeMessage) {
        // The free-delivery tiers are dropped before the dialog, so the cart no longer holds them
        // even if the dialog is dismissed without pressing OK.
        Cart.getInstance().removeTgoFreeDeliveryTiers();
        stopLodingPopup();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CheckOutScreen.this);
        alertBuilder.setMessage(userTypeMessage);
        alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (checkoutPresenter != null) {
                    // Tax and delivery are recalculated before the total is read, so both total
                    // views show the updated figure.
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

    @Override
    public void onSdkInitialisationFailed() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.token_initialization_failure_title);
        alertBuilder.setMessage(R.string.token_initialization_failure_message);
        alertBuilder.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Retrying runs token initialisation again. Exceptions are only printed, so a
                // failing retry leaves the screen open.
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

    private boolean isPostDated;
    private boolean isQuick;
    private boolean isTokenisationAvaliable;
    private int selectedPaymentMethod;

    @Override
    public void onPaymentInfoUpdationFailed() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.info_updation_failed_title);
        alertBuilder.setMessage(R.string.info_updation_failed_message);
        alertBuilder.setNegativeButton(R.string.ok, null);
        alertBuilder.show();
    }

    @Override
    public void onPaymentInfoUpdationCompletedFail(String payfortErrorMessage, String errorStatus) {
        stopLodingPopup();

        // Reads the cart's restaurant, so a restaurant must be set in the cart when this callback
        // fires.
        AppTracker.onTokenTransactionFailed(this, "Credit Card", Cart.getInstance().getRestaurant().getId(), payfortErrorMessage, true,Cart.getInstance().getRestaurant());

        Intent intent = new Intent(this, PaymentErrorScreen.class);
        intent.putExtra("url", "");
        intent.putExtra("isFromPayfort", true);
        intent.putExtra("isGateWayError", false);
        intent.putExtra("paymentMethod", paymnentMethod);
        intent.putExtra("payfortErrorMessage", payfortErrorMessage);
        intent.putExtra("errorStatus", errorStatus);
        // This extra carries whatever encryptedTransactionId holds at this point, including null
        // if it was never set.
        intent.putExtra("encryptedTransactionIdError", encryptedTransactionId);
        intent.putExtra("isPayfortPermissionDenined", ispayfortPermissionDenined);
        startActivity(intent);
    }


    @Override
    public void onSuccessfulRecurringCheckoutDotCom() {
        stopLodingPopup();
        // The locally held welnobexCredit is written back and persisted only for logged-in
        // customers and only for payment method 3.
        if (Customer.getInstance().isLoggedIn() && selectedPaymentMethod == 3) {
            CustomerInfo customerInfo = Customer.getInstance().getCustomerInfo();
            customerInfo.welnobexCredit = welnobexCredit;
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
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the confirmation cannot
        // return to this checkout.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    public void onRecurringTransactionFailed(TokenPurchaseResponse response) {
        stopLodingPopup();
        // Set before the error screen opens, so the next completed SDK initialisation goes to
        // proceedWithFortSdk instead of just closing the loader.
        recurringFailed = true;
        // A null or empty display message becomes "".
        onPaymentInfoUpdationCompletedFail((response.displayMessage != null && !WelnobexUtils.isNullOrEmpty(response.displayMessage)) ? response.displayMessage : "", "");
    }

    @Override
    public void onSdkInitailisationCompleted(String sdkToken) {
        stopTimer();
        sdkTokenObtained = true;
        // Place order is enabled only once an SDK token exists.
        placeorder.setEnabled(true);
        this.sdkToken = sdkToken;
        // A pending place-order click takes precedence over a failed recurring payment. Each flag
        // is cleared once handled, so a later token does not replay it. In both of these branches
        // the loader stays up, because work continues.
        if (fromPlaceOrder) {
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

    @Override
    public void onPaymentMethodSelected(int paymentMethod) {
        Cart cart = Cart.getInstance();
        subtotal.setText(cart.getCartSubTotalDisplayPrice());
        // The coupon row is shown when a coupon applies but is never hidden here.
        if (cart.isCouponApplied()) {
            coupon_discount_view.setVisibility(View.VISIBLE);
            coupon_discount_value.setText(cart.getCouponDiscountDisplayAmount());
        }
        grandTotal.setText(cart.getCartTotalDisplayPrice());
    }

    @Override
    public void onRedirectToPaymentPage(PlaceOrderResponse placeOrderResponse, String url, String transactionId, int orderId) {
        stopLodingPopup();
        if (checkoutPresenter !=null)
            checkoutPresenter.setPlaceOrderResponse(placeOrderResponse);
        Intent intent = new Intent(this, PaymentWebViewScreen.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("paymenttransactionId", transactionId);
        // "isFromCheckout" is added only when payment method 2 is paired with token provider 2.
        if (selectedPaymentMethod == 2 && getTokenProvider() == 2) {
            intent.putExtra("isFromCheckout", true);
        }
        // The web view's result comes back under request code 300.
        startActivityForResult(intent, 300);
    }

    @Override
    public void onRedirectToCartPage() {
        Intent checkOutIntent = new Intent(CheckOutScreen.this, CartScreen.class);
        checkOutIntent.putExtra("from", "Checkout Screen");
        checkOutIntent.putExtra("fromCardScreen", true);
        // CLEAR_TOP brings back an existing cart screen instead of stacking a new one, and this
        // screen then finishes.
        checkOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(checkOutIntent);
        CheckOutScreen.this.finish();
    }

    @Override
    public void onRedirectToRestaurantMenu() {
        stopLodingPopup();
        Intent mit = new Intent();
        if (GlobalDataModel.SELECTED.restaurant!=null){
            // shopType 1 opens the grocery menu. Any other type opens the restaurant menu.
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

    @Override
    public void onRedirectToRestaurantList() {
        resetVisaCheckoutInstance();
        // Voucher and BIN discounts are removed before the list opens, so neither remains on the
        // cart.
        Cart.getInstance().removeVoucherIfApplied();
        Cart.getInstance().removeBinDiscountIfApplied();
        startActivity(new Intent(CheckOutScreen.this, RestaurantsListScreenRefactor.class));
    }

    @Override
    public void onVisaCheckoutOrderPlaced(Purchase tracePurchase, String transactionId) {
        this.transactionId = transactionId;
        checkoutPresenter.onVisaCheckoutDetailsReceived(this.transactionId, GlobalDataModel.callId);
    }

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
        // Totals are recalculated first, so every display price read below is current.
        Cart.getInstance().recalcualteTotal();

        Cart.getInstance().updateCartAreaInfo(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);

        // && binds tighter than ||, so an empty voucher code always gives the "redeem" state, even
        // when a zero voucher was applied.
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

        // A delivery voucher is shown in the delivery-discount row instead of the voucher row,
        // unless a BIN discount is applied.
        if (welnobexDeliveryVoucher && !binApplied) {
            welnobex_delivery_discount_view.setVisibility(View.VISIBLE);
            voucher_discount_view.setVisibility(View.GONE);
            welnobex_delivery_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
        }

        grandTotal.setText(Cart.getInstance().getCartTotalDisplayPrice());
        cashTotal.setText(Cart.getInstance().getCartTotalDisplayPrice());

        if (GlobalDataModel.BIN.isBinCampAvailable && !isDarkStore() && !WelnobexUtils.isNullOrEmpty(GlobalDataModel.BIN.stoppedBinNumber)) {
            // The saved cards are copied, and any card whose BIN matches the stopped campaign is
            // marked invalid for the discount. Every saved card needs a non-null binNumber here.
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
            // The updated cards are stored back on the customer, and savedTokens is then emptied
            // and pointed at the customer's list.
            Customer.getInstance().setSavedCreditCards(list.toArray(new TokenisationCreditCard[list.size()]));
            if (GlobalDataModel.BIN.savedTokens != null && GlobalDataModel.BIN.savedTokens.size() > 0)
                GlobalDataModel.BIN.savedTokens.clear();
            GlobalDataModel.BIN.savedTokens = Customer.getInstance().getSavedCards();
            // The adapter is refreshed only when at least one card was changed.
            if (showNewCardList) {
                mAdapter.updateList(Customer.getInstance().getSavedCards());
                mAdapter.notifyDataSetChanged();
            }
        }

        if (GlobalDataModel.BIN.numberUpdated) {
            // The flag and the number are reset after use, so the updated mobile number is applied
            // once.
            GlobalDataModel.BIN.numberUpdated = false;
            updateAddressMobileNumber(GlobalDataModel.BIN.updatedNumber);
            GlobalDataModel.BIN.updatedNumber = "";
        }
        if (isCheckoutDotCom) {
            // This is a one-shot flag: payment views are reset only on the first resume after it
            // is set.
            isCheckoutDotCom = false;
            resetPaymentViews();
        }
        setLocale(this);

        adjustGemView();

        Restaurant selectedRest = Cart.getInstance().getRestaurant();

        // Each invalid-voucher, invalid-coupon and invalid-promotion flag is cleared on first
        // read, and the payment view is rebuilt. The voucher case also clears the code and the
        // voucher UI.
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

            // The cart's restaurant must be set here for the item list to be rebuilt.
            setItemsView(selectedRest.getName(), Cart.getInstance().getCartItems());
        }

        if (isVisaCheckoutEnabled()) {
            initialiseVisaCheckout();
            // With no callId the Visa Checkout entry prompt is shown. With a callId the expiry row
            // and place order are shown and the layout collapses over 300 ms.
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
        // setConfiguration runs only on API 17 and above.
        if (Build.VERSION.SDK_INT >= 17) {
            setConfiguration();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Only the first result counts. An empty result array, as from a cancelled request, counts
        // as denied. The flag is updated for every request code and is later passed to the payment
        // error screen.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ispayfortPermissionDenined = false;
        } else {
            ispayfortPermissionDenined = true;
        }

        // For request 30, tokenisation starts whether or not permission was granted.
        if (requestCode == 30) {
            initialiseTokenisation(FortSdk.getDeviceId(CheckOutScreen.this));
        }

    }

}
