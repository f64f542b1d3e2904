/*
 * Stand-in for Google Ad Manager (play-services-ads, not served here). No ad network answers on this
 * machine: every load is recorded (ad unit, template, targeting) and then fails with "no fill", as
 * Ad Manager answers when it has no ad for the request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdLoader {
    public static final int ERROR_CODE_NO_FILL = 3;

    // what the app asked for, in order
    private static final List<Request> requests = new ArrayList<>();

    private final String adUnitId;
    private final String templateId;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        templateId = builder.templateId;
        adListener = builder.adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        synchronized (requests) {
            requests.add(new Request(adUnitId, templateId, request.getCustomTargeting()));
        }
        if (adListener != null) {
            // Each load is recorded and then fails with no fill, posted to the main thread, where
            // Ad Manager would ask its servers and could serve an ad.
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
        }
    }

    public static List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    public static final class Request {
        public final String adUnitId;
        public final String templateId;
        public final Map<String, String> customTargeting;

        Request(String adUnitId, String templateId, Map<String, String> customTargeting) {
            this.adUnitId = adUnitId;
            this.templateId = templateId;
            this.customTargeting = customTargeting;
        }
    }

    public static class Builder {
        private final String adUnitId;
        private String templateId;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forCustomTemplateAd(String templateId, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener loadedListener,
                                           NativeCustomTemplateAd.OnCustomClickListener clickListener) {
            // Only the template id is kept; both listeners are dropped, where Ad Manager calls the
            // loaded listener when it has an ad.
            this.templateId = templateId;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
