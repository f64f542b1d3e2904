package library.welnobex.mvp.restaurantlistrefactor;

import java.util.ArrayList;

import datamodels.Restaurant;

// What a restaurant list's presenter offers its list and the screen around it.
public interface IBaseRestaurantsListFragmentPresenter {
    ArrayList<Restaurant> getOpenRestaurants();
}
