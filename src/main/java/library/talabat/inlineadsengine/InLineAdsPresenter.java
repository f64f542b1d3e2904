package library.talabat.inlineadsengine;

import android.content.Context;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import JsonModels.Response.InLineAdsResponse;
import library.welnobex.inlineadsengine.InLineAdsInteractor;
import library.welnobex.inlineadsengine.InLineAdsListener;

/**
 * The restaurant list's inline ads of the selected country: the ad slots from the back end, then each slot's ad from the
 * ad server; the loaded ads wait in GlobalDataModel.adsWrappers for the list.
 */
public class InLineAdsPresenter implements InLineAdsListener {
    private static InLineAdsPresenter instance;
    private final InLineAdsInteractor interactor;

    private InLineAdsPresenter(Context context) {
        interactor = new InLineAdsInteractor(context.getApplicationContext(), this);
    }

    public static synchronized InLineAdsPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new InLineAdsPresenter(context);
        }
        return instance;
    }

    public void callBeApi() {
        interactor.getAdsFromBE();
    }

    @Override
    public void adsFromBEApiRecieved(ArrayList<InLineAdsResponse.Ad> ads) {
        interactor.getAdsFromPDF(ads);
    }

    @Override
    public void adsFromPDFRecieved() {
        GlobalDataModel.adsWrappers = new ArrayList<>(interactor.getAdsWrappers());
    }
}
