package com.welnobex;
import JsonModels.PlaceOrderResponse;
import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;
import JsonModels.Response.VisaCheckoutResponse.DecryptionResponse;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.tokenisation.TokenistaionApiListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.welnobex.designhelpers.GlideApp;
import com.welnobex.dialogs.ParallelBinDialog;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.SFUtils;
import com.welnobex.helpers.ServiceSDKUtils;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.homemaphelper.CurrentLocationFetchRefactor;
import com.welnobex.zopim.SampleChatActivity;
import datamodels.CustomerInfo;
import datamodels.InvalidItem;
import datamodels.OrderDetails;
import java.util.ArrayList;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.checkout.CheckoutView;
import library.talabat.mvp.checkout.ICheckoutPresenter;
import library.talabat.mvp.payfortcardlist.PayfortSavedCardListView;
import library.talabat.mvp.placeorder.PlaceOrderView;

import tracking.AppTracker;

/**
 * Checkout screen acting as the view for checkout, order placement, saved cards, tokenisation and
 * gem callbacks. It shows presenter results and routes to the next screen.
 */
public class CheckOutScreen extends WelnobexBase implements CheckoutView, PlaceOrderView, PayfortSavedCardListView, TokenistaionApiListener, GemView, OnGemAlertDialogClickListener, CurrentLocationFetchRefactor.onLocationListener {

    private ICheckoutPresenter checkoutPresenter;
    private boolean isFromAptimize;
    private boolean isFromVisaCheckout;
    private boolean isTokenisationAvaliable;
    private boolean isQuick;
    private boolean isPostDated;
    private int selectedPaymentMethod;
    private Spinner postDatedDeliverySpinner;
    private ProgressBar parallelBinProgressBar;
    private ImageView parallelBinImage;
    private View parallelBinImageView;
    private TextView parallelBinMore;
    private TextView parallelText;
    private View parallelBinView;
    private View expiryLayout;
    private TextView visaCheckoutTxt;
    private String lastFour;
    private RadioButton[] duplicateOrderPopupRadioGroup;
    private Dialog duplicateOrderDialog;
    private boolean binApplied;
    public int screenWidth, popupWidth;
    private boolean verificationPopupShown;
    private boolean addCardPopupShown;
    float welnobexCredit;
    private LatLng currentLocation;
    String customerName;


