/*
 * Posts a purchase request to the card payment endpoint through the shared Volley queue and hands
 * only the response's result, or a failure, to the listener. Each request is tagged with the class
 * name, so unregister cancels every request from this class still queued and then drops the
 * listener; any callback arriving later finds a null listener and does nothing.
 */
package library.talabat.mvp.checkoutdotcom;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import JsonModels.Request.CheckoutDotComRequest.PurchaseRequest;
import JsonModels.Response.CheckoutDotComResponse.PurchaseRM;
import library.talabat.mvp.IGlobalInteractor;

// Pays a placed order with a card token (Volley).
public class CheckoutDotComInteractor implements IGlobalInteractor {
    private static final String TAG = CheckoutDotComInteractor.class.getSimpleName();

    private CheckoutDotComListener listener;

    public CheckoutDotComInteractor(CheckoutDotComListener listener) {
        this.listener = listener;
    }

    public void proceedPayment(PurchaseRequest purchaseRequest) {
        JSONObject body;
        try {
            // Gson turns the request into JSON text, which is read back as a JSONObject; if that
            // parse fails, the POST still goes out with an empty body.
            body = new JSONObject(new Gson().toJson(purchaseRequest));
        } catch (JSONException e) {
            body = new JSONObject();
        }
        GsonRequest<PurchaseRM> request = new GsonRequest<>(Request.Method.POST, AppUrls.CHECKOUTDOTCOM_PURCHASE, PurchaseRM.class, null, body,
                response -> {
                    if (listener != null) {
                        listener.onPurchaseResponse(response.result);
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onPurchaseFailed();
                    }
                });
        request.setTag(TAG);
        WelnobexVolley.addToRequestQueue(request);
    }

    @Override
    public void unregister() {
        if (WelnobexVolley.getRequestQueue() != null) {
            WelnobexVolley.getRequestQueue().cancelAll(TAG);
        }
        listener = null;
    }
}
