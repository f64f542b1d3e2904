/*
 * Fetches a collection's terms through the Volley queue and the selected area's dark store through
 * an Rx call, and reports both to a QuickFilterRestaurantsListener. Terms failures are sorted by
 * Volley error type into the listener's error callbacks, while any dark store failure becomes a
 * null restaurant. Every callback checks the listener first. After unregister, which clears the
 * listener and disposes the dark store subscription, late answers are dropped.
 */
package library.talabat.mvp.quickfilters;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import JsonModels.Response.CollectionTermsRM;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import library.talabat.mvp.IGlobalInteractor;
import library.welnobex.com.talabatlib.CreateApiUrl;
import service.ApiHandler;

// A collection's calls: its terms in the selected country, and the dark store of the selected area.
public class QuickFilterRestaurantsInteractor implements IGlobalInteractor {
    private QuickFilterRestaurantsListener listener;
    /**
     * Kept so unregister can dispose the call; each getDarkStoresInfo call replaces it with the
     * newest subscription.
     */
    private Disposable darkStoreRequest;

    public QuickFilterRestaurantsInteractor(QuickFilterRestaurantsListener listener) {
        this.listener = listener;
    }

    public void getTerms(int collectionId) {
        // The array alternates placeholder and value, filling {collectionId} and {countryId}.
        String url = CreateApiUrl.createWithParameters(AppUrls.COLLECTION_TERMS,
                new String[]{"{collectionId}", collectionId + "", "{countryId}", GlobalDataModel.SelectedCountryId + ""});
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(url, CollectionTermsRM.class, null, response -> {
            if (listener != null) {
                listener.onTermsReceived(response.result);
            }
        }, error -> {
            if (listener == null) {
                return;
            }
            // Each error reaches exactly one callback. A type that is not a server, network or
            // auth failure, such as a parse error, counts as a data error.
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

    // A failed call is told as no dark store.
    public void getDarkStoresInfo() {
        String url = CreateApiUrl.createWithParameters(AppUrls.DARKSTORES_URL, new String[]{
                "{areaId}", GlobalDataModel.SelectedAreaId + "",
                "{latitude}", GlobalDataModel.LATLONGFORAPI.getLatitude(),
                "{longitude}", GlobalDataModel.LATLONGFORAPI.getLongitude()});
        // Subscribes on the io scheduler and observes on the Android main thread, so the listener,
        // and then the view, run on the UI thread.
        darkStoreRequest = ApiHandler.callApi().getDarkStoresInfo(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (listener != null) listener.onDarkStoreReceived(response.getResult());
                }, error -> {
                    if (listener != null) listener.onDarkStoreReceived(null);
                });
    }

    @Override
    public void unregister() {
        listener = null;
        if (darkStoreRequest != null) {
            darkStoreRequest.dispose();
        }
    }
}
