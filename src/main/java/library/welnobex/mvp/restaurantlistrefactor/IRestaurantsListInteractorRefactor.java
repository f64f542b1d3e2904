/*
 * Declares the calls that start loading: an area's restaurants, either alone or with
 * recommendations, a branch looked up from either of two request models, and a restaurant's or a
 * grocery's menu, plus onPause and unregister.
 */
package library.welnobex.mvp.restaurantlistrefactor;

import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;
import datamodels.Restaurant;

// Loads an area's restaurants and a chosen shop's menu for the restaurant and grocery lists.
public interface IRestaurantsListInteractorRefactor {
    void getRestaurants(boolean hasPolygon, int area, int city, int country, String streetName, String cityName);

    void getRestaurantsAndRecommendation(boolean hasPolygon, int area, int city, int country, String streetName, String cityName);

    void getBranchIdFromGrl(InforMapRequest infoMapRequest);

    void getBranchIdFromBlockorLatLang(McdBranchRequest mcdBranchRequest);

    void getRestaurantMenu(Restaurant restaurant);

    void getGroceryMenu(Restaurant restaurant);

    void onPause();

    void unregister();
}
