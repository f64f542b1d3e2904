package datamodels;

import com.google.android.gms.maps.model.LatLng;

// A recent order as the home dashboard's order cards show it.
public class DashboardOrderList {
    public String orderId;
    public String encryptedOrderId;
    public String restaurantName;
    public int restaurantId;
    public String logo;
    public String orderTime;
    public String orderReceivedTime;
    // false: cancelled
    public boolean orderStatus;
    // 1 ordered, 2 preparing, 3 delivering, 4 delivered, -5 not yet confirmed
    public int newOrderStatus;
    public boolean isOldOrder;
    public boolean isOrderRated;
    public boolean isTimePassedToRate;
    public boolean isTracking;
    public boolean isPreOrder;
    public boolean isDarkStore;
    public boolean isGlrEnabled;
    public String firstItemName;
    public String firstItemQuantity;
    public String totalItems;
    public float totalOrderCost;
    // minutes until the order arrives
    public Integer remainingTime;
    // where the order goes, and where it is now: the restaurant until the rider has it, then the rider
    public LatLng userLocation;
    public LatLng driverLocation;

    public String getLogo() {
        return logo;
    }
}
