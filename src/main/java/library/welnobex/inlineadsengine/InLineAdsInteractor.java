/*
 * Fetches the inline ad list for the selected country from the backend with Volley, then loads one
 * Google Ad Manager custom template ad per entry and collects each ad's link and image into
 * AdsWrapper objects. getAdsFromBE queues the request, and a non-empty response stores mAds and
 * calls adsFromBEApiRecieved on the listener. getAdsFromPDF reads mAds and does nothing until such
 * a response has arrived. Each ad that loads appends a wrapper to mAdsWrappers and calls
 * adsFromPDFRecieved.
 */
package library.welnobex.inlineadsengine;

import JsonModels.Response.InLineAdsResponse;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.CreateApiUrl;

public class InLineAdsInteractor {
    private static final String TAG = "InLineAdsInteractor";
    /**
     * Null until a backend response with at least one ad arrives, and replaced by each later such
     * response.
     */
    private ArrayList<InLineAdsResponse.Ad> mAds;
    /**
     * Filled asynchronously in the order loads finish, not backend order, so each wrapper carries
     * its own position.
     */
    private ArrayList<AdsWrapper> mAdsWrappers;
    private Context mContext;
    private InLineAdsListener mListener;

    public InLineAdsInteractor(Context context, InLineAdsListener listener) {
        mContext = context;
        mListener = listener;
        mAdsWrappers = new ArrayList<>();
    }

    private Response.ErrorListener onInLineAdsError() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are ignored; no ads are shown.
            }
        };
    }

    private Response.Listener<InLineAdsResponse> onInLineAdsReceived() {

        return new Response.Listener<InLineAdsResponse>() {
            @Override
            public void onResponse(InLineAdsResponse response) {
                // A null response, null list or empty list leaves mAds unchanged and the listener
                // is never called.
                if (response != null && response.getAds() != null && response.getAds().size() > 0) {
                    // mAds is assigned before the listener is told, so getAdsFromPDF called inside
                    // that callback loads these ads.
                    mAds = response.getAds();
                    mListener.adsFromBEApiRecieved(response.getAds());
                }
            }
        };
    }

    public ArrayList<InLineAdsResponse.Ad> getAds() {
        return mAds;
    }

    public void getAdsFromBE() {
        GlobalDataModel.adsWrappers = null;
        // The "{countryid}" placeholder in the URL is filled with SelectedCountryId as text, and
        // the JSON is parsed into InLineAdsResponse.
        WelnobexVolley.addToRequestQueue(new GsonRequest<InLineAdsResponse>(CreateApiUrl.createWithParameters(AppUrls.GET_INLINE_ADS_URL, new String[]{"{countryid}", "" + GlobalDataModel.SelectedCountryId}), InLineAdsResponse.class, null, onInLineAdsReceived(), onInLineAdsError()));
    }

    public void getAdsFromPDF(ArrayList<InLineAdsResponse.Ad> ads) {
        if (mAds != null) {
            // A new list on each call, so wrappers from a previous load are not kept.
            mAdsWrappers = new ArrayList<>();
            for (int i = 0; i < mAds.size(); i++) {
                // A final copy of the loop counter lets the load callback look up this ad's
                // position.
                final int index = i;
                new AdLoader.Builder(mContext, "/NETWORK_CODE/" + mAds.get(i).getAdUnit()).forCustomTemplateAd("CUSTOM_TEMPLATE_ID",
                new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                            @Override
                            public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
                                // Reads the template's "link" and "imageurl" text fields.
                                String link = ad.getText("link").toString();
                                String image = ad.getText("imageurl").toString();
                                AdsWrapper wrapper = new AdsWrapper();
                                wrapper.setAdsPosition(mAds.get(index).getPosition());
                                wrapper.setAdsLink(link);
                                wrapper.setAdsImage(image);
                                wrapper.setNativeCustomTemplateAd(ad);
                                mAdsWrappers.add(wrapper);
                                // Called once per ad that loads, so three ads can give up to three
                                // calls; each call sees the list grown by one.
                                mListener.adsFromPDFRecieved();
                            }
                        },
                        new NativeCustomTemplateAd.OnCustomClickListener() {
                            @Override
                            public void onCustomClick(NativeCustomTemplateAd ad, String s) {
                            }
                        }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failed loads are only logged, so they add no wrapper and do not notify
                        // the listener.
                        Log.e(TAG, "onAdFailedToLoad: " + errorCode + "ad: " + index, null);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new PublisherAdRequest.Builder()
                        .setManualImpressionsEnabled(true)
                        .addCustomTargeting("area", GlobalDataModel.SelectedAreaId + "").build());
            }
        }
    }

    /**
     * Returns the live list, which may still grow while loads are pending.
     */
    public ArrayList<AdsWrapper> getAdsWrappers() {
        return mAdsWrappers;
    }
}
