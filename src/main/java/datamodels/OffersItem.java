/*
 * Turns a promotion into an offer item, copying its title, description and discount flag one to
 * one.
 */
package datamodels;

public class OffersItem {
    public String title;
    public String description;
    public boolean isDiscount;

    public static OffersItem createFromPromotionDisplay(PromotionDisplay promotion) {
        OffersItem item = new OffersItem();
        item.title = promotion.title;
        item.description = promotion.description;
        item.isDiscount = promotion.isDiscount;
        return item;
    }
}
