/*
 * Plain fields of a receipt: id, restaurant, time, status, cart lines, delivery charge and total.
 */
package datamodels;

// An order's receipt.
public class OrderDetails {
    public String orderId;
    public String restaurantName;
    public String orderTime;
    // false: cancelled
    public boolean status;
    public CartMenuItem[] items;
    public float deliveryCharges;
    public float total;
}
