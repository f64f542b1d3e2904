package datamodels;

import buisnessmodels.WelnobexFormatter;
import com.welnobex.helpers.GlobalDataModel;

public class MenuItem {
    public String name;
    public boolean isPromotional;
    public boolean excludedFromGem;

    public int id;

    public String desc = "";

    public float price;

    // the price before a discount; 0 when the item is not discounted
    public float oldPrice;

    public boolean hasThumbnail;

    // the image's file name under the image base URL
    public String thumbnail;

    public int menuSectionId;

    // the item has choice sections; they come with a separate call (choiceSections is null until then)
    public boolean hasChoices;

    public ChoiceSection[] choiceSections;


    public boolean isChoicesLoaded() {
        return choiceSections != null;
    }


    public boolean willHaveChoices() {
        return hasChoices;
    }


    public boolean isDiscounted() {
        return oldPrice > price;
    }


    // An item priced by its choices starts from the cheapest picks of its required sections.
    public float getStartsWithPrice() {
        float startsWith = 0;
        if (choiceSections != null) {
            for (ChoiceSection section : choiceSections) {
                if (section.minQuantity > 0 && section.itemChoices != null && section.itemChoices.length > 0) {
                    float cheapest = section.itemChoices[0].price;
                    for (ChoiceItem choice : section.itemChoices) {
                        cheapest = Math.min(cheapest, choice.price);
                    }
                    startsWith += cheapest * section.minQuantity;
                }
            }
        }
        return startsWith;
    }


    // "0" for an item priced by its choices, else the price with the currency
    public String getDisplayPrice() {
        return price == 0 ? "0" : WelnobexFormatter.getInstance().getFormattedCurrency(price, true);
    }


    public String getDisplayPriceNonFormatted() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(price, false);
    }


    public String getDisplayOldPrice() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(oldPrice, true);
    }


    public String getDisplayOldPriceNonFormatted() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(oldPrice, false);
    }


    public String getDisplayStartsWithPrice(boolean withCurrency) {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getStartsWithPrice(), withCurrency);
    }


    public String getThumbnail() {
        return GlobalDataModel.imageBaseUrl + thumbnail;
    }


    public String getThumbnailWithSize(int size) {
        return getThumbnail() + "?width=" + size;
    }
}
