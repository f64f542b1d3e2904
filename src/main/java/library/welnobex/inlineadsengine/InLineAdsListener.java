package library.welnobex.inlineadsengine;

import java.util.ArrayList;

import JsonModels.Response.InLineAdsResponse;

// What the inline ads interactor tells its screen: the ad slots the back end gave, then each ad that loaded.
public interface InLineAdsListener {
    void adsFromBEApiRecieved(ArrayList<InLineAdsResponse.Ad> ads);

    void adsFromPDFRecieved();
}
