package datamodels;

import java.util.ArrayList;
import java.util.Collections;

import library.welnobex.inlineadsengine.AdsWrapper;

// One row of a restaurant list. The type tells the adapters which row it is:
// 1 a header (title), 2 a restaurant, 4 and 5 the recommendation swimlane (hero and reorder-top lists),
// 6 the reorder swimlane, 7 an inline ad, 10 the trending items, 12 a swimlane from the back end (data).
public class RestaurantListItemModel {
    public static final int TYPE_RESTAURANT = 2;
    public static final int TYPE_HERO_RECOMMENDATION = 4;
    public static final int TYPE_RECOMMENDATION = 5;
    public static final int TYPE_REORDER = 6;
    public static final int TYPE_INLINE_AD = 7;
    public static final int TYPE_TRENDING_ITEMS = 10;
    public static final int TYPE_SWIMLANE = 12;

    public int type;
    public Object data;
    public Restaurant restaurant;
    public AdsWrapper adsWrapper;
    public String title;

    public static RestaurantListItemModel restaurant(Restaurant restaurant) {
        RestaurantListItemModel item = new RestaurantListItemModel();
        item.type = TYPE_RESTAURANT;
        item.restaurant = restaurant;
        item.data = restaurant;
        return item;
    }

    public static RestaurantListItemModel inlineAd(AdsWrapper adsWrapper) {
        RestaurantListItemModel item = new RestaurantListItemModel();
        item.type = TYPE_INLINE_AD;
        item.adsWrapper = adsWrapper;
        item.data = adsWrapper;
        return item;
    }

    public static RestaurantListItemModel row(int type, Object data) {
        RestaurantListItemModel item = new RestaurantListItemModel();
        item.type = type;
        item.data = data;
        return item;
    }

    // Puts the inline ads between the restaurant rows: an ad at position p follows the p-th restaurant
    // (0: before the first); an ad beyond the end of the list is left out.
    static void addInlineAds(ArrayList<RestaurantListItemModel> items, ArrayList<AdsWrapper> ads) {
        if (ads == null) return;
        ArrayList<AdsWrapper> byPosition = new ArrayList<>(ads);
        Collections.sort(byPosition, (a, b) -> Integer.compare(a.getAdsPosition(), b.getAdsPosition()));
        for (AdsWrapper ad : byPosition) {
            int restaurants = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type != TYPE_RESTAURANT) continue;
                if (restaurants == ad.getAdsPosition()) {
                    items.add(i, inlineAd(ad));
                    break;
                }
                restaurants++;
                if (restaurants == ad.getAdsPosition()) {
                    int j = i + 1;
                    while (j < items.size() && items.get(j).type == TYPE_INLINE_AD) j++;
                    if (j == items.size()) {
                        items.add(inlineAd(ad));
                        break;
                    }
                }
            }
        }
    }
}
