package buisnessmodels;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

import java.util.ArrayList;

// The customer's cart: one restaurant and its items.
public class Cart {
    private static Cart instance;

    private Restaurant restaurant;
    private final ArrayList<CartMenuItem> cartItems = new ArrayList<>();
    // the shop's free-delivery tiers, from the info of the shop whose menu is open
    private Object tgoFreeDeliveryTiers;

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

    public void setTgoFreeDeliveryTiers() {
        tgoFreeDeliveryTiers = GlobalDataModel.JSON.tgoFreeDeliveryResponse;
    }
}
