/*
 * Backs the item details screen by editing one cart item in place and re-showing it through the
 * view after every change to quantity or picked choices. setCartMenuItem must come first: every
 * other method reads that item, and it fixes the base price that choice prices are added to.
 * addToCart checks the required sections, then either adds to the shared Cart or, when the cart
 * holds another restaurant's items, asks the view first. changeRestaurantAndAddItemToCart clears
 * the cart and then adds.
 */
package library.talabat.mvp.itemdetails;

import android.content.Context;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import buisnessmodels.Cart;
import buisnessmodels.WelnobexFormatter;
import datamodels.CartMenuItem;
import datamodels.ChoiceItem;
import datamodels.ChoiceSection;
import datamodels.MenuItem;
import datamodels.MenuSection;

/**
 * The item details screen's presenter: quantity, the picked choices and their price, the special
 * request and adding the item to the cart of the selected restaurant.
 */
public class ItemDetailsPresenter implements IItemDetailsPresenter {
    private ItemDetailsView view;
    private CartMenuItem cartMenuItem;
    // the item's price without choices
    private float basePrice;

    public ItemDetailsPresenter(ItemDetailsView view) {
        this.view = view;
    }

    @Override
    public void setCartMenuItem(CartMenuItem cartMenuItem) {
        this.cartMenuItem = cartMenuItem;
        // Captured once, because addSelectedChoiceSection overwrites itemPrice with base plus
        // choices; re-summing from this base keeps choice prices from being counted twice.
        basePrice = cartMenuItem.itemPrice;
    }

    @Override
    public void setItemDetails() {
        view.setTitle(cartMenuItem.name);
        view.setDescription(cartMenuItem.desc);
        showPrice();
        view.setQuantity(String.valueOf(cartMenuItem.getQuantity()));
        // Null when the menu isn't loaded or lacks this id; then nothing is struck out and the
        // image is reported as missing.
        MenuItem menuItem = findMenuItem(cartMenuItem.id);
        if (menuItem != null && menuItem.isDiscounted()) {
            view.setStrikeoutPrice(menuItem.getDisplayOldPrice());
        }
        view.setImage(menuItem != null && menuItem.hasThumbnail, menuItem == null ? null : menuItem.getThumbnail());
        // A null choiceSections becomes an empty array for the view.
        view.setChoiceLayout(cartMenuItem.choiceSections != null ? cartMenuItem.choiceSections : new ChoiceSection[0]);
    }

    @Override
    public void increaseQuantity() {
        cartMenuItem.setQuantity(cartMenuItem.getQuantity() + 1);
        view.setQuantity(String.valueOf(cartMenuItem.getQuantity()));
        showPrice();
    }

    @Override
    public void decreaseQuantity() {
        // The quantity never goes below 1; at 1 the tap does nothing, not even a view update.
        if (cartMenuItem.getQuantity() > 1) {
            cartMenuItem.setQuantity(cartMenuItem.getQuantity() - 1);
            view.setQuantity(String.valueOf(cartMenuItem.getQuantity()));
            showPrice();
        }
    }

    @Override
    public void addSelectedChoiceSection(ChoiceSection choiceSection) {
        ArrayList<ChoiceSection> selected = cartMenuItem.selectedChoiceSections;
        // Walks backwards so remove(i) doesn't shift an unvisited entry; every earlier entry with
        // the same section id is dropped.
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.get(i).id == choiceSection.id) {
                selected.remove(i);
            }
        }
        selected.add(choiceSection);
        // Price and label are rebuilt from all picked sections: with base 20, picks of 2 and 3 in
        // one section and 1 in another give 26 and the three names joined by ", ". Resending the
        // first section with only its 2 choice drops the total to 23.
        float unitPrice = basePrice;
        StringBuilder names = new StringBuilder();
        for (ChoiceSection section : selected) {
            for (ChoiceItem choice : section.itemChoices) {
                unitPrice += choice.price;
                if (names.length() > 0) names.append(", ");
                names.append(choice.name);
            }
        }
        cartMenuItem.itemPrice = unitPrice;
        cartMenuItem.selectedMandatoryAndOptionalChoices = names.toString();
        showPrice();
    }

    /**
     * Each required section needs its minimum of picks before the item goes to the cart; an item
     * from another restaurant than the cart's waits for the customer to start a new cart.
     */
    @Override
    public void addToCart(Context context) {
        ArrayList<Integer> missing = new ArrayList<>();
        ChoiceSection[] sections = cartMenuItem.choiceSections != null ? cartMenuItem.choiceSections : new ChoiceSection[0];
        for (int i = 0; i < sections.length; i++) {
            // Sections without a minimum are skipped; a section with minimum 2 and only 1 picked
            // choice counts as missing.
            if (sections[i].minQuantity > 0 && pickedCount(sections[i].id) < sections[i].minQuantity) {
                missing.add(i);
            }
        }
        if (!missing.isEmpty()) {
            int[] rows = new int[missing.size()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = missing.get(i);
            }
            view.showChoiceNotSelectedPopup(rows);
            return;
        }
        // Read before the restaurant check, so the item handed to the change-restaurant popup
        // already carries the request.
        cartMenuItem.specialRequest = view.getSpecialRequest();
        Cart cart = Cart.getInstance();
        // An empty cart takes any restaurant; a non-empty one must belong to the selected
        // restaurant, otherwise the view is asked to confirm a change and nothing is added yet.
        if (cart.hasItems() && !cart.isRestaurantCart(GlobalDataModel.SELECTED.restaurant)) {
            view.showRestaurantChangePopup(cartMenuItem);
        } else {
            add(cart, cartMenuItem);
        }
    }

    @Override
    public void changeRestaurantAndAddItemToCart(Context context, CartMenuItem cartMenuItem) {
        Cart cart = Cart.getInstance();
        // Emptying first makes add see an empty cart, so the area info is written again for the
        // new restaurant.
        cart.clearCart(context);
        add(cart, cartMenuItem);
    }

    private void add(Cart cart, CartMenuItem item) {
        // Area info is written only when this is the cart's first item.
        if (!cart.hasItems()) {
            cart.updateCartAreaInfo(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedAreaName);
        }
        cart.addItem(GlobalDataModel.SELECTED.restaurant, item);
        view.itemAdded(item);
    }

    private int pickedCount(int sectionId) {
        for (ChoiceSection section : cartMenuItem.selectedChoiceSections) {
            if (section.id == sectionId) {
                return section.itemChoices == null ? 0 : section.itemChoices.length;
            }
        }
        return 0;
    }

    private void showPrice() {
        view.setPrice(WelnobexFormatter.getInstance().getFormattedCurrency(cartMenuItem.getTotalPrice(), true));
    }

    // the open menu's item, for what the cart item does not carry (its image, its old price)
    private static MenuItem findMenuItem(int itemId) {
        if (GlobalDataModel.JSON.menuItemsResponseModel == null || GlobalDataModel.JSON.menuItemsResponseModel.menu == null
                || GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection == null) {
            return null;
        }
        for (MenuSection section : GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection) {
            if (section.items == null) continue;
            for (MenuItem item : section.items) {
                if (item.id == itemId) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
