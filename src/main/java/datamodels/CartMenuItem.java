package datamodels;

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
}
