/*
 * Fetches the customer's saved cards with one tagged Volley request, stores them on the Customer
 * instance and hands the view a list of them. onDestroy cancels the request and drops the view,
 * which both callbacks check first.
 */
package library.talabat.mvp.payfortcardlist;

import com.android.volley.AuthFailureError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import java.util.ArrayList;
import java.util.Arrays;

import JsonModels.Response.SavedCardsRM;
import buisnessmodels.Customer;
import buisnessmodels.tokenisation.TokenisationCreditCard;

/**
 * Loads the signed-in customer's saved cards from the card gateway's tokens kept by the back end, and keeps
 * them on the customer.
 */
public class PayfortCardListPresenter implements IPayfortCardListPresenter {
    private static final String TAG = PayfortCardListPresenter.class.getSimpleName();

    private PayfortSavedCardListView view;

    public PayfortCardListPresenter(PayfortSavedCardListView view) {
        this.view = view;
    }

    @Override
    public void setUpViews() {
        GsonRequest<SavedCardsRM> request = new GsonRequest<>(AppUrls.SAVED_CARDS, SavedCardsRM.class, null, response -> {
            // A null result counts as no saved cards, so the stored cards are replaced with an
            // empty array.
            TokenisationCreditCard[] cards = response.result != null ? response.result : new TokenisationCreditCard[0];
            Customer.getInstance().setSavedCreditCards(cards);
            if (view != null) {
                // The view gets its own ArrayList, so changing it leaves the stored array alone.
                view.savedCreditCardListLoaded(new ArrayList<>(Arrays.asList(cards)));
            }
        }, error -> {
            if (view == null) {
                return;
            }
            if (error instanceof AuthFailureError) {
                view.onAuthError();
            } else {
                // Null here, unlike an empty list, tells the view that loading failed rather than
                // that no cards are saved.
                view.savedCreditCardListLoaded(null);
            }
        });
        request.setTag(TAG);
        WelnobexVolley.addToRequestQueue(request);
    }

    @Override
    public void onDestroy() {
        if (WelnobexVolley.getRequestQueue() != null) {
            WelnobexVolley.getRequestQueue().cancelAll(TAG);
        }
        view = null;
    }
}
