/*
 * Drives the checkout screen. setUpViews draws the address, items, charges, taxes, voucher and
 * payment options from the shared Cart and Customer singletons and the global data model. Later
 * events (a new address, a voucher applied or removed, invalid items) redraw through
 * setTaxAndDelivery. prepareForPlacingOrder validates in a fixed order, builds the request and
 * places it, and onOrderPlaced routes the response by the chosen payment method. Requests sent
 * through CheckoutInteractor come back on the CheckoutListener methods, most of which drop the
 * result once onDestroy has cleared the view. The last order's arguments are kept so that a CVV
 * prompt or a mobile verification can resume it.
 */
package library.talabat.mvp.checkout;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import JsonModels.PlaceOrderRequestModel;
import JsonModels.PlaceOrderResponse;
import JsonModels.Response.BIN.BinResponse;
import JsonModels.Response.BIN.BinTokenResponse;
import JsonModels.Response.Cashback.CashbackRM;
import JsonModels.Response.ParallelBinRM;
import JsonModels.Response.VisaCheckoutResponse.DecryptionResponse;
import JsonModels.Response.VisaCheckoutResponse.PurchaseResponse;
import JsonModels.Response.VoucherRM;
import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.GEMEngine;
import buisnessmodels.tokenisation.TokenisationCreditCard;
import datamodels.Address;
import datamodels.Country;
import datamodels.InvalidItem;
import datamodels.Restaurant;
import library.talabat.mvp.placeorder.PlaceOrderPresenter;

/**
 * Checkout's presenter: it shows the cart (address, items, charges, taxes, total), the delivery times, the
 * voucher and the payment methods the restaurant and the country take, checks what the order needs before it
 * is placed, places it, and leads each payment method on once the order is taken.
 */
public class CheckoutPresenter extends PlaceOrderPresenter implements ICheckoutPresenter, CheckoutListener {
    // payment methods (the screen's codes)
    private static final int CASH = 0;
    private static final int DEBIT = 1;
    private static final int CARD = 2;
    private static final int CREDIT = 3;
    // how far the customer may be from the delivery address before checkout says so (metres)
    private static final int DEFAULT_LOCATION_AWARENESS_METERS = 1000;

    /**
     * Cleared by onDestroy; the interactor callbacks test it for null, so a response that arrives
     * after the screen is gone is dropped.
     */
    private CheckoutView view;
    private CheckoutInteractor checkoutInteractor;

    private Address address;
    private boolean isQuick;
    /**
     * -1 means no method has been picked yet, which prepareForPlacingOrder rejects with validation
     * code 2; otherwise it holds the code the screen sent.
     */
    private int paymentMethod = -1;
    private boolean fromVisaCheckout;
    /**
     * Never null: setCvv turns null into an empty string, and onOrderPlaced empties it so every
     * new order with a saved card asks for the CVV again.
     */
    private String cvv = "";
    private String sadadPin;
    private boolean goGreen;
    private boolean cashBackAvailable;
    // the saved cards were asked for once (to ask for their BIN offers)
    private boolean savedCardsAsked;
    private PlaceOrderRequestModel placeOrderRequestModel;
    /**
     * Kept after the order is taken so that paymentSuccessfull and payRemainingWithCreditCard can
     * act on it once the screen reports back; setPlaceOrderResponse can replace it.
     */
    private PlaceOrderResponse placeOrderResponse;
    // the last order asked for, to go on with once the CVV is given or the mobile number verified
    private boolean lastAllowDuplicate;
    private String lastFirstName;
    private String lastLastName;
    /**
     * Set when placing the order failed with MOBILE_NOT_VERIFIED; onMobileNumberUpdate clears it
     * and resumes the order once.
     */
    private boolean waitingForVerification;

    public CheckoutPresenter(CheckoutView view, Context context) {
        super(view);
        this.view = view;
        // The interactor reports each result back to this presenter through CheckoutListener.
        checkoutInteractor = new CheckoutInteractor(this);
    }

    // ---- the address

    @Override
    public void setAddress(Address address) {
        this.address = address;
    }

    private void showAddress() {
        if (address == null) {
            return;
        }
        // The map version is used only when the flag is on and both coordinates are above zero; an
        // address with a zero or negative coordinate falls back to the text view.
        if (GlobalDataModel.Apptimize.CAN_SHOW_DELIVERY_ADDRESS_WITH_MAP && address.lattitude > 0 && address.longitude > 0) {
            view.setAddressViewMap(address);
        } else {
            view.setAddressView(address);
        }
    }