    @Override
    public void onCurrentLocationReceived(boolean hasLocationChanged, Location currentlocation, float distanceBetweenLocations) {
        // A null location leaves both the cached LatLng and the presenter untouched, so
        // currentLocation keeps the last non-null fix.
        if(currentlocation!=null) {
            currentLocation = new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude());
        }
        // The presenter may not exist yet when the first fix arrives; then only the cached value
        // is updated.
        if(checkoutPresenter!=null && currentlocation!=null) {
            checkoutPresenter.currentLoactionAwareness(new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude()));
        }
    }


    @Override
    public void onDataDecrypted(DecryptionResponse response) {
        loadVisaCheckoutIcon(response.baseImageFileName);
        // Shows the decrypted last four digits with a mask prefix; "1234" shows as "xxxx-1234".
        visaCheckoutTxt.setText("xxxx-"+response.lastFourDigits);
        expiryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataDecryptionFailed(String message) {
        expiryLayout.setVisibility(View.VISIBLE);
        // On failure the expiry layout is still shown. The text falls back to the stored lastFour
        // without the "xxxx-" prefix, or else to the error message.
        if(!WelnobexUtils.isNullOrEmpty(lastFour)){
            visaCheckoutTxt.setText(lastFour);
        } else {
            visaCheckoutTxt.setText(message);
        }
    }

    /**
     * Inserts a hint at index 0 of the caller's own list, so that list changes too: three time
     * slots become four entries, and spinner position 1 is the first real slot. The spinner stays
     * hidden while its adapter is replaced and is shown again only for post-dated orders.
     */
    @Override
    public void onDeliveryTimmingLoaded(ArrayList<String> deliveryTimings) {
        stopLodingPopup();
        postDatedDeliverySpinner.setVisibility(View.GONE);
        deliveryTimings.add(0, getString(com.welnobex.R.string.select_delivery_time));
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.welnobex_spinner_item, deliveryTimings) {

            // The first entry is only a hint and is hidden in the drop-down list
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                parent.setVerticalScrollBarEnabled(false);
                // Position 0 gets an empty View so the hint cannot be picked from the drop-down.
                // The null convertView below keeps that empty View from being recycled as a real
                // row.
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

    @Override
    public void onDuplicateOrder(String message, final String referenceId, final int cancelUntil, final String orderId) {
        stopLodingPopup();
        int sideMargin = (int) getResources().getDimension(R.dimen.popup_outer_margin);
        // The popup is as wide as the screen minus the outer margin on both sides. For example, a
        // width of 1080 with a margin of 48 gives 984.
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
        // Confirm stays disabled and dimmed until one of the three radios is picked. Each radio
        // listener re-enables it.
        confirmBtn.setEnabled(false);
        confirmBtn.setAlpha(0.5f);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the popup resets the presenter's CVV to an empty value before
                // dismissing.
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
        // Tapping a whole option row forwards to its radio's click, so the same enable-and-select
        // logic runs.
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
                // Only one branch runs, in the order modify, view, continue. Modify dismisses the
                // popup before opening chat. View order leaves the popup open behind a loading
                // popup until the order details arrive. Continue dismisses it in the finally
                // block.
                if (modifyRadio.isChecked()) {
                    duplicateOrderDialog.dismiss();
                    // In the template, "##" becomes the restaurant name, "**" the reference id and
                    // "#*#" the cancelUntil value.
                    String preDefaultMessage = getString(com.welnobex.R.string.duplicate_order_live_chat)
                            .replace("##", Cart.getInstance().getRestaurant().getName()).replace("**", referenceId)
                            .replace("#*#", "" + cancelUntil);
                    if (GlobalDataModel.isEnableSfChat()) {
                        AppTracker.onSfLiveChatStarted(CheckOutScreen.this, getResources().getString(com.welnobex.R.string.live_chat_tracker_journey_duplicate_order), 2);

                        // Lollipop and above use the SDK chat, ending any running chat session
                        // first. Older versions open the web view with the same title and message
                        // as extras.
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
                        // The global duplicate flag is set before prepareForPlacingOrder, so it is
                        // already in place when that call runs.
                        GlobalConstants.isDuplicateOrder = true;
                        checkoutPresenter.prepareForPlacingOrder(false, true, isQuick, getFirstName(), getLastName(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Tracking and dismissal run even if preparing the order throws, so the
                        // popup never stays open after continue is confirmed.
                        AppTracker.onDuplicateOrderPopupConfirmClicked(CheckOutScreen.this, "continue_order");
                        duplicateOrderDialog.dismiss();
                    }
                }
            }
        });
        goToHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckOutScreen.this, HomeScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppTracker.onDuplicateOrderPopupConfirmClicked(CheckOutScreen.this, "go_to_home");
                startActivity(intent);
                // The cart is cleared after the home screen is started, and only if a cart
                // instance exists.
                if (Cart.getInstance() != null) {
                    Cart.getInstance().clearCart(CheckOutScreen.this);
                }
                duplicateOrderDialog.dismiss();
            }
        });
        try {
            // A transparent window background lets the layout's own shape show. Any failure here
            // is ignored so the popup can still be shown.
            duplicateOrderDialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception ex) {

        }
        // Not cancelable: back and outside taps do nothing. Only close, confirm and home dismiss
        // it.
        duplicateOrderDialog.setCancelable(false);
        AppTracker.onDuplicateOrderPopupShown(this);
        if(isValidContext(this)) {
            duplicateOrderDialog.show();
        }

    }

    @Override
    public void onGemError(String msg) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK rejects the current gem with false, but only when an engine exists, then
                // refreshes the gem view.
                if (GEMEngine.getInstance() != null)
                    GEMEngine.getInstance().rejectGem(false);

                adjustGemView();
            }
        });
        alertDialog.show();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes any applied voucher and BIN discount from the cart before finishing, so
        // checkout starts without them next time. Other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Cart.getInstance().removeVoucherIfApplied();
            Cart.getInstance().removeBinDiscountIfApplied();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMinimumOrderConditionForBINFailed(String minimumOrderMessage) {
        stopLodingPopup();
        // The flag is set before removeBin() runs. The minimum-order message is not shown here.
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
                // Remove drops the coupon through the presenter. The change-time button appears
                // only when allowChange is true and just closes the dialog.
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
        // Order details go to the next screen as a Gson JSON string in the "value" extra.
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
                // Error number 58 is tracked when the dialog closes, and also when it is shown.
                // Other numbers only show the message.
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

    @Override
    public void onOrderItemNotAvailable(String message, final boolean allowChange, final InvalidItem[] invalidItems) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(getString(R.string.view_cart), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The view-cart button removes the listed invalid items through the presenter,
                // passing allowChange on.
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

    @Override
    public void onOrderSucess(PlaceOrderResponse placeOrderResponse) {
        stopLodingPopup();
        // Only for a logged-in customer with payment method 3 is the credit value held here
        // written into customer info and saved locally.
        if (Customer.getInstance().isLoggedIn() && selectedPaymentMethod == 3) {
            CustomerInfo customerInfo = Customer.getInstance().getCustomerInfo();
            customerInfo.welnobexCredit = welnobexCredit;
            Customer.getInstance().setCustomerInfo(customerInfo);
            Customer.saveCustomerInfo(this);
        }
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null) {
            // The engine is null-checked in the enclosing condition, so the fallback to "" here
            // cannot be taken.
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
        // NEW_TASK with CLEAR_TASK removes checkout and the rest of the back stack, so back from
        // the confirmation screen cannot return to checkout.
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

    @Override
    public void onParallelBinAvailable() {
        if (!GlobalDataModel.GEMCONSTANTS.isGemFlow) {
            // "More" is shown only when at least one extra BIN model exists. An empty common
            // message makes the text INVISIBLE rather than GONE, so its space is kept.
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
                    // Clearing any earlier request on this view first keeps an older load from
                    // landing after the new one.
                    GlideApp.with(this).clear(parallelBinImage);
                    GlideApp.with(this).load(url)
                            .centerInside()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On failure the whole icon container is hidden. On success
                                    // only the progress bar is hidden. Returning false lets Glide
                                    // still handle the target itself.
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

            // Fades in from alpha 0 over 600 ms. The shown event is tracked only when the
            // animation ends.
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
        // Gem listening stops on pause unless the verification or add-card popup is up, so the gem
        // flow keeps listening while either popup is shown.
        if (!verificationPopupShown && !addCardPopupShown) {
            if (GlobalDataModel.GEMCONSTANTS.isGemFlow)
                GEMEngine.getInstance().stopListening();
        }


        super.onPause();
    }

    @Override
    public void onPaymentCompletedWithExistingToken(TokenPurchaseResponse tokenPurchaseResponse) {
        // The loading popup starts before the validity check. A valid response tells the presenter
        // payment succeeded; an invalid one goes to the recurring-failure path.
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
        // Tracks the new card before the presenter continues with the order.
        AppTracker.onNewCardAdded(this);
        if (checkoutPresenter != null)
            checkoutPresenter.paymentSuccessfull();

    }


}
