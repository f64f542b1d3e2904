package datamodels;

public class MostRecentOrderList {
    public String encryptedOrderId;
    public int branchId;
    public int paymentMethod;
    public boolean isPreOrder;
}
