package datamodels;

public class QuickOrderInfo {
    public Address address;
}
