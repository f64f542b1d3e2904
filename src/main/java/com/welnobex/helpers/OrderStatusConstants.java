package com.welnobex.helpers;

// The order status codes of the order service.
public class OrderStatusConstants {
    public static final int ORDERED = 1;
    public static final int PREPARING = 2;
    public static final int DELIVERING = 3;
    public static final int DELIVERED = 4;

    // whether the code is one of the statuses above (an order the status service follows)
    public static boolean isNewStatusOrNot(int status) {
        return status >= ORDERED && status <= DELIVERED;
    }
}
