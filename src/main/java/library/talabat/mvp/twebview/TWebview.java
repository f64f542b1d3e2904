package library.talabat.mvp.twebview;

import com.welnobex.helpers.Welnobex;

import datamodels.Restaurant;

// The web page screen as its presenter sees it.
public interface TWebview extends Welnobex {
    void onLoadUrl(String url);

    void onRedirectToRestaurant(Restaurant restaurant);
}
