package library.talabat.mvp.quickfilters;

import datamodels.Restaurant;
import library.talabat.mvp.IGlobalListener;

public interface QuickFilterRestaurantsListener extends IGlobalListener {
    void onTermsReceived(String terms);

    // the dark store that delivers to the area, or null
    void onDarkStoreReceived(Restaurant restaurant);
}
