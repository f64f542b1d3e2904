/*
 * Stand-in for Google Ad Manager (play-services-ads, not served here): a custom-template native ad. The
 * stand-in's loader never delivers one (it has no ad to serve).
 */
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
    CharSequence getText(String assetName);

    void recordImpression();

    void performClick(String assetName);

    interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }
}
