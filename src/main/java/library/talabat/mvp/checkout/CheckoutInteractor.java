/*
 * Each public method builds a request, tags it through add and queues it on the shared Volley
 * queue. Its success and error lambdas report back to the single CheckoutListener given at
 * construction. POST calls turn a HashMap body into JSON through Gson, while GET calls fill URL
 * placeholders with CreateApiUrl. unregister cancels every request carrying the tag and drops the
 * listener, and since each callback checks the listener for null, responses that arrive afterwards
 * go nowhere.
 */
package library.talabat.mvp.checkout;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import JsonModels.Response.BIN.BinOffersRM;
import JsonModels.Response.BIN.BinTokenRM;
import JsonModels.Response.Cashback.CashbackRM;
import JsonModels.Response.ParallelBinRM;
import JsonModels.Response.VisaCheckoutResponse.DecryptionRM;
import JsonModels.Response.VisaCheckoutResponse.VisaPurchaseRM;
import JsonModels.Response.SavedCardsRM;
import JsonModels.Response.VoucherRM;
import library.talabat.mvp.IGlobalInteractor;
import library.welnobex.com.talabatlib.CreateApiUrl;

/**
 * Checkout's calls besides placing the order (Volley): a voucher's discount, the saved cards' and the
 * restaurant's card offers, the cashback paying with credit earns, and the card wallet's payment.
 */
public class CheckoutInteractor implements IGlobalInteractor {
    /**
     * Every request carries this tag. All instances share it, so one instance's unregister also
     * cancels requests queued by another instance.
     */
    private static final String TAG = CheckoutInteractor.class.getSimpleName();

    /**
     * Not final because unregister sets it to null, which is why each callback checks it first.
     */
    private CheckoutListener listener;

    public CheckoutInteractor(CheckoutListener listener) {
        this.listener = listener;
    }

