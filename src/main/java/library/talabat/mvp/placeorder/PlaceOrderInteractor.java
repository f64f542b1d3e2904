/*
 * Turns checkout calls into Volley requests and maps their outcomes onto a PlaceOrderListener.
 * Request models are serialised with Gson into JSON bodies, and every request gets the same tag
 * through add. Failures from placeOrder and getOrderDetails share onError. unregister cancels
 * everything under the tag and drops the listener, which each callback checks first.
 */
package library.talabat.mvp.placeorder;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import JsonModels.OrderDetailsRM;
import JsonModels.PlaceOrderRM;
import JsonModels.PlaceOrderRequestModel;
import JsonModels.Request.BIN.BinRequest;
import JsonModels.Response.BIN.BinRM;
import library.welnobex.com.talabatlib.CreateApiUrl;

/**
 * Places orders, loads an order's details and asks for a card BIN's discount (Volley; a signed-in
 * customer's requests carry the token).
 */
public class PlaceOrderInteractor implements IPlaceOrderInteractor {
    private static final String TAG = PlaceOrderInteractor.class.getSimpleName();

    private PlaceOrderListener listener;

    public PlaceOrderInteractor(PlaceOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Round-trips the model through Gson's JSON text into a JSONObject; if that fails, an empty
     * body is sent instead of throwing.
     */
    private static JSONObject json(Object model) {
        try {
            return new JSONObject(new Gson().toJson(model));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * All three requests go through here, so unregister can cancel them together by TAG.
     */
    private <T> void add(GsonRequest<T> request) {
        request.setTag(TAG);
        WelnobexVolley.addToRequestQueue(request);
    }

    @Override
    public void placeOrder(PlaceOrderRequestModel placeOrderRequestModel) {
        add(new GsonRequest<>(Request.Method.POST, AppUrls.PLACE_ORDER, PlaceOrderRM.class, null, json(placeOrderRequestModel),
                response -> {
                    if (listener != null) {
                        // result may be null; the presenter reports that as a null response.
                        listener.onPlaceOrderResponse(response.result);
                    }
                }, this::onError));
    }

    @Override
    public void getOrderDetails(String orderId) {
        // The URL template's {transactionId} placeholder is paired with orderId.
        add(new GsonRequest<>(CreateApiUrl.createWithParameters(AppUrls.ORDERDETAILSTALABAT, new String[]{"{transactionId}", orderId}),
                OrderDetailsRM.class, null, response -> {
                    if (listener != null) {
                        if (response.result != null) {
                            listener.onOrderDetailsReceived(response.result);
                        } else {
                            // A success without a result is treated like unparseable data.
                            listener.onDataError();
                        }
                    }
                }, this::onError));
    }

    @Override
    public void checkForBinVoucher(BinRequest binRequest) {
        add(new GsonRequest<>(Request.Method.POST, AppUrls.BIN_VOUCHER, BinRM.class, null, json(binRequest),
                response -> {
                    // A response without a result is dropped silently, like an error.
                    if (listener != null && response.result != null) {
                        listener.onBinResponse(response.result);
                    }
                }, error -> {
                    // no discount is shown when the lookup fails; the order goes on without it
                }));
    }

    private void onError(VolleyError error) {
        if (listener == null) {
            return;
        }
        // Errors map to four listener calls: auth, parse as a data error, network or timeout, and
        // anything else as a server error carrying the VolleyError.
        if (error instanceof AuthFailureError) {
            listener.onAuthFailure();
        } else if (error instanceof ParseError) {
            listener.onDataError();
        } else if (error instanceof NetworkError || error instanceof TimeoutError) {
            listener.onNetworkError();
        } else {
            listener.onServerError(error);
        }
    }

    @Override
    public void unregister() {
        // The queue may not exist yet; cancelling by TAG drops every request this interactor
        // started.
        if (WelnobexVolley.getRequestQueue() != null) {
            WelnobexVolley.getRequestQueue().cancelAll(TAG);
        }
        listener = null;
    }
}
