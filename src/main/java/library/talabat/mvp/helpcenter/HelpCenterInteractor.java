/*
 * Each call builds a URL or a JSON body and queues a Volley request whose answer Gson parses; the
 * answer's result goes to the listener, and a missing result is reported as a data error. Every
 * failure goes through one shared mapping from Volley error types to listener calls. Requests
 * carry no tag and are never cancelled, so unregister only drops the listener, and late answers
 * stop at the null checks.
 */
package library.talabat.mvp.helpcenter;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import JsonModels.OrderDetailsRM;
import JsonModels.Response.helpcenter.HelpCenterFaqRM;
import JsonModels.Response.helpcenter.HelpCenterOrdersRM;
import library.welnobex.com.talabatlib.CreateApiUrl;

// The help centre's requests: its topics, the customer's recent orders, their status and an order's receipt.
public class HelpCenterInteractor implements IHelpCenterInteractor {
    private HelpCenterListener listener;

    public HelpCenterInteractor(HelpCenterListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFaq(int countryId) {
        // The URL helper is given the placeholder and the id as one pair; the id is made a string
        // by appending an empty string.
        String url = CreateApiUrl.createWithParameters(AppUrls.HELP_CENTER_FAQ, new String[]{"{countryId}", countryId + ""});
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(url, HelpCenterFaqRM.class, null, response -> {
            if (listener != null) {
                if (response.result != null) {
                    listener.onFaqLoaded(response.result);
                } else {
                    listener.onDataError();
                }
            }
        }, onRequestError()));
    }

    @Override
    public void getRecentOrders(int countryId) {
        String url = CreateApiUrl.createWithParameters(AppUrls.HELP_CENTER_ORDERS, new String[]{"{countryId}", countryId + ""});
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(url, HelpCenterOrdersRM.class, null, response -> {
            if (listener != null) {
                if (response.result != null) {
                    // The result carries both the order list and the server time, and both are
                    // passed on.
                    listener.onRecentOrdersLoaded(response.result.mostRecentOrderLists, response.result.serverTime);
                } else {
                    listener.onDataError();
                }
            }
        }, onRequestError()));
    }

    @Override
    public void getOrderStatus(List<String> encryptedOrderIds) {
        // The body is an object whose "orderIds" array keeps the list's order. An empty list sends
        // an empty array, and a null list throws here before anything is queued.
        JsonObject request = new JsonObject();
        JsonArray ids = new JsonArray();
        for (String id : encryptedOrderIds) {
            ids.add(id);
        }
        request.add("orderIds", ids);
        JSONObject body;
        try {
            // The Gson tree is written out as text and parsed again as an org.json object, which
            // is the body type this request takes. If that parse fails, nothing is sent and the
            // listener never hears back.
            body = new JSONObject(new Gson().toJson(request));
        } catch (JSONException e) {
            return;
        }
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.HELP_CENTER_ORDER_STATUS,
                HelpCenterOrdersRM.class, null, body, response -> {
            // Unlike the other calls, a missing result here is dropped without a data error, so no
            // status update reaches the listener.
            if (listener != null && response.result != null) {
                listener.onOrderStatusLoaded(response.result.mostRecentOrderLists);
            }
        }, onRequestError()));
    }

    @Override
    public void getOrderDetails(String encryptedOrderId) {
        // The encrypted order id fills the {transactionId} placeholder of the order-details URL.
        String url = CreateApiUrl.createWithParameters(AppUrls.ORDERDETAILSTALABAT, new String[]{"{transactionId}", encryptedOrderId});
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(url, OrderDetailsRM.class, null, response -> {
            if (listener != null) {
                if (response.result != null) {
                    listener.onOrderDetailsLoaded(response.result);
                } else {
                    listener.onDataError();
                }
            }
        }, onRequestError()));
    }

    private Response.ErrorListener onRequestError() {
        // The listener is read when the error arrives, so unregister silences errors for requests
        // already queued. An auth failure is checked first, then server and network errors;
        // anything else, such as a Volley timeout or parse error, counts as a data error.
        return error -> {
            if (listener == null) {
                return;
            }
            if (error instanceof AuthFailureError) {
                listener.onAuthFailure();
            } else if (error instanceof ServerError) {
                listener.onServerError(error);
            } else if (error instanceof NetworkError) {
                listener.onNetworkError();
            } else {
                listener.onDataError();
            }
        };
    }

    @Override
    public void unregister() {
        // Queued requests still run; their answers and errors just reach no one.
        listener = null;
    }
}
