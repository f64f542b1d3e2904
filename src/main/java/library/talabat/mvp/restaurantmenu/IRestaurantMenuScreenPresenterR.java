/*
 * Contract for the menu screen's presenter. It answers the screen's questions about the open
 * restaurant's menu sections, items and offers, its header, status and payment methods, and the
 * selected country. It also starts the choices, card BIN and cart calls.
 */
package library.talabat.mvp.restaurantmenu;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;

import datamodels.CartMenuItem;
import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.OffersItem;
import datamodels.Restaurant;
import library.talabat.mvp.IGlobalPresenter;

public interface IRestaurantMenuScreenPresenterR extends IGlobalPresenter {
    ArrayList<MenuSection> getRestaurantMenuSections();

    ArrayList<MenuItem> getRestaurantMenuItems(ArrayList<MenuSection> menuSections);

    MenuItem getRestaurantMenuItem(int itemId);

    ArrayList<Pair<String, Integer>> getRestaurantMenuSectionsAndItemCount();

    int getPositionForMenuSection(MenuSection menuSection);

    MenuSection getMenuSectionForItem(int menuSectionId);

    MenuSection getMenuSectionForPosition(int position);

    ArrayList<OffersItem> getRestaurantOffers();

    boolean hasIconForAllItems();

    float getRestaurantRating();

    String getRestaurantTotalRating();

    String getRestuarantName();

    String getHeroImage();

    String getRestaurantCuisines();

    String getRestaurantDeliveryTime();

    boolean isRestaurantHasWarning();

    String getRestaurantWarning();

    boolean isRestaurantOpen();

    boolean isRestaurantClosed();

    boolean isRestaurantBusy();

    boolean isRestaurantAcceptDebitCard();

    boolean isRestaurantAcceptCreditCard();

    boolean isRestaurantAcceptCash();

    boolean isSelectedCountryBahrain();

    boolean isSelectedCountryKuwait();

    boolean isSelectedCountryKSA();

    Restaurant getmRestaurant();

    int getBranchId();

    /**
     * Takes only the item id, while the visible-section call is given a branch as well.
     */
    void getChoiceSection(int itemId);

    void getAllChoicesForVisibleMenuSection(int branchId, String itemIds);

    /**
     * The BIN tokens and the parallel BIN campaigns are requested by separate calls.
     */
    void getBinTokens();

    void getParallelBinData();

    /**
     * Unlike IRestaurantMenuPresenter.addItem, the add carries a source string.
     */
    void addItem(Restaurant restaurant, CartMenuItem cartMenuItem, String source);

    void changeRestaurantAndAddItem(Context context, Restaurant restaurant, CartMenuItem cartMenuItem);
}
