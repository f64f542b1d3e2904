/*
 * Stand-in for the PayFort FORT SDK (card payments on the gateway's own card screen; not served here). The
 * payment registered is kept as the SDK's screen would hold it; enterCard() is the customer typing a card on
 * that screen and cancel() closing it. A card that passes the Luhn check with an expiry not past is charged:
 * onSuccess gets the gateway's answer (its fort id, the order's reference and amount, the masked card and a
 * token for it); any other card gets onFailure.
 */
package com.payfort.fort.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FortSdk {
    private static final FortSdk INSTANCE = new FortSdk();

    private FortRequest pendingRequest;
    private String pendingEnvironment;
    private FortInterfaces.OnTnxProcessed pendingCallback;

    public static FortSdk getInstance() {
        return INSTANCE;
    }

    // the id the gateway knows the device by
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "device-" + context.getPackageName();
    }

    public void registerCallback(Activity activity, FortRequest request, String environment, int requestCode,
                                 FortCallBackManager callBackManager, boolean showLoading, FortInterfaces.OnTnxProcessed callback) {
        pendingRequest = request;
        pendingEnvironment = environment;
        pendingCallback = callback;
    }

    // the payment the card screen shows, or null
    public FortRequest getPendingRequest() {
        return pendingRequest;
    }

    public void enterCard(String cardNumber, int expiryMonth, int expiryYear, String cvv) {
        FortInterfaces.OnTnxProcessed callback = pendingCallback;
        Map<String, String> requestMap = requestAsStrings();
        pendingRequest = null;
        pendingCallback = null;
        Map<String, String> response = new HashMap<>();
        response.put("merchant_reference", requestMap.get("merchant_reference"));
        response.put("amount", requestMap.get("amount"));
        if (!luhn(cardNumber) || expired(expiryMonth, expiryYear) || !cvv.matches("\\d{3,4}")) {
            response.put("response_code", "14002");
            response.put("response_message", "Invalid card details");
            response.put("status", "00");
            callback.onFailure(requestMap, response);
            return;
        }
        response.put("response_code", "14000");
        response.put("response_message", "Success");
        response.put("status", "14");
        response.put("fort_id", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1_000_000_000L)));
        response.put("card_number", cardNumber.substring(0, 6) + "******" + cardNumber.substring(cardNumber.length() - 4));
        response.put("expiry_date", String.format("%02d%02d", expiryYear % 100, expiryMonth));
        response.put("token_name", "pf_" + UUID.randomUUID());
        callback.onSuccess(requestMap, response);
    }

    public void cancel() {
        FortInterfaces.OnTnxProcessed callback = pendingCallback;
        Map<String, String> requestMap = requestAsStrings();
        pendingRequest = null;
        pendingCallback = null;
        Map<String, String> response = new HashMap<>();
        response.put("response_message", "Transaction cancelled");
        callback.onCancel(requestMap, response);
    }

    private Map<String, String> requestAsStrings() {
        Map<String, String> map = new HashMap<>();
        if (pendingRequest != null && pendingRequest.getRequestMap() != null) {
            for (Map.Entry<String, Object> entry : pendingRequest.getRequestMap().entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static boolean expired(int month, int year) {
        Calendar now = Calendar.getInstance();
        int fullYear = year < 100 ? 2000 + year : year;
        return month < 1 || month > 12 || fullYear < now.get(Calendar.YEAR)
                || (fullYear == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1);
    }
}
