package datamodels;

// An order as the rating screens need it: whether it can still be rated, and why not.
public class RateOrderReq {
    public String orderID;
    public String restName;
    public int branchId;
    public boolean notValidForRating;
    public String errorMessage;
    public float packageRating;
}
