/*
 * Reads the selected restaurant and its loaded menu from GlobalDataModel once, when it is built,
 * and answers the menu screen from them: sections, items passed through the GEM filter, counts,
 * offers and restaurant facts. Choice, BIN token and parallel BIN requests go to
 * RestaurantMenuInteractor, which reports back to this presenter, and the presenter passes results
 * to the screen only while one is attached. addItem applies the cart rules against the Cart
 * singleton. onDestroy unregisters the interactor and detaches the screen, so replies that arrive
 * later reach no screen.
 */
package library.talabat.mvp.restaurantmenu;

import android.content.Context;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import java.util.ArrayList;
import java.util.Arrays;

import JsonModels.MenuItemsResponseModel;
import JsonModels.Response.BinTokenRM;
import JsonModels.Response.ParallelBinRM;
import JsonModels.Response.SplitRestaurantApiResponse.SplitChoiceItemModel;
import buisnessmodels.Cart;
import datamodels.CartMenuItem;
import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.OffersItem;
import datamodels.PromotionDisplay;
import datamodels.Restaurant;

/**
 * The restaurant menu screen's presenter: the selected restaurant and the menu the restaurant list
 * loaded (GlobalDataModel), the items' choices, the card campaigns and adding to the cart.
 */
public class RestaurantMeuScreenPresenterR implements IRestaurantMenuScreenPresenterR, RestaurantMenuListener {
    // the most items one cart takes
    static final int MAX_CART_ITEMS = 99;

    /**
     * Not final because onDestroy clears it. The callbacks test it for null but addItem uses it
     * directly, so adding an item needs a presenter built with a screen.
     */
    private RestaurantMenuScreenView view;
    private final RestaurantMenuInteractor interactor;
    private final Restaurant restaurant;
    /**
     * The reference is taken once in the constructor. If GlobalDataModel later points at another
     * menu, this presenter keeps answering from the old one, so build it after the menu has
     * loaded.
     */
    private final MenuItemsResponseModel menuResponse;

    // without a screen, for what the loaded menu tells (hasIconForAllItems)
    public RestaurantMeuScreenPresenterR() {
        this(null);
    }

    public RestaurantMeuScreenPresenterR(RestaurantMenuScreenView view) {
        this.view = view;
        interactor = new RestaurantMenuInteractor(this);
        restaurant = GlobalDataModel.SELECTED.restaurant;
        menuResponse = GlobalDataModel.JSON.menuItemsResponseModel;
    }

    // the menu's sections in the menu's order; pager page n is section n
    @Override
    public ArrayList<MenuSection> getRestaurantMenuSections() {
        // A missing response, menu or section array gives an empty list rather than null, so
        // callers can iterate without a check.
        if (menuResponse == null || menuResponse.menu == null || menuResponse.menu.menuSection == null) {
            return new ArrayList<>();
        }
        // Each call builds a new list, so a caller can change it without touching the response's
        // array.
        return new ArrayList<>(Arrays.asList(menuResponse.menu.menuSection));
    }

