package datamodels;

import java.util.ArrayList;
import buisnessmodels.WelnobexFormatter;

public class CartMenuItem {
    public int id;
    public String name;
    public String desc;
    public int menuSectionId;
    public MenuSection menuSection;
    public float itemPrice;
    public int quantity;
    public String selectedMandatoryAndOptionalChoices;
    public ChoiceSection[] choiceSections;
    // the choices picked, one section each (only the picked items in each)
    public ArrayList<ChoiceSection> selectedChoiceSections = new ArrayList<>();
    public String specialRequest;

    // One of the item, at its menu price (and its promotion and price before it), with the choice sections it offers.
    public static CartMenuItem createWithMenuItem(MenuItem menuItem) {
        CartMenuItem item = new CartMenuItem();
        item.id = menuItem.id;
        item.name = menuItem.name;
        item.desc = menuItem.desc;
        item.menuSectionId = menuItem.menuSectionId;
        item.itemPrice = menuItem.price;
        item.quantity = 1;
        item.choiceSections = menuItem.choiceSections;
        item.isPromotional = menuItem.isPromotional;
        item.oldPrice = menuItem.oldPrice;
        return item;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean hasChoices() {
        return choiceSections != null && choiceSections.length > 0;
    }

    public float getItemPrice() {
        return itemPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public float getTotalPrice() {
        return itemPrice * quantity;
    }

    public String getSelectedMandatoryAndOptionalChoices() {
        return selectedMandatoryAndOptionalChoices;
    }

    // [0]: mandatory choice sections, [1]: optional ones
    public int[] getAllQuantityOfMandatoryAndOptionalChoices() {
        int[] counts = new int[2];
        if (choiceSections != null) {
            for (ChoiceSection section : choiceSections) {
                counts[section.minQuantity > 0 ? 0 : 1]++;
            }
        }
        return counts;
    }

    // an item of a promotion (a price the restaurant offers for a while)
    public boolean isPromotional;
    // the price before a discount (0: not discounted), and whether the restaurant gives the item away
    public float oldPrice;
    public boolean isFreeItem;

    public boolean isDiscounted() {
        return oldPrice > itemPrice;
    }

    public String getTotalDisplayPrice() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getTotalPrice());
    }

    public String getTotalDisplayOldPrice() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(oldPrice * quantity);
    }

    // the picked choices, as "Cheese, Large" ("" when none was picked)
    public String getSelectedChoiceNames() {
        StringBuilder names = new StringBuilder();
        for (ChoiceSection section : selectedChoiceSections) {
            if (section.itemChoices != null) {
                for (ChoiceItem choice : section.itemChoices) {
                    names.append(names.length() > 0 ? ", " : "").append(choice.name);
                }
            }
        }
        return names.toString();
    }
}