    /**
     * Serialises the body to a string with Gson, then parses it into an org.json JSONObject. If
     * parsing fails, the request is sent with an empty object {} in place of the fields.
     */
    private static JSONObject json(Object body) {
        try {
            return new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // the back end's reason for refusing, when it sent one
    private static String errorMessage(VolleyError error) {
        // The result is the empty string when there is no network response, when the body is not
        // JSON, or when it has no error key, so listeners get "" rather than null.
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            try {
                JsonObject body = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), JsonObject.class);
                if (body != null && body.has("error")) {
                    return body.get("error").getAsString();
                }
            } catch (RuntimeException ignored) {
                // not JSON: no reason to show
            }
        }
        return "";
    }

    /**
     * Every request passes through here so it is tagged before it is queued; a request queued
     * without the tag would survive unregister.
     */
    private <T> void add(GsonRequest<T> request) {
        request.setTag(TAG);
        WelnobexVolley.addToRequestQueue(request);
    }

    public void applyVoucher(String voucherCode, int branchId, float subTotal, float deliveryCharges) {
        Map<String, Object> body = new HashMap<>();
        body.put("voucherCode", voucherCode);
        body.put("branchId", branchId);
        body.put("subTotal", subTotal);
        body.put("deliveryCharges", deliveryCharges);
        // Success passes on only the result part of VoucherRM; failure passes the server's error
        // text or "".
        add(new GsonRequest<>(Request.Method.POST, AppUrls.APPLY_VOUCHER, VoucherRM.class, null, json(body),
                response -> {
                    if (listener != null) {
                        listener.onVoucherResponse(response.result);
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onVoucherFailed(errorMessage(error));
                    }
                }));
    }

    public void getBinTokens(int branchId, List<Map<String, String>> cards) {
        Map<String, Object> body = new HashMap<>();
        body.put("branchId", branchId);
        // Gson writes each card map's keys as that card's JSON field names.
        body.put("cards", cards);
        add(new GsonRequest<>(Request.Method.POST, AppUrls.BIN_TOKENS, BinTokenRM.class, null, json(body),
                response -> {
                    if (listener != null) {
                        listener.onBinTokensReceived(response.result);
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onBinTokensFailed();
                    }
                }));
    }

    // the signed-in customer's saved cards, when the app info did not bring them
    public void getSavedCards() {
        add(new GsonRequest<>(AppUrls.SAVED_CARDS, SavedCardsRM.class, null, response -> {
            if (listener != null) {
                listener.onSavedCardsLoaded(response.result);
            }
        }, error -> {
            if (listener != null) {
                // A failed load goes through the success callback with null, so the listener must
                // treat null as no cards.
                listener.onSavedCardsLoaded(null);
            }
        }));
    }

    public void getBinOffers(int branchId, String mobileNumber) {
        // Fills {branchId} and {mobile} in the URL, and a null mobile number is replaced with an
        // empty string.
        String url = CreateApiUrl.createWithParameters(AppUrls.BIN_OFFERS, new String[]{"{branchId}", String.valueOf(branchId),
                "{mobile}", mobileNumber == null ? "" : mobileNumber});
        add(new GsonRequest<>(url, BinOffersRM.class, null, response -> {
            if (listener != null) {
                listener.onBinOffersReceived(response.result != null ? response.result.displayTemplate : "");
            }
        }, error -> {
            if (listener != null) {
                // A missing result and an error both give the listener an empty template, so it
                // cannot tell the two apart.
                listener.onBinOffersReceived("");
            }
        }));
    }

    public void getParallelBins(int branchId) {
        // Reads GlobalDataModel.SelectedCountryId at call time, so the country must be selected
        // before this call.
        String url = CreateApiUrl.createWithParameters(AppUrls.PARALLEL_BIN_CAMPAIGNS, new String[]{"{branchId}", String.valueOf(branchId),
                "{countryId}", String.valueOf(GlobalDataModel.SelectedCountryId)});
        add(new GsonRequest<>(url, ParallelBinRM.class, null, response -> {
            if (listener != null) {
                listener.onParallelBinReceived(response.result);
            }
        }, error -> {
            if (listener != null) {
                listener.onParallelBinReceived(null);
            }
        }));
    }

    public void getCashback(float amount, int branchId) {
        Map<String, Object> body = new HashMap<>();
        body.put("amount", amount);
        body.put("branchId", branchId);
        add(new GsonRequest<>(Request.Method.POST, AppUrls.CASHBACK_PREVIEW, CashbackRM.class, null, json(body),
                response -> {
                    if (listener != null) {
                        // Unlike the other calls, success hands over the whole CashbackRM response
                        // rather than its result field.
                        listener.onCashbackReceived(response);
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onCashbackFailed();
                    }
                }));
    }

    public void decryptVisaData(String encKey, String encPaymentData) {
        Map<String, Object> body = new HashMap<>();
        body.put("encKey", encKey);
        body.put("encPaymentData", encPaymentData);
        add(new GsonRequest<>(Request.Method.POST, AppUrls.VISA_CHECKOUT_DECRYPT, DecryptionRM.class, null, json(body),
                response -> {
                    if (listener != null) {
                        listener.onVisaDataDecrypted(response.result);
                    }
                }, error -> {
                    if (listener != null) {
                        // A failure carries the server's reason or "".
                        listener.onVisaDecryptionFailed(errorMessage(error));
                    }
                }));
    }

    public void payWithVisaCheckout(String transactionId, String callId) {
        Map<String, Object> body = new HashMap<>();
        body.put("transactionId", transactionId);
        body.put("callId", callId);
        add(new GsonRequest<>(Request.Method.POST, AppUrls.VISA_CHECKOUT_PURCHASE, VisaPurchaseRM.class, null, json(body),
                response -> {
                    if (listener != null) {
                        listener.onVisaPurchaseReceived(response.result);
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onVisaPurchaseFailed(errorMessage(error));
                    }
                }));
    }

    @Override
    public void unregister() {
        // Cancelling is skipped when there is no queue. After this point, the null listener turns
        // any late callback into a no-op.
        if (WelnobexVolley.getRequestQueue() != null) {
            WelnobexVolley.getRequestQueue().cancelAll(TAG);
        }
        listener = null;
    }
}
