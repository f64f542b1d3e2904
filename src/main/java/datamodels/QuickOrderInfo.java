package datamodels;

public class QuickOrderInfo {
    public Address address;
    // a guest's name for the order
    public String firstName;
    public String lastName;
}
