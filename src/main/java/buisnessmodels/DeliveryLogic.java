package buisnessmodels;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import datamodels.Restaurant;

// Who delivers the area's orders: the restaurants themselves or the app's own riders (Go).
public class DeliveryLogic {
    private static DeliveryLogic instance;

    public static DeliveryLogic getInstance() {
        if (instance == null) {
            instance = new DeliveryLogic();
        }
        return instance;
    }

    // the area's restaurants delivered by the app's riders
    public ArrayList<Restaurant> getTGoRestaurants() {
        ArrayList<Restaurant> tgoRestaurants = new ArrayList<>();
        if (GlobalDataModel.restaurants != null) {
            for (Restaurant restaurant : GlobalDataModel.restaurants) {
                if (restaurant.isWelnobexGo) tgoRestaurants.add(restaurant);
            }
        }
        return tgoRestaurants;
    }
}