    // the sections' items in order; during a GEM offer only the items the offer covers
    @Override
    public ArrayList<MenuItem> getRestaurantMenuItems(ArrayList<MenuSection> menuSections) {
        ArrayList<MenuItem> items = new ArrayList<>();
        for (MenuSection section : menuSections) {
            // Sections with no item array are skipped rather than failing.
            if (section.items == null) continue;
            for (MenuItem item : section.items) {
                // Outside the GEM flow every item passes. Inside it, an item flagged isPromotional
                // or excludedFromGem is dropped. The flag is read on every call, so the same menu
                // gives a shorter list while the flow is on.
                if (!GlobalDataModel.GEMCONSTANTS.isGemFlow || (!item.isPromotional && !item.excludedFromGem)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    // the menu's item with that id; one with id -1 when the menu has none
    @Override
    public MenuItem getRestaurantMenuItem(int itemId) {
        // Searches the filtered list, so during the GEM flow an excluded item is not found. If two
        // items share an id, the first in section order wins.
        for (MenuItem item : getRestaurantMenuItems(getRestaurantMenuSections())) {
            if (item.id == itemId) {
                return item;
            }
        }
        // Returns a sentinel instead of null, so the result never needs a null check. Its other
        // fields keep MenuItem's defaults.
        MenuItem none = new MenuItem();
        none.id = -1;
        return none;
    }

    /**
     * One pair per section: its name and its raw item count. The count ignores the GEM filter, so
     * during the GEM flow a section of 5 items with 2 promotional still shows 5, while
     * getRestaurantMenuItems yields only 3 of them.
     */
    @Override
    public ArrayList<Pair<String, Integer>> getRestaurantMenuSectionsAndItemCount() {
        ArrayList<Pair<String, Integer>> counts = new ArrayList<>();
        for (MenuSection section : getRestaurantMenuSections()) {
            counts.add(new Pair<>(section.name, section.items == null ? 0 : section.items.length));
        }
        return counts;
    }

    /**
     * Matches by id in menu order, so the index is also the section's pager page. Returns -1 for a
     * null argument or when no section matches.
     */
    @Override
    public int getPositionForMenuSection(MenuSection menuSection) {
        ArrayList<MenuSection> sections = getRestaurantMenuSections();
        for (int i = 0; i < sections.size(); i++) {
            if (menuSection != null && sections.get(i).id == menuSection.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes a section id, not an item id, and returns that section, or null when no section has
     * it.
     */
    @Override
    public MenuSection getMenuSectionForItem(int menuSectionId) {
        for (MenuSection section : getRestaurantMenuSections()) {
            if (section.id == menuSectionId) {
                return section;
            }
        }
        return null;
    }

    /**
     * There is no bounds check, so a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public MenuSection getMenuSectionForPosition(int position) {
        return getRestaurantMenuSections().get(position);
    }

    /**
     * One OffersItem per promotion, in the response's order. The list is empty when there is no
     * response or no promotions.
     */
    @Override
    public ArrayList<OffersItem> getRestaurantOffers() {
        ArrayList<OffersItem> offers = new ArrayList<>();
        if (menuResponse != null && menuResponse.promotions != null) {
            for (PromotionDisplay promotion : menuResponse.promotions) {
                offers.add(OffersItem.createFromPromotionDisplay(promotion));
            }
        }
        return offers;
    }

    /**
     * Checks only the items the GEM filter lets through. An empty menu yields true, because no
     * item lacks a thumbnail.
     */
    @Override
    public boolean hasIconForAllItems() {
        for (MenuItem item : getRestaurantMenuItems(getRestaurantMenuSections())) {
            if (!item.hasThumbnail) {
                return false;
            }
        }
        return true;
    }

    @Override
    public float getRestaurantRating() {
        return restaurant.getRating();
    }

    @Override
    public String getRestaurantTotalRating() {
        return restaurant.getTotalRating();
    }

    @Override
    public String getRestuarantName() {
        return restaurant.name;
    }

    @Override
    public String getHeroImage() {
        return menuResponse == null ? null : menuResponse.heroImage;
    }

    @Override
    public String getRestaurantCuisines() {
        return restaurant.getCuisineString();
    }

    @Override
    public String getRestaurantDeliveryTime() {
        return restaurant.deliveryTime;
    }

    /**
     * True when the null-or-empty helper finds text in restSummary; getRestaurantWarning then
     * returns that same text.
     */
    @Override
    public boolean isRestaurantHasWarning() {
        return !WelnobexUtils.isNullOrEmpty(restaurant.restSummary);
    }

    @Override
    public String getRestaurantWarning() {
        return restaurant.restSummary;
    }

    // statusType: 0 open, 1 closed, 2 busy, 4 closed for prayer
    @Override
    public boolean isRestaurantOpen() {
        return restaurant.statusType == 0;
    }

    @Override
    public boolean isRestaurantClosed() {
        return restaurant.statusType == 1;
    }

    @Override
    public boolean isRestaurantBusy() {
        return restaurant.statusType == 2;
    }

    @Override
    public boolean isRestaurantAcceptDebitCard() {
        return restaurant.acceptsDebit;
    }

    @Override
    public boolean isRestaurantAcceptCreditCard() {
        return restaurant.acceptsCredit;
    }

    @Override
    public boolean isRestaurantAcceptCash() {
        return restaurant.acceptsCash;
    }

    @Override
    public boolean isSelectedCountryBahrain() {
        return GlobalDataModel.SelectedCountryId == 3;
    }

    @Override
    public boolean isSelectedCountryKuwait() {
        return GlobalDataModel.SelectedCountryId == 1;
    }

    @Override
    public boolean isSelectedCountryKSA() {
        return GlobalDataModel.SelectedCountryId == 2;
    }

    @Override
    public Restaurant getmRestaurant() {
        return restaurant;
    }

    @Override
    public int getBranchId() {
        return restaurant.getBranchId();
    }

    /**
     * Uses the branch of the restaurant read at construction. getAllChoicesForVisibleMenuSection
     * instead takes the branch from its caller.
     */
    @Override
    public void getChoiceSection(int itemId) {
        interactor.getChoiceSection(restaurant.getBranchId(), itemId);
    }

    @Override
    public void getAllChoicesForVisibleMenuSection(int branchId, String itemIds) {
        interactor.getChoicesForItems(branchId, itemIds);
    }

    /**
     * Hands onBinTokensReceived to the interactor as the callback for this request, not through
     * the listener interface.
     */
    @Override
    public void getBinTokens() {
        interactor.getBinTokens(restaurant.getBranchId(), GlobalDataModel.SelectedCountryId, this::onBinTokensReceived);
    }

    @Override
    public void getParallelBinData() {
        interactor.getParallelBinData(restaurant.getBranchId(), GlobalDataModel.SelectedCountryId, this::onParallelBinReceived);
    }

    /**
     * An item with choices to pick goes to its details; one from another restaurant than the
     * cart's waits for the customer to start a new cart.
     */
    @Override
    public void addItem(Restaurant restaurant, CartMenuItem cartMenuItem, String source) {
        Cart cart = Cart.getInstance();
        // The order of checks matters. An item with choices is sent to its details before the
        // restaurant check, so from here it never opens the change popup.
        if (cartMenuItem.hasChoices()) {
            view.onNavigateToItemDetails(cartMenuItem);
        } else if (cart.hasItems() && !cart.isRestaurantCart(restaurant)) {
            view.showRestaurantChangePopup(restaurant, cartMenuItem);
        } else if (cart.getCartCount() + cartMenuItem.getQuantity() > MAX_CART_ITEMS) {
            view.onMaxCartItemsReached();
        } else {
            // Only the first item put into an empty cart records the selected area on the cart.
            if (!cart.hasItems()) {
                cart.updateCartAreaInfo(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);
            }
            cart.addItem(restaurant, cartMenuItem);
            view.onItemAdded(cartMenuItem);
        }
    }

    @Override
    public void changeRestaurantAndAddItem(Context context, Restaurant restaurant, CartMenuItem cartMenuItem) {
        // Empties the cart, then runs addItem again, so the item meets the same choice and limit
        // checks as a direct add. The source is fixed to "menu".
        Cart.getInstance().clearCart(context);
        addItem(restaurant, cartMenuItem, "menu");
    }

    @Override
    public void onChoiceSectionReceived(SplitChoiceItemModel choiceItem) {
        // Replies that arrive after onDestroy are dropped.
        if (view == null) return;
        if (choiceItem != null) {
            view.onChoiceReceived(choiceItem);
        } else {
            // A null reply means the item has no choices to show.
            view.onNoChoiceAvailable();
        }
    }

    @Override
    public void onChoicesReceived(SplitChoiceItemModel[] choiceItems) {
        // The array is not passed on; the screen is only told that the batch arrived.
        if (view != null) {
            view.onChoicesReceived();
        }
    }

    private void onBinTokensReceived(BinTokenRM binTokens) {
        // Forwards only when the result carries a campaign id; otherwise the screen hears nothing.
        if (view != null && binTokens.result != null && !WelnobexUtils.isNullOrEmpty(binTokens.result.campaignId)) {
            view.onBinResponseReceived(binTokens, binTokens.result.campaignId);
        }
    }

    private void onParallelBinReceived(ParallelBinRM parallelBin) {
        // With no result, the globals keep their previous values and the screen is not told.
        if (parallelBin.result == null) return;
        // Written to GlobalDataModel even when the screen is gone, so the values outlive this
        // presenter.
        GlobalDataModel.PARALLELBIN.commonMessage = parallelBin.result.commonMessage;
        GlobalDataModel.PARALLELBIN.commonIconUrl = parallelBin.result.commonIconUrl;
        // A missing list becomes an empty one, so readers of moreBinModels need no null check.
        GlobalDataModel.PARALLELBIN.moreBinModels = parallelBin.result.moreBinModels != null
                ? parallelBin.result.moreBinModels : new ArrayList<>();
        if (view != null) {
            view.onParallelBinAvailable();
        }
    }

    @Override
    public void onServerError(VolleyError error) {
        if (view != null) view.onServerError(error);
    }

    @Override
    public void onNetworkError() {
        if (view != null) view.onNetworkError();
    }

    @Override
    public void onAuthFailure() {
        // The listener's auth failure maps to the screen's onAuthError.
        if (view != null) view.onAuthError();
    }

    @Override
    public void onDataError() {
        if (view != null) view.onDataError();
    }

    @Override
    public void onDestroy() {
        // Unregisters the interactor first so no reply is delivered after this, then clears the
        // view that the callbacks test.
        interactor.unregister();
        view = null;
    }
}
