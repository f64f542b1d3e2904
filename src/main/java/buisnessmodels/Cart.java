package buisnessmodels;

import android.content.Context;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

import java.util.ArrayList;

// The customer's cart: one restaurant and its items.
public class Cart {
    private static Cart instance;

    private Restaurant restaurant;
    private final ArrayList<CartMenuItem> cartItems = new ArrayList<>();
    // where the cart is delivered: the area (and its city) it was filled for
    private int cartAreaId;
    private String cartAreaName;
    private int cartCityId;
    private String cartCityName;

    public static Cart getInstance() {
        if (instance == null) {
            instance = new Cart();
        }
        return instance;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public ArrayList<CartMenuItem> getCartItems() {
        return cartItems;
    }

    public boolean hasItems() {
        return !cartItems.isEmpty();
    }

    public float getCartSubTotal() {
        float subTotal = 0;
        for (CartMenuItem item : cartItems) {
            subTotal += item.getTotalPrice();
        }
        return subTotal;
    }

    public float getAllRestaurantFees() {
        return restaurant != null ? restaurant.getDeliveryCharges() : 0;
    }

    public void clearCart(Context context) {
        restaurant = null;
        cartItems.clear();
    }

    public void addItem(Restaurant restaurant, CartMenuItem item) {
        this.restaurant = restaurant;
        cartItems.add(item);
    }

    // The cart is for the given area of the selected city.
    public void updateCartAreaInfo(int areaId, String areaName) {
        cartAreaId = areaId;
        cartAreaName = areaName;
        cartCityId = GlobalDataModel.SelectedCityId;
        cartCityName = GlobalDataModel.SelectedCityName;
    }

    public String getCartAreaName() {
        return cartAreaName;
    }

    // the number of items, counting each one's quantity
    public int getCartCount() {
        int count = 0;
        for (CartMenuItem item : cartItems) {
            count += item.getQuantity();
        }
        return count;
    }

    // the cart holds the items of this restaurant's branch
    public boolean isRestaurantCart(Restaurant restaurant) {
        return this.restaurant != null && restaurant != null && this.restaurant.getBranchId() == restaurant.getBranchId();
    }

    public boolean isMinimumOrderAmountPassed() {
        return restaurant != null && getCartSubTotal() >= restaurant.getMinimumAmount(Customer.getInstance());
    }

    // what is still missing to the restaurant's minimum order
    public String getQualifyAmount() {
        float missing = restaurant == null ? 0 : restaurant.getMinimumAmount(Customer.getInstance()) - getCartSubTotal();
        return WelnobexFormatter.getInstance().getFormattedCurrency(Math.max(missing, 0));
    }

    public String getCartSubTotalDisplayPrice() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getCartSubTotal());
    }

    public float calculateDeliveryCharges() {
        return getAllRestaurantFees();
    }
}
