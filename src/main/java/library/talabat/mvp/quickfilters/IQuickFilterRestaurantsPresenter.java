package library.talabat.mvp.quickfilters;

import library.talabat.mvp.IGlobalPresenter;

// A collection's page: its terms, and the dark store card of the groceries collection.
public interface IQuickFilterRestaurantsPresenter extends IGlobalPresenter {
    void getTerms(int collectionId);

    void getDarkStoresInfo();
}
