package datamodels;

// An item of the cart the restaurant no longer serves.
public class InvalidItem {
    public int id;
    public String name;
}
