package com.welnobex;

import JsonModels.GemAcceptResponse;
import JsonModels.GemRejectResponse;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import datamodels.DeliveryTiming;
import datamodels.Restaurant;
import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

import org.jetbrains.annotations.NotNull;

public class CheckOutScreen extends WelnobexBase
        implements CheckoutView,
        PlaceOrderView,
        PayfortSavedCardListView, TokenistaionApiListener,
        GemView, OnGemAlertDialogClickListener, CurrentLocationFetchRefactor.onLocationListener {
    private boolean isFromAptimize;
    Runnable delayedRunnable;
    Handler delayHandler;
    Handler binTimerHandler;
    Runnable binTimerRunnable;
    public boolean sdkTokenObtained;
    private Button confirmChoice;
    private TextView mobileNumber;
    private RadioButton[] cardListDialogRadioGroup;
    private Button placeorder;
    private RecyclerView cardList;
    private ICheckoutPresenter checkoutPresenter;
    String quickOrderJson;
    int pendingRequestCode;
    float welnobexCredit;
    private ArrayList<TokenisationCreditCard> tokenisationCreditCards;
    private TokenisationCreditCard selectedItem;
    private String mobileForBin;
    private boolean fromPlaceOrder, recurringFailed;

    private boolean isQuick,verificationPopupShown;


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
        // Always true for this screen.
        return true;
    }


    /**
     * Lists the saved cards plus one trailing "different card" row, so the row count is cards + 1.
     * The constructor reads cardList.size(), so it needs a non-null list even though getItemCount
     * allows null.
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
         * The radio buttons sit in separate rows rather than one RadioGroup, so exclusive checking
         * is done by hand here. Slots for rows that were never bound stay null and are skipped.
         * Any selection enables the confirm button.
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
            // Each bound row records its radio button by position, so onRadioButtonClicked can
            // uncheck the others.
            cardListDialogRadioGroup[position] = holder.itemRadioButton;
            if (position < getItemCount() - 1) {
                TokenisationCreditCard item = cardList.get(position);
                selectedItem = item;
                // Expiry is shown only when both parts are positive, and the month is not
                // zero-padded: month 7 and year 2027 show "7/2027".
                if (item.expiremonth > 0 && item.expireyear > 0) {
                    holder.expiryLayout.setVisibility(View.VISIBLE);
                    holder.expiryDateText.setText(item.expiremonth + "/" + item.expireyear);
                }
                if (!WelnobexUtils.isNullOrEmpty(item.cardnumber)) {
                    holder.itemText.setText(item.cardnumber);
                }
                if (!WelnobexUtils.isNullOrEmpty(item.cardtype)) {
                    // Matching is a case-insensitive substring test, checked in this order. The
                    // first hit wins, and an unmatched type gets the unknown icon. An empty card
                    // type leaves the icon as it was.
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
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedItem = new TokenisationCreditCard();
                    // The last row stores the sentinel token "new card" instead of a saved card.
                    if (position == getItemCount() - 1) {
                        selectedItem.token = "new card";
                    } else {
                        // This reads from the outer tokenisationCreditCards, not the adapter's
                        // cardList, so the adapter must be built over a list with the same order.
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
     * Polls for the SDK token: the first check runs at once, then once a second. The countdown
     * starts at 10 and the give-up branch runs once it drops below 0, so about 11 seconds pass
     * after the first check before giving up. pendingRequestCode holds that countdown.
     */
    public void startTimer() {
        pendingRequestCode = 10;
        // A no-argument Handler binds to the calling thread's Looper, so this must be called from
        // a thread that has one, normally the main thread. Each call replaces the previous handler
        // and runnable, so stopTimer can only cancel the latest one.
        delayHandler = new Handler();
        delayedRunnable = new Runnable() {

            @Override
            public void run() {
                // poll once per second until the SDK token arrives or the countdown runs out
                if (pendingRequestCode >= 0 && !sdkTokenObtained) {
                    pendingRequestCode--;
                    delayHandler.postDelayed(this, 1000);
                } else {
                    // This branch runs either when the token arrives or when the countdown runs
                    // out. fromPlaceOrder is checked before recurringFailed, so at most one dialog
                    // is shown.
                    if (fromPlaceOrder) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckOutScreen.this);
                        builder.setTitle(R.string.token_initialization_failure_title);
                        builder.setMessage(R.string.token_initialization_failure_message);
                        builder.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Retrying goes through the place-order button's own click
                                    // handler, so the whole place-order flow runs again.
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
                                    // Retrying here restarts the token initialisation request
                                    // instead of placing the order.
                                    onCheckDeviceIdForInitialiseTokenRequest();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }

                    // The loading popup is dismissed and the button re-enabled only when no token
                    // arrived.
                    if (!sdkTokenObtained) {
                        stopLodingPopup();
                        placeorder.setEnabled(true);
                    }

                    // Drops any copy of this runnable still queued, so polling stops.
                    delayHandler.removeCallbacks(this);
                }
            }
        };
        // Runs the first check synchronously, without waiting a second.
        delayedRunnable.run();


    }

    public void stopBinTimer() {
        // Both are null until the BIN timer is set up, so this is a no-op before then.
        if (binTimerRunnable != null && binTimerHandler != null) {
            binTimerHandler.removeCallbacks(binTimerRunnable);
        }
    }

    public void stopTimer() {
        // No-op if startTimer has never run.
        if (delayedRunnable != null && delayHandler != null) {
            delayHandler.removeCallbacks(delayedRunnable);
        }
    }

    @Override
    public void updateAddressMobileNumber(String mobileNumber) {
        if (!WelnobexUtils.isNullOrEmpty(mobileNumber)) {
            // Null or empty numbers are ignored, and the previous number and label are kept. Only
            // a non-empty number is stored for the BIN flow and passed on to the presenter.
            mobileForBin = mobileNumber;
            this.mobileNumber.setText(getString(R.string.address_mobile) + mobileNumber);
            if (checkoutPresenter != null) {
                checkoutPresenter.updateMobileNumber(mobileNumber);
            }
        }
    }


    @Override
    public void verifyMobileNumber(String selectedNumber, String internationalCode, String token,String coreMobileNumber) {
        // The entered CVV is cleared before leaving for verification.
        checkoutPresenter.setCvv("", false);
        stopLodingPopup();
        Intent verifyMobileNoIntent = new Intent(CheckOutScreen.this, MobileNumberVerification.class);
        verifyMobileNoIntent.putExtra("userselectedmobno", selectedNumber);
        // The international code is sent only for countries that have international verification
        // enabled.
        if (GlobalDataModel.isInterantionalCountryCodeVerificationEnabledCountry())
            verifyMobileNoIntent.putExtra("userSelectedInternationalCountryCode", internationalCode);
        verifyMobileNoIntent.putExtra("isFromAptimize", isFromAptimize);
        // A quick order also forwards its JSON payload so the verification screen can carry it on.
        if (isQuick) {
            verifyMobileNoIntent.putExtra("isQuick", true);
            verifyMobileNoIntent.putExtra("value", quickOrderJson);
        }
        verifyMobileNoIntent.putExtra("smsToken", token);
        verifyMobileNoIntent.putExtra("encryptedNumber", coreMobileNumber);
        verificationPopupShown = true;
        // The result comes back under request code 302. verificationPopupShown records that the
        // verification screen was opened.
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
}
