/*
 * Robolectric tests call WelnobexGTM.Companion tracking methods and inspect the single
 * FirebaseAnalytics event each should log: its name, user id and Bundle parameters. setUp clears
 * the logged-event list and puts a city name, area id and encrypted user id into GlobalDataModel,
 * which the events are expected to carry. burgerShop builds a fixed Restaurant whose fields the
 * tests trace into expected parameters.
 */
package tracking.gtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import datamodels.CartMenuItem;
import datamodels.MenuSection;
import datamodels.Restaurant;

@RunWith(RobolectricTestRunner.class)
public class WelnobexGTMTest {
    private Context context;
    private FirebaseAnalytics analytics;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        analytics = FirebaseAnalytics.getInstance(context);
        // Cleared so that onlyEvent counts only the events of the running test.
        analytics.getLoggedEvents().clear();
        GlobalDataModel.SelectedCityName = "Kuwait City";
        GlobalDataModel.SelectedAreaId = 7;
        GlobalDataModel.encryptedUserId = "u-42";
    }

    private static Restaurant burgerShop() {
        Restaurant restaurant = new Restaurant();
        restaurant.id = 12;
        restaurant.branchId = 345;
        restaurant.name = "Burger Town";
        restaurant.branchName = "Burger Town Salmiya";
        restaurant.areaName = "Salmiya";
        // Expected to appear as shopStatus "busy" in the shop click event.
        restaurant.statusType = 2;
        restaurant.deliveryTime = "30 mins";
        // Only the first entry before the comma, "Burgers", is expected as shopMainCuisine.
        restaurant.cuisineString = "Burgers, Fries";
        restaurant.isDiscountAvaialble = true;
        // With acceptsCredit, this is expected to give shopPaymentMethods "cash,credit_card".
        restaurant.acceptsCash = true;
        restaurant.acceptsCredit = true;
        return restaurant;
    }

    /**
     * Fails the test unless exactly one event was logged, then returns it.
     */
    private FirebaseAnalytics.Event onlyEvent() {
        List<FirebaseAnalytics.Event> events = analytics.getLoggedEvents();
        assertEquals(1, events.size());
        return events.get(0);
    }

    @Test
    public void shopClickReachesFirebaseWithTheShop() {
        WelnobexGTM.Companion.restaurantClicked(context, 345, false, burgerShop(), "list", "burg", "0", "all",
                false, "list", "", false, 0, 0, 0, "shop_list", "burg", null);

        FirebaseAnalytics.Event event = onlyEvent();
        Bundle params = event.params;
        assertEquals("shop_clicked", event.name);
        assertEquals("u-42", event.userId);
        // chainId comes from restaurant.id 12. Both branchId and the passed argument are 345, so
        // the test does not tell which one shopId uses.
        assertEquals("12", params.getString("chainId"));
        assertEquals("345", params.getString("shopId"));
        // shopName is expected to be the branch name, not restaurant.name.
        assertEquals("Burger Town Salmiya", params.getString("shopName"));
        assertEquals("busy", params.getString("shopStatus"));
        assertEquals("Burgers", params.getString("shopMainCuisine"));
        assertEquals("Kuwait City", params.getString("locationCity"));
        // City and area come from the GlobalDataModel values set in setUp, the area id 7 as the
        // string "7".
        assertEquals("7", params.getString("locationArea"));
        assertEquals("N/A", params.getString("floodActive"));
        // These keys only need to be present; their values are not fixed.
        assertNotNull(params.getString("hitMatchId"));
        assertNotNull(params.getString("clientId"));
    }

    @Test
    public void shopClickWithoutAShopSendsNoParameters() {
        WelnobexGTM.Companion.restaurantClicked(context, 0, false, null, "list", "", "0", "all",
                false, "list", "", false, 0, 0, 0, "shop_list", "", null);

        Bundle params = onlyEvent().params;
        // With a null shop, only hitMatchId, sessionId and clientId may appear. Any subset of them
        // passes, including an empty bundle.
        assertTrue(params.keySet().stream().allMatch(k -> k.equals("hitMatchId") || k.equals("sessionId") || k.equals("clientId")));
    }

    @Test
    public void addToCartCarriesTheItem() {
        CartMenuItem item = new CartMenuItem();
        item.id = 901;
        item.name = "Double Burger";
        item.menuSectionId = 4;
        item.menuSection = new MenuSection();
        item.menuSection.name = "Burgers";
        // Price 2.5 and quantity 2 are expected to give productUnitPrice "5.0", that is 2.5 × 2.
        item.itemPrice = 2.5f;
        item.quantity = 2;

        WelnobexGTM.Companion.pushAddToCart(context, item, 345, "Burger Town", burgerShop(), "menu", null,
                -1, 2, "shop_details", "Restaurant Menu Screen");

        FirebaseAnalytics.Event event = onlyEvent();
        assertEquals("add_to_cart", event.name);
        // The item details sit in a nested Bundle under "items", with quantity as the string "2".
        Bundle itemBundle = event.params.getParcelable("items");
        assertEquals("Double Burger", itemBundle.getString("item_name"));
        assertEquals("2", itemBundle.getString("quantity"));
        assertEquals("5.0", event.params.getString("productUnitPrice"));
        assertEquals("Burgers", event.params.getString("productCategory"));
        assertEquals("0", event.params.getString("productMandatoryChoiceQuantity"));
        assertEquals("2", event.params.getString("productOptionalChoiceQuantity"));
        assertEquals("cash,credit_card", event.params.getString("shopPaymentMethods"));
    }
}
