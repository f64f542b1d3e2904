package library.talabat.mvp.quickfilters;

import com.welnobex.helpers.Welnobex;

import datamodels.Restaurant;

// What a collection's page shows of its terms and of the dark store that delivers groceries.
public interface IQuickFilterRestaurantsView extends Welnobex {
    // the collection's terms and conditions (HTML)
    void termsResponseSuccess(String terms);

    void showDailyWelnobexLoading();

    void hideDailyWelnobexLoading();

    void darkstoreSuccess(Restaurant restaurant);

    // no dark store delivers to the area
    void darkstoreFailure();
}
