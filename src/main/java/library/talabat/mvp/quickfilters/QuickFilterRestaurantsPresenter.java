/*
 * Passes the collection page's requests to a QuickFilterRestaurantsInteractor, which it creates
 * with itself as the listener, and forwards the answers and errors to the view. onDestroy
 * unregisters the interactor and then clears the view, and each callback checks the view, so
 * nothing reaches a destroyed screen.
 */
package library.talabat.mvp.quickfilters;

import com.android.volley.VolleyError;

import datamodels.Restaurant;

public class QuickFilterRestaurantsPresenter implements IQuickFilterRestaurantsPresenter, QuickFilterRestaurantsListener {
    private IQuickFilterRestaurantsView view;
    private final QuickFilterRestaurantsInteractor interactor;

    public QuickFilterRestaurantsPresenter(IQuickFilterRestaurantsView view) {
        this.view = view;
        interactor = new QuickFilterRestaurantsInteractor(this);
    }

    @Override
    public void getTerms(int collectionId) {
        interactor.getTerms(collectionId);
    }

    // The card shimmers while the area's dark store is looked up.
    @Override
    public void getDarkStoresInfo() {
        // The shimmer is shown before the call. onDarkStoreReceived hides it both for a store and
        // for null, which is how the interactor reports a failure.
        view.showDailyWelnobexLoading();
        interactor.getDarkStoresInfo();
    }

    @Override
    public void onTermsReceived(String terms) {
        if (view != null) view.termsResponseSuccess(terms);
    }

    @Override
    public void onDarkStoreReceived(Restaurant restaurant) {
        if (view == null) return;
        view.hideDailyWelnobexLoading();
        if (restaurant != null) {
            view.darkstoreSuccess(restaurant);
        } else {
            view.darkstoreFailure();
        }
    }

    @Override
    public void onServerError(VolleyError error) {
        if (view != null) view.onServerError(error);
    }

    @Override
    public void onNetworkError() {
        if (view != null) view.onNetworkError();
    }

    @Override
    public void onAuthFailure() {
        // The listener's auth failure is shown through the view's onAuthError.
        if (view != null) view.onAuthError();
    }

    @Override
    public void onDataError() {
        if (view != null) view.onDataError();
    }

    @Override
    public void onDestroy() {
        interactor.unregister();
        view = null;
    }
}
