/*
 * Robolectric tests of the restaurant menu screen, each opened through MenuTestSupport.openMenu
 * with a restaurant name. They cover the header, the one continuous sectioned list with its tabs
 * and category sheet, quick add into the Cart singleton, the prompt to empty a cart that holds
 * another restaurant's items, and the mini cart. Tests that need a cart already filled fill
 * Cart.getInstance() before the menu opens. They then assert on views, on Cart, on
 * GlobalDataModel.SELECTED and on the intents the screen recorded. setUp and tearDown bracket
 * every test with the helper's calls because Cart and GlobalDataModel are static state shared
 * across tests.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import buisnessmodels.Cart;
import datamodels.CartMenuItem;
import datamodels.Restaurant;

@RunWith(RobolectricTestRunner.class)
public class RestaurantMenuScreenRTest {

    @Before
    public void setUp() throws Exception {
        MenuTestSupport.inKuwaitSalmiya();
    }

    @After
    public void tearDown() {
        MenuTestSupport.reset();
    }

    /**
     * Builds a cart line with quantity 1, so each addItem with it adds exactly one unit; fields
     * other than id, name and price keep their defaults.
     */
    private static CartMenuItem cartItem(int id, String name, float price) {
        CartMenuItem item = new CartMenuItem();
        item.id = id;
        item.name = name;
        item.itemPrice = price;
        item.quantity = 1;
        return item;
    }

    /**
     * Sets only id, branch id and name, which is all the cart tests give for the restaurant an
     * item belongs to, as Pizza Corner (2, 102) or Burger Town (1, 101).
     */
    private static Restaurant restaurant(int id, int branchId, String name) {
        Restaurant restaurant = new Restaurant();
        restaurant.id = id;
        restaurant.branchId = branchId;
        restaurant.name = name;
        return restaurant;
    }

    @Test
    public void menuShowsTheRestaurantsHeader() throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");

        assertEquals("Burger Town", ((TextView) menu.findViewById(R.id.restaurant_name)).getText().toString());
        assertEquals("Burgers, Fries", ((TextView) menu.findViewById(R.id.restaurant_description)).getText().toString());
        assertEquals("180", ((TextView) menu.findViewById(R.id.restaurant_rating_count)).getText().toString());
        assertEquals("30 mins", ((TextView) menu.findViewById(R.id.delivery_time)).getText().toString());
        // Burger Town is open, so its status label is hidden; Sushi Bar's test shows the opposite
        // case.
        assertEquals(View.GONE, menu.findViewById(R.id.restaurant_status).getVisibility());
        assertEquals("Closed on Friday mornings", ((TextView) menu.findViewById(R.id.tv_restaurant_warning)).getText().toString());
        // Of the two payment icons checked, cash shows and KNET does not for this restaurant.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.cashImg).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.knetImg).getVisibility());
        // the card campaigns at the restaurant: the first one's message, the others behind "More"
        assertEquals("15% off with Blue Bank cards", ((TextView) menu.findViewById(R.id.parallel_bin_content)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.parallel_bin_more).getVisibility());
    }

    @Test
    public void continuousMenuListsEverySectionUnderItsTab() throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");

        // The paged view is hidden because the menu shows every section in one list under the tab
        // strip.
        assertEquals(View.GONE, menu.findViewById(R.id.viewpager).getVisibility());
        TabLayout tabs = menu.findViewById(R.id.tabLayout);
        // Tab titles are upper-cased section names; the first also carries a marker, checked here
        // verbatim with its two spaces.
        assertEquals("BURGERS  %", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("SIDES", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals("2 Offers", ((TextView) menu.findViewById(R.id.restaurant_offers_count)).getText().toString());
        // Each section header is followed, for each item, by its name, description and price;
        // Double Burger shows a second figure, "3.000", without the currency.
        assertEquals(List.of("Burgers", "Classic Burger", "Beef patty, lettuce and tomato", "KD 1.750", "Double Burger",
                "Two beef patties", "KD 2.500", "3.000", "Sides"), MenuTestSupport.texts(menu.findViewById(R.id.menu_list)));

        // Selecting the Sides tab scrolls the single list, so the Burgers header is no longer
        // among the rows shown and Sides with Fries ends the list.
        tabs.getTabAt(1).select();
        MenuTestSupport.settle();
        List<String> shown = MenuTestSupport.texts(menu.findViewById(R.id.menu_list));
        assertFalse(shown.contains("Burgers"));
        assertEquals(List.of("Sides", "Fries", "KD 0.750"), shown.subList(shown.size() - 3, shown.size()));

        // The categories sheet pairs each section with its item count: Burgers has Classic and
        // Double Burger (2), Sides has only Fries (1).
        menu.findViewById(R.id.menu_categories).performClick();
        MenuTestSupport.settle();
        assertEquals(List.of("Burgers", "2", "Sides", "1"), MenuTestSupport.texts(menu.findViewById(R.id.items_recyclerView)));
    }

    @Test
    public void closedRestaurantShowsItsStatus() throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Sushi Bar");

        TextView status = menu.findViewById(R.id.restaurant_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("CLOSED", status.getText().toString());
    }

    @Test
    public void quickAddPutsAnItemWithoutChoicesStraightIntoTheCart() throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");

        // Clicking the price text is the quick-add action; Double Burger has no choice sections,
        // so it goes straight into the cart.
        MenuTestSupport.findText(menu.findViewById(R.id.menu_list), "KD 2.500").performClick();
        MenuTestSupport.settle();

        Cart cart = Cart.getInstance();
        assertEquals(1, cart.getCartCount());
        assertEquals("Double Burger", cart.getCartItems().get(0).name);
        assertEquals("Burger Town", cart.getRestaurant().name);
        assertEquals("Item added to your cart", ShadowToast.getTextOfLatestToast());
        // No activity is started, which separates this path from the item with choices below.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void quickAddOfAnItemWithChoicesOpensItsDetails() throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");

        // Classic Burger has two choice sections, so quick add opens its details screen instead of
        // adding to the cart.
        MenuTestSupport.findText(menu.findViewById(R.id.menu_list), "KD 1.750").performClick();
        MenuTestSupport.settle();

        Intent details = shadowOf(menu).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Classic Burger", GlobalDataModel.SELECTED.cartMenuItem.name);
        assertEquals(2, GlobalDataModel.SELECTED.cartMenuItem.choiceSections.length);
        // The item is only handed to the details screen through GlobalDataModel.SELECTED; the cart
        // stays empty.
        assertFalse(Cart.getInstance().hasItems());
    }

    @Test
    public void itemFromAnotherRestaurantAsksToEmptyTheCartFirst() throws Exception {
        // The cart already holds a Pizza Corner item before Burger Town's menu opens.
        Cart.getInstance().addItem(restaurant(2, 102, "Pizza Corner"), cartItem(2001, "Margherita", 3f));
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");

        MenuTestSupport.findText(menu.findViewById(R.id.menu_list), "KD 2.500").performClick();
        MenuTestSupport.settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is showing, the cart is still unchanged.
        assertEquals("Margherita", Cart.getInstance().getCartItems().get(0).name);
        // Confirming empties the cart and then adds the clicked item, leaving one Burger Town
        // line.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MenuTestSupport.settle();

        Cart cart = Cart.getInstance();
        assertEquals(1, cart.getCartItems().size());
        assertEquals("Double Burger", cart.getCartItems().get(0).name);
        assertEquals("Burger Town", cart.getRestaurant().name);
    }

    @Test
    public void miniCartShowsTheCountAndTotalAndOpensTheCart() throws Exception {
        // Area info is given to the cart before any item is added.
        Cart.getInstance().updateCartAreaInfo(11, "Salmiya");
        Cart.getInstance().addItem(restaurant(1, 101, "Burger Town"), cartItem(1003, "Fries", 0.75f));
        Cart.getInstance().addItem(restaurant(1, 101, "Burger Town"), cartItem(1002, "Double Burger", 2.5f));
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");

        View miniCart = menu.findViewById(R.id.miniCart);
        assertEquals(View.VISIBLE, miniCart.getVisibility());
        // Two lines of quantity 1 give a count of 2; the subtotal is 0.75 + 2.5 = 3.25, shown with
        // three decimals as "KD 3.250".
        assertEquals("2", ((TextView) menu.findViewById(R.id.mini_cart_count)).getText().toString());
        assertEquals("KD 3.250", ((TextView) menu.findViewById(R.id.mini_cart_subtotal)).getText().toString());

        // Clicking the mini cart starts the cart screen.
        miniCart.performClick();
        assertEquals(CartScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
