/*
 * Drives the card entry step of checkout. Text watchers and focus listeners on the card number,
 * expiry and CVV fields set three error flags that enablePayButton reads. Once a recognised number
 * has at least seven digits, a changed six-digit prefix starts a BIN lookup whose reply comes back
 * through the CheckoutDotComView callbacks. Pay runs validateFieldsAndContinue, which either
 * places the order through the presenter or runs ConnectionTask to tokenize the card and pass a
 * PurchaseRequest on; replies lead to the payment web view, OrderConfirmation or
 * PaymentErrorScreen. Totals and discounts live in the Cart singleton, and the static binNumber
 * carries the last looked-up BIN between instances.
 */
package com.welnobex.checkoutdotcom;

import JsonModels.GemAcceptResponse;
import JsonModels.GemRejectResponse;
import JsonModels.PlaceOrderRequestModel;
import JsonModels.PlaceOrderResponse;
import JsonModels.Request.BIN.BinRequest;
import JsonModels.Request.CheckoutDotComRequest.PurchaseRequest;
import JsonModels.Response.BIN.BinResponse;
import JsonModels.Response.CheckoutDotComResponse.PurchaseResponse;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.OrderStatusLoaderEngine;
import buisnessmodels.WelnobexFormatter;
import buisnessmodels.tokenisation.TokenisationCreditCard;

import com.checkout.CheckoutKit;
import com.checkout.exceptions.CardException;
import com.checkout.exceptions.CheckoutException;
import com.checkout.httpconnector.Response;
import com.checkout.models.Card;
import com.checkout.models.CardTokenResponse;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.welnobex.CartScreen;
import com.welnobex.GemDialogSwitcher;
import com.welnobex.GemFooterCartView;
import com.welnobex.GroceryMenuScreen;
import com.welnobex.HomeScreen;
import com.welnobex.MobileNumberVerification;
import com.welnobex.OrderConfirmation;
import com.welnobex.OrderDetailsScreen;
import com.welnobex.PaymentErrorScreen;
import com.welnobex.PaymentWebViewScreen;
import com.welnobex.R;
import com.welnobex.RestaurantMenuScreenR;
import com.welnobex.RestaurantsListScreenRefactor;
import com.welnobex.SfLiveChatWebView;
import com.welnobex.TExtaWebViewScreen;
import com.welnobex.WelnobexTextView;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.helpers.BuildConfigType;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.SFUtils;
import com.welnobex.helpers.ServiceSDKUtils;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.zopim.SampleChatActivity;

import datamodels.Address;
import datamodels.CustomerInfo;
import datamodels.InvalidItem;
import datamodels.OrderDetails;
import datamodels.QuickOrderInfo;
import datamodels.Restaurant;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import library.talabat.gemengine.GemView;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.checkoutdotcom.CheckoutDotComPresenter;
import library.talabat.mvp.checkoutdotcom.CheckoutDotComView;
import library.talabat.mvp.checkoutdotcom.ICheckoutDotComPresenter;
import library.talabat.mvp.placeorder.PlaceOrderView;

import tracking.AppTracker;
import tracking.Purchase;
import tracking.ScreenNames;

/**
 * Card payment screen. It collects the card number, expiry, CVV and holder name, checks them as
 * they are typed, and looks up a BIN discount from the first six digits. It then either places the
 * order through the presenter or, when isWelnobexCreditForUae is set, turns the card into a token
 * with CheckoutKit and sends a PurchaseRequest. The pay button is enabled only when all three
 * error flags are false and the field lengths match lengthController.
 */
