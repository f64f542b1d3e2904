package library.welnobex.inlineadsengine;

import android.content.Context;

import java.util.ArrayList;

import JsonModels.Response.InLineAdsResponse;

public class InLineAdsInteractor {
    public InLineAdsInteractor(Context context, InLineAdsListener listener) {
    }

    public void getAdsFromBE() {
    }

    public void getAdsFromPDF(ArrayList<InLineAdsResponse.Ad> ads) {
    }

    public ArrayList<AdsWrapper> getAdsWrappers() {
        return new ArrayList<>();
    }
}
