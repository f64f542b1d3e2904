package datamodels;

// A recent order as the help centre's order cards show it.
public class MostRecentOrderList {
    public String encryptedOrderId;
    public int branchId;
    public int paymentMethod;
    public boolean isPreOrder;
    public String restaurantName;
    public String logo;
    public String firstItemName;
    public String firstItemQuantity;
    // the number of items besides the first
    public String totalItems;
    public float totalOrderCost;
    // false: cancelled
    public boolean orderStatus;
    // 1 ordered, 2 preparing, 3 delivering, 4 delivered, -5 not yet confirmed
    public int newOrderStatus;
    public boolean isTracking;
    public String orderReceivedTime;
    public String estimatedDeliveryTime;
    public String estimatedDeliveryExTime;

    public String getLogo() {
        return logo;
    }
}
