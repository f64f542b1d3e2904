package library.talabat.mvp.restaurantlist;

import android.content.Context;

import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;
import datamodels.Restaurant;
import library.talabat.mvp.IGlobalPresenter;

// The area's list; opening a restaurant from a list: its branch where the chain needs one, the busy or closed
// question, then its menu and details.
public interface IRestaurantListPresenter extends IGlobalPresenter {
    void getRestaurantsAndRecommendation();

    void mcdMapDecisionMakerHandler(Restaurant restaurant);

    void setSelectedRestaurant(Context context, Restaurant restaurant);

    void getBranchIdFromGrl(InforMapRequest inforMapRequest);

    void getMcdBranchIdFromBlockorLatLng(McdBranchRequest mcdBranchRequest);

    void userContinuing();
}
