package com.welnobex;
import JsonModels.PlaceOrderResponse;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.WelnobexFormatter;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import com.welnobex.designhelpers.PinEntryEditText.PinView;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

public class CheckOutScreen extends WelnobexBase implements
        CheckoutView, PlaceOrderView, PayfortSavedCardListView, TokenistaionApiListener, GemView, OnGemAlertDialogClickListener, CurrentLocationFetchRefactor.onLocationListener {
    Handler binTimerHandler;
    Runnable binTimerRunnable;
    int binCountdownSeconds;
    private String transactionId;
    private TextView coupon_discount_value;
    private View coupon_discount_view;
    private TextView subtotal;
    private TextView grandTotal;
    private TextView cashTotal;
    private Dialog forceCvvDialog;
    private Button payWithCVV, cancelCvv;
    private ICheckoutPresenter checkoutPresenter;
    private RadioButton cash;
    private View creditLayout, debitLayout, cashLayout, visaCheckoutLayout, checkoutdotLayout, postDatedDelivery, parallelBinView;
    private View binOffersView;
    private ImageView checkoutDotComIcon;
    private TextView debitCardLabelTxt, checkoutDotComTxt;
    private View newWelnobexCreditView, availableCredit;
    private TextView addCardlabelTxt;
    float welnobexCredit;
    private TextView talabtCreditTotalDisplay;
    private TextView welnobexCreditBalance;
    private View payRemainingbyCredit;
    private TextView remainingCreditAmount;
    private View payByKnet;
    private TextView knetTotal;
    private ImageView addCardImg;
    private RelativeLayout addCreditCardView;
    private RelativeLayout selectedCardView;
    private Button placeorder;
    private View gemDiscountView;
    private TextView paymentOptionsTitle, availableCreditValue;
    GemFooterCartView gemFooterCartView;
    private boolean isTokenisationAvaliable;
    private boolean isGlrEnableAddNewAddress;
    private TextView mCurrentLocationAwarenessTxt;
    private TextView binOffersText;
    private ImageView closeBinNotificationView;
    private boolean binResponseReceived;
    private boolean binMessageShown;
    private boolean binViewClosed;
    private GemDialogSwitcher mGemDialogSwitcher;
    private boolean isGrlEnabled;
    public int screenWidth;
    public int popupWidth;

    @Override
    public void setPaymentView(boolean cashEnabled, boolean debitEnabled, boolean creditEnabled, boolean visaCheckoutEnabled,
                               boolean isTokenisationAvaliable, boolean tokensAvalaiable, int cardsCount, boolean isPayPlusEnable, boolean isCOD, boolean isPayLaterEnabled) {

        Cart cart = Cart.getInstance();
        this.isTokenisationAvaliable = isTokenisationAvaliable;
        boolean isWelnobexCreditAvailable;
        // Credit-enabled countries tie wallet credit to the credit card switch; other countries
        // tie it to the debit switch. Either way it needs a logged-in customer with info and a
        // positive balance.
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

        // Coupon discount takes precedence; the dark store discount shows only without a coupon
        // and when it is positive.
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

        // Cash needs both cash on delivery for this order and the cash method enabled. This check
        // runs last, so it decides the layout's final visibility.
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

        // The debit label depends on the selected country id. Ids without a specific label fall
        // back to the generic debit card text.
        if (GlobalDataModel.SelectedCountryId == 3) {
            debitCardLabelTxt.setText(R.string.benefit);
        } else if (GlobalDataModel.SelectedCountryId == 1) {
            debitCardLabelTxt.setText(R.string.knet);
        } else if (GlobalDataModel.SelectedCountryId == 2) {
            debitCardLabelTxt.setText(R.string.sadad);
        } else {
            debitCardLabelTxt.setText(R.string.debit_card);
        }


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


        // With no card method available, cash is recorded as the default for analytics and then
        // selected by simulating a tap.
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

            if (isTokenisationAvaliable) {
                creditLayout.setVisibility(View.GONE);
                // Only counts 1, 2 and 4 change the card layouts. Any other count leaves whatever
                // visibility the views already had.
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
                    // Cleared before the request so the flag reflects only the response to this
                    // request.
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
        // BIN offers need credit cards enabled and are never shown in the gem flow or for a dark
        // store.
        if (creditEnabled && !GlobalDataModel.GEMCONSTANTS.isGemFlow && !isDarkStore()) {
            shouldShowBinOffersView();
        } else
            binOffersView.setVisibility(View.GONE);
    }

    @Override
    public void setPlaceOrderResponse(PlaceOrderResponse orderResponse) {
        // Ignored when no presenter is attached.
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
        // The tourist tax row is made visible on every call and never hidden here.
        findViewById(R.id.tourist_tax_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tourist_tax_value)).setText(text);
    }


    @Override
    public void setTransactionId(String transId) {
        transactionId = transId;
    }

    @Override
    public void showInAppReminder(int hours) {

        // "#" in the message is replaced with the number of hours.
        Toast.makeText(getContext(),
                getResources().getString(R.string.gem_order_notification).replace("#", hours + ""), Toast.LENGTH_SHORT).show();


    }

    @Override
    public void showBusyPopup(String alertMessage, boolean isTgo) {

        // Any CVV entered earlier is cleared before the busy alert, so it is not reused.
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
     * Shows a non-cancelable CVV entry dialog. A true placeOrder lets the presenter place the
     * order with the CVV; false only stores it and triggers the place-order button.
     */
    public void showCVVPopup(boolean placeOrder) {

        // System metrics give the physical screen width, independent of this activity's
        // configuration.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        int textMargin = (int) getResources().getDimension(R.dimen.card_popup_outer_margin);
        // Popup width is the full screen width minus the outer margin on both sides, e.g. 1080 px
        // with a 48 px margin gives 984 px.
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
                // Pay is enabled only when the entry is exactly as long as the PIN view's box
                // count; empty or partial input keeps it disabled.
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
        payWithCVV.setOnClickListener(b -> {
            // The loading popup starts only when a presenter exists to receive the CVV.
            if (checkoutPresenter != null) {
                checkoutPresenter.setCvv(pinView.getText().toString(), placeOrder);
                startLodingPopup();
            }
            // In the store-only mode the order is started through the normal place-order button.
            if (!placeOrder)
                placeorder.performClick();
            forceCvvDialog.dismiss();
        });
        // The dialog can be left only through Cancel or Pay. The loading popup is stopped first so
        // it does not sit over the dialog.
        forceCvvDialog.setCancelable(false);
        stopLodingPopup();
        forceCvvDialog.show();

        // Focus goes to the PIN field and the keyboard is forced open, so the CVV can be typed at
        // once.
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
        // Cash shows the full cart total, not the subtotal the local name suggests.
        float cartSubtotal = r.getCartTotalPrice();
        cashTotal.setText(WelnobexFormatter.getInstance().getFormattedCurrency(cartSubtotal));

    }

    @Override
    public void showWelnobexCreditView() {

        Cart cart = Cart.getInstance();

        float cartSubtotal = cart.getCartTotalPrice();
        // A logged-out customer, or one with no customer info, counts as having a zero balance, so
        // the whole total goes to the other branch.
        float totalBalance = Customer.getInstance() != null && Customer.getInstance().isLoggedIn() && Customer.getInstance().getCustomerInfo() != null ? Customer.getInstance().getCustomerInfo().welnobexCredit : 0;
        // Unpaid part of the order after credit, never negative. With a balance of 30 and a cart
        // total of 45, the credit line shows 30, 15 remains to pay by card or debit, and the
        // balance after paying is 0. With a balance of 50 and a total of 45, it is 45 and 5.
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
            // Only shown here for non-cashback countries; it is not hidden in this branch.
            if (!isCashbackEnabledCountry()) {
                availableCredit.setVisibility(View.VISIBLE);
            }

        }
        // Holds the balance left after this order, not the amount of credit spent on it.
        welnobexCredit = afterPayBalance;

    }

    @Override
    public void showTimerView(boolean isGlrEnabled, String timerText) {

        this.gemFooterCartView.setTimerText(timerText);
    }

    public void showParallelBinView() {

        // The parallel BIN offer applies only outside dark stores and the gem flow, and only while
        // a BIN campaign is available.
        if (!isDarkStore() && !GlobalDataModel.GEMCONSTANTS.isGemFlow && GlobalDataModel.BIN.isBinCampAvailable) {

            boolean isValidCard = true;
            // Despite its name, isValidCard stays true only when no saved card is valid with a
            // valid BIN discount. The parallel BIN offer is for customers without such a card.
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
                    // Reuses the loaded parallel BIN data when present; otherwise asks the
                    // presenter to fetch it. Nothing happens when it is marked as not available.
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

    @Override
    public void showBinAvailableNotification(String displayTemplate) {
        binOffersText.setText(displayTemplate);
        // Acts only if the offers view is not already visible, so repeated notifications only
        // update the text.
        if (binOffersView.getVisibility() != View.VISIBLE) {

            // False when a logged-in customer's saved-card list is null; only an empty list counts
            // as "no card".
            boolean isNoCardPresent = Customer.getInstance().isLoggedIn() && Customer.getInstance().getSavedCards() != null &&
                    Customer.getInstance().getSavedCards().size() <= 0;


            if (!Customer.getInstance().isLoggedIn() || isNoCardPresent) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binOffersView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.checkout_Linear_margin_top_checkout_payment));
                binOffersView.setLayoutParams(layoutParams);
            }

            // The first notification shows the offer; once it has been shown, later ones close it.
            if (!binMessageShown) {
                showBinOffers();
            } else {
                closeBinOffers();
            }
        }
    }

    /**
     * The first run is synchronous and drops the count from 10 to 9. The remaining ticks run every
     * second, so the notification closes about 10 seconds after the start. The Handler binds to
     * the calling thread's Looper, so this must run on a thread that has one.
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
                    // Drops any pending post of this runnable, so the countdown stops after
                    // closing.
                    binTimerHandler.removeCallbacks(this);
                }
            }
        };
        binTimerRunnable.run(); // start the timer
    }

    @Override
    public void showTimeOutDialog() {
        gemDiscountView.setVisibility(View.GONE);

        showGemTimeOutDialog(mGemDialogSwitcher, gemFooterCartView, this, this);
        // After a timeout the views are rebuilt with the gem option off.
        checkoutPresenter.setUpViews(false, isGrlEnabled, isGlrEnableAddNewAddress);
    }

    @Override
    public void showCurrentLocationAwareness() {

        if (mCurrentLocationAwarenessTxt != null)
            mCurrentLocationAwarenessTxt.setVisibility(View.VISIBLE);

    }

}
