package datamodels;

public class ChoiceItem {
    public int id;
    public String name;
    // added to the item's price when picked
    public float price;
}