public class CheckoutTokenScreen extends WelnobexBase implements CheckoutDotComView, PlaceOrderView, 
GemView,OnGemAlertDialogClickListener{
	/**
	 * Static, so it outlives this activity. The card watcher compares it with the first six typed
	 * digits to decide whether a new BIN lookup is needed or a stored reply can be reused. It is
	 * reset to empty on the paths that leave the screen: goToError, onCheckoutDotComFailed, the
	 * payment page redirect, navigateToThankyouScreen and the cancel slide. A leftover value would
	 * make the next screen skip the lookup for the same prefix.
	 */
	public static String binNumber="";
	/**
	 * Latest result of getPaymentMethodOptionName for the typed number: VISA, MASTERCARD, AMEX, or
	 * null once four or more digits match no accepted brand. Its AMEX value switches the caps from
	 * lengthController to a 15-digit number and a 4-digit CVV, and enablePayButton and
	 * validateForm read it.
	 */
	String selectedCardType = "";
	public int screenWidth;
	private Toolbar mToolbar;
	private View remainingToPayView;
	private View payByCreditCardView;
	private TextView welnobexCreditgrandTotal;
	private TextView payBytalabatCreditAmount;
	private TextView payByCreditCardAmount;
	private TextView remainingToPayAmount;
	private View normalFlowView;
	private View welnobexCreditFlowView;
	/**
	 * Starts as the transactionId intent extra and can be replaced by setTransactionId. It goes
	 * into the PurchaseRequest, the payment page extras, the error screen extras and the
	 * confirmation screen.
	 */
	private String transactionId;
    /**
     * The duplicate-order dialog's three choices. onPopupRadioClicked uses the array to keep
     * exactly one of them checked.
     */
    private RadioButton[] duplicateOrderPopupRadioGroup;
	String quickOrderString;
	private Dialog duplicateOrderDialog;
	private String title;
	private String customerName = "";
	private String termsTitle;
	QuickOrderInfo quickOrderInfo;
	private boolean isFromAptimize;
	private boolean isNeedUpdate;

	/**
	 * The last BinRequest built by the card watcher. It is stored even when the request is not
	 * sent (GEM flow, the isWelnobexCreditForUae flow, dark stores), so showTimeOutDialog can send
	 * it later. Cleared on confirmation and cancel.
	 */
	public BinRequest localBinRequest=null;
	/**
	 * Parsed from the placeOrderRequestModel JSON extra; null when the extra is missing, empty or
	 * fails to parse. The card watcher reads its address mobile number for the BIN request, and
	 * placeOrder sends it to the presenter.
	 */
	PlaceOrderRequestModel placeOrderRequestModel = null;
	private PurchaseRequest purchaseRequest;
	/**
	 * Card values that validateFieldsAndContinue fills just before addNewCard passes them to
	 * ConnectionTask. expiryMonth and expiryYear are the two-character halves of the MM/yy text.
	 */
	String expiryMonth;
	String expiryYear;
	String cvv;
	String cardNumber;
	String holderName;
	boolean rememberMe;
	/**
	 * Request codes for startActivityForResult. onActivityResult uses them to tell the payment web
	 * view's result from the mobile verification result.
	 */
	private static final int PAYMENTPAGE = 300;
	private static final int MOB_VERIFCATION_DIALOG = 301;
	/**
	 * Read from the welnobexCredit extra, then replaced in onCreate by the customer's credit minus
	 * the cart total, floored at 0. It is written back to the customer on success.
	 */
	private float remainingWelnobexCredit = 0.0f;
	private float balanceAmountToPay = 0.0f;
	/**
	 * The expiry text after the previous formatting pass. formatExpiryDate checks whether it ended
	 * in '/' to tell a deleted slash from a fresh two-digit month.
	 */
	private String lastInput = "";
	/**
	 * Shared by Pay and Cancel. A tap within 1500 ms of the last accepted tap on either button is
	 * ignored, which stops a double tap from placing two orders or opening two dialogs.
	 */
	private long mLastClickTime = 0L;
	private EditText expiryDateET;
	private EditText cardNumberET;
	private EditText holderNameET = null;
	private View cvvExpView;
	public View scanCard;
	private EditText cvvET;
	private TextView coupon_discount_value;
	private TextView welnobex_delivery_discount_value;
	private TextView voucher_discount_value;
	private View coupon_discount_view;
	private View welnobex_delivery_discount_view;
	private View voucher_discount_view;
	private TextView subtotal;
	private View gemDiscountView;
	private TextView gemOfferText;
	private TextView gemOfferValue;
	private TextInputLayout expiryDateIL;
	private TextInputLayout cardNumberIL;
	private TextInputLayout holderNameIL = null;
	private TextInputLayout cvvIL;
	private ImageView cardTypeIV = null;
	private TextView cvvErrorTV;
	private TextView expDateErrorTV;
	private TextView cardNumberErrorTV;
	private TextView grandTotal;
	private Button payBtn = null;
	private Button cancelBtn = null;
	private TextView amountTV;
	private TextView tvVoucherDiscount;
	String transactionAmount;
	private boolean isQuickOrder = false;
	private boolean isPostDated = false;
	private boolean isOrderSuccess = false;
	private boolean isTokenisationAvaliable = false;
	public int ScreenHeight;
	public int popupWidth;
	private View payLoadingPB = null;
	/**
	 * Set by goToSuccess once a purchase has been handed to the presenter. ConnectionTask's
	 * finally block then leaves Pay disabled instead of calling enablePayButton.
	 */
	private boolean successCalled = false;

	private ICheckoutDotComPresenter iCheckoutDotComPresenter;
	private View contentView;
	
	private RelativeLayout rememberMeRL = null;
	private ToggleButton rememberMeTB = null;

	/**
	 * Marks that a BIN request went out for the current prefix. showTimeOutDialog sets it when it
	 * resends the stored request.
	 */
	private boolean isBinRequestSent = false;
    /**
     * When true, placeOrder replaces the request's cart with Cart.getTransactionCart(). applyBin
     * and removeBin both set it, so any BIN change on this screen refreshes the cart sent with the
     * order; only the cancel slide clears it.
     */
    private boolean binApplied = false;
	/**
	 * What isBinApplied reports: true after applyBin, false after removeBin.
	 */
	private boolean isBinDiscountAppliedForTracking = false;
	private String selectedCardName="";
	/**
	 * Set once the presenter reports any BIN reply (a discount or a failed minimum order). While
	 * true, the validators show the BIN banner again when the typed prefix still matches the
	 * stored reply. Only the cancel slide clears it.
	 */
	private boolean binAvailable = false;
	private View binView;
	private TextView binMessage;

	/**
	 * True from placeOrder until onResponseRecieved. While it is set, onResume does not re-enable
	 * Pay, so coming back from another screen mid-request cannot unlock a second submit.
	 */
	private boolean isPlaceOrderClicked = false;

	private boolean isWelnobexDelVoucher = false;
	private boolean isZeroPercentageVoucherApplied;
	private boolean isWelnobexCreditForUae = false;

	/**
	 * All three flags start true, so Pay stays disabled until each field has passed its own check;
	 * enablePayButton needs all three false. Validators set them, and placeOrder clears them all
	 * before submitting.
	 */
	private boolean cardErrorAvailable=true;
	private boolean cvvErrorAvailable=true;
	private boolean expiryErrorAvailable=true;

	private TextView deliveryChargesText;
	private TextView deliveryChargesValue;
	private View deliveryChargesView;
	private TextView touristTaxText;
	private TextView taxTextView;
	private View touristTaxView;
	private View muncipalityTaxView;
	private TextView alternateMunicipalityText;
	private TextView alternateTouristText;
	private View termsLayout;
    private View showCaseView;

	private  View BtnLayout ;

	private TextView paymentTerms;
	private View securityInfoTxt;
	private View securityInfoContentView;
	private View securityInfoBackBtn;

	private View sub_content_view;

	private TextView oldDeliveryCharges;
	private boolean isSubScribeFreeDeliveryAvail = false;
	private View subscriptionHighlightContainer;
	private WelnobexTextView tvSubscriptionDelCharge;
	private ImageView tvSubscriptionLogo;
	/**
	 * Measured once after the first layout in onResume as the summary, terms and button heights
	 * added together. slidein uses it as the security panel's height and slideOut as the slide
	 * distance; it is 0 until that measurement has run.
	 */
	int contentHeight=0;

	GemFooterCartView gemFooterView;
	private GemDialogSwitcher mGemDialogSwitcher;
	/**
	 * Payment method name from the intent. It is forwarded to the error and confirmation screens.
	 */
	private String paymnentMethod;
	private String publicKey;



	/**
	 * Stores the BIN discount on the Cart first, because every total read after it (voucher
	 * amount, grand total, tax rows) must include the discount. When a voucher is also applied,
	 * its amount is shown in the general voucher row and the delivery-voucher row is hidden,
	 * whatever isWelnobexDelVoucher says. Both flags are set last, so placeOrder sends the
	 * recalculated cart and isBinApplied reports true.
	 */
	private void applyBin(float remainingBinDiscount, String bin, float binMinimumOrderAmount) {
		Cart cart = Cart.getInstance();
		cart.setBinVoucherDiscount(remainingBinDiscount, bin, binMinimumOrderAmount);
		showBinView();
		if (cart.hasVoucherApplied()) {
			welnobex_delivery_discount_view.setVisibility(View.GONE);
			voucher_discount_view.setVisibility(View.VISIBLE);
			voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
		}
		grandTotal.setText(cart.getCartTotalDisplayPrice());
		setTaxAndDelivery();
		binApplied = true;
		isBinDiscountAppliedForTracking = true;
	}

	/**
	 * Gives the Cart the six-digit BIN and the value from
	 * WelnobexUtils.getLastDigitNumberValidate, for the place-order validation behind the feature
	 * flag checked in validateFieldsAndContinue. Does nothing when there is no Cart instance.
	 */
	private void applyCardForValidate(String binValidate, String cardNoValidate) {

		if (Cart.getInstance() != null) {
			Cart.getInstance().setBinAndLatDigitForValidate(binValidate, cardNoValidate);
		}
	}

	/**
	 * Besides greying Pay to half opacity, swaps the amount row from pay-by-card to
	 * remaining-to-pay. Cancel is left as it was; only enablePayButton and placeOrder change it.
	 */
	private void disablePayButton() {
		payByCreditCardView.setVisibility(View.GONE);
		remainingToPayView.setVisibility(View.VISIBLE);
		payBtn.setEnabled(false);
		payBtn.setAlpha(0.5f);
	}

	/**
	 * Maps a gateway error code to a localized message in two passes. The first switch turns each
	 * listed code into an index from 0 to 13, and the second picks the Arabic or English string
	 * resource for that index. For example "20051" gives index 2 and the Insufficient_fund string,
	 * or Insufficient_fund_arabic when WelnobexUtils.isArabic() is true. Any unlisted code gives
	 * -1 and falls to Unexpected_System_Error, so the initial "general_error" value is always
	 * replaced.
	 */
	private String getErrorCode(String errors)
	{
		String gatewayErrorMessage = "general_error";
		int errorIndex = -1;
		switch (errors){
			case "20087":
				errorIndex = 0;
				break;
			case "20012":
				errorIndex = 1;
				break;
			case "20051":
				errorIndex=2;
				break;
			case "1001":
				errorIndex=3;
				break;
			case "1002":
				errorIndex=4;
				break;
			case "1003":
				errorIndex=5;
				break;
			case "1004":
				errorIndex=6;
				break;
			case "1005":
				errorIndex=7;
				break;
			case "1006":
				errorIndex=8;
				break;
			case "1007":
				errorIndex=9;
				break;
			case "1008":
				errorIndex=10;
				break;
			case "1009":
				errorIndex=11;
				break;
			case "007":
				errorIndex=12;
				break;
			case "044":
				errorIndex=13;
				break;
			default:
				errorIndex = -1;
				break;
		}
		switch (errorIndex){

			case 0:
				if (WelnobexUtils.isArabic()) {
					gatewayErrorMessage = CheckoutTokenScreen.this.getResources().getString(R.string.invalid_cvv_exp_arabic_cot);
				}
				else {
					gatewayErrorMessage = CheckoutTokenScreen.this.getResources().getString(R.string.invalid_cvv_exp_cot);
				}
				break;
			case 1:
				if(WelnobexUtils.isArabic()) {
					gatewayErrorMessage = getResources().getString(R.string.Invalid_3d_arabic);
				}
				else {
					gatewayErrorMessage = getResources().getString(R.string.Invalid_3d);
				}
				break;
			case 2:
				if(WelnobexUtils.isArabic()) {
					gatewayErrorMessage = getResources().getString(R.string.Insufficient_fund_arabic);
				} else {
					gatewayErrorMessage = getResources().getString(R.string.Insufficient_fund);
				}
				break;
			case 3:
				if(WelnobexUtils.isArabic()) {
					gatewayErrorMessage = getResources().getString(R.string.maintenance_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.maintenance);
				}
				break;
			// Index 4 uses the same maintenance strings as index 3, so codes "1001" and "1002"
			// show the same text.
			case 4:
				if(WelnobexUtils.isArabic())
					gatewayErrorMessage=  getResources().getString(R.string.maintenance_arabic);
				else gatewayErrorMessage =  getResources().getString(R.string.maintenance);
				break;
			case 5:
				if (WelnobexUtils.isArabic()) {
					gatewayErrorMessage = getResources().getString(R.string.card_number_not_valid_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.card_number_not_valid);
				}
				break;
			case 6:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage = getResources().getString(R.string.card_details_valid_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.card_details_valid);
				}
				break;
			case 7:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage =  getResources().getString(R.string.card_exp_invalid_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.card_exp_invalid);
				}
				break;
			case 8:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage = getResources().getString(R.string.invalid_transaction_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.invalid_transaction);
				}
				break;
			case 9:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage = getResources().getString(R.string.currently_not_available_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.currently_not_available);
				}
				break;
			case 10:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage = getResources().getString(R.string.related_to_customer_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.related_to_customer);
				}
				break;
			case 11:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage = getResources().getString(R.string.transaction_amount_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.transaction_amount);
				}
				break;
			case 12:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage = CheckoutTokenScreen.this.getResources().getString(R.string.paid_before_arabic);
				}else {
					gatewayErrorMessage = CheckoutTokenScreen.this.getResources().getString(R.string.paid_before);
				}
				break;
			case 13:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage = CheckoutTokenScreen.this.getResources().getString(R.string.inactive_card_arabic);
				}else {
					gatewayErrorMessage = CheckoutTokenScreen.this.getResources().getString(R.string.inactive_card);
				}
				break;
			default:
				if(WelnobexUtils.isArabic()){
					gatewayErrorMessage = getResources().getString(R.string.Unexpected_System_Error_arabic);
				}else {
					gatewayErrorMessage = getResources().getString(R.string.Unexpected_System_Error);
				}
				break;
		}
		return gatewayErrorMessage;
	}

	/**
	 * Reads quick-order data saved as JSON under the selected area id, in the app's private
	 * preferences. Returns null when that key is absent or the JSON fails to parse; the exception
	 * is only printed. Callers must handle null.
	 */
	private QuickOrderInfo getSavedQuickOrderAddressData(){
		SharedPreferences settings = getContext().getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
		Gson gson = new Gson();
		QuickOrderInfo quickOrderInfo = null;
		try {
			if (settings.contains(GlobalDataModel.SelectedAreaId+""))
				quickOrderInfo = gson.fromJson(settings.getString(GlobalDataModel.SelectedAreaId+"", ""), QuickOrderInfo.class);
		}catch (Exception e){
			e.printStackTrace();
		}
		return quickOrderInfo;
	}

	/**
	 * Opens PaymentErrorScreen as a gateway error, with the message from getErrorCode or an
	 * exception, and finishes this screen so Back does not return to the filled card form.
	 * binNumber is cleared first so a later checkout starts a fresh BIN lookup.
	 */
	private void goToError(String errorMessage){
		binNumber="";
		stopLodingPopup();
		payLoadingPB.setVisibility(View.GONE);
		Intent intent = new Intent(this, PaymentErrorScreen.class);
		intent.putExtra("url", "");
		intent.putExtra("isFromCheckoutDotCom", true);
		intent.putExtra("isGateWayError", true);
		intent.putExtra("paymentMethod", paymnentMethod);
		intent.putExtra("payfortErrorMessage", errorMessage);
		intent.putExtra("encryptedTransactionIdError", transactionId);
		startActivity(intent);
		finish();
	}

	/**
	 * successCalled is set before the presenter call, so ConnectionTask's finally block, which
	 * runs after this, does not re-enable Pay while the purchase is in progress.
	 */
	private void goToSuccess(PurchaseRequest purchaseRequest){
		startLodingPopup();
		payLoadingPB.setVisibility(View.VISIBLE);
		successCalled = true;
		payBtn.setVisibility(View.VISIBLE);
		iCheckoutDotComPresenter.proceedPayment(purchaseRequest);
	}


	/**
	 * Closes the soft keyboard through the window token of the security panel's view, so it works
	 * whichever card field had focus.
	 */
	private void hideKeyBoard() {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(securityInfoContentView.getWindowToken(),0);
	}

	/**
	 * False when there is no restaurant or reading it throws, so a missing cart entry never blocks
	 * the BIN lookup on this check.
	 */
	private boolean isDarkStore(){
		boolean darkStore;
		try {
			darkStore = Cart.getInstance().getRestaurant() != null? Cart.getInstance().getRestaurant().isDarkStore : false;
		}catch (Exception exception){
			darkStore = false;
		}
		return darkStore;
	}

	/**
	 * Luhn check on the reversed digits, so index 0 is the check digit. Even indexes are summed as
	 * they are, odd indexes are doubled and the digits of each product are added. Throws
	 * IllegalArgumentException at the first non-digit, so callers must pass digits only. Example:
	 * "79927398713" sums to 70, which is divisible by 10, so it is valid. An empty string sums to
	 * 0 and passes.
	 */
	public static boolean isLuhnValid( String cardNumber ) {
		String s = new StringBuffer( cardNumber).reverse().toString();
		int len = s.length();
		int[] numbers = new int[len];
		//This loop splits the number into a vector of ints
		//where numbers[0] represents the check digit
		for ( int i = 0; i < len;  ++i ) {
			char c = s.charAt( i );
			if( !Character.isDigit( c ) ) {
				throw new IllegalArgumentException( String.format( "Not a digit: '%s'", c ) );
			}
			numbers[i] = Character.digit( c, 10 );
		}

		int sumOfOdds = 0;
		for ( int i = 0; i < len; i += 2 ) 
			sumOfOdds += numbers[i];

		int sumOfDoublesOfEvens = 0;
		for ( int i = 1; i < len; i += 2 ) {
			int k = numbers[i] * 2;
			// k%10 + k/10 adds the two digits of the doubled value: 7 doubled is 14, giving 1 + 4
			// = 5.
			sumOfDoublesOfEvens += k%10 + k/10;
		}

		return  (sumOfOdds + sumOfDoublesOfEvens) % 10 == 0;
	}

	/**
	 * Applies the length caps for the CVV and card number fields and returns them as {cvvLength,
	 * cardLength}: {4, 15} for AMEX and {3, 16} for anything else, including null or empty. The
	 * holder name is capped at 50 each time. The same array drives both the input filters and the
	 * completeness checks in the watchers and enablePayButton, so a length changed here changes
	 * both together.
	 */
	private int[] lengthController (String cardType) {

		int[] lengthArray = new int[2];
		if(WelnobexUtils.isNullOrEmpty(cardType)){
			cvvET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
			cardNumberET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
			lengthArray[0] = 3;
			lengthArray[1] = 16;
		}else if("AMEX".equals(cardType)){
			cvvET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			cardNumberET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
			lengthArray[0] = 4;
			lengthArray[1] = 15;
		}else{
			cvvET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
			cardNumberET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
			lengthArray[0] = 3;
			lengthArray[1] = 16;
		}
		holderNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		return lengthArray;
	}

	/**
	 * Gives the same result as isLuhnValid for digit strings, but handles doubling differently: a
	 * doubled digit of 5 or more subtracts 9 (7 doubled is 14, 14 - 9 = 5) instead of adding the
	 * product's digits. It does not reject non-digits; Character.digit gives -1 for them and that
	 * is summed.
	 */
	public static boolean luhnValidation(String s) {

		String s1 = new StringBuffer(s).reverse().toString();
		int l = s1.length(), a = 0, b = 0;
		for (int i = 0; i < l; i++) {
			int c = Character.digit(s1.charAt(i), 10);
			if (i % 2 == 0)
				a += c;
			else {
				b += 2 * c;
				if (c >= 5)
					b -= 9;
			}
		}
		return (a + b) % 10 == 0;
	}

	/**
	 * Checks only the clicked button and unchecks the other two, so the three options act as a
	 * single choice even though they are handled one by one. Does nothing before the dialog has
	 * set the array.
	 */
	private void onPopupRadioClicked(RadioButton clickedRadio) {
		if (duplicateOrderPopupRadioGroup != null) {
			for (RadioButton radioButton : duplicateOrderPopupRadioGroup) {
				radioButton.setChecked(radioButton == clickedRadio);
			}
		}
	}

	/**
	 * Removes the BIN discount and recalculates before any total is read. The voucher rows return
	 * to their state without a BIN discount: the delivery voucher row or the general one,
	 * depending on isWelnobexDelVoucher. Both are hidden when no voucher is applied.
	 */
	private void removeBin() {
		binView.setVisibility(View.GONE);
		Cart cart = Cart.getInstance();
		cart.removeBinDiscountIfApplied();
		cart.recalcualteTotal();
		if (cart.hasVoucherApplied()) {
			if (isWelnobexDelVoucher) {
				welnobex_delivery_discount_view.setVisibility(View.VISIBLE);
				voucher_discount_view.setVisibility(View.GONE);
				welnobex_delivery_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
			}else{
				welnobex_delivery_discount_view.setVisibility(View.GONE);
				voucher_discount_view.setVisibility(View.VISIBLE);
				voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
			}
		}else{
			if(voucher_discount_view.getVisibility()==View.VISIBLE){
				voucher_discount_view.setVisibility(View.GONE);
			}
			if(welnobex_delivery_discount_view.getVisibility()==View.VISIBLE){
				welnobex_delivery_discount_view.setVisibility(View.GONE);
			}
		}
		// binApplied stays true after a removal, so placeOrder still copies the recalculated
		// transaction cart into the request. Only the tracking flag returns to false.
		binApplied = true;
		isBinDiscountAppliedForTracking = false;
		grandTotal.setText(cart.getCartTotalDisplayPrice());
		setTaxAndDelivery();
	}

    /**
     * Clears the entry slide-in animation on the content view before the panel slides over it. The
     * back button's listener is attached again each time the panel opens.
     */
    private void securityInformationView() {
		contentView.clearAnimation();
		slidein();
		if (securityInfoBackBtn != null) {
			securityInfoBackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					slideOut();
				}
			});
		}
    }

	/**
	 * Decides how the delivery row looks. With free delivery from a subscription, the cart is
	 * marked as subscribed, the grand total is redrawn and the highlight row shows the waived fee
	 * as a negative amount. Otherwise, when the cart's delivery charge is zero or more and the
	 * restaurant adds no extra charge, the row turns red and the passed text is shown struck
	 * through next to the new price, or the free_caps string at zero. Any other case resets the
	 * cart's new delivery charge to -1 and shows the passed text in grey.
	 */
	private void setDeliveryView(String deliveryCharges) {
		String formattedCurrency;
		Cart cart = Cart.getInstance();
		float deliveryChargePrice = cart.calculateDeliveryCharges();
		if (isSubScribeFreeDeliveryAvail) {
			cart.setSubscribedUser(true);
			grandTotal.setText(cart.getCartTotalDisplayPrice());
			formattedCurrency = WelnobexFormatter.getInstance().getFormattedCurrency(cart.getDisplayDeliveryCharges());
			deliveryChargesValue.setText(formattedCurrency);
			deliveryChargesText.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
			deliveryChargesValue.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
			if (subscriptionHighlightContainer != null) {
				subscriptionHighlightContainer.setVisibility(View.VISIBLE);
				tvSubscriptionDelCharge.setText("- "+WelnobexFormatter.getInstance().getFormattedCurrency(cart.getDisplayDeliveryCharges()));
			}
		}else {
			if (subscriptionHighlightContainer != null) {
				subscriptionHighlightContainer.setVisibility(View.GONE);
			}
			cart.setSubscribedUser(false);
			if (deliveryChargePrice >= 0 && Cart.getInstance().getRestaurant().getWelnobexCharges() <= 0) {
                deliveryChargesText.setTextColor(getResources().getColor(R.color.welnobex_red));
                deliveryChargesValue.setTextColor(getResources().getColor(R.color.welnobex_red));
                oldDeliveryCharges.setVisibility(View.VISIBLE);
                oldDeliveryCharges.setText(deliveryCharges);

                if (deliveryChargePrice == 0) {
                    deliveryChargesValue.setText(getResources().getString(R.string.free_caps));
                } else {
                    deliveryChargesValue.setText(WelnobexFormatter.getInstance().getFormattedCurrency(deliveryChargePrice));
                }
            } else {
                cart.setNewDeliveryCharge(-1);
                deliveryChargesText.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                deliveryChargesValue.setTextColor(getResources().getColor(R.color.text_color_lightGrey));
                oldDeliveryCharges.setVisibility(View.GONE);
                deliveryChargesValue.setText(deliveryCharges);
            }
		}
	}

	/**
	 * Writes the same total to both layouts' total views, so the normal flow and the credit flow
	 * stay in step whichever one is visible.
	 */
	private void setGrandTotal(String grndTotal) {
		grandTotal.setText(grndTotal);
		welnobexCreditgrandTotal.setText(grndTotal);
	}

	/**
	 * Redraws the summary from the Cart in a fixed order: subtotal, delivery label and value,
	 * municipality and tourist tax rows when their rates are above zero, then the grand total
	 * last, so it reflects every row drawn before it. Returns early when the cart has no
	 * restaurant.
	 */
	private void setTaxAndDelivery(){
		Cart cart = Cart.getInstance();
		Restaurant rest = cart.getRestaurant();
		if(rest==null)
			return;
		subtotal.setText(cart.getCartSubTotalDisplayPrice());

		if(!WelnobexUtils.isNullOrEmpty(rest.altDelChargetxt)){
			setAltTextDeliveryCharges(rest.altDelChargetxt);
		}

		// "t" and "d" are markers: setDeliveryCharges swaps them for its two string resources when
		// the restaurant supplies no label of its own.
		if(rest.welnobexCharges>0){
			String altName = "t";
			if(!WelnobexUtils.isNullOrEmpty(rest.altWelnobexText)){
				altName =rest.altWelnobexText;
			}
			setDeliveryCharges(rest.getDisplayWelnobexCharge(), altName);
		}else{
			String altName = "d";
			if(!WelnobexUtils.isNullOrEmpty(rest.altDelChargetxt)){
				altName =rest.altDelChargetxt;
			}
			setDeliveryCharges(cart.getDeliveryChargesDisplayPrice(), altName);
		}

		if(rest.getMunicipalityTax()>0){
			setMuncipalityTaxView(cart.getDisplayMuncipalityTax());
			if(!WelnobexUtils.isNullOrEmpty(rest.altMunicipalityText)){
				setAltTextMuncipalityTax(rest.altMunicipalityText);
			}
		}
		if(rest.getTouristTax()>0){
			setTouristTaxView(cart.getDispalyTouristTax());
			if(!WelnobexUtils.isNullOrEmpty(rest.altTouristTaxText)){
				setAltTextTouristTax(rest.altTouristTaxText);
			}
		}
		setGrandTotal(cart.getCartTotalDisplayPrice());
	}

	/**
	 * Wires validation into the three card fields. An empty ActionMode callback, plus long-click
	 * and text selection turned off, keeps the copy and paste menu away from the card number,
	 * expiry and CVV. Focus loss runs the validators that show messages. The text watchers run
	 * lighter checks that keep Pay in step and move focus forward once a field is complete: card
	 * number to expiry, expiry to CVV, CVV to holder name.
	 */
	private void setupListeners() {

		ActionMode.Callback callback = new ActionMode.Callback() {

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {

			}

			// Returning false here stops the selection action mode from starting, so no copy, cut
			// or paste menu appears.
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

		};
		cvvIL.setLongClickable(false);
		cvvET.setCustomSelectionActionModeCallback(callback);
		cvvET.setLongClickable(false);
		cvvET.setTextIsSelectable(false);

		expiryDateIL.setLongClickable(false);
		expiryDateET.setCustomSelectionActionModeCallback(callback);
		expiryDateET.setTextIsSelectable(false);
		expiryDateET.setLongClickable(false);

		cardNumberIL.setLongClickable(false);
		cardNumberET.setCustomSelectionActionModeCallback(callback);
		cardNumberET.setTextIsSelectable(false);
		cardNumberET.setLongClickable(false);

		cardNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				validateCardNumber(hasFocus);
			}
		});

		TextWatcher cardNumberWatcher = new TextWatcher() {

			// Runs before afterTextChanged on every edit. It clears the card error, disables Pay,
			// then compares the length with the cap for the last known type; AMEX applies only if
			// selectedCardType already says so from an earlier edit. Example: 16 digits of a VISA
			// number clear cardErrorAvailable and hand over to enablePayButton, which still checks
			// the other fields.
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				String lenCardType = "";
				removeErrorTheme(cardNumberErrorTV, cardNumberIL);
				String cardNumET = "";
				if(!WelnobexUtils.isNullOrEmpty(s.toString())) {
					cardNumET = s.toString();
				}
				disablePayButton();
				if(!WelnobexUtils.isNullOrEmpty(selectedCardType) && selectedCardType.equals("AMEX")){
					lenCardType = "AMEX";
				}
				// Filters are reapplied on every keystroke, so a brand change detected on the
				// previous edit takes effect on this one.
				int[] lenControllerArray = lengthController(lenCardType);
				if(!WelnobexUtils.isNullOrEmpty(cardNumET) && (lenControllerArray[1]>0)){
					if(cardNumET.length() != lenControllerArray[1]){
						cardErrorAvailable = true;
						disablePayButton();
					}else{
						cardErrorAvailable = false;
						enablePayButton();
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Detects the brand from the first four digits and updates the icon. The inner branch
			// runs only when the icon is still hidden afterwards, that is when the four-digit
			// prefix matched no accepted brand; it then retries with the whole number and rechecks
			// the length. With fewer than four digits the icon is hidden and the default 16-digit
			// cap applies.
			public void afterTextChanged(Editable s) {

				String cardNumber = s.toString();
				int cardNumberLength = s.length();
				if (s.length() >= 4) {
					String cardNumberSample = cardNumber.substring(0, 4);
					selectedCardType = getPaymentMethodOptionName(
							cardNumberSample);
					updateCardTypeIndicator(selectedCardType);
					if ((cardTypeIV.getVisibility() != View.VISIBLE)) {
						selectedCardType = getPaymentMethodOptionName(
								cardNumber);
						updateCardTypeIndicator(selectedCardType);
						int[] lenControllerArray = lengthController(selectedCardType);
						if(!WelnobexUtils.isNullOrEmpty(cardNumber) && (lenControllerArray[1]>0)){
							if(cardNumber.length() != lenControllerArray[1]){
								cardErrorAvailable = true;
								disablePayButton();
							}else{
								cardErrorAvailable = false;
								enablePayButton();
							}
						}
					}
				} else {

					updateCardTypeIndicator(null);
					int[] lenControllerArray = lengthController("");

					if(!WelnobexUtils.isNullOrEmpty(cardNumber) && (lenControllerArray[1]>0)){
						if(cardNumber.length() != lenControllerArray[1]){
							cardErrorAvailable = true;
							disablePayButton();
						}else{
							cardErrorAvailable = false;
							enablePayButton();
						}
					}
					
				}
				// validateCardAutofoucs can also show the mismatch or invalid message and drop the
				// BIN discount while the user is typing. A true result moves the cursor to the
				// expiry field.
				if (validateCardAutofoucs()) {
					expiryDateET.requestFocus();
				}
				// BIN handling needs at least four digits with an accepted brand. From seven
				// digits, a prefix equal to the static binNumber reuses the presenter's stored
				// reply for that BIN. A changed prefix builds a new BinRequest from the cart and
				// the order's mobile number and sends it, unless the GEM flow, the
				// isWelnobexCreditForUae flow or a dark store applies.
				if (!WelnobexUtils.isNullOrEmpty(s.toString()) && (s.toString().length() >= 4)) {
					String binPresent =	getPaymentMethodOptionName(s.toString());
					if(!WelnobexUtils.isNullOrEmpty(binPresent)){

						if(cardNumberLength>=7){
							try {
								// Example: deleting the seventh digit and typing it again leaves
								// binNumber unchanged, so the stored reply is applied again
								// without a new network call, provided a reply has arrived.
								if (binNumber.equals(s.toString().substring(0, 6)) && binAvailable && iCheckoutDotComPresenter.getBinResponse() != null) {
									if (iCheckoutDotComPresenter.getBinResponse().binNum.equals(binNumber)) {
										iCheckoutDotComPresenter.applyAvailableBinResponse();
									}
								} else {
									if (!binNumber.equals(s.toString().substring(0, 6))) {
										isBinRequestSent = false;
										if (!isBinRequestSent) {
											binNumber = s.toString().substring(0, 6);
											Cart cart = Cart.getInstance();
											float voucherDiscount = 0;
											String voucher = "";
											String customerMobileNo = "";
											if (cart.hasVoucherApplied()) {
												voucher = cart.getVoucherCode();
												voucherDiscount = cart.getVoucherDiscount();
											}
											if(!WelnobexUtils.isNullOrEmpty(((Address) placeOrderRequestModel.address).mobileNumber))
												customerMobileNo = ((Address) placeOrderRequestModel.address).mobileNumber;
											BinRequest binRequest = new BinRequest(cart.getSubtotalForVoucher(), cart.getRestaurant().getId(), cart.getDeliveryChargeForVoucher(), cart.isPromotionApplied(), cart.isFreeItemAdded(), cart.isCouponApplied(), customerMobileNo, binNumber, voucher, voucherDiscount, GlobalDataModel.SelectedAreaId, cart.getRestaurant().getBranchId());
											localBinRequest = binRequest;
											// No BIN lookup is sent in the GEM flow, the
											// isWelnobexCreditForUae flow or for dark stores.
											// localBinRequest is still stored.
											if (!GlobalDataModel.GEMCONSTANTS.isGemFlow && !isWelnobexCreditForUae && !isDarkStore()){
												iCheckoutDotComPresenter.checkForBinVoucher(binRequest);
												isBinRequestSent = true;
											}
										}
									}
								}
							} catch (Exception error) {
								// Builds and sends the request again only if binNumber still
								// differs from the prefix, that is when the first attempt threw
								// before binNumber was reassigned. In this path binNumber receives
								// the whole typed text, not just its first six digits.
								if (!binNumber.equals(s.toString().substring(0, 6))) {
									isBinRequestSent = false;
									if (!isBinRequestSent) {
										binNumber = s.toString();
										Cart cart = Cart.getInstance();
										float voucherDiscount = 0;
										String voucher = "";
										String customerMobileNo = "";
										if (cart.hasVoucherApplied()) {
											voucher = cart.getVoucherCode();
											voucherDiscount = cart.getVoucherDiscount();
										}
										if (!WelnobexUtils.isNullOrEmpty(((Address) placeOrderRequestModel.address).mobileNumber))
											customerMobileNo = ((Address) placeOrderRequestModel.address).mobileNumber;
										BinRequest binRequest = new BinRequest(cart.getSubtotalForVoucher(), cart.getRestaurant().getId(), cart.getDeliveryChargeForVoucher(), cart.isPromotionApplied(), cart.isFreeItemAdded(), cart.isCouponApplied(), customerMobileNo, binNumber, voucher, voucherDiscount, GlobalDataModel.SelectedAreaId, cart.getRestaurant().getBranchId());
										localBinRequest = binRequest;
										if (!GlobalDataModel.GEMCONSTANTS.isGemFlow && !isWelnobexCreditForUae && !isDarkStore()) {
											iCheckoutDotComPresenter.checkForBinVoucher(binRequest);
											isBinRequestSent = true;
										}
									}
								}
							}
						}else{
							// Four to six digits with an accepted brand: any BIN discount left
							// from a longer number is removed.
							removeBin();
						}
					}
				}
			}

		};
		cardNumberET.addTextChangedListener(cardNumberWatcher);

		// Shows the CVV length message only when the field loses focus; while typing, the CVV
		// watcher's quieter check is used instead.
		cvvET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				validateCVV(hasFocus);
			}
		});

		cvvET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cvvET.getWindowToken(), 0);
				}
				return false;
			}
		});

		TextWatcher cvvWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Every CVV edit clears the CVV message and then calls validateCvvDateAutoFocus, which
			// sets cvvErrorAvailable from the exact length (4 for AMEX, otherwise 3) and updates
			// Pay. Only a complete CVV moves focus to the holder name.
			@Override
			public void afterTextChanged(Editable s) {
				removeErrorTheme(cvvErrorTV, cvvIL);
				if (validateCvvDateAutoFocus(true)) {
					holderNameET.requestFocus();
				}
			}
		};
		cvvET.addTextChangedListener(cvvWatcher);

		expiryDateET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				validateExpiryDate(hasFocus);
			}
		});

		TextWatcher expiryWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				removeErrorTheme(expDateErrorTV, expiryDateIL);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// formatExpiryDate may call setText on this same field, which runs this watcher again.
			// lastInput is updated after formatting so the next pass compares against the
			// formatted text. A complete MM/yy that is not in the past moves focus to the CVV.
			@Override
			public void afterTextChanged(Editable s) {
				if (!WelnobexUtils.isNullOrEmpty(s.toString())) {
					formatExpiryDate(expiryDateET, lastInput, s.toString());
					lastInput = expiryDateET.getText().toString();
				}

				if (validateExpiryDateAutoFocus(true)) {
					cvvET.requestFocus();
				}
			}
		};
		expiryDateET.addTextChangedListener(expiryWatcher);

	}

	private void showBinView() {
		binView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the brand icon. The brand's caps are applied only when the icon changes from hidden to
	 * visible; the card watcher sets caps itself on every edit. A null type hides the icon and
	 * restores the 3/16 defaults.
	 */
	private void updateCardTypeIndicator(String cardType) {
        if (cardType != null) {
            cardTypeIV.setBackgroundDrawable(getCardTypeIcon(cardType, CheckoutTokenScreen.this));
            if (cardTypeIV.getVisibility() != View.VISIBLE) {
                lengthController(cardType);
                cardTypeIV.setVisibility(View.VISIBLE);
            }

        } else {
            cardTypeIV.setVisibility(View.GONE);
            lengthController(null);
        }
	}

	/**
	 * Picks one of four GEM text colours from the current tier index: 2 gives the second colour, 4
	 * the fourth, 3 the third (or the fourth when exactly three tiers exist), and any other index
	 * the first. Example: tier 3 of 3 gives gem_card_4 for both the offer label and its amount.
	 */
	private void updateTextColor() {
		int[] gemTextColor = {R.color.gem_card_1, R.color.gem_card_2, R.color.gem_card_3, R.color.gem_card_4};
		int value = 0;
		int currentTierId = GEMEngine.getInstance().getCurrentGemIndex();
		int tierCount = GEMEngine.getInstance().getGemCount();
		switch (currentTierId) {
			case 2:
				value = 1;
				break;
			case 3:
				value = 2;
				if (tierCount == 3) {
					value = 3;
				}
				break;
			case 4:
				value = 3;
				break;
			default:
				value = 0;
		}
		String keyValue = currentTierId + "" + value;
		int color = gemTextColor[value];
		gemOfferText.setTextColor(getResources().getColor(color));
		gemOfferValue.setTextColor(getResources().getColor(color));
	}

	/**
	 * Returns a two-digit year. A four-digit value starting with 19 or 20 is cut to its last two
	 * characters ("2031" gives "31"), and any other four-digit value gives "". Another length is
	 * returned whole when it contains two digits in a row, so "123" comes back as "123", and "" is
	 * returned otherwise.
	 */
	private String validateAndReturnYear(String year) {

		if (year.length() == 4) {
			if (Pattern.compile("(((19|20)\\d\\d))").matcher(year).find()) {
				return year.substring(2, year.length());
			}

		} else if (Pattern.compile("(\\d\\d)").matcher(year).find()) {
			return year;
		}

		// Just return empty
		return "";
	}

	/**
	 * Runs on CVV focus change, and from validateForm with hasFocus false. Nothing is checked
	 * until the card number has four digits, because the required length depends on the brand. On
	 * focus loss, a non-empty CVV of the wrong length sets cvvErrorAvailable and shows the 3-digit
	 * or 4-digit message; an empty CVV is left to validateForm. It only ever sets the flag;
	 * validateCvvDateAutoFocus clears it.
	 */
	private void validateCVV(boolean hasFocus) {
		int length = 3;

		String cvvNumber = getEditTextValue(cvvET, true);
		String cardNumber = getEditTextValue(cardNumberET, true);
		if (cardNumber.length() >= 4) {
            String cardType = getPaymentMethodOptionName(cardNumber);
            if (cardType != null && cardType.equals("AMEX")) {
                length = 4;
            }
            if (hasFocus == false) {
                if (cvvNumber.length() != length && cvvNumber.length() != 0) {
                    String error = "";
                    if (WelnobexUtils.isArabic()) {
                        error = getResources().getString(R.string.pf_cancel_cvv_amex_length_arabic);
                    } else {
                        error = getResources().getString(R.string.pf_cancel_cvv_length);
                    }
                    if (length == 4) {
                        // AMEX
                        if (WelnobexUtils.isArabic()) {
                            error = getResources().getString(R.string.pf_cancel_cvv_amex_length_arabic);
                        } else {
                            error = getResources().getString(R.string.pf_cancel_cvv_amex_length);
                        }
                    }
                    cvvErrorAvailable = true;
                    addErrorTheme(cvvErrorTV, cvvIL, error);
                }
            }
        }
	}

	/**
	 * Typing-time card check that also decides whether focus moves on. A 16-character value
	 * containing '*' is skipped, as is anything under four digits. From four digits: no accepted
	 * brand shows the mismatch message and removes the BIN; a Luhn-valid number clears the message
	 * and returns true only at exactly 16 digits, so a 15-digit AMEX never moves focus from here;
	 * a Luhn-failing 16-digit number shows the invalid message.
	 */
	private boolean validateCardAutofoucs() {
		String cardType = null;

		boolean valid = true;
		// only a Luhn-valid card number of full length moves the focus on
		boolean moveFocus = false;
		String cardNumber = getEditTextValue(cardNumberET, true);
		if (!(cardNumber.length() == 16 && cardNumber.contains("*"))) {
			if (cardNumber.length() >= 4) {
				cardType = getPaymentMethodOptionName(cardNumber);
			}
			if (cardNumber.length() >= 4) {
				if (cardType == null || cardType.trim().isEmpty()) {
					removeBin();
					cardErrorAvailable = true;
					addErrorTheme(
							cardNumberErrorTV,
							cardNumberIL,
							WelnobexUtils.isArabic() ? getResources().getString(
									R.string.pf_errors_card_number_mismatch_ck_arabic)
									: getResources().getString(
											R.string.pf_errors_card_number_mismatch_ck));

				} else {
					// Check if the card is a valid card
					if (isLuhnValid(cardNumber)) {
                        // A Luhn-valid number shorter or longer than 16 still clears the message
                        // but keeps focus in the field.
                        if (cardNumber.length() != 16) {
                            valid = false;
                        }
                        removeErrorTheme(cardNumberErrorTV, cardNumberIL);
                        if (binAvailable && cardNumberET != null && !WelnobexUtils.isNullOrEmpty(cardNumberET.getText().toString())) {
                            if (cardNumberET.getText().toString().length() >= 7 && binNumber.equals(cardNumberET.getText().toString().substring(0, 6)) && iCheckoutDotComPresenter.getBinResponse() != null) {
                                if (iCheckoutDotComPresenter.getBinResponse().binNum.equals(binNumber)) {
                                    showBinView();
                                }
                            }
                        }
                        moveFocus = valid;
                    } else if (cardNumber.length() == 16) {
						// A 16-digit number that fails Luhn is complete but wrong, so the BIN
						// discount is dropped along with the message.
						removeBin();
                        cardErrorAvailable = true;
                        addErrorTheme(
                                cardNumberErrorTV,
                                cardNumberIL,
                                WelnobexUtils.isArabic() ? getResources()
                                        .getString(
                                                R.string.pf_errors_card_number_invalid_arabic)
                                        : getResources()
                                        .getString(
                                                R.string.pf_errors_card_number_invalid));
                    }else {
						// A Luhn-failing number of any length other than 16 is taken as
						// unfinished: cardErrorAvailable is cleared and the length check in
						// enablePayButton decides whether Pay is enabled.
						cardErrorAvailable = false;
						enablePayButton();
                        if (binAvailable && cardNumberET != null && !WelnobexUtils.isNullOrEmpty(cardNumberET.getText().toString())) {
                            if (cardNumberET.getText().toString().length() >= 7 && binNumber.equals(cardNumberET.getText().toString().substring(0, 6))  && iCheckoutDotComPresenter.getBinResponse() != null) {
                                if (iCheckoutDotComPresenter.getBinResponse().binNum.equals(binNumber)) {
                                    showBinView();
                                }
                            }
                        }
                    }
				}
			}
		}
		return moveFocus;
	}

	/**
	 * Focus-change card check. The expected length is 15 for AMEX and 16 otherwise. On focus loss,
	 * a non-empty number of another length removes the BIN and shows the length message. A number
	 * of the expected length is checked again for an accepted brand from its first four digits,
	 * then for Luhn, and each failure removes the BIN and sets the card flag. A passing number
	 * does not clear cardErrorAvailable here; the text watcher does that.
	 */
	private void validateCardNumber(boolean hasFocus) {
		String cardType = null;
		int length = 16;
		String cardNumber = getEditTextValue(cardNumberET, true);
		if (!(cardNumber.length() == 16 && cardNumber.contains("*"))) {
			if (cardNumber.length() >= 4) {
				cardType = getPaymentMethodOptionName(cardNumber);
			}
			if (cardType != null && cardType.equals("AMEX")) {
				length = 15;
			}
			if (hasFocus == false && cardNumber.length() != length && cardNumber.length() != 0) {
				String message = WelnobexUtils.isArabic() ? getResources()
						.getString(
								R.string.pf_errors_card_number_length_arabic)
						: getResources().getString(
								R.string.pf_errors_card_number_length);
				if (length == 15) {
					// AMEX
					message = WelnobexUtils.isArabic() ? getResources()
							.getString(
									R.string.pf_errors_card_number_amex_length_arabic)
							: getResources()
									.getString(
											R.string.pf_errors_card_number_amex_length);
				}
				removeBin();
				cardErrorAvailable = true;
				addErrorTheme(cardNumberErrorTV, cardNumberIL, message);

			} else if (hasFocus == false && cardNumber.length() == length) {
				cardType = getPaymentMethodOptionName(cardNumber.substring(
						0, 4));
				if (cardType == null || cardType.trim().isEmpty()) {
					removeBin();
					cardErrorAvailable = true;
					addErrorTheme(
							cardNumberErrorTV,
							cardNumberIL,
							WelnobexUtils.isArabic() ? getResources()
									.getString(
											R.string.pf_errors_card_number_mismatch_ck_arabic)
									: getResources()
											.getString(
													R.string.pf_errors_card_number_mismatch_ck));

				} else {
					// Check if the card is a valid card
					if (!isLuhnValid(cardNumber)) {
						removeBin();
						cardErrorAvailable = true;
						addErrorTheme(
								cardNumberErrorTV,
								cardNumberIL,
								WelnobexUtils.isArabic() ? getResources()
										.getString(
												R.string.pf_errors_card_number_invalid_arabic)
										: getResources()
												.getString(
														R.string.pf_errors_card_number_invalid));

					}
				}
			}else if(binAvailable){
			    // Remaining cases (focus gained, an empty field, or a passing full-length number)
			    // with a BIN reply already received: the banner is shown again if the typed prefix
			    // still matches the stored BIN.
			    if(cardNumberET != null && !WelnobexUtils.isNullOrEmpty(cardNumberET.getText().toString())){
					if (cardNumberET.getText().toString().length() >= 7 && binNumber.equals(cardNumberET.getText().toString().substring(0, 6)) && iCheckoutDotComPresenter.getBinResponse() != null) {
						if (iCheckoutDotComPresenter.getBinResponse().binNum.equals(binNumber)) {
							showBinView();
						}
					}
                }
            }
		}
	}

	/**
	 * Quiet CVV check used while typing. cvvErrorAvailable becomes false only for exactly 3
	 * digits, or 4 when the card number reads as AMEX, and Pay is updated either way. Unlike
	 * validateCVV it does not wait for four card digits; a shorter or empty number gives a
	 * non-AMEX result, so 3 is expected.
	 */
	private boolean validateCvvDateAutoFocus(boolean hasFocus) {
		int length = 3;

		String cvvNumber = getEditTextValue(cvvET, true);

		String cardNumber = getEditTextValue(cardNumberET, true);

		boolean cardTypeCheckFlag = false;
		String cardType = getPaymentMethodOptionName(cardNumber);
		if (cardType != null && cardType.equals("AMEX")) {
			length = 4;
		}

		if (cvvNumber.length() == length) {
			cardTypeCheckFlag = true;
		}

		if (cardTypeCheckFlag) {
			cvvErrorAvailable = false;
			enablePayButton();
		}else{
			cvvErrorAvailable = true;
			disablePayButton();
		}
		return cardTypeCheckFlag;
	}

	/**
	 * Gaining focus swaps the hint to the example value; losing it validates the text. An empty
	 * field passes. A length other than 0 or 5, five characters without '/', or month "00" is
	 * invalid. A two-digit year below the current one, or the current year with an earlier month,
	 * is in the past. Passing cases call enablePayButton and return true but do not clear
	 * expiryErrorAvailable; the text watcher does that.
	 */
	private boolean validateExpiryDate(boolean hasFocus) {
		if (hasFocus == true) {
			expiryDateIL.setHint(getResources().getText(
					R.string.pf_expiry_date_value));
		} else {
			String date = getEditTextValue(expiryDateET, true);
			expiryDateIL.setHint(getResources().getText(
					R.string.pf_expiry_date_hint));
			if (date.length() == 0 || date.length() == 5) {
				if (date.length() == 5) {
					// validate for the valid date
					Calendar cal = Calendar.getInstance();
					int _month = cal.get(Calendar.MONTH) + 1;
					int _year = cal.get(Calendar.YEAR);
					String year = _year + "";

					if (date.contains("/")) {
						// substring(0, 2) is the month part; "00/31" fails here before any date
						// comparison.
						if (date.substring(0, 2).replace("/", "").equals("00")) {
							expiryErrorAvailable = true;
							addErrorTheme(
									expDateErrorTV,
									expiryDateIL,
									WelnobexUtils.isArabic() ? getResources().getString(
																			R.string.pf_cancel_exp_date_invalid_arabic)
											: getResources().getString(
																			R.string.pf_cancel_exp_date_invalid));

							return false;
						}
						// Years are compared as two-digit integers: the current calendar year's
						// last two digits against date.substring(3), which is "31" for "07/31".
						if (Integer.valueOf(year.substring(2).replace("/", ""))  > Integer.valueOf(date.substring(3).replace("/", ""))) {
							expiryErrorAvailable = true;
							addErrorTheme(
									expDateErrorTV,
									expiryDateIL,
									WelnobexUtils.isArabic() ? getResources().getString(
																			R.string.pf_cancel_exp_date_in_past_arabic)
											: getResources().getString(
																			R.string.pf_cancel_exp_date_in_past));
							return false;
						} else if(Integer.valueOf(year.substring(2).replace("/", "")) == Integer.valueOf(date.substring(3).replace("/", ""))) {
							if(_month > Integer.valueOf(date.substring(0, 2).replace("/", "")) ) {
								expiryErrorAvailable = true;
								addErrorTheme(
										expDateErrorTV,
										expiryDateIL,
										WelnobexUtils.isArabic() ? getResources()
												.getString(
														R.string.pf_cancel_exp_date_in_past_arabic)
												: getResources()
														.getString(
																R.string.pf_cancel_exp_date_in_past));

								return false;
							}
						}
					} else {
						expiryErrorAvailable = true;
						addErrorTheme(
								expDateErrorTV,
								expiryDateIL,
								WelnobexUtils.isArabic() ? getResources()
										.getString(
												R.string.pf_cancel_exp_date_invalid_arabic)
										: getResources()
												.getString(
														R.string.pf_cancel_exp_date_invalid));
						return false;
					}
				}

			} else {
				expiryErrorAvailable = true;
				addErrorTheme(
						expDateErrorTV,
						expiryDateIL,
						WelnobexUtils.isArabic() ? getResources().getString(
								R.string.pf_cancel_exp_date_invalid_arabic)
								: getResources().getString(
										R.string.pf_cancel_exp_date_invalid));
				return false;
			}

		}
		enablePayButton();
		return true;
	}

	/**
	 * Expiry check run by the text watcher, only at exactly five characters. A past year, or the
	 * current year with an earlier month, sets expiryErrorAvailable and shows the invalid message.
	 * Otherwise it clears the flag and message and returns true so focus moves on. Shorter text
	 * returns false and leaves the flag alone. It does not look for '/' or month "00";
	 * validateExpiryDate does that on focus loss.
	 */
	private boolean validateExpiryDateAutoFocus(boolean hasFocus) {
		boolean valid = false;
		String date = getEditTextValue(expiryDateET, true);
		if (date.length() == 5) {

			// validate for the valid date
			Calendar cal = Calendar.getInstance();
			int _month = cal.get(Calendar.MONTH) + 1;
			int _year = cal.get(Calendar.YEAR);
			String year = _year + "";

			if (Integer.valueOf(year.substring(2).replace("/", ""))  > Integer.valueOf(date.substring(3).replace("/", ""))) {
				expiryErrorAvailable = true;
				addErrorTheme(
						expDateErrorTV,
						expiryDateIL,
						WelnobexUtils.isArabic() ? getResources().getString(
								R.string.pf_cancel_exp_date_invalid_arabic)
								: getResources().getString(
										R.string.pf_cancel_exp_date_invalid));
			} else if(Integer.valueOf(year.substring(2).replace("/", ""))  == Integer.valueOf(date.substring(3).replace("/", ""))){

				if (_month > Integer.valueOf(date.substring(0, 2).replace("/", ""))) {
					expiryErrorAvailable = true;
					addErrorTheme(
							expDateErrorTV,
							expiryDateIL,
							WelnobexUtils.isArabic() ? getResources().getString(
									R.string.pf_cancel_exp_date_invalid_arabic)
									: getResources().getString(
											R.string.pf_cancel_exp_date_invalid));
				}else{
					expiryErrorAvailable = false;
					removeErrorTheme(expDateErrorTV, expiryDateIL);
					valid = true;
				}
			}else{
				expiryErrorAvailable = false;
				removeErrorTheme(expDateErrorTV, expiryDateIL);
				valid = true;
			}

		}
		return valid;
	}

	/**
	 * Last check before paying. Each empty field gets the required-field message and its flag, and
	 * a non-AMEX number under 16 digits gets the length message. It then needs
	 * validateExpiryDate(false) to pass and the lengths to pair as 16 digits with a 3-digit CVV or
	 * 15 with a 4-digit one. Any other pairing calls validateCVV to show the reason and returns
	 * false. Example: a 15-digit number with a 3-digit CVV returns false.
	 */
	private boolean validateForm(String expiryDate, String cvv, String cardNumber) {
		String errorMsg = "";
		if (WelnobexUtils.isArabic()) {
			errorMsg = getResources().getString(
					R.string.checkout_cancel_required_field_arabic);
		} else {
			errorMsg = getResources().getString(
					R.string.checkout_cancel_required_field);
		}

		if (cardNumber.isEmpty()) {
			cardErrorAvailable = true;
			addErrorTheme(cardNumberErrorTV, cardNumberIL, errorMsg);
			cardNumberET.setFocusable(true);

		} else {
			if (cardNumber.length() < 16 && !selectedCardType.equals("AMEX")) {
				cardErrorAvailable = true;
				addErrorTheme(
						cardNumberErrorTV,
						cardNumberIL,
						WelnobexUtils.isArabic() ? getResources().getString(
								R.string.pf_errors_card_number_length_arabic)
								: getResources().getString(
										R.string.pf_errors_card_number_length));
				cardNumberET.setFocusable(true);
			}

		}

		if (expiryDate.isEmpty()) {
			expiryErrorAvailable = true;
			addErrorTheme(expDateErrorTV, expiryDateIL, errorMsg);
			expiryDateET.setFocusable(true);
		}

		if (cvv.isEmpty()) {
			cvvErrorAvailable = true;
			addErrorTheme(cvvErrorTV, cvvIL, errorMsg);
			cvvET.setFocusable(true);
		}

		// The expiry is checked here even when it is empty, where validateExpiryDate passes it;
		// the empty case is caught because the caller checks the flags afterwards.
		if (!validateExpiryDate(false)) {
			return false;
		}else {
			if(((cardNumber.length() == 16) && (cvv.length() == 3)) || ((cardNumber.length() == 15) && (cvv.length() == 4)))
				return true;
			else{
				validateCVV(false);
				cvvET.setFocusable(true);
				return false;
			}
		}
	}

	/**
	 * Every error path goes through here, so showing any message also disables Pay. The message
	 * goes into the given TextView, and the shared error container below CVV and expiry is made
	 * visible, whichever field the error belongs to.
	 */
	public void addErrorTheme(TextView textView, TextInputLayout inputLayout,
			String error) {
		disablePayButton();
		textView.setText(error);
		textView.setVisibility(View.VISIBLE);
		cvvExpView.setVisibility(View.VISIBLE);
	}

	/**
	 * Used by the isWelnobexCreditForUae flow. Both buttons are disabled before the task starts so
	 * the card cannot be submitted twice. An exception while starting it opens the error screen.
	 */
	@Override
	public void addNewCard() {
		try {
			payBtn.setEnabled(false);
			payBtn.setAlpha(0.5f);
			cancelBtn.setEnabled(false);
			cancelBtn.setAlpha(0.5f);
			payLoadingPB.setVisibility(View.VISIBLE);
			// The argument order must match the args[0] to args[4] reads in doInBackground:
			// number, holder name, month, year, CVV.
			new ConnectionTask().execute(cardNumber, holderName, expiryMonth, expiryYear, cvv);
		} catch (Exception e) {
			payLoadingPB.setVisibility(View.GONE);
			e.printStackTrace();
			goToError(e.getLocalizedMessage());
		}
	}

	/**
	 * Animates contentView's translationY from startPos to endPos over 400 ms at a constant rate,
	 * and passes start and end on to lis, which may be null. The cancel dialog uses it to slide
	 * the form off screen before finishing, so its cleanup runs in onAnimationFinish.
	 */
	public void animateSlideTo(int startPos, int endPos, final SlideAnimationListener lis) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", startPos, endPos);
        animator.setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                if (lis != null) {
                    lis.onAnimationStart();
                }
            }
            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
            @Override
            public void onAnimationEnd(Animator arg0) {
                if (lis != null) {
                    lis.onAnimationFinish();
                }
            }
            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                contentView.setTranslationY((Float)arg0.getAnimatedValue());
            }
        });
		animator.start();
	}

	/**
	 * Same 400 ms linear vertical slide for any target view, which is made visible when the slide
	 * starts.
	 */
	public void animateView(int startPos, int endPos, final View target) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", startPos, endPos);
        animator.setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            	target.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
            @Override
            public void onAnimationEnd(Animator arg0) {
            }
            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
            	target.setTranslationY((Float)arg0.getAnimatedValue());
            }
        });
		animator.start();
	}

	/**
	 * Decides between enabling and disabling Pay. With any error flag set, Pay is disabled. With
	 * all three clear, the current texts must still match the caps from lengthController for
	 * selectedCardType (card 16 or 15, CVV 3 or 4) and the expiry must be five characters.
	 * Example: all flags clear with selectedCardType AMEX and a 3-digit CVV disables Pay. This is
	 * the only place Pay and Cancel are enabled again and the pay-by-card amount row is shown.
	 */
	@Override
	public void enablePayButton() {
        boolean isCardNumberValidEnable = true;
        boolean isCvvNumberValidEnable = true;
        boolean isExpiryNumberValidEnable = true;
        if(!cardErrorAvailable && !expiryErrorAvailable && !cvvErrorAvailable){
            String lenCardType = selectedCardType;
            int[] lenControllerArray = lengthController(lenCardType);
            String cardNumET = cardNumberET.getText().toString();
            String cvvET = this.cvvET.getText().toString();
            String expiryDateET = this.expiryDateET.getText().toString();

            if(WelnobexUtils.isNullOrEmpty(cardNumET) || lenControllerArray[1] <= 0 || cardNumET.length() != lenControllerArray[1]){
                isCardNumberValidEnable = false;
            }
            if(WelnobexUtils.isNullOrEmpty(cvvET) || lenControllerArray[0] <= 0 || cvvET.length() != lenControllerArray[0]){
                isCvvNumberValidEnable = false;
            }
            if(WelnobexUtils.isNullOrEmpty(expiryDateET) || expiryDateET.length() != 5){
                isExpiryNumberValidEnable = false;
            }
        } else {
            isExpiryNumberValidEnable = false;
        }
		if (isCardNumberValidEnable && isCvvNumberValidEnable && isExpiryNumberValidEnable) {
			payBtn.setEnabled(true);
			payBtn.setAlpha(1.0f);
			cancelBtn.setEnabled(true);
			cancelBtn.setAlpha(1.0f);
			payByCreditCardView.setVisibility(View.VISIBLE);
			remainingToPayView.setVisibility(View.GONE);
		}else{
			disablePayButton();
		}

	}

	/**
	 * Quick orders hide the remember-me and security rows and switch remember-me off; other orders
	 * show them with remember-me on by default. When called from onCreate the expiry field has
	 * just been cleared, so there only the visibility part takes effect.
	 */
	@Override
	public void fillViews() {
		String expiryM = expiryDateET.getText().toString();

		amountTV.setText(transactionAmount);
		if (isQuickOrder) {
			securityInfoTxt.setVisibility(View.GONE);
			rememberMeRL.setVisibility(View.GONE);
			rememberMeTB.setChecked(false);
			findViewById(R.id.more_security_container_seprator).setVisibility(View.GONE);
		}else{
			rememberMeRL.setVisibility(View.VISIBLE);
			securityInfoTxt.setVisibility(View.VISIBLE);
			findViewById(R.id.more_security_container_seprator).setVisibility(View.VISIBLE);
			rememberMeTB.setChecked(true);
		}
		// Reformats an existing expiry of four or more characters as its first two characters,
		// '/', then the rest: "0731" becomes "07/31".
		if (expiryM != null && !expiryM.isEmpty()) {
			if (expiryM.length() >= 4) {
				String month = expiryM.substring(0, 2);
				String remaining = expiryM.substring(2);// last two digits of
														// year
				expiryDateET.setText(month + "/" + remaining);
			}
		}
	}

	/**
	 * Reads amount as an integer in minor units and moves the decimal point: ("12345", "usd", 2)
	 * gives "123.45 USD". Text that is not an integer throws NumberFormatException.
	 */
	public String formatAmount(String amount, String currency,
			int decimalPlaces) {

		BigInteger amountBI = new BigInteger(amount);
		BigDecimal amountBD = new BigDecimal(amountBI, decimalPlaces);
		String formattedAmount = amountBD.toString();
		return (formattedAmount + " " + currency.toUpperCase());
	}

	/**
	 * Only three brands come back: VISA for any leading 4, MASTERCARD for the listed 5 and 2
	 * ranges, and AMEX for 34 or 37 when the app property allows AMEX. Every other prefix returns
	 * null, as do null input and any exception, and callers treat null as an unsupported card.
	 * Example: "5412" gives MASTERCARD and "6011" gives null.
	 */
	public static String getPaymentMethodOptionName(String cardNumber) {
		try {

			Pattern pattern = Pattern.compile("^4\\d*"); // VISA
			Pattern pattern1 = Pattern.compile("^4(026|17500|405|508|844|91[37])"); // VISA
																					// Electron
			Pattern pattern2 = Pattern
					.compile("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[0-1]|2720)\\d*"); // Master
			Pattern pattern3 = Pattern.compile("^3[47]\\d*"); // Amex
			Pattern pattern4 = Pattern.compile("^(6011|65|64[4-9]|622)\\d*"); // Discover
			Pattern pattern5 = Pattern.compile("^(36|38|30[0-5])\\d*"); // Diners
																		// Card
			Pattern pattern6 = Pattern.compile("^35\\d*"); // JCB
			Pattern pattern7 = Pattern
					.compile("^(5018|5020|5038|6020|6304|6703|6759|676[1-3])\\d*"); // Maestro
			Pattern pattern8 = Pattern.compile("^62\\d*"); // China UnionPay

			if (cardNumber == null)
				return null;
			if (pattern.matcher(cardNumber).find())
				return "VISA";
			if (pattern1.matcher(cardNumber).find())
				return "VISA";
			if (pattern2.matcher(cardNumber).find())
				return "MASTERCARD";
            if (pattern3.matcher(cardNumber).find()) {
                if (GlobalDataModel.APPPROPERTY.isAmexAvailable) {
                    return "AMEX";
                }
                return null;
            }
            if (pattern4.matcher(cardNumber).find())
				return null;
			if (pattern5.matcher(cardNumber).find())
				return null;
			if (pattern6.matcher(cardNumber).find())
				return null;
			if (pattern7.matcher(cardNumber).find())
				return null;
			if (pattern8.matcher(cardNumber).find())
				return null;

			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Formats MM/yy while typing; text that already parses as MM/yy is left alone. One digit above
	 * 1 gets a leading zero and slash ("5" becomes "05/"). Two characters after a text without a
	 * trailing slash get "/" appended when they form a month up to 12 ("11" becomes "11/"), or are
	 * split ("13" becomes "01/3"). Two characters after a text ending in "/" mean the slash was
	 * deleted: "11/" with a backspace leaves "1", and a value above 12 clears the field.
	 */
	public void formatExpiryDate(EditText ET, String cs, String s) {

		Calendar date = Calendar.getInstance();
		SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("MM/yy",
				Locale.US);
		try {
			date.setTime(simpleDateFormatter.parse(s));

		} catch (ParseException e) {
			if ((s.length() == 2) && (cs.endsWith("/") == false)) {

				if (Integer.parseInt(s.replace("/", "")) <= 12) {
					ET.setText(ET.getText().toString() + "/");
					ET.setSelection(ET.getText().toString().length());
				} else {
					ET.setText(
							"0" + ET.getText().toString().charAt(0) + "/"
									+ ET.getText().toString().charAt(1));
					ET.setSelection(ET.getText().toString().length());
				}

			} else if ((s.length() == 2) && (cs.endsWith("/") == true)) {

				if (Integer.parseInt(s.replace("/", "")) <= 12) {
					ET.setText(ET.getText().toString().substring(0, 1));
					ET.setSelection(ET.getText().toString().length());
				} else {
					ET.setText("");
					ET.setSelection(ET.getText().toString().length());
				}
			}else if ((s.length() == 1)){
				if(Integer.parseInt(s.replace("/", "")) > 1) {
					ET.setText("0"+ET.getText().toString()+"/");
					ET.setSelection(ET.getText().toString().length());
				}
			}
		}
	}

	/**
	 * Returns the icon for a brand name, or null for any name not listed. Callers must pass a
	 * non-null name; updateCardTypeIndicator calls it only after its own null check.
	 */
	public Drawable getCardTypeIcon(String cardType, Context context) {

		if (cardType.equals("MASTERCARD"))
			return getResources().getDrawable(
					R.drawable.icon_tokenization_mastercard);
		else if (cardType.equals("VISA"))
			return getResources()
					.getDrawable(R.drawable.icon_tokenization_visa);
		else if (cardType.equals("AMEX"))
			return getResources()
					.getDrawable(R.drawable.icon_amex_checkout);
		else if (cardType.equals("DISCOVER"))
			return getResources().getDrawable(R.drawable.bt_ic_discover);
		else if (cardType.equals("DINERS_CLUB"))
			return getResources().getDrawable(R.drawable.bt_ic_dinersclub);
		else if (cardType.equals("JCB"))
			return getResources().getDrawable(R.drawable.bt_ic_jcb);
		else if (cardType.equals("MAESTRO"))
			return getResources().getDrawable(R.drawable.bt_ic_maestro);
		else if (cardType.equals("UNIONPAY"))
			return getResources().getDrawable(R.drawable.bt_ic_unionpay);
		else
			return null;

	}

	/**
	 * Trimming drops surrounding spaces, so "4111 " reads as "4111" for every length check.
	 */
	public String getEditTextValue(EditText et, boolean trim) {
		if (trim)
			return "" + et.getText().toString().trim();
		else
			return "" + et.getText().toString();
	}

	@Override
	public String getGemScreenType() {
		return ScreenNames.getScreenType(getScreenName());
	}

	/**
	 * Recomputed from the field on every call, so it follows the latest text and can be null for
	 * an unsupported number.
	 */
	@Override
	public String getSelectedCardName() {
		selectedCardName = getPaymentMethodOptionName(getEditTextValue(cardNumberET, true));
		return selectedCardName;
	}

	/**
	 * Starts GEM listening only in the GEM flow with an engine present; onPause stops it again.
	 */
	public void inflateGemFooter() {
		if(GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance()!=null) {
			GEMEngine.getInstance().startListening(this,true);
		}
	}

	/**
	 * Reports the tracking flag rather than binApplied: true between applyBin and removeBin.
	 */
	@Override
	public boolean isBinApplied() {
		return isBinDiscountAppliedForTracking;
	}

	/**
	 * Clears the BIN state before leaving. In the isWelnobexCreditForUae flow the remaining credit
	 * is saved to the stored customer info. NEW_TASK | CLEAR_TASK removes this screen from the
	 * back stack.
	 */
	public void navigateToThankyouScreen() {
		CustomerInfo customerInfo;
		binNumber="";
		localBinRequest = null;
		// The credit is saved only for a logged-in customer in the isWelnobexCreditForUae flow;
		// guests have no stored customer info to update.
		if (Customer.getInstance().isLoggedIn() && isWelnobexCreditForUae) {
			customerInfo = Customer.getInstance().getCustomerInfo();
			customerInfo.welnobexCredit = remainingWelnobexCredit;
			Customer.getInstance().setCustomerInfo(customerInfo);
			Customer.saveCustomerInfo(CheckoutTokenScreen.this);
		}
		Intent intent = new Intent(this, OrderConfirmation.class);
		intent.putExtra("transId", transactionId);
		intent.putExtra("isPostDated", isPostDated);
		intent.putExtra("isOrderSuccess", true);
		intent.putExtra("isFromCheckoutDotCom", true);
		intent.putExtra("isPayfortTransaction", isTokenisationAvaliable);
		intent.putExtra("isFromAptimize", isFromAptimize);
		intent.putExtra("paymentMethod", paymnentMethod);
		intent.putExtra("customerName", customerName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		stopLodingPopup();
		payLoadingPB.setVisibility(View.GONE);
		startActivity(intent);
	}

	/**
	 * A payment page result other than RESULT_OK leaves this screen open with Pay and Cancel taking
	 * taps again, under the error screen with the bank's reason for a refusal. The verification
	 * result's data is read only when RESULT_OK. After a number update the address is reloaded:
	 * from the saved quick-order data when isQuickOrder, otherwise from the selected customer
	 * address.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == PAYMENTPAGE){
			if(resultCode == RESULT_OK){
				OrderStatusLoaderEngine.INSTANCE.getStatus(transactionId, "", Customer.getInstance().isLoggedIn());
				navigateToThankyouScreen();
			}else{
				enablePayButton();
				if(data != null){
					onCheckoutDotComRecurringFailed(data.getStringExtra("errorMessage"));
				}
			}
		}else if(requestCode == MOB_VERIFCATION_DIALOG){
			if(resultCode==RESULT_OK){
				// data is read without a null check, so a RESULT_OK from the verification screen
				// must carry an Intent.
				isNeedUpdate = data.getBooleanExtra("isUpdateCheckOut", false);
				if(isNeedUpdate){
					if (isQuickOrder) {
						quickOrderInfo = getSavedQuickOrderAddressData();
						quickOrderString = new Gson().toJson(quickOrderInfo);
						placeOrderRequestModel.setAddress(quickOrderInfo.address);
					}else
						placeOrderRequestModel.setAddress(Customer.getInstance().getSelectedCustomerAddress());
					// Records in the shared BIN state that the mobile number changed and what it
					// is now.
					GlobalDataModel.BIN.numberUpdated = true;
					GlobalDataModel.BIN.updatedNumber = data.getStringExtra("updatedMobileNo");
				}
			}
		}
	}

	/**
	 * Back only slides the security panel out when it is showing. With the panel hidden, the press
	 * does nothing because super.onBackPressed is not called, so the screen is left through Cancel
	 * or a payment result.
	 */
	@Override
	public void onBackPressed() {
		if (securityInfoContentView != null) {
            if (securityInfoContentView.getVisibility() == View.VISIBLE) {
                slideOut();
                return;
            }
        }
	}
	
	@Override
	public int getPayementMethod() {
		return 2;
	}

	@Override
	public void onBackToCheckoutPage(Dialog dialog) {
		dialog.dismiss();
		finish();
	}

	/**
	 * Opens the grocery menu when the selected restaurant's shopType is 1, and the restaurant menu
	 * for any other value, after finishing this screen.
	 */
	@Override
	public void onBackToRestaurantMenuPage(Dialog dialog) {
		finish();
		dialog.dismiss();
		Intent intent = new Intent();
		Restaurant selectedRestaurant = GlobalDataModel.SELECTED.restaurant;
		if (selectedRestaurant != null) {
			if(selectedRestaurant.shopType == 1){
				intent = new Intent(this,GroceryMenuScreen.class);
			}else{
				intent = new Intent(this,RestaurantMenuScreenR.class);
			}
		}
		intent.putExtra("from", getScreenName());
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Shows the presenter's BIN message under the bin_expired_title heading, and only OK closes
	 * it. OK removes the BIN discount, rechecks Pay, marks every saved card's BIN discount as no
	 * longer valid, and republishes those cards to the Customer and
	 * GlobalDataModel.BIN.savedTokens. It also records the current binNumber as the stopped BIN.
	 * When the customer has no saved cards, only the first three steps run.
	 */
	@Override
	public void onBinError(String bin) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Use the Builder class for convenient dialog construction
		builder.setMessage(bin);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.bin_expired_title));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						payLoadingPB.setVisibility(View.GONE);
						removeBin();
						enablePayButton();
						// A copy of the saved-card list is edited and then set back on the
						// Customer, so the flags are cleared on the cards it holds.
						ArrayList<TokenisationCreditCard> savedTokenArrayList = new ArrayList<>();
						if (Customer.getInstance().getSavedCards() != null) {
							savedTokenArrayList.addAll(Customer.getInstance().getSavedCards());
							for (TokenisationCreditCard card : savedTokenArrayList) {
								if (card.isBinDiscountValid) {
									card.isBinDiscountValid = false;
								}
							}
							Customer.getInstance().setSavedCreditCards(savedTokenArrayList.toArray(new TokenisationCreditCard[savedTokenArrayList.size()]));
							if (GlobalDataModel.BIN.savedTokens != null && GlobalDataModel.BIN.savedTokens.size() > 0) {
								GlobalDataModel.BIN.savedTokens.clear();
							}
							GlobalDataModel.BIN.savedTokens = Customer.getInstance().getSavedCards();
							GlobalDataModel.BIN.stoppedBinNumber = binNumber;
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * An empty message is dropped without a dialog; BIN state is not changed in either case.
	 */
	@Override
	public void onBinNotAvailable(String msg) {

		if(!WelnobexUtils.isNullOrEmpty(msg)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Use the Builder class for convenient dialog construction
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * binAvailable is set for any reply, but the discount is applied only when response.binNum
	 * equals the current static binNumber. A late reply for a prefix the user has since changed is
	 * therefore ignored.
	 */
	@Override
	public void onBinVoucherAvailable(BinResponse response) {
		binAvailable = true;
		if (!WelnobexUtils.isNullOrEmpty(response.binNum) && binNumber.equals(response.binNum)) {
			binMessage.setText(response.message);
			applyBin(response.binDiscount, binNumber, response.binMinimumOrderAmount);
		}
	}

	/**
	 * Failure path that is not a gateway error: the same error screen as goToError with
	 * isGateWayError false. This screen is finished and binNumber is cleared.
	 */
	@Override
	public void onCheckoutDotComFailed(String message) {
		binNumber="";
		payLoadingPB.setVisibility(View.GONE);
		Intent intent = new Intent(this, PaymentErrorScreen.class);
		intent.putExtra("url", "");
		intent.putExtra("isFromCheckoutDotCom", true);
		intent.putExtra("isGateWayError", false);
		intent.putExtra("paymentMethod", paymnentMethod);
		intent.putExtra("payfortErrorMessage", message);
		intent.putExtra("encryptedTransactionIdError", transactionId);
		stopLodingPopup();
		startActivity(intent);
		finish();
	}

	/**
	 * Unlike onCheckoutDotComFailed, this neither finishes the screen nor clears binNumber, so the
	 * card form stays under the error screen. onActivityResult uses this when the payment page
	 * comes back without RESULT_OK.
	 */
	@Override
	public void onCheckoutDotComRecurringFailed(String message) {
		payLoadingPB.setVisibility(View.GONE);
		stopLodingPopup();
		Intent intent = new Intent(this, PaymentErrorScreen.class);
		intent.putExtra("url", "");
		intent.putExtra("isFromCheckoutDotCom", true);
		intent.putExtra("isGateWayError", false);
		intent.putExtra("paymentMethod", paymnentMethod);
		intent.putExtra("payfortErrorMessage", message);
		intent.putExtra("encryptedTransactionIdError", transactionId);
		startActivity(intent);
	}

	@Override
	public void onCloseButtonClicked(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is set again before any layout is inflated, so the layout choice below and
		// every string resource match the selected language.
		if (Build.VERSION.SDK_INT>23) {
			WelnobexUtils.changeLocale(CheckoutTokenScreen.this, GlobalDataModel.SelectedLanguage);
		}

		// FLAG_SECURE keeps card details out of screenshots and the recent-apps preview.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		if (WelnobexUtils.isArabic()) {
			setContentView(R.layout.activity_get_card_token_ar);
		} else {
			setContentView(R.layout.activity_get_card_token_en);
		}
		
		mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
		setSupportActionBar(mToolbar);

		final int sdkVersion = Build.VERSION.SDK_INT;
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		isQuickOrder = getIntent().getBooleanExtra("isQuick", false);
		transactionAmount = getIntent().getStringExtra("transactionAmount");
		transactionId = getIntent().getStringExtra("transactionId");
		isFromAptimize = getIntent().getBooleanExtra("isFromAptimize", false);
		isPostDated = getIntent().getBooleanExtra("isPostDated",isPostDated);
		isOrderSuccess = getIntent().getBooleanExtra("isOrderSuccess",isOrderSuccess);
		isTokenisationAvaliable =  getIntent().getBooleanExtra("isPayfortTransaction",isTokenisationAvaliable);
		// A provisional value; it is recomputed from the cart total further down.
		remainingWelnobexCredit = getIntent().getFloatExtra("welnobexCredit", remainingWelnobexCredit);
		isWelnobexCreditForUae = getIntent().getBooleanExtra("isWelnobexCreditForUae",false);
		balanceAmountToPay = getIntent().getFloatExtra("balanceAmountToPay",0.0f);
		paymnentMethod = getIntent().getStringExtra("paymentMethod");
		isWelnobexDelVoucher = getIntent().getBooleanExtra("isWelnobexDelVoucher",false);
		quickOrderString = getIntent().getStringExtra("quickOrderString");
		customerName = getIntent().getStringExtra("customerName");
		if (getIntent() != null){
			isZeroPercentageVoucherApplied = getIntent().getBooleanExtra("zeroPercentgaVoucherApplied", false);
		}
		Gson placeOrderRequestModelGson = new Gson();
		// placeOrderRequestModel stays null when this extra is missing or empty.
		String placeOrderString = getIntent().hasExtra("placeOrderRequestModel") ? getIntent().getStringExtra("placeOrderRequestModel"):"";
		if (!WelnobexUtils.isNullOrEmpty(placeOrderString)) {
			try {
				placeOrderRequestModel = placeOrderRequestModelGson.fromJson(placeOrderString, PlaceOrderRequestModel.class);
			}catch (Exception e){
				placeOrderRequestModel = null;
			}
		}
		if (quickOrderString != null) {
			quickOrderInfo = new Gson().fromJson(quickOrderString,QuickOrderInfo.class);
		}
		
		normalFlowView = findViewById(R.id.normal_flow_view);
		welnobexCreditFlowView = findViewById(R.id.welnobex_credit_flow_view);
		remainingToPayView = findViewById(R.id.remaining_to_pay_view);
		payByCreditCardView = findViewById(R.id.pay_by_credit_card_view);
		welnobexCreditgrandTotal = (TextView) findViewById(R.id.welnobex_credit_grand_total_value);
		payBytalabatCreditAmount = (TextView) findViewById(R.id.welnobex_credit_payment_amount);
		payByCreditCardAmount = (TextView) findViewById(R.id.credit_card_payment_amount);
		remainingToPayAmount = (TextView) findViewById(R.id.remaining_pay_amount);
		expiryDateET = (EditText) findViewById(R.id.expiryDateET);
		cardNumberET = (EditText) findViewById(R.id.cardNumberET);
		holderNameET = (EditText) findViewById(R.id.holderNameET);
		cvvExpView = findViewById(R.id.cvv_exp_error);
		cvvET = (EditText) findViewById(R.id.cvvET);
		expiryDateIL = (TextInputLayout) findViewById(R.id.expiryDateIL);
		cardNumberIL = (TextInputLayout) findViewById(R.id.cardNumberIL);
		holderNameIL = (TextInputLayout) findViewById(R.id.holderNameIL);
		cvvIL = (TextInputLayout) findViewById(R.id.cvvIL);
		payLoadingPB = (View) findViewById(otlob.UI.R.id.progress_layout);
		payBtn = (Button) findViewById(R.id.generate_token);
		cancelBtn = (Button) findViewById(R.id.cancel);
		amountTV = (TextView) findViewById(R.id.amount_transaction);
		cardNumberErrorTV = (TextView) findViewById(R.id.cardNumErrorTV);
		expDateErrorTV = (TextView) findViewById(R.id.expiryDateErrorTV);
		cvvErrorTV = (TextView) findViewById(R.id.cvvErrorTV);
		rememberMeRL = (RelativeLayout) findViewById(R.id.rememberMeRL);
		rememberMeTB = (ToggleButton) findViewById(R.id.rememberMeTB);
		cardTypeIV = (ImageView) findViewById(R.id.cartTypeIV);
		gemDiscountView = findViewById(R.id.gem_discount_view);
		gemOfferText = (TextView) findViewById(R.id.gem_offer_text);
		gemOfferValue = (TextView) findViewById(R.id.gem_offer_price);
		contentView = (View) findViewById(otlob.UI.R.id.content_view);
		binView = (View) findViewById(R.id.bin_voucher_View);
		binMessage = (TextView) findViewById(R.id.bin_voucher_text);
		subtotal = (TextView) findViewById(R.id.subtotal_value);
		voucher_discount_value = (TextView) findViewById(R.id.discount_voucher_value);
		voucher_discount_view = (View) findViewById(R.id.dicount_voucher_layout);
		coupon_discount_value = (TextView) findViewById(R.id.coupon_discount_value);
		welnobex_delivery_discount_value = (TextView) findViewById(R.id.welnobex_delivery_voucher_discount_value);
		coupon_discount_view =  findViewById(R.id.coupon_discount_layout);
		welnobex_delivery_discount_view =  findViewById(R.id.welnobex_delivery_voucher_discount_layout);
		deliveryChargesValue = (TextView) findViewById(R.id.delivery_charges_value);
		deliveryChargesText = (TextView) findViewById(R.id.delivery_charges_text);
		deliveryChargesView = (View) findViewById(R.id.restaurant_delivery_charges_view);
		oldDeliveryCharges = (TextView) findViewById(R.id.old_delivery_charges);
		// The old delivery charge is struck through so setDeliveryView can show it beside the
		// discounted value.
		oldDeliveryCharges.setPaintFlags(oldDeliveryCharges.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		grandTotal = (TextView) findViewById(R.id.grand_total_value);
		muncipalityTaxView = (View) findViewById(R.id.muncipality_charges_view);
		touristTaxView = (View) findViewById(R.id.tourist_tax_view);
		taxTextView = (TextView) findViewById(R.id.muncipality_charges_value);
		touristTaxText =(TextView) findViewById(R.id.tourist_tax_value);
		alternateMunicipalityText = (TextView) findViewById(R.id.muncipality_charges_text);
		alternateTouristText= (TextView) findViewById(R.id.tourist_tax_text);

		tvVoucherDiscount = (TextView) findViewById(R.id.voucher_discount);
		paymentTerms = (TextView) findViewById(R.id.payment_terms);

		securityInfoTxt = findViewById(R.id.more_security_container);
		securityInfoContentView = findViewById(R.id.security_info_container);
		securityInfoBackBtn = findViewById(R.id.security_back);

		sub_content_view = findViewById(R.id.sub_content_view);
		termsLayout = findViewById(R.id.terms_layout);
		BtnLayout = findViewById(R.id.button_layout);
		subscriptionHighlightContainer = findViewById(R.id.subscription_extra_view);
		tvSubscriptionDelCharge = (WelnobexTextView) findViewById(R.id.subscription_delivery_fee);
		tvSubscriptionLogo = (ImageView) findViewById(R.id.subscription_extra_img);
		String checkout_by_credit_card = getString(
				R.string.by_placing_the_order_agree_to_terms_replace).replace("#",getResources().getString(R.string.credit_card));
		String terms_and_conditions_checkout =  getString(R.string.terms_and_conditions);
		String termsUrl = GlobalDataModel.USERINFO.getCHECKOUT_PAYMENTTERMS();
		title = getString(R.string.credit_card_payment);
		termsTitle = getString(R.string.credit_terms);
		// The terms URL gets 0 for {type} and 2 for {pm}. A failure here is only printed and
		// leaves termsUrl as it was.
		try {
			termsUrl = termsUrl.replace("{type}", "" + 0);
			termsUrl = termsUrl.replace("{pm}", "" + 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String url = termsUrl;
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				Intent authenticationIntent = new Intent(CheckoutTokenScreen.this, TExtaWebViewScreen.class);
				authenticationIntent.putExtra("url",url);
				authenticationIntent.putExtra("pageTitle", termsTitle);
				startActivity(authenticationIntent);
			}
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.welnobex_rebrand_green));
				ds.setUnderlineText(false);
			}
		};
		// The span starts one character past the sentence, so the joining space is not clickable
		// and only the terms text opens the web view.
		SpannableString ss = new SpannableString(checkout_by_credit_card + " " + terms_and_conditions_checkout);
		ss.setSpan(getResources().getColor(R.color.welnobex_rebrand_green), checkout_by_credit_card.length(), ss.length(), 0);
		ss.setSpan(clickableSpan, checkout_by_credit_card.length()+ 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		paymentTerms.setText(ss);
		paymentTerms.setMovementMethod(LinkMovementMethod.getInstance());

		// The watchers are attached before the expiry field is cleared, so setText("") already
		// passes through the expiry watcher, which does nothing for empty text.
		setupListeners();
		lastInput = "";
		expiryDateET.setText("");
		lengthController(null);
		fillViews();

		iCheckoutDotComPresenter = new CheckoutDotComPresenter(this, CheckoutTokenScreen.this);
		iCheckoutDotComPresenter.setUpViews();

		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A shared debounce with Cancel: a second tap within 1500 ms is ignored, so one
				// burst of taps validates and submits once.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				validateFieldsAndContinue();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutTokenScreen.this);
				builder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
				builder.setTitle(null);
				builder.setMessage(WelnobexUtils.isArabic() ? getResources()
						.getString(R.string.pf_cancel_payment_msg_arabic)
						: getResources().getString(R.string.pf_cancel_payment_msg));
				builder.setPositiveButton(WelnobexUtils.isArabic() ? getResources().getString(R.string.yes_arabic) : getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								// The confirm dialog closes as the slide starts. The BIN state and
								// the cart's BIN discount are reset only once the slide has ended,
								// just before finish, so the cart left behind carries no BIN
								// discount.
								animateSlideTo(0, contentView.getHeight(),new SlideAnimationListener() {
									@Override
									public void onAnimationStart() {
										dialog.dismiss();
									}

									@Override
									public void onAnimationFinish() {
										binNumber="";
										binAvailable = false;
										binApplied = false;
										localBinRequest = null;
										Cart cart = Cart.getInstance();
										cart.removeBinDiscountIfApplied();
										cart.recalcualteTotal();
										finish();
									}
								});
							}
						});

				builder.setNegativeButton(WelnobexUtils.isArabic()? getResources().getString(R.string.no_arbaic) : getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.setCancelable(false);
				builder.show();
			}
		});

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		securityInfoTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                securityInformationView();

			}
		});

		cvvET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		cvvET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cvvET.getWindowToken(),
							InputMethodManager.SHOW_IMPLICIT);
				}
				return false;
			}
		});

		if(isWelnobexCreditForUae){
			normalFlowView.setVisibility(View.GONE);
			welnobexCreditFlowView.setVisibility(View.VISIBLE);
		}else{
			normalFlowView.setVisibility(View.VISIBLE);
			welnobexCreditFlowView.setVisibility(View.GONE);
		}
		Cart cart = Cart.getInstance();
		subtotal.setText(cart.getCartSubTotalDisplayPrice());
		// When the observed value is already true it is used at once. Otherwise an observer sets
		// the flag later; LiveData delivers only once the screen has started, so that change
		// reaches the delivery row on a later setTaxAndDelivery call.
		if (Customer.getInstance()!= null  && Customer.getInstance().isLoggedIn() && GlobalDataModel.JSON.welnobexSubscriptionCheckLoaded != null) {
			if (GlobalDataModel.JSON.welnobexSubscriptionCheckLoaded.getValue()) {
				isSubScribeFreeDeliveryAvail = (boolean) GlobalDataModel.JSON.welnobexSubscriptionCheckLoaded.getValue();
			}else{
				GlobalDataModel.JSON.welnobexSubscriptionCheckLoaded.observe(this,result->{
					if (result)
						isSubScribeFreeDeliveryAvail = result;
				});
			}
		}
		setTaxAndDelivery();
		// Same voucher-row choice as removeBin: the delivery-voucher row when isWelnobexDelVoucher
		// is set, the general row otherwise.
		if (cart.hasVoucherApplied()) {
			if (isWelnobexDelVoucher) {
				welnobex_delivery_discount_view.setVisibility(View.VISIBLE);
				voucher_discount_view.setVisibility(View.GONE);
				welnobex_delivery_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
			}else{
				welnobex_delivery_discount_view.setVisibility(View.GONE);
				voucher_discount_view.setVisibility(View.VISIBLE);
				voucher_discount_value.setText("- " + Cart.getInstance().getDisplayVoucherDiscount());
			}

		} else {
			// A zero-percentage voucher with no other voucher applied reuses the general row,
			// relabelled and greyed, without the leading minus.
			if(isZeroPercentageVoucherApplied){
				welnobex_delivery_discount_view.setVisibility(View.GONE);
				voucher_discount_view.setVisibility(View.VISIBLE);
				voucher_discount_value.setText(Cart.getInstance().getDisplayVoucherDiscount());
				tvVoucherDiscount.setText(getString(R.string.zero_per_voucher_label));
				tvVoucherDiscount.setTextColor(getResources().getColor(R.color.welnobex_grey));
				voucher_discount_value.setTextColor(getResources().getColor(R.color.welnobex_grey));
			}
		}

		if(cart.isCouponApplied()){
			coupon_discount_view.setVisibility(View.VISIBLE);
			coupon_discount_value.setText(cart.getCouponDiscountDisplayAmount());
		} else {
			coupon_discount_view.setVisibility(View.GONE);
		}

		float welnobexCredit = 0;
		if(Customer.getInstance()!=null && Customer.getInstance().isLoggedIn() && Customer.getInstance().getCustomerInfo() != null){
			welnobexCredit = Customer.getInstance().getCustomerInfo().welnobexCredit;

		}
		float cartTotal = cart.getCartTotalPrice();
		// Credit left after this order, floored at 0. With a credit of 10 and a total of 25 it is
		// 0; with 30 and 25 it is 5. This overwrites the welnobexCredit intent extra.
		float remaining = welnobexCredit - cartTotal;
		remainingWelnobexCredit = remaining < 0 ? 0 : remaining;

		// The split amounts are shown only when the credit does not cover the total. The card
		// share shown is balanceAmountToPay from the intent, not a value worked out here.
		if(welnobexCredit < cartTotal){
			payBytalabatCreditAmount.setText(WelnobexFormatter.getInstance().getFormattedCurrency(welnobexCredit));
			payByCreditCardAmount.setText(WelnobexFormatter.getInstance().getFormattedCurrency(balanceAmountToPay));
			remainingToPayAmount.setText(WelnobexFormatter.getInstance().getFormattedCurrency(balanceAmountToPay));
		}

		if(GEMEngine.getInstance()!=null){
			if (GEMEngine.getInstance().getEligibleOfferAmount() > 0) {
				setGemOfferCharge();
			}
		}
		// fillAfter keeps the form where the slide ended; securityInformationView clears this
		// animation before the panel slides in.
		Animation slideIn = AnimationUtils.loadAnimation(CheckoutTokenScreen.this, R.anim.slide_in_up);
		slideIn.setDuration(500);
		slideIn.setFillAfter(true);
		contentView.startAnimation(slideIn);
		inflateGemFooter();
	}

	/**
	 * Builds a custom dialog for an order that looks like a repeat. Confirm stays disabled until
	 * an option is picked, and tapping an option's row clicks its radio button. Modify or cancel
	 * opens live chat with a prefilled message. View order asks the presenter for the order
	 * details. Continue allows the duplicate on the request and places the order again. Home opens
	 * HomeScreen and clears the cart. Back and outside taps cannot close it.
	 */
	@Override
	public void onDuplicateOrder(String restaurant, String orderTime, int preorderCount, final String orderId) {
		payLoadingPB.setVisibility(View.GONE);
		stopLodingPopup();
		// Screen width minus the outer margin on both sides: with a 1080 px screen and a 24 px
		// margin it is 1080 - 48 = 1032 px.
		popupWidth = screenWidth - (int) getResources().getDimension(R.dimen.popup_outer_margin) * 2;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		View popUpView = inflater.inflate(R.layout.duplicate_order_popup, null);
		duplicateOrderDialog = new Dialog(this);
		duplicateOrderDialog.setContentView(popUpView, lp);
		duplicateOrderDialog.setTitle("");
		String restNmae = !WelnobexUtils.isNullOrEmpty(restaurant) ? restaurant : "";

		((TextView) duplicateOrderDialog.findViewById(R.id.duplicate_message)).setText(restNmae);

		ImageView closePoup = (ImageView) duplicateOrderDialog.findViewById(R.id.close_popup_button);
		RadioButton modifyCancelRadioButton = (RadioButton) duplicateOrderDialog.findViewById(R.id.modify_radio);
		RadioButton viewOrderRadioButton = (RadioButton) duplicateOrderDialog.findViewById(R.id.view_order_radio);
		RadioButton continueOrderRadioButton = (RadioButton) duplicateOrderDialog.findViewById(R.id.continue_radio);
		duplicateOrderPopupRadioGroup = new RadioButton[] {modifyCancelRadioButton, viewOrderRadioButton, continueOrderRadioButton};

		View modifyCancelOrderContainer = duplicateOrderDialog.findViewById(R.id.modify_order_option);
		View viewOrderContainer = duplicateOrderDialog.findViewById(R.id.view_order);
		View continueOrderContainer = duplicateOrderDialog.findViewById(R.id.continue_order);
		final Button confirmButton = (Button) duplicateOrderDialog.findViewById(otlob.UI.R.id.confirm);
		Button homeButton = (Button) duplicateOrderDialog.findViewById(R.id.home_btn);
		// Confirm starts disabled; each radio click enables it, so it always has a choice to act
		// on.
		confirmButton.setEnabled(false);
		confirmButton.setAlpha(0.5f);
		duplicateOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				AppTracker.onDuplicateOrderPopupClosed(CheckoutTokenScreen.this);
			}
		});
		closePoup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				duplicateOrderDialog.dismiss();
			}
		});

		modifyCancelRadioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmButton.setEnabled(true);
				confirmButton.setAlpha(1.0f);
				onPopupRadioClicked(modifyCancelRadioButton);
			}
		});

		viewOrderRadioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmButton.setEnabled(true);
				confirmButton.setAlpha(1.0f);
				onPopupRadioClicked(viewOrderRadioButton);
			}
		});

		continueOrderRadioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmButton.setEnabled(true);
				confirmButton.setAlpha(1.0f);
				onPopupRadioClicked(continueOrderRadioButton);
			}
		});

		modifyCancelOrderContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyCancelRadioButton.performClick();
			}
		});

		viewOrderContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewOrderRadioButton.performClick();
			}
		});

		continueOrderContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				continueOrderRadioButton.performClick();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modifyCancelRadioButton.isChecked()) {
					duplicateOrderDialog.dismiss();
					// The template's ## takes the restaurant name, ** the order time and #*# the
					// preorder count.
					String preordermessage = getString(R.string.duplicate_order_live_chat).replace("##", Cart.getInstance().getRestaurant().getName()).replace("**", orderTime).replace("#*#", preorderCount+"");
					// With chat through the service SDK enabled, LOLLIPOP and later end any open
					// chat session and set the pre-chat message; older versions open the web view
					// chat with the same text. Otherwise the other chat activity opens with the
					// message as its default.
					if (GlobalDataModel.isEnableSfChat()) {
						ServiceSDKUtils.launchChat(CheckoutTokenScreen.this, SFUtils.CHAT_TYPE_DUPLICATE_ORDER);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							if (SalesforceSDKManager.getInstance() != null) {
								if (SFUtils.chatUIClient != null) {
									SFUtils.chatUIClient.endChatSession();
								}
							}
							ServiceSDKUtils.setChatPreMessageTitle(preordermessage, getString(R.string.sf_pre_duplicate_order_title));
							AppTracker.onSfLiveChatStarted(CheckoutTokenScreen.this, getResources().getString(R.string.live_chat_tracker_journey_duplicate_order), 2);
						}else {
							AppTracker.onSfLiveChatStarted(CheckoutTokenScreen.this, getResources().getString(R.string.live_chat_tracker_journey_duplicate_order), 2);
							Intent intent = new Intent(CheckoutTokenScreen.this, SfLiveChatWebView.class);
							intent.putExtra("preTitle", getString(R.string.sf_pre_duplicate_order_title));
							intent.putExtra("preMsg", preordermessage);
							startActivity(intent);
						}
					} else {
						AppTracker.onSfLiveChatStarted(CheckoutTokenScreen.this, getResources().getString(R.string.live_chat_tracker_journey_duplicate_order), 1);
						Intent i = new Intent(CheckoutTokenScreen.this, SampleChatActivity.class);
						i.putExtra("defaultMessage", preordermessage);
						i.putExtra("duplicateOrderPopup", true);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						AppTracker.onDuplicateOrderPopupConfirmClicked(CheckoutTokenScreen.this, "modify_cancel_order");
						startActivity(i);
					}
				}else if (viewOrderRadioButton.isChecked()) {
					// The dialog stays open while the details load; onOrderDetailsRecieved stops
					// the loader and opens the details screen.
					startLodingPopup();
					AppTracker.onDuplicateOrderPopupConfirmClicked(CheckoutTokenScreen.this, "view_order");
					iCheckoutDotComPresenter.showOrderDetails(orderId);
				} else if (continueOrderRadioButton.isChecked()) {
					// GlobalConstants.isDuplicateOrder is set even when there is no request model
					// to mark, and placeOrder then submits again.
					duplicateOrderDialog.dismiss();
					AppTracker.onDuplicateOrderPopupConfirmClicked(CheckoutTokenScreen.this, "continue_order");
					if(placeOrderRequestModel!=null)
						placeOrderRequestModel.setAllowDuplicateOrder(true);
					GlobalConstants.isDuplicateOrder = true;
					placeOrder();
				}
			}

		});

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CheckoutTokenScreen.this,HomeScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				AppTracker.onDuplicateOrderPopupConfirmClicked(CheckoutTokenScreen.this, "go_to_home");
				startActivity(intent);
				if (Cart.getInstance() != null) {
					Cart.getInstance().clearCart(CheckoutTokenScreen.this);
				}
				duplicateOrderDialog.dismiss();
			}
		});

		try {
			duplicateOrderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
		}
		// Not cancelable, so the popup can only be left through close, confirm or home; closing it
		// by any of these reports the closed event.
		duplicateOrderDialog.setCancelable(false);
		AppTracker.onDuplicateOrderPopupShown(this);
		duplicateOrderDialog.show();
	}

	/**
	 * OK also rejects the current GEM offer through GEMEngine with false. The loader is hidden as
	 * soon as the dialog is showing.
	 */
	@Override
	public void onGemError(String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Use the Builder class for convenient dialog construction
		builder.setMessage(errorMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.ok).toUpperCase(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(GEMEngine.getInstance()!=null) {
							GEMEngine.getInstance().rejectGem(false);
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		payLoadingPB.setVisibility(View.GONE);
	}

	@Override
	public void onInvalidConditionHandled() {
		payLoadingPB.setVisibility(View.GONE);
		finish();
	}

	/**
	 * Shows the presenter's message in the BIN banner without applying a discount, and only when
	 * it refers to the current binNumber.
	 */
	@Override
	public void onMinimumOrderConditionForBINFailed(String bin, String binNum) {
		binAvailable = true;

		if (!WelnobexUtils.isNullOrEmpty(binNum) && binNumber.equals(binNum)){
			binMessage.setText(bin);
			showBinView();
		}
	}

	@Override
	public void onNullResponseReceived() {
		payLoadingPB.setVisibility(View.GONE);
		Toast.makeText(getContext(), getResources().getString(R.string.server_error_msg), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Remove asks the presenter to drop the invalid coupon with the loader showing. Change time is
	 * offered only when canChangeTime and just closes the dialog. The loader is hidden once the
	 * dialog is up.
	 */
	@Override
	public void onOrderCouponNotAvailable(String errorMessage,
			boolean canChangeTime) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Use the Builder class for convenient dialog construction
		builder.setMessage(errorMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.remove).toUpperCase(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						payLoadingPB.setVisibility(View.VISIBLE);
						iCheckoutDotComPresenter.removeInvalidCoupon(canChangeTime);
					}
				});
		// Without canChangeTime, Remove is the only way out of this non-cancelable dialog.
		if (canChangeTime) {
			builder.setNegativeButton(getString(R.string.change_time).toString(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							payLoadingPB.setVisibility(View.GONE);
							dialog.dismiss();
						}
					});
		}
		AlertDialog alert = builder.create();
		alert.show();
		payLoadingPB.setVisibility(View.GONE);

	}

	/**
	 * The details travel to OrderDetailsScreen as a Gson JSON string, with the status in its own
	 * extra.
	 */
	@Override
	public void onOrderDetailsRecieved(OrderDetails orderDetails) {
		stopLodingPopup();
		Gson gson = new Gson();
		String value = gson.toJson(orderDetails);

		Intent i = new Intent(this, OrderDetailsScreen.class);
		i.putExtra("value", value);
		i.putExtra("statusBoolean", orderDetails.status);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * Error code 58 is reported to the tracker both when the dialog is shown and when it is closed
	 * with OK.
	 */
	@Override
	public void onOrderError(final int errorCode, String preMsg) {
		stopLodingPopup();
		payLoadingPB.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutTokenScreen.this);
		builder.setMessage(preMsg);
		String positiveButtonTxt = getString(R.string.ok);
		builder.setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (errorCode == 58) {
					AppTracker.onKNETFailureLghtboxClosed(CheckoutTokenScreen.this);
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		if (errorCode == 58) {
			AppTracker.onKNETFailureLghtboxShown(CheckoutTokenScreen.this);
		}
	}

	/**
	 * The positive button sends the invalid items to the presenter with the loader showing. Cancel
	 * is offered only when canRemove.
	 */
	@Override
	public void onOrderItemNotAvailable(String errorMessage, boolean canRemove, final InvalidItem[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(errorMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.view_cart).toUpperCase(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						payLoadingPB.setVisibility(View.VISIBLE);
						iCheckoutDotComPresenter.removeInvalidItems(canRemove, items);
					}
				});

		if (canRemove) {
			builder.setNegativeButton(getString(R.string.cancel).toUpperCase(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							payLoadingPB.setVisibility(View.GONE);
							dialog.dismiss();
						}
					});
		}
		AlertDialog alert = builder.create();
		alert.show();
		payLoadingPB.setVisibility(View.GONE);

	}

	/**
	 * Remove asks the presenter to drop the promotion. Change time, offered only when
	 * canChangeTime, hides the loader and closes the dialog.
	 */
	@Override
	public void onOrderPromotionNotAvailable(String errorMessage,
			boolean canChangeTime) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Use the Builder class for convenient dialog construction
		builder.setMessage(errorMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.remove).toUpperCase(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						payLoadingPB.setVisibility(View.VISIBLE);
						iCheckoutDotComPresenter.removeInvalidPromotion(canChangeTime);
					}
				});
		if (canChangeTime) {
			builder.setNegativeButton(
					getString(R.string.change_time).toUpperCase(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							payLoadingPB.setVisibility(View.GONE);
							dialog.dismiss();
						}
					});
		}
		AlertDialog alert = builder.create();
		alert.show();
		payLoadingPB.setVisibility(View.GONE);

	}

	/**
	 * Uses the transaction id from the response rather than the one received in the intent. The
	 * customer's stored credit is replaced with remainingWelnobexCredit.
	 */
	@Override
	public void onOrderSucess(PlaceOrderResponse response) {
		payLoadingPB.setVisibility(View.GONE);
		stopLodingPopup();
		Customer.getInstance().getCustomerInfo().welnobexCredit = remainingWelnobexCredit;
		// In the GEM flow the completed order is tracked with the GEM timer, the selected
		// restaurant, the tier index and the response's transaction id.
		if(GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance()!=null){
			AppTracker.onJokerOrderComplete(this,GEMEngine.getInstance()!=null ? GEMEngine.getInstance().getTimeInSeconds():"",GlobalDataModel.SELECTED.restaurant,GEMEngine.getInstance().getCurrentGemIndex()+"",response.transactionId);
		}
		Intent intent = new Intent(this, OrderConfirmation.class);
		intent.putExtra("transId", response.transactionId);
		intent.putExtra("isPostDated", isPostDated);
		intent.putExtra("isOrderSuccess", response.isOrderSuccess);
		intent.putExtra("isPayfortTransaction",isTokenisationAvaliable);
		intent.putExtra("isFromAptimize", isFromAptimize);
		intent.putExtra("isFromVisaCheckout", false);
		intent.putExtra("customerName", customerName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * OK asks the presenter to drop the voucher with the loader showing. Cancel is offered only
	 * when canChange.
	 */
	@Override
	public void onOrderVoucherNotAvailable(String errorMessage,
			boolean canChange) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Use the Builder class for convenient dialog construction
		builder.setMessage(errorMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.ok).toUpperCase(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						payLoadingPB.setVisibility(View.VISIBLE);
						iCheckoutDotComPresenter.removeInvalidVoucher(canChange);
						dialog.dismiss();

					}
				});
		if (canChange) {
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							payLoadingPB.setVisibility(View.GONE);
							dialog.dismiss();
						}
					});
		}
		AlertDialog alert = builder.create();
		alert.show();
		payLoadingPB.setVisibility(View.GONE);

	}

	/**
	 * GEM listening is stopped before super.onPause so no GEM updates reach a paused screen.
	 */
	@Override
	public void onPause() {
		if(GlobalDataModel.GEMCONSTANTS.isGemFlow){
			GEMEngine.getInstance().stopListening();
		}
		super.onPause();
	}

	/**
	 * Returns to the cart, clearing activities above it, and finishes this screen.
	 */
	@Override
	public void onRedirectToCartPage() {
		payLoadingPB.setVisibility(View.GONE);
		Intent intent = new Intent(this, CartScreen.class);
		intent.putExtra("fromCardScreen", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the purchase response's redirect URL in PaymentWebViewScreen under PAYMENTPAGE; the
	 * result comes back to onActivityResult. The flow flags are copied from this screen's own
	 * intent, each defaulting to false or empty. This screen is not finished because it has to
	 * receive that result.
	 */
	@Override
	public void onRedirectToPaymentWebViewWithCheckoutDotCom(PurchaseResponse purchaseResponse) {
		binNumber="";
		Intent intent = new Intent(this, PaymentWebViewScreen.class);
		intent.putExtra("title", getString(R.string.credit_card_payment));
		intent.putExtra("url", purchaseResponse.redirectUrl);
		intent.putExtra("paymenttransactionId", transactionId);
		intent.putExtra("isFromCheckout", true);
		intent.putExtra("map_compulsory",
				getIntent().getBooleanExtra("map_compulsory", false));
		intent.putExtra(
				"nineCookiesEnabled",
				getIntent().getBooleanExtra("nineCookiesEnabled", false));
		intent.putExtra(
				"isAddressFromCartOrderFlow",
				getIntent().getBooleanExtra("isAddressFromCartOrderFlow",
						false));
		intent.putExtra("welnobexDeliveryAvailable", getIntent().getBooleanExtra("welnobexDeliveryAvailable",	false));
		intent.putExtra("newaddressCreation", getIntent().getBooleanExtra("newaddressCreation", false));
		intent.putExtra("Is_Order_flow_sucess", getIntent().getBooleanExtra("Is_Order_flow_sucess", false));
		intent.putExtra("isFromAptimize", getIntent().getBooleanExtra("isFromAptimize", false));

		intent.putExtra("isGlrEnabledRes", getIntent().getBooleanExtra("isGlrEnabledRes", false));
		intent.putExtra("isNewAddressCreationFromGrlFlow", getIntent().getBooleanExtra("isNewAddressCreationFromGrlFlow", false));
		intent.putExtra("isQuick", getIntent().getBooleanExtra("isQuick", false));
		intent.putExtra("value", getIntent().hasExtra("value") ? getIntent().getStringExtra("value"):"");
		intent.putExtra("appendedName", getIntent().getStringExtra("appendedName"));
		// The loaders are hidden just before the web view opens, so they are not showing when the
		// user returns.
		payLoadingPB.setVisibility(View.GONE);
		stopLodingPopup();
		startActivityForResult(intent, PAYMENTPAGE);
	}

	/**
	 * Removes the voucher and BIN discount from the cart and sets the global open-only filter
	 * before opening the list. This screen is not finished here.
	 */
	@Override
	public void onRedirectToRestaurantList() {
		payLoadingPB.setVisibility(View.GONE);
		Intent redirectToResturantList = new Intent(this, RestaurantsListScreenRefactor.class);
		GlobalDataModel.showOnlyOpenRestaurant = true;
		Cart.getInstance().removeVoucherIfApplied();
		Cart.getInstance().removeBinDiscountIfApplied();
		redirectToResturantList.putExtra("redirect", "Restaurant List Screen");
		redirectToResturantList.putExtra("restaurantListFilterClosed", true);
		redirectToResturantList.putExtra("fromCardScreen", true);
		redirectToResturantList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(redirectToResturantList);
	}

	/**
	 * Clears the in-flight mark first, so enablePayButton and later onResume calls may unlock Pay
	 * again.
	 */
	@Override
	public void onResponseRecieved() {
		isPlaceOrderClicked = false;
		enablePayButton();
	}

	/**
	 * Anchors contentView to the bottom and measures contentHeight after the next layout. Pay is
	 * re-enabled only when no order is in flight.
	 */
	@Override
	public void onResume() {
		super.onResume();
		RelativeLayout.LayoutParams contentViewlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentView.setLayoutParams(contentViewlayoutParams);
		try {
			if(sub_content_view != null) {
				ViewTreeObserver vto = sub_content_view.getViewTreeObserver();
				// The listener removes itself before measuring, so contentHeight is computed once
				// per onResume, from laid-out sizes rather than zeros.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							sub_content_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							sub_content_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						contentHeight = sub_content_view.getMeasuredHeight() + termsLayout.getMeasuredHeight() + BtnLayout.getMeasuredHeight();

					}
				});
			}
		} catch (Exception e) {
		}
		if (!isPlaceOrderClicked) {
			enablePayButton();
		}
	}

	@Override
	public void onServerError() {
		stopLodingPopup();
		Toast.makeText(this, getResources().getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Asks for the order status, hides Pay and goes to confirmation, which clears this task.
	 */
	@Override
	public void onSuccessfulCheckoutDotCom() {
		OrderStatusLoaderEngine.INSTANCE.getStatus(transactionId, "", Customer.getInstance().isLoggedIn());
		payBtn.setVisibility(View.GONE);
		navigateToThankyouScreen();
	}

	/**
	 * Same confirmation as onOrderSucess, but with this screen's transactionId and the credit
	 * payment method and flags.
	 */
	@Override
	public void onSuccessfulRecurringCheckoutDotCom() {
		stopLodingPopup();
		payLoadingPB.setVisibility(View.GONE);
		Customer.getInstance().getCustomerInfo().welnobexCredit = remainingWelnobexCredit;
		if(GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance()!=null){
			AppTracker.onJokerOrderComplete(this,GEMEngine.getInstance()!=null ? GEMEngine.getInstance().getTimeInSeconds():"",GlobalDataModel.SELECTED.restaurant,GEMEngine.getInstance().getCurrentGemIndex()+"",transactionId);
		}
		Intent intent = new Intent(this, OrderConfirmation.class);
		intent.putExtra("transId", transactionId);
		intent.putExtra("isPostDated", isPostDated);
		intent.putExtra("isOrderSuccess", true);
		intent.putExtra("paymentMethod", paymnentMethod);
		intent.putExtra("isFromCheckoutDotCom",true);
		intent.putExtra("isPayfortTransaction",isTokenisationAvaliable);
		intent.putExtra("customerName", customerName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * The cart's free-delivery tiers are removed at once, but the summary is redrawn only when OK
	 * is tapped.
	 */
	@Override
	public void onUserTypeErrorForDiscount(String errorMessage) {
		Cart.getInstance().removeTgoFreeDeliveryTiers();
		payLoadingPB.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(errorMessage);
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setTaxAndDelivery();
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Clears the three error flags, marks an order in flight and disables both buttons; a
	 * presenter callback such as onResponseRecieved or an error path unlocks them again.
	 * placeOrderRequestModel must not be null here.
	 */
	public void placeOrder(){
		cardErrorAvailable=false;
		expiryErrorAvailable=false;
		cvvErrorAvailable=false;
		isPlaceOrderClicked = true;
		payBtn.setEnabled(false);
		payBtn.setAlpha(0.5f);
		cancelBtn.setEnabled(false);
		cancelBtn.setAlpha(0.5f);
		payLoadingPB.setVisibility(View.VISIBLE);
		// After any BIN change on this screen, the request's cart is replaced with the Cart's
		// transaction cart so the order carries the recalculated totals.
		if (binApplied) {
			placeOrderRequestModel.setCart(Cart.getInstance().getTransactionCart());
		}
		iCheckoutDotComPresenter.placeOrder(placeOrderRequestModel);

	}

	/**
	 * enablePayButton runs before the message is hidden. It reads only the flags and texts, so the
	 * order does not change its result.
	 */
	public void removeErrorTheme(TextView textView, TextInputLayout inputLayout) {
		enablePayButton();
		textView.setVisibility(View.GONE);
		if (inputLayout.getError() != null) {
			inputLayout.setError(null);
		}
	}

	public void setAltTextDeliveryCharges(String deliveryChargesStr) {
		deliveryChargesText.setText(deliveryChargesStr);
	}

	public void setAltTextMuncipalityTax(String muncipalityTaxStr) {
		alternateMunicipalityText.setText(muncipalityTaxStr);
	}

	public void setAltTextTouristTax(String touristTaxStr) {
		alternateTouristText.setText(touristTaxStr);
	}

	/**
	 * Swaps the "d" and "t" markers for their string resources; any other text is used as the
	 * label. Then the value row is drawn.
	 */
	public void setDeliveryCharges(String displayDeliveryCharges, String altName) {
		if(altName.equals("d")){
			altName =getString(R.string.restaurant_del_charges);
		}else if (altName.equals("t")){
			altName = getString(R.string.welnobex_charges);
		}
		deliveryChargesText.setText(altName);
		setDeliveryView(displayDeliveryCharges);
	}

	/**
	 * The offer row is visible only in the GEM flow with a positive eligible price, whatever
	 * amount the cart reports.
	 */
	public void setGemOfferCharge() {
		gemOfferValue.setText(Cart.getInstance().getGemOfferDisplayAmount());
		updateTextColor();
		if (GlobalDataModel.GEMCONSTANTS.isGemFlow && (GlobalDataModel.GEMCONSTANTS.eligibleGemOfferPrice > 0)) {
			gemDiscountView.setVisibility(View.VISIBLE);
		} else {
			gemDiscountView.setVisibility(View.GONE);
		}
	}

	public void setMuncipalityTaxView(String tax) {
		muncipalityTaxView.setVisibility(View.VISIBLE);
		taxTextView.setText(tax);
	}

	public void setTouristTaxView(String tax) {
		touristTaxView.setVisibility(View.VISIBLE);
		touristTaxText.setText(tax);
	}

	@Override
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * For a restaurant flagged isWelnobexGo, the title, the ## placeholder and the button use the
	 * Go variants. Otherwise the branch name replaces #phrest#. The positive button asks the
	 * presenter for other restaurants, and Pay is rechecked as the dialog opens.
	 */
	@Override
	public void showBusyPopup(String message, boolean isTgoRestaurant) {
		Cart cart = Cart.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutTokenScreen.this);
		String title = "";
		String msg = "";
		String btnText = "";
		if (isTgoRestaurant) {
			title = cart.getRestaurant().isWelnobexGo ? getString(R.string.bsy_close_tgo_alert_title) : cart.getRestaurant().getName();
			msg = cart.getRestaurant().isWelnobexGo ? message.replace("##", cart.getRestaurant().name) :
					message.replace("#phrest#", cart.getRestaurant().branchName);
			btnText = cart.getRestaurant().isWelnobexGo ? getString(R.string.continue_to_tgo_restaurant) : getString(R.string.try_more_restaurants);
		} else {
			title = cart.getRestaurant().getName();
			msg = message.replace("#phrest#", cart.getRestaurant().branchName);
			btnText = getString(R.string.try_more_restaurants);
		}
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(btnText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (iCheckoutDotComPresenter != null) {
							payLoadingPB.setVisibility(View.VISIBLE);
							iCheckoutDotComPresenter.tryMoreRestaurantsClicked();
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				payLoadingPB.setVisibility(View.GONE);
			}
		});
		builder.show();
		enablePayButton();
	}

	/**
	 * In the GEM flow the card watcher stores localBinRequest without sending it; once the GEM
	 * timer has run out, it is sent here. This happens only if the field still holds seven or more
	 * digits starting with that request's BIN. Any exception is ignored.
	 */
	@Override
	public void showTimeOutDialog() {
		if(GEMEngine.getInstance().getCurrentGemIndex() > 0) {
			showGemTimeOutDialog(mGemDialogSwitcher, gemFooterView, CheckoutTokenScreen.this, CheckoutTokenScreen.this);
		}
		try {
			// The prefix check stops a request built for an earlier number from applying a
			// discount to the one now typed.
			if(!WelnobexUtils.isNullOrEmpty(cardNumberET.getText().toString().trim()) && cardNumberET.getText().toString().trim().length()>=7 && localBinRequest!=null && localBinRequest.getBinNum().equals(cardNumberET.getText().toString().trim().substring(0, 6))){
				iCheckoutDotComPresenter.checkForBinVoucher(localBinRequest);
				isBinRequestSent = true;
			}
		}catch (Exception e){

		}
	}

	/**
	 * Slides the security panel sideways by contentHeight pixels over 300 ms, then hides it,
	 * clears both animations and lets the form take touch focus again.
	 */
	public void slideOut() {
        TranslateAnimation anim = new TranslateAnimation(0.0f, contentHeight, 0f, 0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.VISIBLE);
                contentView.clearAnimation();
                securityInfoContentView.clearAnimation();
                contentView.setFocusableInTouchMode(true);
                securityInfoContentView.setVisibility(View.GONE);
            }
        });
        securityInfoContentView.startAnimation(anim);
    }

	/**
	 * Hides the keyboard, sizes the panel to contentHeight and slides it in from its own width to
	 * 0 over 300 ms. The form stays visible underneath but stops taking touch focus until
	 * slideOut.
	 */
	public void  slidein(){

		hideKeyBoard();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) securityInfoContentView.getLayoutParams();
		// contentHeight is 0 until onResume's measurement has run, so the panel is sized from that
		// measurement.
		params.height = contentHeight;
		securityInfoContentView.setLayoutParams(params);
		securityInfoContentView.setVisibility(View.VISIBLE);
		securityInfoContentView.requestLayout();
		TranslateAnimation anim = new TranslateAnimation(securityInfoContentView.getWidth(),0.0f,0f,0f);
		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				contentView.setVisibility(View.VISIBLE);
				contentView.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				contentView.setFocusableInTouchMode(false);
				contentView.setVisibility(View.VISIBLE);
				contentView.clearAnimation();
			}

		});
		securityInfoContentView.startAnimation(anim);

	}

	/**
	 * For SelectedCountryId 5 the holder field is not read and a fixed name is sent. The error
	 * flags are read after validateForm because validateForm can set them. In the
	 * isWelnobexCreditForUae flow the card is tokenized directly; otherwise the order is placed
	 * first.
	 */
	public void validateFieldsAndContinue() {
		if(GlobalDataModel.SelectedCountryId==5)
			holderName="Card Holder";
		else
		holderName = getEditTextValue(holderNameET, true);
		cardNumber = getEditTextValue(cardNumberET, true);
		rememberMe = rememberMeTB.isChecked();
		cvv = getEditTextValue(cvvET, true);

		if (validateForm(expiryDateET.getText().toString(), cvv, cardNumber)) {
			if (expiryDateIL.getError() == null && cardNumberIL.getError() == null
					&& cvvIL.getError() == null
					&& expiryDateET.getText().toString().length() == 5) {
				// Month and year are cut from MM/yy: "07/31" gives "07" and "31".
				expiryMonth = expiryDateET.getText().toString().trim()
						.substring(0, 2);
				expiryYear = expiryDateET.getText().toString().trim()
						.substring(3, 5);

				// The feature flag sends the six-digit BIN and the value from
				// getLastDigitNumberValidate to the cart before the order is placed.
				if(GlobalDataModel.FunWithFlag.FunWithFlagEnableCardValidationPlaceOrder) {
					applyCardForValidate(WelnobexUtils.getSixBinNumber(cardNumber), WelnobexUtils.getLastDigitNumberValidate(cardNumber));
				}
				// The flags are read after validateForm and the error checks, so any field they
				// marked blocks both payment paths.
				if((!cardErrorAvailable) && (!expiryErrorAvailable) && (!cvvErrorAvailable)) {
					if (!isWelnobexCreditForUae) {
						placeOrder();
					}else{
						addNewCard();
					}
				}

				
			}
		}
	}

	/**
	 * Opens the verification screen for a result under MOB_VERIFCATION_DIALOG. When
	 * SelectedCountryId is 4 the country code is added, and quick orders pass their JSON so the
	 * address can be reloaded in onActivityResult.
	 */
	@Override
	public void verifyMobileNumber(String mobNo, String countryCode,
			String smsToken, String encryptedMobileNo) {

		payLoadingPB.setVisibility(View.GONE);
		Intent mobileVerification = new Intent(this,
				MobileNumberVerification.class);
		mobileVerification.putExtra("userselectedmobno", mobNo);
		if (GlobalDataModel.SelectedCountryId == 4) {
			mobileVerification
					.putExtra("userSelectedInternationalCountryCode",
							countryCode);
		}
		mobileVerification.putExtra("isFromAptimize", isFromAptimize);
		if(isQuickOrder) {
			mobileVerification.putExtra("isQuick", true);
			mobileVerification.putExtra("value", quickOrderString);
		}
		mobileVerification.putExtra("smsToken", smsToken);
		mobileVerification.putExtra("encryptedNumber", encryptedMobileNo);

		startActivityForResult(mobileVerification, MOB_VERIFCATION_DIALOG);

	}

	// Asynctask for connection stuff
	private class ConnectionTask extends AsyncTask<String, Void, String> {
		/**
		 * Views are looked up again when the task is constructed, which happens in addNewCard on
		 * the UI thread; the error branches use these references.
		 */
		final EditText expiryDateEditText = (EditText) findViewById(R.id.expiryDateET);
		final EditText cardNumberEditText = (EditText) findViewById(R.id.cardNumberET);
		EditText holderNameEditText = (EditText) findViewById(R.id.holderNameET);
		final EditText cvvEditText = (EditText) findViewById(R.id.cvvET);
		final TextView amount = (TextView) findViewById(R.id.amount_transaction);
		TextView cardTypeError = (TextView) findViewById(R.id.cardNumErrorTV);
		TextView expiryDateError = (TextView) findViewById(R.id.expiryDateErrorTV);
		TextView cvvError = (TextView) findViewById(R.id.cvvErrorTV);
		final TextInputLayout expiryDateIL = (TextInputLayout) findViewById(R.id.expiryDateIL);
		final TextInputLayout cardNumberIL = (TextInputLayout) findViewById(R.id.cardNumberIL);
		final TextInputLayout holderNameIL = (TextInputLayout) findViewById(R.id.holderNameIL);
		final TextInputLayout cvvIL = (TextInputLayout) findViewById(R.id.cvvIL);

		int errorcolor = Color.rgb(204, 0, 51);

		/**
		 * Clears any colour filter from the three field backgrounds, posted to the UI thread.
		 */
		private void clearFieldsError() {
			runOnUiThread(new Runnable() {
				public void run() {
					cvvEditText.getBackground().clearColorFilter();
					expiryDateEditText.getBackground().clearColorFilter();
					cardNumberEditText.getBackground().clearColorFilter();
				}
			});
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		/**
		 * Applies the copy and paste blocking from setupListeners again before tokenizing.
		 * onPreExecute already runs on the UI thread, so runOnUiThread runs the block at once.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			runOnUiThread(new Runnable() {
				public void run() {
					{
						ActionMode.Callback callback = new ActionMode.Callback() {

							public boolean onPrepareActionMode(ActionMode mode,
									Menu menu) {
								return false;
							}

							public void onDestroyActionMode(ActionMode mode) {

							}

							public boolean onCreateActionMode(ActionMode mode,
									Menu menu) {
								return false;
							}

							public boolean onActionItemClicked(
									ActionMode mode, MenuItem item) {
								return false;
							}

						};
						cvvIL.setLongClickable(false);
						cvvEditText.setCustomSelectionActionModeCallback(callback);
						cvvEditText.setLongClickable(false);
						cvvEditText.setTextIsSelectable(false);

						expiryDateIL.setLongClickable(false);
						expiryDateEditText.setCustomSelectionActionModeCallback(callback);
						expiryDateEditText.setTextIsSelectable(false);
						expiryDateEditText.setLongClickable(false);

						cardNumberIL.setLongClickable(false);
						cardNumberEditText.setCustomSelectionActionModeCallback(callback);
						cardNumberEditText.setTextIsSelectable(false);
						cardNumberEditText.setLongClickable(false);
					}

				}
			});
		}

		/**
		 * Builds a CheckoutKit Card from the five arguments and asks for a card token. A gateway
		 * error goes to the error screen through getErrorCode. A token becomes a PurchaseRequest
		 * with the transaction id, language, save-card choice, six-digit BIN and bank id, passed
		 * to goToSuccess. Each failure branch returns to the UI thread through runOnUiThread, and
		 * the method returns the token, or "" on any other path.
		 */
		@Override
		protected String doInBackground(String... args) {
			String response = "";
			try {
				String cardNumber = args[0];
				String holderName = args[1];
				String expMonth = args[2];
				String expYear = args[3];
				String cvv = args[4];
				Card card = null;

				// Create the card object
				card = new Card(cardNumber, holderName,
						expMonth, expYear, cvv);
				// The same routing-key check picks bankId below, so the key and the bank id always
				// come from one configuration.
				if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.CHECKOUTDOTCOM.routingEnabledPublicKey)) {
					publicKey = GlobalDataModel.CHECKOUTDOTCOM.routingEnabledPublicKey;
				} else {
					publicKey = GlobalDataModel.CHECKOUTDOTCOM.publicKey;
				}
				// A production build type talks to the LIVE environment, anything else to SANDBOX.
				CheckoutKit.Environment environment = BuildConfigType.ThirdPartyToolsProductionMode() ? CheckoutKit.Environment.LIVE : CheckoutKit.Environment.SANDBOX;
				// Initialise the CheckoutKit object
				final Response response1 = CheckoutKit
						.getInstance(publicKey, environment)
						.createCardToken(card);

				// The gateway's errorCode string is translated by getErrorCode before the error
				// screen opens; this screen is then finished.
				if (response1.hasError) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							goToError(getErrorCode(response1.error.errorCode));
						}
					});

				} else {
					CardTokenResponse cardResponse = (CardTokenResponse) response1.model;
					Card cardObj = cardResponse.getCard();
					purchaseRequest = new PurchaseRequest();
					purchaseRequest.transactionId = transactionId;
					purchaseRequest.token = cardResponse.getCardToken();
					purchaseRequest.language = GlobalDataModel.SelectedLanguage;
					purchaseRequest.saveCard = rememberMe;
					// The BIN sent is the first six digits of the raw number; a non-empty number
					// under six characters throws and ends in the generic catch.
					if (!WelnobexUtils.isNullOrEmpty(args[0])) {
						purchaseRequest.binNumber = args[0].substring(0, 6).trim();
					}
					// bankId is -1 when no routing key is configured.
					if (!WelnobexUtils.isNullOrEmpty(GlobalDataModel.CHECKOUTDOTCOM.routingEnabledPublicKey)) {
						purchaseRequest.bankId = GlobalDataModel.CHECKOUTDOTCOM.bankId;
					} else {
						purchaseRequest.bankId = -1;
					}
					goToSuccess(purchaseRequest);
					response = cardResponse.getCardToken();
				}
			} catch (CardException e) {
				// Card data rejected by CheckoutKit: enablePayButton runs first, then
				// addErrorTheme disables Pay again for the field named by the exception type and
				// sets its flag. Other exception types only hide the loader and recheck Pay.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payLoadingPB.setVisibility(View.GONE);
						enablePayButton();
						if (e.getType().equals(CardException.CardExceptionType.INVALID_CVV)) {
							cvvErrorAvailable = true;
							addErrorTheme(cvvError, cvvIL,
									WelnobexUtils.isArabic() ? getContext().getResources().getString(
											R.string.invalid_cvv_arabic) : getContext().getResources().getString(
											R.string.invalid_cvv));
						} else if (e.getType().equals(
								CardException.CardExceptionType.INVALID_EXPIRY_DATE)) {
							expiryErrorAvailable = true;
							addErrorTheme(
									expiryDateError,
									expiryDateIL,
									WelnobexUtils.isArabic() ? getContext().getResources().getString(
											R.string.invalid_Exp_arabic) : getContext().getResources().getString(
											R.string.invalid_Exp));
						} else if (e.getType().equals(
								CardException.CardExceptionType.INVALID_NUMBER)) {
							cardErrorAvailable = true;
							addErrorTheme(
									cardTypeError,
									cardNumberIL,
									WelnobexUtils.isArabic() ? getContext().getResources().getString(
											R.string.pf_errors_card_number_invalid_arabic) : getContext().getResources().getString(
											R.string.pf_errors_card_number_invalid));
						}
					}
				});

			} catch (CheckoutException | IOException e) {
				// Any other failure opens the gateway error screen with the exception's message
				// and finishes this screen.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payLoadingPB.setVisibility(View.GONE);
						goToError(e.getLocalizedMessage());
					}
				});
			} 
			catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payLoadingPB.setVisibility(View.GONE);
						goToError(e.getLocalizedMessage());
					}
				});
			}finally {
				// Runs after every path, success included. successCalled keeps Pay disabled once a
				// purchase has been handed on; otherwise Pay is rechecked. Runnables run in the
				// order they were posted, so this follows any error branch's Runnable.
				runOnUiThread(new Runnable() {
					public void run() {
						payLoadingPB.setVisibility(View.GONE);
						if(!successCalled) {
							enablePayButton();
						}
					}
				});
			}
			// The result is not used afterwards; onPostExecute only calls super.
			return response;
		}
	}

	@Override
	public boolean getTokenRequestStatus() {
		return false;
	}

	@Override
	public void onPlaceOrderLocalValidataionPassed() {

	}

	@Override
	public void onContinueWithPayfort(PlaceOrderResponse placeOrderResponse) {

	}

	/**
	 * Callbacks for animateSlideTo: start when the slide begins, finish when it ends. Repeat and
	 * cancel are not passed on.
	 */
	public interface SlideAnimationListener {
		void onAnimationStart();
		void onAnimationFinish();
	}

	@Override
	public void onAuthError() {

	}

	@Override
	public void onContinueWithExistingToken(
			PlaceOrderResponse placeOrderResponse, String error) {

	}

	@Override
	public void onRedirectToEditAddress(Address addressToEdit) {

	}

	@Override
	public void onRedirectToAddressList() {

	}

	@Override
	public void onGoToRestaurantClicked(Restaurant restaurantSelected) {
 
	}

	@Override
	public void onTakeMeToOfferClicked() {
 
	}

	@Override
	public void handleWithCreditCard(float creditCardRemainingAmount,
			String errorMessage) {
 
	}

	@Override
	public void onBackToRestaurantPage(Dialog dialog) {
 
	}

	@Override
	public void showInAppReminder(int minutes) {
		 
	}

	@Override
	public void setPlaceOrderResponse(PlaceOrderResponse paymentResponse) {
		 
	}

	@Override
	public void showTimerView(boolean visible, String timerText) {
 
	}
	
	@Override
	public void onContinueToCheckout() {
 
	}

	@Override
	public void onRedirectToPaymentPage(PlaceOrderResponse paymentResponse,
			String transactionId, String secureToken, int paymentMethod) {
 
	}
	
	@Override
	public void onError() {
		 
	}
	
	@Override
	public void stopLoading() {
 
	}
	
	@Override
	public void sadadinitiateError(String errorMessage) {
	 
	}

	@Override
	public void onDeliveryTimmingLoaded(ArrayList<String> schedules) {
 
	}

	@Override
	public void showGemDialog() {
 
	}

	@Override
	public void acceptGemResultReceived(GemAcceptResponse response) {
	}

	@Override
	public void rejectGemResultReceived(GemRejectResponse response) {
 	}

	@Override
	public void onAddMoreItemClicked() {

	}

	@Override
	public void onInterestClicked(Restaurant restaurant) {

	}

	@Override
	public void onLeaveOfferClicked(boolean leave) {

	}

	@Override
	public void onRestaurantDetailsRefreshed() {

	}

	@Override
	public void onStayInPageClicked() {

	}

	@Override
	public void onVisaCheckoutOrderPlaced(Purchase purchase, String transactionId) {

	}

	@Override
	public void onVoucherApplied(float voucherDiscount, String voucherCode, boolean isPercentage, boolean isDeliveryVoucher) {

	}

	@Override
	public void onVoucherRemoved() {

	}

	@Override
	public void onVoucherValidationFalied(String errorMessage) {

	}

	@Override
	public void clearCvv() {

	}

	@Override
	public void destroyPresenter() {

	}

	@Override
	public Context getGemContext() {
		return this;
	}

	@Override
	public IGlobalPresenter getPresenter() {
		return null;
	}

	/**
	 * Also feeds getGemScreenType and the "from" extra when a menu screen is opened.
	 */
	@Override
	public String getScreenName(){
		return "Checkout dot com Screen";
	}

}
