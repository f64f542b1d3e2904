/*
 * Holds one inline ad for the restaurant list: its list position, its link and image, and the
 * native ad it was built from, plus restaurant name, cuisine and logo getters. The setters fill
 * the ad fields.
 */
package library.welnobex.inlineadsengine;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

// An inline ad of the restaurant list: where it goes, what it links to and shows, and the ad it came from.
public class AdsWrapper {
    /**
     * Defaults to 0 until setAdsPosition is called.
     */
    private int adsPosition;
    private String adsLink;
    private String adsImage;
    /**
     * The loaded Google Mobile Ads custom template ad behind this entry.
     */
    private NativeCustomTemplateAd nativeCustomTemplateAd;
    private String restaurantCiuisine;
    private String restaurantName;
    private String restaurantLogo;

    public int getAdsPosition() {
        return adsPosition;
    }

    public void setAdsPosition(int adsPosition) {
        this.adsPosition = adsPosition;
    }

    public String getAdsLink() {
        return adsLink;
    }

    public void setAdsLink(String adsLink) {
        this.adsLink = adsLink;
    }

    public String getAdsImage() {
        return adsImage;
    }

    public void setAdsImage(String adsImage) {
        this.adsImage = adsImage;
    }

    public NativeCustomTemplateAd getNativeCustomTemplateAd() {
        return nativeCustomTemplateAd;
    }

    public void setNativeCustomTemplateAd(NativeCustomTemplateAd nativeCustomTemplateAd) {
        this.nativeCustomTemplateAd = nativeCustomTemplateAd;
    }

    public String getRestaurantCiuisine() {
        return restaurantCiuisine;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getRestaurantLogo() {
        return restaurantLogo;
    }
}
