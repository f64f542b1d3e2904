/*
 * Validates the add-card form and, only when every field passes, posts the card and appends the
 * returned card to the customer's saved cards. saveCreditCardButtonClick checks all five fields
 * independently, so each wrong field gets its own error in one pass, and only then calls saveCard.
 * The request is tagged with TAG so onDestroy can cancel it. Its callbacks check the view because
 * onDestroy clears it.
 */
package library.talabat.mvp.payfortaddcard;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.welnobex.checkoutdotcom.CheckoutTokenScreen;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import JsonModels.Response.SavedCardRM;
import buisnessmodels.Customer;
import buisnessmodels.tokenisation.TokenisationCreditCard;

/**
 * Checks the card the customer enters (number, expiry month and year, CVV, name on the card) and saves a
 * valid one with the payment gateway for the signed-in customer.
 */
public class PayfortAddCardPresenter implements IPayfortAddCardPresenter {
    private static final String TAG = PayfortAddCardPresenter.class.getSimpleName();

    private PayfortAddCardView view;

    public PayfortAddCardPresenter(PayfortAddCardView view) {
        this.view = view;
    }

    @Override
    public void saveCreditCardButtonClick() {
        // Spaces are stripped so a number typed in groups of four checks as bare digits.
        String number = view.getCardNumber().replace(" ", "");
        String month = view.getCardExpMonth();
        String year = view.getCardExpYear();
        String cvv = view.getCardCvv().trim();
        String holderName = view.getCardHolderName().trim();
        boolean valid = true;
        // The card scheme decides the lengths: when the scheme name is "AMEX", 15 digits and a
        // 4-digit CVV, otherwise 16 and 3.
        boolean amex = "AMEX".equals(CheckoutTokenScreen.getPaymentMethodOptionName(number));

        if (number.isEmpty()) {
            view.inValidCardNumberError(0);
            valid = false;
        } else if (!number.matches(amex ? "\\d{15}" : "\\d{16}") || CheckoutTokenScreen.getPaymentMethodOptionName(number) == null
                || !CheckoutTokenScreen.isLuhnValid(number)) {
            // Reached for a wrong length, a number whose scheme name is null, or a failed Luhn
            // checksum.
            view.inValidCardNumberError(1);
            valid = false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR) % 100;
        // Anything but one or two digits becomes -1 and fails the 1 to 12 range; "00" parses to 0
        // and fails it too.
        int monthValue = month.matches("\\d{1,2}") ? Integer.parseInt(month) : -1;
        if (month.isEmpty()) {
            view.invalidExpMonthError(0);
            valid = false;
        } else if (monthValue < 1 || monthValue > 12) {
            view.invalidExpMonthError(1);
            valid = false;
        }
        if (year.isEmpty()) {
            view.invalidExpYearError(0);
            valid = false;
        } else if (!year.matches("\\d{2}") || Integer.parseInt(year) < thisYear
                || (Integer.parseInt(year) == thisYear && monthValue > 0 && monthValue < now.get(Calendar.MONTH) + 1)) {
            // The year is wrong when it isn't two digits, is before the current two-digit year, or
            // is this year with a valid month before the current one. Calendar.MONTH is
            // zero-based, hence the +1. An invalid month skips that last test, so only the month
            // is flagged.
            view.invalidExpYearError(1);
            valid = false;
        }
        if (cvv.isEmpty()) {
            view.invalidCvvError(0);
            valid = false;
        } else if (!cvv.matches(amex ? "\\d{4}" : "\\d{3}")) {
            view.invalidCvvError(1);
            valid = false;
        }
        if (holderName.isEmpty()) {
            view.invalidcardHolderName(0);
            valid = false;
        } else if (!holderName.matches("[\\p{L} .'-]+")) {
            // Allows Unicode letters, spaces, periods, apostrophes and hyphens; a digit fails it.
            view.invalidcardHolderName(1);
            valid = false;
        }
        if (valid) {
            // A one-digit month is left-padded, e.g. "5" becomes "05", before sending.
            saveCard(number, month.length() == 1 ? "0" + month : month, year, cvv, holderName);
        }
    }

    private void saveCard(String number, String month, String year, String cvv, String holderName) {
        JSONObject body = new JSONObject();
        try {
            body.put("cardNumber", number);
            body.put("expiryMonth", month);
            body.put("expiryYear", year);
            body.put("cvv", cvv);
            body.put("cardHolderName", holderName);
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and the view hears nothing.
            return;
        }
        GsonRequest<SavedCardRM> request = new GsonRequest<>(Request.Method.POST, AppUrls.PAYFORT_ADD_CARD, SavedCardRM.class, null, body,
                response -> {
                    // The returned card is appended to the customer's list, or a fresh one when
                    // null, and written back even if the screen is gone.
                    ArrayList<TokenisationCreditCard> cards = Customer.getInstance().getSavedCards();
                    if (cards == null) {
                        cards = new ArrayList<>();
                    }
                    cards.add(response.result);
                    Customer.getInstance().setSavedCreditCards(cards.toArray(new TokenisationCreditCard[0]));
                    if (view != null) {
                        view.creditCardSaved();
                    }
                }, error -> {
                    if (view == null) {
                        return;
                    }
                    if (error instanceof AuthFailureError) {
                        view.onAuthError();
                    } else {
                        view.onError();
                    }
                });
        request.setTag(TAG);
        WelnobexVolley.addToRequestQueue(request);
    }

    @Override
    public void onDestroy() {
        // The queue may not exist yet, hence the check.
        if (WelnobexVolley.getRequestQueue() != null) {
            WelnobexVolley.getRequestQueue().cancelAll(TAG);
        }
        view = null;
    }
}
