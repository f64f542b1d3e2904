package library.talabat.mvp;

import com.android.volley.VolleyError;

/**
 * The failures every interactor reports to its listener.
 */
public interface IGlobalListener {
    void onServerError(VolleyError error);

    void onNetworkError();

    void onAuthFailure();

    void onDataError();
}
