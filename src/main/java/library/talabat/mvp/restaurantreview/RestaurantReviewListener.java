/*
 * Receives one loaded review page, alongside the shared error callbacks.
 */
package library.talabat.mvp.restaurantreview;

import JsonModels.Response.RestaurantReviewRM;
import library.talabat.mvp.IGlobalListener;

public interface RestaurantReviewListener extends IGlobalListener {
    void onReviewsLoaded(RestaurantReviewRM.Result reviewPage);
}
