package datamodels;

// An area picked through one of the customer's saved addresses.
public class AddressArea extends Area {
    public String profileId;
}
