package buisnessmodels;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.GemTier;
import datamodels.Restaurant;
import library.talabat.gemengine.GemView;

// The GEM (timed offer) flow: which shops the customer may pick and the one picked.
public class GEMEngine {
    private static GEMEngine instance;

    // whether the offer tells, per shop, if its interest button is open
    private boolean acceptedAvailable;
    private int restaurantPosition;
    private Restaurant selectedGemRestaurant;
    // when the offer runs out (milliseconds since the epoch); 0 while none runs
    private long offerEndTime;

    public static GEMEngine getInstance() {
        if (instance == null) {
            instance = new GEMEngine();
        }
        return instance;
    }

    public boolean isAcceptedAvailable() {
        return acceptedAvailable;
    }

    public void setRestaurantPosition(int restaurantPosition) {
        this.restaurantPosition = restaurantPosition;
    }

    public void setSelectedGemRestaurant(Restaurant restaurant) {
        this.selectedGemRestaurant = restaurant;
    }

    // the offer's time left, in whole seconds
    public String getTimeInSeconds() {
        return String.valueOf(Math.max(0, (offerEndTime - System.currentTimeMillis()) / 1000));
    }

    // The screen in front shows the offer's time left.
    public void startListening(GemView view, boolean byEvent) {
        view.showTimerView(false, getTimeInSeconds());
    }

    // the screen went to the back; nothing ticks for it meanwhile
    public void stopListening() {
    }

    // The customer leaves the offer: no shop is picked any more and its time stops.
    public void rejectGem(boolean byUser) {
        selectedGemRestaurant = null;
        offerEndTime = 0;
    }

    // the offer's tier the cart reaches (1), or 0 below it
    public int getCurrentGemIndex() {
        GemTier tier = GlobalDataModel.GEMCONSTANTS.GemTiers;
        return tier != null && Cart.getInstance().getCartSubTotal() >= tier.minimumOrderAmount ? 1 : 0;
    }

    public int getGemCount() {
        return GlobalDataModel.GEMCONSTANTS.GemTiers != null ? 1 : 0;
    }

    // what the offer takes off the cart: its tier's amount once the cart reaches it
    public float getEligibleOfferAmount() {
        return getCurrentGemIndex() > 0 ? GlobalDataModel.GEMCONSTANTS.GemTiers.amount : 0;
    }

    // During the offer the restaurant's own coupons and promotions are not offered; the menu is rebuilt
    // with them once the offer ends.
    public void supressCouponsAndPromotion(Restaurant restaurant) {
        if (restaurant.isCouponAvailable || restaurant.isPromotionAvailable || restaurant.isDiscountAvaialble) {
            restaurant.isCouponAvailable = false;
            restaurant.isPromotionAvailable = false;
            restaurant.isDiscountAvaialble = false;
            GlobalDataModel.GEMCONSTANTS.menuCouponSupressed = true;
        }
    }

    // The cart holds another restaurant's items than the one opened during the offer.
    public boolean shouldClearCart() {
        Cart cart = Cart.getInstance();
        return cart.hasItems() && cart.getRestaurant() != null && cart.getRestaurant().id != GlobalDataModel.GEMCONSTANTS.menuRestaurantId;
    }
}
