/*
 * Contract for a menu list's presenter: showing the menu, loading items' choices singly or per
 * visible section, adding to the cart, swapping the cart's restaurant, and refreshing on resume.
 */
package library.talabat.mvp.restaurantmenu;

import android.content.Context;

import datamodels.CartMenuItem;
import datamodels.Restaurant;
import library.talabat.mvp.IGlobalPresenter;

public interface IRestaurantMenuPresenter extends IGlobalPresenter {
    void setUpViews(boolean reload);

    void getChoiceSection(int itemId);

    void getAllChoicesForVisibleMenuSection(int branchId, String itemIds);

    void addItem(Restaurant restaurant, CartMenuItem cartMenuItem);

    void changeRestaurantAndAddItem(Context context, Restaurant restaurant, CartMenuItem cartMenuItem);

    void onResume();
}
