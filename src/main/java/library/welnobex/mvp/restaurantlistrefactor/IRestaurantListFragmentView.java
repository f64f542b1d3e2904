/*
 * RestaurantsListFragmentPresenter drives the result state through this view: showNoResult with
 * disableSearchView when its list comes out empty, and updateData with enableSearchView otherwise.
 * The other members hand out the adapter, the presenter and the open restaurants, and open alerts,
 * a loading popup, maps and menus.
 */
package library.welnobex.mvp.restaurantlistrefactor;

import com.welnobex.adapters.restaurantslist.BaseRestaurantsListAdapter;

import java.util.ArrayList;

import datamodels.Address;
import datamodels.Restaurant;

// What the restaurant list's presenter tells the list, and the list offers its screen.
public interface IRestaurantListFragmentView {
    void applySearch(String query);

    void disableSearchView();

    void enableSearchView();

    BaseRestaurantsListAdapter getAdapter();

    ArrayList<Restaurant> getOpenRestaurants();

    IBaseRestaurantsListFragmentPresenter getPresenter();

    boolean isContainRestaurants();

    void showAlert(int titleId, String message, boolean isIconVisible);

    void showInforMap(int selectedAreaId, String restaurantName);

    void showMcdGoogleMap(int selectedAreaId, String selectedAreaName, Address address, int mcdId);

    void showMenuWithGlrID(String grlId, Restaurant restaurant, int selectedAreaId);

    void showMenuWithMcdStores(Restaurant restaurant, int selectedAreaId, Address address);

    void showResults();

    void showNoResult();

    void startLoadingPopup();

    void updateData();
}