    @Override
    public void editDeliveryAddress() {
        if (address != null) {
            view.onRedirectToEditAddress(address);
        }
    }

    // The customer picked another of their addresses.
    @Override
    public void onNewAddressSelected() {
        if (Customer.getInstance().getSelectedCustomerAddress() != null) {
            address = Customer.getInstance().getSelectedCustomerAddress();
            showAddress();
            // The delivery charge and taxes depend on the address, so they are redrawn for the new
            // one.
            setTaxAndDelivery();
        }
    }

    @Override
    public void fetchCurrentLocationAwareness() {
        view.fetchCurrentLocation();
    }

    // Says so when the customer's phone is far from the delivery address.
    @Override
    public void currentLoactionAwareness(LatLng currentLocation) {
        // A zero coordinate is taken as an address without a location, so nothing can be compared
        // and the notice is hidden.
        if (currentLocation == null || address == null || address.lattitude == 0 || address.longitude == 0) {
            view.hideShowCurreAwareness();
            return;
        }
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres between the two points into distance[0].
        Location.distanceBetween(currentLocation.latitude, currentLocation.longitude, address.lattitude, address.longitude, distance);
        // A configured value of zero or below falls back to 1000 m. For example, with no value
        // set, a phone 1500 m away gives 1500 > 1000 and shows the notice, while one 800 m away
        // hides it.
        int limit = GlobalDataModel.APPPROPERTY.metersOfAddressLocationAwareness > 0
                ? GlobalDataModel.APPPROPERTY.metersOfAddressLocationAwareness : DEFAULT_LOCATION_AWARENESS_METERS;
        if (distance[0] > limit) {
            view.showCurrentLocationAwareness();
        } else {
            view.hideShowCurreAwareness();
        }
    }

    @Override
    public void updateMobileNumber(String mobileNumber) {
        if (address != null) {
            // Only the in-memory address changes; nothing is sent from here.
            address.mobileNumber = mobileNumber;
        }
    }

    // The order's mobile number is verified: the order asked for goes on.
    @Override
    public void onMobileNumberUpdate(String mobileNumber) {
        if (!WelnobexUtils.isNullOrEmpty(mobileNumber)) {
            view.updateAddressMobileNumber(mobileNumber);
        }
        // Resumes the order stored by the last prepareForPlacingOrder call, not through the card
        // screen and with an empty email; an update with no pending order only refreshes the
        // number.
        if (waitingForVerification) {
            waitingForVerification = false;
            prepareForPlacingOrder(false, lastAllowDuplicate, isQuick, lastFirstName, lastLastName, "");
        }
    }

    // ---- the cart and what it costs

