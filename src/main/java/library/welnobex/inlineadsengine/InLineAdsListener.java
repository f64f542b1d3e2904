package library.welnobex.inlineadsengine;

import java.util.ArrayList;

import JsonModels.Response.InLineAdsResponse;

public interface InLineAdsListener {
    void adsFromBEApiRecieved(ArrayList<InLineAdsResponse.Ad> ads);

    void adsFromPDFRecieved();
}
