/*
 * Requests one page of a branch's reviews and reports the outcome to its listener: the page result
 * on success, or one of four error callbacks chosen by the Volley error's type. After unregister
 * drops the listener, a reply that lands later is ignored.
 */
package library.talabat.mvp.restaurantreview;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import JsonModels.Response.RestaurantReviewRM;
import library.talabat.mvp.IGlobalInteractor;
import library.welnobex.com.talabatlib.CreateApiUrl;

public class RestaurantReviewInteractor implements IGlobalInteractor {
    private RestaurantReviewListener listener;

    public RestaurantReviewInteractor(RestaurantReviewListener listener) {
        this.listener = listener;
    }

    public void loadReviews(int branchId, int page) {
        // Fills the endpoint's placeholders. For example, branch 12 and page 2 replace {branchId}
        // with 12 and {page} with 2.
        String url = CreateApiUrl.createWithParameters(AppUrls.RESTAURANT_REVIEWS,
                new String[]{"{branchId}", branchId + "", "{page}", page + ""});
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(url, RestaurantReviewRM.class, null, response -> {
            if (listener != null) {
                listener.onReviewsLoaded(response.result);
            }
        }, error -> {
            if (listener == null) {
                return;
            }
            // Any error that is not a server, network or auth failure ends in onDataError.
            if (error instanceof ServerError) {
                listener.onServerError(error);
            } else if (error instanceof NetworkError) {
                listener.onNetworkError();
            } else if (error instanceof AuthFailureError) {
                listener.onAuthFailure();
            } else {
                listener.onDataError();
            }
        }));
    }

    @Override
    public void unregister() {
        listener = null;
    }
}