    @Override
    public void setUpViews(boolean isQuick, boolean isGrlEnabled, boolean isGlrEnableAddNewAddress) {
        this.isQuick = isQuick;
        Cart cart = Cart.getInstance();
        Restaurant restaurant = cart.getRestaurant();
        // A quick order keeps whatever address was set, possibly none; otherwise the customer's
        // selected address fills a missing one.
        if (!isQuick && address == null) {
            address = Customer.getInstance().getSelectedCustomerAddress();
        }
        showAddress();
        // The change-address button is enabled for guests or when the flag is on; the second
        // argument tells the view whether the customer is logged in.
        view.setChangeAddressBtn(!Customer.getInstance().isLoggedIn() || isGrlEnabled, Customer.getInstance().isLoggedIn());
        // Without a restaurant in the cart, only the address part of the screen is drawn.
        if (restaurant == null) {
            return;
        }
        view.setItemsView(restaurant.getName(), cart.getCartItems());
        if (Customer.getInstance().isLoggedIn() && Customer.getInstance().getCustomerInfo() != null) {
            view.isSubScribeFreeDeliveryAvail(Customer.getInstance().getCustomerInfo().hasDeliverySubscription);
        }
        // Charges and totals are drawn before the voucher and payment rows; setTaxAndDelivery also
        // pushes the current payment method to the view.
        setTaxAndDelivery();
        view.setDiscountVoucherView(true, false, null, null, cart.isDeliveryVoucher(), "");
        // The later-delivery option is offered only when the restaurant's statusType is 0.
        view.setPostDateOrderLayout(restaurant.statusType == 0);
        view.setDebitCardName(debitMerchant());
        view.setGoGreenView();
        // The offer charge row appears only in that flow and only when the engine reports a
        // positive eligible amount.
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance().getEligibleOfferAmount() > 0) {
            view.setGemOfferCharge();
        }
        setPaymentView(restaurant, isQuick);
    }

    // the country's own debit network: 1 KNET, 2 SADAD, 3 BENEFIT, 0 a debit card
    private static int debitMerchant() {
        // Keyed on the selected country id; any id other than 1, 2 or 3 gets 0.
        switch (GlobalDataModel.SelectedCountryId) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    // The delivery charge (or the platform's charge), the taxes and the totals as the cart has them now.
    @Override
    public void setTaxAndDelivery() {
        Cart cart = Cart.getInstance();
        Restaurant restaurant = cart.getRestaurant();
        if (restaurant == null) {
            return;
        }
        if (!WelnobexUtils.isNullOrEmpty(restaurant.altDelChargetxt)) {
            view.setAltTextDeliveryCharges(restaurant.altDelChargetxt);
        }
        // A positive platform charge replaces the delivery charge row. When the restaurant has no
        // alternative text, the label falls back to "t" for the platform charge or "d" for
        // delivery.
        if (restaurant.getWelnobexCharges() > 0) {
            view.setDeliveryCharges(restaurant.getDisplayWelnobexCharge(),
                    WelnobexUtils.isNullOrEmpty(restaurant.altWelnobexText) ? "t" : restaurant.altWelnobexText);
        } else {
            view.setDeliveryCharges(cart.getDeliveryChargesDisplayPrice(),
                    WelnobexUtils.isNullOrEmpty(restaurant.altDelChargetxt) ? "d" : restaurant.altDelChargetxt);
        }
        // Each tax row is shown only when the restaurant's rate is positive, and its alternative
        // label is applied only when one is given.
        if (restaurant.getMunicipalityTax() > 0) {
            view.setMuncipalityTaxView(cart.getDisplayMuncipalityTax());
            if (!WelnobexUtils.isNullOrEmpty(restaurant.altMunicipalityText)) {
                view.setAltTextMuncipalityTax(restaurant.altMunicipalityText);
            }
        }
        if (restaurant.getTouristTax() > 0) {
            view.setTouristTaxView(cart.getDispalyTouristTax());
            if (!WelnobexUtils.isNullOrEmpty(restaurant.altTouristTaxText)) {
                view.setAltTextTouristTax(restaurant.altTouristTaxText);
            }
        }
        // Runs last so the payment method and totals reflect the charges just drawn.
        refreshTotals();
    }

    private void refreshTotals() {
        // Re-sends the current method, -1 included when none is picked, so the view redraws for
        // it; the credit view is added only for CREDIT.
        view.onPaymentMethodSelected(paymentMethod);
        view.showCashView();
        if (paymentMethod == CREDIT) {
            view.showWelnobexCreditView();
        }
    }

    // ---- when it is delivered

    // The times a later delivery can be set for: every half hour from an hour on, for four hours.
    @Override
    public void postDateButtonClicked(boolean enabled) {
        if (!enabled) {
            return;
        }
        Calendar slot = Calendar.getInstance();
        slot.add(Calendar.MINUTE, 60);
        // At 14:10, adding the hour gives 15:10 and the minute becomes 30, so the slots run 15:30
        // to 19:00. At 14:40 it gives 15:40, and setting minute 60 rolls the lenient Calendar over
        // to 16:00, so the slots run 16:00 to 19:30.
        slot.set(Calendar.MINUTE, slot.get(Calendar.MINUTE) < 30 ? 30 : 60);
        slot.set(Calendar.SECOND, 0);
        // Locale.ENGLISH keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        ArrayList<String> timings = new ArrayList<>();
        // Eight slots half an hour apart cover four hours; the HH:mm format hides the
        // milliseconds, which are never zeroed.
        for (int i = 0; i < 8; i++) {
            timings.add(format.format(slot.getTime()));
            slot.add(Calendar.MINUTE, 30);
        }
        view.onDeliveryTimmingLoaded(timings);
    }

    @Override
    public void setPostDatedOrder(boolean isPostDated) {
        view.onPostDatedSelectionChanged(isPostDated);
    }

    // ---- the voucher

    @Override
    public void setVoucherView() {
        view.setDiscountVoucherView(true, false, null, null, Cart.getInstance().isDeliveryVoucher(), "");
    }

    @Override
    public void applyVoucher() {
        String code = view.getVoucherCode().trim();
        // An empty code is reported as validation error 3 without a network call.
        if (code.isEmpty()) {
            view.onValidationError(3, paymentMethod, fromVisaCheckout);
            return;
        }
        Cart cart = Cart.getInstance();
        view.startLodingPopup();
        // Expects the cart to hold a restaurant; the answer comes back on onVoucherResponse or
        // onVoucherFailed, and both stop the loading popup.
        checkoutInteractor.applyVoucher(code, cart.getRestaurant().getBranchId(), cart.getSubtotalForVoucher(), cart.getDeliveryChargeForVoucher());
    }

    @Override
    public void onVoucherResponse(VoucherRM.Result voucher) {
        if (view == null) {
            return;
        }
        view.stopLodingPopup();
        // The total is recalculated before setTaxAndDelivery so the redrawn charges and totals
        // include the discount.
        Cart.getInstance().setVoucher(voucher.voucherCode, voucher.discount, voucher.isDeliveryVoucher);
        Cart.getInstance().recalcualteTotal();
        view.onVoucherApplied(voucher.discount, voucher.message, voucher.isDeliveryVoucher, voucher.isZeroPercentage);
        setTaxAndDelivery();
    }

    @Override
    public void onVoucherFailed(String message) {
        if (view != null) {
            view.stopLodingPopup();
            view.onVoucherValidationFalied(message);
        }
    }

    @Override
    public void removeVoucher() {
        // Removing the voucher changes the total, so charges and totals are redrawn.
        Cart.getInstance().removeVoucherIfApplied();
        view.onVoucherRemoved();
        view.resetVoucherCode();
        setTaxAndDelivery();
    }

    // ---- how it is paid

    // The methods the restaurant and the country take: cash, debit, cards (through the country's card gateway:
    // 1 adds a new card on the gateway's screen, 2 on the card screen) and the card wallet.
    @Override
    public void setPaymentView(Restaurant restaurant, boolean isQuick) {
        if (restaurant == null) {
            return;
        }
        Country country = WelnobexUtils.getSelectedCountry();
        // With no selected country the provider is 0, which turns tokenised cards and the card
        // wallet off; every provider other than 2 gets new-card mode 1.
        int provider = country != null ? country.tokenisationProvider : 0;
        boolean visaCheckout = country != null && country.isVisaCheckoutAvailable;
        view.setPaymentView(restaurant.acceptsCash, restaurant.acceptsDebit, restaurant.acceptsCredit, visaCheckout,
                provider > 0, Customer.getInstance().isLoggedIn(), provider == 2 ? 2 : 1, false, restaurant.acceptsCash, false);
    }

    @Override
    public void paymentMethodSelected(int paymentMethod) {
        this.paymentMethod = paymentMethod;
        view.onPaymentMethodSelected(paymentMethod);
        if (paymentMethod == CREDIT) {
            view.showWelnobexCreditView();
        }
        // A new card (no saved card picked, not the card wallet) pays on PayFort's card screen, which needs
        // the gateway's SDK token: it is asked for as soon as the option is picked.
        Country country = WelnobexUtils.getSelectedCountry();
        if (paymentMethod == CARD && !fromVisaCheckout && country != null && country.tokenisationProvider == 1
                && Customer.getInstance().getSelectedCreditCard() == null) {
            view.onCheckDeviceIdForInitialiseTokenRequest();
        }
    }

    @Override
    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void setFromVisaCheckout(boolean fromVisaCheckout) {
        this.fromVisaCheckout = fromVisaCheckout;
    }

    // The saved card's CVV; with placeOrder the order asked for goes on with it.
    @Override
    public void setCvv(String cvv, boolean placeOrder) {
        // Null becomes empty so prepareForPlacingOrder can test cvv.isEmpty() without a null
        // check; an empty CVV never resumes the order, even with placeOrder set.
        this.cvv = cvv == null ? "" : cvv;
        if (placeOrder && !this.cvv.isEmpty()) {
            // Resumes with the arguments kept by the last prepareForPlacingOrder call, never
            // through the card screen.
            prepareForPlacingOrder(false, lastAllowDuplicate, isQuick, lastFirstName, lastLastName, "");
        }
    }

    @Override
    public void setSadadPin(String sadadPin) {
        this.sadadPin = sadadPin;
    }

    // the method checkout picked by itself, for tracking; no event is sent for it
    @Override
    public void setDefaultPaymentMethodForGA(String paymentMethod) {
    }

    @Override
    public void isGoGreen(boolean goGreen) {
        this.goGreen = goGreen;
    }

    @Override
    public void userSelectedPyfortSavedCard(TokenisationCreditCard card) {
        // The picked card is stored on the shared Customer, where savedCard, onOrderPlaced and
        // payRemainingWithCreditCard read it back.
        Customer.getInstance().setSelectedCreditCard(card);
        view.populateUserSelctedCreditCardView(true, card);
    }

    private TokenisationCreditCard savedCard() {
        TokenisationCreditCard card = Customer.getInstance().getSelectedCreditCard();
        // A saved card counts only for CARD and only when it has a token. For example, if a card
        // is picked and the customer then switches to cash, this yields null and no token or CVV
        // goes into the order.
        return paymentMethod == CARD && card != null && !WelnobexUtils.isNullOrEmpty(card.token) ? card : null;
    }

    // ---- placing the order

    /*
     * Checks what the order needs (an address, the time of a later delivery, a payment method, the voucher
     * typed being applied, a saved card's CVV), then places it. A card paid on the card screen (isTokenised)
     * goes there with the order, which that screen places.
     */
    @Override
    public void prepareForPlacingOrder(boolean isTokenised, boolean allowDuplicate, boolean isQuick, String firstName, String lastName,
                                       String email) {
        // Stored before any check so that a later CVV entry or mobile verification resumes with
        // the same choices.
        lastAllowDuplicate = allowDuplicate;
        lastFirstName = firstName;
        lastLastName = lastName;
        Cart cart = Cart.getInstance();
        // The checks run in this order and the first failure wins: 0 for no address, 1 for a later
        // delivery without a time, 2 for no payment method, 4 for a typed voucher that is not the
        // applied one, 302 for the card wallet without a call id.
        if (address == null) {
            view.stopLodingPopup();
            view.onValidationError(0, paymentMethod, fromVisaCheckout);
            return;
        }
        String deliveryTime = view.getDeliveryTime();
        if (view.isPostDatedOrder() && "notSelected".equals(deliveryTime)) {
            view.stopLodingPopup();
            view.onValidationError(1, paymentMethod, fromVisaCheckout);
            return;
        }
        if (paymentMethod < 0) {
            view.stopLodingPopup();
            view.onValidationError(2, paymentMethod, fromVisaCheckout);
            return;
        }
        String typedVoucher = view.getVoucherCode().trim();
        // Compared case-insensitively: typing "save10" with "SAVE10" applied passes, while a code
        // typed but never applied blocks the order.
        if (!typedVoucher.isEmpty() && !typedVoucher.equalsIgnoreCase(cart.getVoucherCode())) {
            view.stopLodingPopup();
            view.onValidationError(4, paymentMethod, fromVisaCheckout);
            return;
        }
        if (fromVisaCheckout && WelnobexUtils.isNullOrEmpty(view.getCallId())) {
            view.stopLodingPopup();
            view.onValidationError(302, paymentMethod, fromVisaCheckout);
            return;
        }
        TokenisationCreditCard card = savedCard();
        // A saved card without a CVV asks the view for one and stops here; setCvv with placeOrder
        // true re-enters this method.
        if (card != null && cvv.isEmpty()) {
            view.getCvvForSavedCard(true);
            return;
        }
        view.onPlaceOrderLocalValidataionPassed();
        // Kept in the field, where getPlaceOrderRequestModel and onOrderPlaced read it later.
        placeOrderRequestModel = buildOrder(deliveryTime, allowDuplicate, isQuick, firstName, lastName, card);
        if (isTokenised) {
            // With isTokenised, the card screen receives the request and places it; nothing is
            // sent from here.
            view.onCallCheckoutDotCom("", false, placeOrderRequestModel, cart.isDeliveryVoucher());
            return;
        }
        placeOrder(placeOrderRequestModel);
    }

    private PlaceOrderRequestModel buildOrder(String deliveryTime, boolean allowDuplicate, boolean isQuick, String firstName,
                                              String lastName, TokenisationCreditCard card) {
        PlaceOrderRequestModel order = new PlaceOrderRequestModel();
        order.setAddress(address);
        order.setCart(Cart.getInstance().getTransactionCart());
        order.paymentMethod = paymentMethod;
        order.isPostDated = view.isPostDatedOrder();
        order.deliveryTime = deliveryTime;
        order.generalRequest = view.getGeneralRequest();
        // Names are sent only for a quick order or a guest; a logged-in customer's regular order
        // leaves them out.
        if (isQuick || !Customer.getInstance().isLoggedIn()) {
            order.firstName = firstName;
            order.lastName = lastName;
        }
        order.areaId = GlobalDataModel.SelectedAreaId;
        order.countryId = GlobalDataModel.SelectedCountryId;
        // Token and CVV go in only when savedCard found a card, and that token later sends
        // onOrderPlaced down the saved-token path.
        if (card != null) {
            order.cardToken = card.token;
            order.cvv = cvv;
        }
        // The PIN is sent only for DEBIT, and cashback only for CREDIT when setCashBackAvailable
        // turned it on.
        order.sadadPin = paymentMethod == DEBIT ? sadadPin : null;
        order.goGreen = goGreen;
        order.withCashback = paymentMethod == CREDIT && cashBackAvailable;
        // Either the caller's flag or the global duplicate flag allows a duplicate order.
        order.setAllowDuplicateOrder(allowDuplicate || GlobalConstants.isDuplicateOrder);
        order.setDarkStore(view.getDarkStoreStatus());
        return order;
    }

    @Override
    public void onPlaceOrderResponse(PlaceOrderResponse response) {
        // Marks the order as waiting so onMobileNumberUpdate can resume it; the flag is set before
        // the base handling of the response.
        if (response != null && response.errorCode == MOBILE_NOT_VERIFIED) {
            waitingForVerification = true;
        }
        super.onPlaceOrderResponse(response);
    }

    // The order is taken: cash is done; a debit card pays on its bank's page; a card pays with its saved token,
    // with the card wallet's call, or on the card gateway's screen; credit pays all of it, or the rest by card or
    // on the bank's page.
    @Override
    protected void onOrderPlaced(PlaceOrderResponse response) {
        placeOrderResponse = response;
        view.setTransactionId(response.transactionId);
        // Cleared so the next order with a saved card asks for the CVV again.
        cvv = "";
        switch (paymentMethod) {
            case DEBIT:
                // A ref id that is not a number reaches the view as 0.
                view.onRedirectToPaymentPage(response, response.paymentUrl, response.transactionId, parseId(response.refId));
                break;
            case CARD:
                TokenisationCreditCard card = Customer.getInstance().getSelectedCreditCard();
                // A non-null token in the request means a saved card was used; without it, the
                // card wallet or the new-card screen carries on.
                if (placeOrderRequestModel.cardToken != null && card != null) {
                    view.onContinueWithExistingToken(response, card.token);
                } else if (fromVisaCheckout) {
                    view.onVisaCheckoutOrderPlaced(null, response.transactionId);
                } else {
                    view.onContinueWithPayfort(response);
                }
                break;
            case CREDIT:
                // isOrderSuccess means credit covered everything; otherwise the country check on
                // GlobalDataModel decides between a card and the bank page.
                if (response.isOrderSuccess) {
                    view.onOrderSucess(response);
                } else if (GlobalDataModel.welnobexCreditEnabledCountry()) {
                    view.handleWithCreditCard(response.remainingAmount, response.refId);
                } else {
                    view.onRedirectToPaymentPage(response, response.paymentUrl, response.transactionId, parseId(response.refId));
                }
                break;
            // CASH, and any code not listed, counts as done at once.
            default:
                view.onOrderSucess(response);
        }
    }

    /**
     * "1234" gives 1234; null, empty or "AB12" throws NumberFormatException, which is caught as a
     * RuntimeException and gives 0.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    protected void onMinimumOrderConditionForBINFailed(BinResponse response) {
        view.onMinimumOrderConditionForBINFailed(response.message);
    }

    @Override
    public PlaceOrderRequestModel getPlaceOrderRequestModel() {
        return placeOrderRequestModel;
    }

    @Override
    public boolean isWelnobexDelVoucher() {
        return Cart.getInstance().isDeliveryVoucher();
    }

    @Override
    public void setPlaceOrderResponse(PlaceOrderResponse placeOrderResponse) {
        this.placeOrderResponse = placeOrderResponse;
    }

    // The order's payment went through (bank page, card gateway): the order is confirmed.
    @Override
    public void paymentSuccessfull() {
        // Does nothing when no order response is held; otherwise the held response is marked
        // successful before the view is told.
        if (placeOrderResponse != null) {
            placeOrderResponse.isOrderSuccess = true;
            view.onOrderSucess(placeOrderResponse);
        }
    }

    // What credit did not cover is paid with the saved card picked.
    @Override
    public void payRemainingWithCreditCard() {
        TokenisationCreditCard card = Customer.getInstance().getSelectedCreditCard();
        // Needs both a held order response and a picked saved card; otherwise nothing happens.
        if (placeOrderResponse != null && card != null) {
            view.onContinueWithExistingToken(placeOrderResponse, card.token);
        }
    }

    @Override
    public void removeInvalidVoucher(boolean allowChange) {
        // Takes the same steps as removeVoucher: drop the voucher, reset the field, and redraw
        // charges and totals.
        Cart.getInstance().removeVoucherIfApplied();
        view.onVoucherRemoved();
        view.resetVoucherCode();
        setTaxAndDelivery();
    }

    @Override
    public void removeInvalidCoupon(boolean allowChange) {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        if (restaurant != null) {
            // The restaurant's coupon flag is cleared before the payment options are redrawn.
            restaurant.isCouponAvailable = false;
            setPaymentView(restaurant, isQuick);
        }
        setTaxAndDelivery();
    }

    // The items the restaurant no longer serves leave the cart, and the customer sees the cart again.
    @Override
    public void removeInvalidItems(InvalidItem[] invalidItems, boolean allowChange) {
        // Ids are gathered in a set so each cart item is checked in constant time; a null array
        // removes nothing, but the total is still recalculated and the cart page opened.
        Set<Integer> invalidIds = new HashSet<>();
        if (invalidItems != null) {
            for (InvalidItem item : invalidItems) {
                invalidIds.add(item.id);
            }
        }
        Cart.getInstance().getCartItems().removeIf(item -> invalidIds.contains(item.id));
        Cart.getInstance().recalcualteTotal();
        view.onRedirectToCartPage();
    }

    // The promotion has ended: its items leave the cart.
    @Override
    public void removeInvalidPromotion(boolean allowChange) {
        Cart cart = Cart.getInstance();
        // Unlike removeInvalidItems, the customer stays on checkout and the items and totals are
        // redrawn in place.
        cart.getCartItems().removeIf(item -> item.isPromotional);
        cart.recalcualteTotal();
        if (cart.getRestaurant() != null) {
            view.setItemsView(cart.getRestaurant().getName(), cart.getCartItems());
        }
        setTaxAndDelivery();
    }

    // ---- card offers

    // The BIN offers of the customer's saved cards at this restaurant.
    @Override
    public void getBinTokens() {
        ArrayList<TokenisationCreditCard> cards = Customer.getInstance().getSavedCards();
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        // Trace: on the first call for a logged-in customer with no cards, the cards are fetched
        // and onSavedCardsLoaded calls back here. If they are still empty, savedCardsAsked is now
        // true, so the next check ends with doNotExpectBin instead of fetching again.
        if (Customer.getInstance().isLoggedIn() && restaurant != null && (cards == null || cards.isEmpty()) && !savedCardsAsked) {
            // the app info brought no cards: ask for them, then for their offers
            savedCardsAsked = true;
            checkoutInteractor.getSavedCards();
            return;
        }
        if (!Customer.getInstance().isLoggedIn() || cards == null || cards.isEmpty() || restaurant == null) {
            view.doNotExpectBin();
            return;
        }
        // Each card is sent as a map of its token and binNumber.
        List<Map<String, String>> tokens = new ArrayList<>();
        for (TokenisationCreditCard card : cards) {
            Map<String, String> token = new HashMap<>();
            token.put("token", card.token);
            token.put("binNumber", card.binNumber);
            tokens.add(token);
        }
        checkoutInteractor.getBinTokens(restaurant.getBranchId(), tokens);
    }

    @Override
    public void onSavedCardsLoaded(TokenisationCreditCard[] cards) {
        if (view == null) {
            return;
        }
        if (cards != null) {
            // A null answer leaves the customer's cards as they were, and getBinTokens decides
            // from those.
            Customer.getInstance().setSavedCreditCards(cards);
        }
        getBinTokens();
    }

    @Override
    public void onBinTokensReceived(BinTokenResponse[] tokens) {
        if (view == null) {
            return;
        }
        // A null or empty array is handled like a failure.
        if (tokens != null && tokens.length > 0) {
            view.onBinTokenRecieved(tokens);
        } else {
            view.doNotExpectBin();
        }
    }

    @Override
    public void onBinTokensFailed() {
        if (view != null) {
            view.doNotExpectBin();
        }
    }

    @Override
    public void getBinOfferDetails(String mobileNumber) {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        if (restaurant != null) {
            checkoutInteractor.getBinOffers(restaurant.getBranchId(), mobileNumber);
        }
    }

    @Override
    public void onBinOffersReceived(String displayTemplate) {
        if (view == null) {
            return;
        }
        // A null or empty template hides the notification.
        if (WelnobexUtils.isNullOrEmpty(displayTemplate)) {
            view.hideBinAvailableNotification();
        } else {
            view.showBinAvailableNotification(displayTemplate);
        }
    }

    @Override
    public void getParallelBinData() {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        if (restaurant != null) {
            checkoutInteractor.getParallelBins(restaurant.getBranchId());
        }
    }

    // The bank card campaigns of the restaurant are kept for the screen (and the campaigns dialog).
    @Override
    public void onParallelBinReceived(ParallelBinRM.Result result) {
        // Marked loaded even when the answer is null, with notAvailable set instead; the global
        // state is written even after the view is gone.
        GlobalDataModel.PARALLELBIN.parallelBinLoaded = true;
        if (result == null) {
            GlobalDataModel.PARALLELBIN.notAvailable = true;
            return;
        }
        GlobalDataModel.PARALLELBIN.commonMessage = result.commonMessage;
        GlobalDataModel.PARALLELBIN.commonIconUrl = result.commonIconUrl;
        // Cleared first so campaigns from an earlier answer are not kept alongside the new ones.
        GlobalDataModel.PARALLELBIN.moreBinModels.clear();
        if (result.moreBinModels != null) {
            GlobalDataModel.PARALLELBIN.moreBinModels.addAll(result.moreBinModels);
        }
        if (view != null) {
            view.onParallelBinAvailable();
        }
    }

    // ---- cashback

    @Override
    public void callCashBackApi(float amount) {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        // Branch 0 is sent when the cart has no restaurant.
        checkoutInteractor.getCashback(amount, restaurant != null ? restaurant.getBranchId() : 0);
    }

    @Override
    public void setCashBackAvailable(boolean cashBackAvailable) {
        this.cashBackAvailable = cashBackAvailable;
    }

    @Override
    public void onCashbackReceived(CashbackRM response) {
        if (view != null) {
            view.onCashbackResponseReceived(response);
        }
    }

    @Override
    public void onCashbackFailed() {
        if (view != null) {
            view.onCashbackResponseError();
        }
    }

    // ---- the card wallet

    @Override
    public void getDecryptedData(String encKey, String encPaymentData) {
        checkoutInteractor.decryptVisaData(encKey, encPaymentData);
    }

    @Override
    public void onVisaDataDecrypted(DecryptionResponse response) {
        if (view != null) {
            view.onDataDecrypted(response);
        }
    }

    @Override
    public void onVisaDecryptionFailed(String message) {
        if (view != null) {
            view.onDataDecryptionFailed(message);
        }
    }

    @Override
    public void onVisaCheckoutDetailsReceived(String transactionId, String callId) {
        // The answer comes back on onVisaPurchaseReceived or onVisaPurchaseFailed.
        checkoutInteractor.payWithVisaCheckout(transactionId, callId);
    }

    @Override
    public void onVisaPurchaseReceived(PurchaseResponse response) {
        if (view != null) {
            view.redirectToPaymentWebViewForVisaCheckout(response);
        }
    }

    @Override
    public void onVisaPurchaseFailed(String message) {
        if (view != null) {
            view.onRedirectToPaymentErrorForVisa(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base cleanup so that callbacks still in flight find no view and
        // return.
        view = null;
        if (checkoutInteractor != null) {
            // Unregistered so the interactor stops reporting to this presenter.
            checkoutInteractor.unregister();
        }
        checkoutInteractor = null;
    }
}
