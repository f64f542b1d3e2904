package buisnessmodels;

import datamodels.Restaurant;

// The GEM (timed offer) flow: which shops the customer may pick and the one picked.
public class GEMEngine {
    private static GEMEngine instance;

    // whether the offer tells, per shop, if its interest button is open
    private boolean acceptedAvailable;
    private int restaurantPosition;
    private Restaurant selectedGemRestaurant;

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
}
