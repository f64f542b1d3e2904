package buisnessmodels;

import android.content.Context;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.Address;
import datamodels.CartMenuItem;
import datamodels.Restaurant;

import java.util.ArrayList;

// The customer's cart: one restaurant and its items.
public class Cart {
    private static Cart instance;

    private Restaurant restaurant;
    private final ArrayList<CartMenuItem> cartItems = new ArrayList<>();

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

    // the address a McDonald's cart delivers to, kept with that cart
    private Address mcdCartAddress;
    // the dark-store cart is emptied when the shop list is next opened (the country changed)
    private boolean shouldEmptyDarkstoresCart;

    // Restores the cart kept in the preferences ("cart": the restaurant and its items).
    public static void getSavedCart(Context context) {
        String json = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).getString("cart", "");
        if (json == null || json.isEmpty()) {
            return;
        }
        Cart saved = new Gson().fromJson(json, Cart.class);
        Cart cart = getInstance();
        cart.restaurant = saved.restaurant;
        cart.cartItems.clear();
        if (saved.cartItems != null) {
            cart.cartItems.addAll(saved.cartItems);
        }
    }

    public static void getSavedMcdCartAddress(Context context) {
        String json = context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).getString("mcdCartAddress", "");
        if (json != null && !json.isEmpty()) {
            getInstance().mcdCartAddress = new Gson().fromJson(json, Address.class);
        }
    }

    public void clearCart(Context context) {
        restaurant = null;
        cartItems.clear();
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit().remove("cart").apply();
    }

    public void clearMcdCartAddressCartInPrefs(Context context) {
        mcdCartAddress = null;
        context.getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit().remove("mcdCartAddress").apply();
    }

    public void setShouldEmptyDarkstroresCart(boolean shouldEmpty) {
        shouldEmptyDarkstoresCart = shouldEmpty;
    }

    // where the cart is delivered: the area (and its city) it was filled for
    private int cartAreaId;
    private String cartAreaName;
    private int cartCityId;
    private String cartCityName;
    // the address picked on the address-code map for a reorder
    private Address infoMapAddressReorder;

    // A dark store's cart is not kept once the customer is back on the home screen.
    public void clearCartFromDarkstores(Context context) {
        clearCart(context);
    }

    public void clearinfoMapAddressReorder() {
        infoMapAddressReorder = null;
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

    public int getCartAreaId() {
        return cartAreaId;
    }

    public String getCartAreaName() {
        return cartAreaName;
    }

    public int getCartCityId() {
        return cartCityId;
    }

    public String getCartCityName() {
        return cartCityName;
    }

    // the number of items, counting each one's quantity
    public int getCartCount() {
        int count = 0;
        for (CartMenuItem item : cartItems) {
            count += item.getQuantity();
        }
        return count;
    }

    // the shop's free-delivery tiers, from the info of the shop whose menu is open
    private Object tgoFreeDeliveryTiers;


    public void setTgoFreeDeliveryTiers() {
        tgoFreeDeliveryTiers = GlobalDataModel.JSON.tgoFreeDeliveryResponse;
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
