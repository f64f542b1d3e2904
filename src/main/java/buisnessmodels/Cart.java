package buisnessmodels;

import android.content.Context;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexApplication;

import JsonModels.TransactionCart;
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
        save();
    }

    // Keeps the cart in the preferences, where getSavedCart finds it on the next start.
    private void save() {
        WelnobexApplication.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).edit()
                .putString("cart", new Gson().toJson(this)).apply();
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

    // ---- checkout: the voucher, the card BIN discount, the coupon, delivery, taxes and the total

    // the voucher applied at checkout; a delivery voucher's discount is the delivery charge
    private String voucherCode;
    private float voucherDiscount;
    private boolean deliveryVoucher;
    // the discount a card's BIN (first six digits) earns, and the order amount it needs
    private String binNumber;
    private float binDiscount;
    private float binMinimumOrderAmount;
    // the BIN and last digits of the card paid with, sent with the order
    private String binForValidate;
    private String lastDigitsForValidate;
    // the delivery charge after free-delivery tiers; -1 while none applies
    private float newDeliveryCharge = -1;
    // a subscriber's orders are delivered free
    private boolean subscribedUser;

    public void setVoucher(String code, float discount, boolean isDeliveryVoucher) {
        voucherCode = code;
        voucherDiscount = discount;
        deliveryVoucher = isDeliveryVoucher;
    }

    public void removeVoucherIfApplied() {
        voucherCode = null;
        voucherDiscount = 0;
        deliveryVoucher = false;
    }

    public boolean hasVoucherApplied() {
        return voucherDiscount > 0 || binDiscount > 0;
    }

    public boolean isDeliveryVoucher() {
        return deliveryVoucher;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public float getVoucherDiscount() {
        return voucherDiscount;
    }

    // the voucher's and the BIN's discount together, as the voucher row shows them
    public String getDisplayVoucherDiscount() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(voucherDiscount + binDiscount);
    }

    public void setBinVoucherDiscount(float discount, String bin, float minimumOrderAmount) {
        binDiscount = discount;
        binNumber = bin;
        binMinimumOrderAmount = minimumOrderAmount;
    }

    public boolean hasBinVoucher() {
        return binDiscount > 0;
    }

    public void removeBinDiscountIfApplied() {
        binDiscount = 0;
        binNumber = null;
        binMinimumOrderAmount = 0;
    }

    public void setBinAndLatDigitForValidate(String bin, String lastDigits) {
        binForValidate = bin;
        lastDigitsForValidate = lastDigits;
    }

    // After the items changed: a BIN discount the order no longer reaches goes, and no discount exceeds the items.
    public void recalcualteTotal() {
        if (binDiscount > 0 && getCartSubTotal() < binMinimumOrderAmount) {
            removeBinDiscountIfApplied();
        }
        float items = getSubtotalForVoucher();
        if (!deliveryVoucher && voucherDiscount > items) {
            voucherDiscount = items;
        }
        save();
    }

    public boolean isCouponApplied() {
        return restaurant != null && restaurant.isCouponAvailable && restaurant.couponPercentage > 0;
    }

    private float getCouponDiscount() {
        return isCouponApplied() ? getCartSubTotal() * restaurant.couponPercentage / 100 : 0;
    }

    public String getCouponDiscountDisplayAmount() {
        return "- " + WelnobexFormatter.getInstance().getFormattedCurrency(getCouponDiscount());
    }

    public boolean isPromotionApplied() {
        for (CartMenuItem item : cartItems) {
            if (item.isPromotional) {
                return true;
            }
        }
        return false;
    }

    // an item the restaurant gives away (a free item of an offer) is in the cart
    public boolean isFreeItemAdded() {
        for (CartMenuItem item : cartItems) {
            if (item.getItemPrice() == 0) {
                return true;
            }
        }
        return false;
    }

    // the GEM offer's discount while the customer orders in its flow
    private float getGemOfferDiscount() {
        return GlobalDataModel.GEMCONSTANTS.isGemFlow ? GlobalDataModel.GEMCONSTANTS.eligibleGemOfferPrice : 0;
    }

    public String getGemOfferDisplayAmount() {
        return "- " + WelnobexFormatter.getInstance().getFormattedCurrency(getGemOfferDiscount());
    }

    // what the items cost after the restaurant's coupon: what vouchers and taxes count from
    public float getSubtotalForVoucher() {
        return getCartSubTotal() - getCouponDiscount();
    }

    // the restaurant's charge for delivery: the platform's charge when it has one
    public float getDisplayDeliveryCharges() {
        if (restaurant == null) {
            return 0;
        }
        return restaurant.getWelnobexCharges() > 0 ? restaurant.getWelnobexCharges() : restaurant.getDeliveryCharges();
    }

    public String getDeliveryChargesDisplayPrice() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getDisplayDeliveryCharges());
    }

    public void setNewDeliveryCharge(float newDeliveryCharge) {
        this.newDeliveryCharge = newDeliveryCharge;
    }

    // the delivery charge after free-delivery tiers, or -1 when no tier applies
    public float calculateDeliveryCharges() {
        return newDeliveryCharge;
    }

    public void removeTgoFreeDeliveryTiers() {
        newDeliveryCharge = -1;
    }

    public void setSubscribedUser(boolean subscribedUser) {
        this.subscribedUser = subscribedUser;
    }

    // the delivery charge the order pays
    public float getDeliveryChargeForVoucher() {
        if (subscribedUser) {
            return 0;
        }
        return newDeliveryCharge >= 0 ? newDeliveryCharge : getDisplayDeliveryCharges();
    }

    private float getTaxableAmount() {
        return Math.max(0, getSubtotalForVoucher() - (deliveryVoucher ? 0 : voucherDiscount) - binDiscount);
    }

    private float getMuncipalityTax() {
        return restaurant == null ? 0 : getTaxableAmount() * restaurant.getMunicipalityTax() / 100;
    }

    private float getTouristTax() {
        return restaurant == null ? 0 : getTaxableAmount() * restaurant.getTouristTax() / 100;
    }

    public String getDisplayMuncipalityTax() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getMuncipalityTax());
    }

    public String getDispalyTouristTax() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getTouristTax());
    }

    // items after discounts, plus delivery (less a delivery voucher) and taxes
    public float getCartTotalPrice() {
        float delivery = getDeliveryChargeForVoucher();
        if (deliveryVoucher) {
            delivery = Math.max(0, delivery - voucherDiscount);
        }
        float total = getTaxableAmount() - getGemOfferDiscount() + delivery + getMuncipalityTax() + getTouristTax();
        return Math.max(0, total);
    }

    public String getCartTotalDisplayPrice() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getCartTotalPrice());
    }

    // the cart as an order sends it
    public TransactionCart getTransactionCart() {
        TransactionCart cart = new TransactionCart();
        if (restaurant != null) {
            cart.restaurantId = restaurant.getId();
            cart.branchId = restaurant.getBranchId();
        }
        cart.items = new TransactionCart.Item[cartItems.size()];
        for (int i = 0; i < cartItems.size(); i++) {
            CartMenuItem cartItem = cartItems.get(i);
            TransactionCart.Item item = new TransactionCart.Item();
            item.id = cartItem.id;
            item.name = cartItem.name;
            item.quantity = cartItem.getQuantity();
            item.price = cartItem.getItemPrice();
            item.isPromotional = cartItem.isPromotional;
            cart.items[i] = item;
        }
        cart.voucherCode = voucherCode;
        cart.voucherDiscount = voucherDiscount;
        cart.binNumber = binNumber;
        cart.binDiscount = binDiscount;
        cart.couponDiscount = getCouponDiscount();
        cart.cardBin = binForValidate;
        cart.cardLastDigits = lastDigitsForValidate;
        cart.deliveryCharges = getDeliveryChargeForVoucher();
        cart.subTotal = getCartSubTotal();
        cart.total = getCartTotalPrice();
        return cart;
    }

    // a dark store's own discount on the items (its percentage while it runs)
    public float getDarkStoreDiscount() {
        return restaurant != null && restaurant.isDarkStore ? getCartSubTotal() * restaurant.couponPercentage / 100 : 0;
    }
}
