package buisnessmodels.tokenisation;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import JsonModels.Response.PayfortResponse.PayfortPaymentRM;
import JsonModels.Response.PayfortResponse.SdkTokenRM;
import JsonModels.Response.PayfortResponse.TokenPurchaseRM;
import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;
import tracking.WelnobexAdjust;

/**
 * Card payments through the card gateway (PayFort): the device's SDK token, the parameters of a payment on the
 * gateway's card screen, telling the back end how that payment went, and paying with a saved card's token.
 */
public class Tokenisation {
    private TokenistaionApiListener listener;

    public void setListener(TokenistaionApiListener listener) {
        this.listener = listener;
    }

    private static JSONObject json(Object body) {
        try {
            return new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // The back end asks the gateway for an SDK token for this device.
    public void initialise(Context context, String deviceId) {
        Map<String, String> body = new HashMap<>();
        body.put("deviceId", deviceId);
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.PAYFORT_SDK_TOKEN, SdkTokenRM.class, null, json(body),
                response -> {
                    if (response.result != null && response.result.sdkToken != null) {
                        listener.onSdkInitailisationCompleted(response.result.sdkToken);
                    } else {
                        listener.onSdkInitialisationFailed();
                    }
                }, error -> listener.onSdkInitialisationFailed()));
    }

    // the gateway's purchase command for the order: amount in minor units, the order's reference, the payer
    public Map<String, Object> getParametersForPayment(TokenistaionOrder order) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("command", "PURCHASE");
        parameters.put("amount", String.valueOf(Math.round(order.amount * order.amountMultiplier)));
        parameters.put("currency", WelnobexAdjust.getSelectedCurrencyCode());
        parameters.put("language", GlobalDataModel.SelectedLanguage);
        parameters.put("customer_email", order.email);
        parameters.put("customer_name", order.customerName);
        parameters.put("merchant_reference", order.merchantReference);
        parameters.put("sdk_token", order.sdkToken);
        return parameters;
    }

    // The gateway's answer on its card screen goes to the back end, which confirms (or not) the order's payment.
    public void updatePaymentCompletionInfo(Map<String, String> fortResponse, String encryptedTransactionId) {
        Map<String, Object> body = new HashMap<>(fortResponse);
        body.put("transactionId", encryptedTransactionId);
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.PAYFORT_PAYMENT_UPDATE, PayfortPaymentRM.class, null, json(body),
                response -> {
                    if (response.result != null && response.result.isPaid) {
                        listener.onPaymentInfoUpdationCompleted();
                    } else {
                        listener.onPaymentInfoUpdationCompletedFail(response.result != null ? response.result.message : "",
                                response.result != null ? response.result.status : "");
                    }
                }, error -> listener.onPaymentInfoUpdationFailed()));
    }

    // Pays the order (by its reference) with a saved card's token.
    public void placeOrderWithExistingToken(Context context, String refId, String token) {
        Map<String, String> body = new HashMap<>();
        body.put("refId", refId);
        body.put("token", token);
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.PAYFORT_TOKEN_PURCHASE, TokenPurchaseRM.class, null, json(body),
                response -> listener.onPaymentCompletedWithExistingToken(response.result),
                error -> {
                    TokenPurchaseResponse declined = new TokenPurchaseResponse();
                    declined.isValid = false;
                    listener.onPaymentCompletedWithExistingToken(declined);
                }));
    }
}
