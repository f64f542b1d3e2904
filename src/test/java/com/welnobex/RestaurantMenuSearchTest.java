/*
 * Robolectric tests of the menu search, reached through the search action in Burger Town's menu
 * toolbar. The started intent is used to build the search activity directly, because Robolectric
 * only records started intents. The tests type into its field, let pending work finish, and read
 * what the result list or the empty view shows.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestaurantMenuSearchTest {

    @Before
    public void setUp() throws Exception {
        MenuTestSupport.inKuwaitSalmiya();
    }

    @After
    public void tearDown() {
        MenuTestSupport.reset();
    }

    // the menu's toolbar search opens the search over the menu's items
    private static RestaurantMenuSearch openSearch() throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");
        shadowOf(menu).clickMenuItem(R.id.search);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MenuSearchActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the recorded intent, so the search activity is built from it
        // and set up here.
        return Robolectric.buildActivity(MenuSearchActivity.class, intent).setup().get();
    }

    private static void type(RestaurantMenuSearch search, String text) throws Exception {
        ((EditText) search.findViewById(R.id.search_edittext)).setText(text);
        MenuTestSupport.settle();
    }

    @Test
    public void searchFindsItemsByNameUnderTheirSection() throws Exception {
        RestaurantMenuSearch search = openSearch();
        // The hint counts the menu's three items: Classic Burger, Double Burger and Fries.
        assertEquals("Search 3 items", ((EditText) search.findViewById(R.id.search_edittext)).getHint().toString());

        // The upper-case query still matches both burgers, so matching ignores case here; their
        // section header is shown above them.
        type(search, "BURGER");

        List<String> found = MenuTestSupport.texts(search.findViewById(R.id.menu_list));
        assertEquals(List.of("Burgers", "Classic Burger", "Beef patty, lettuce and tomato", "KD 1.750",
                "Double Burger", "Two beef patties", "KD 2.500", "KD 3.000"), found);
        assertEquals(View.GONE, search.findViewById(R.id.no_items_view).getVisibility());
    }

    @Test
    public void queryWithNoMatchShowsNothingFound() throws Exception {
        RestaurantMenuSearch search = openSearch();

        type(search, "pizza");

        // A query with no match hides the list and shows only the empty view's message.
        assertEquals(View.GONE, search.findViewById(R.id.menu_list).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_items_view).getVisibility());
        assertEquals(List.of("No dishes found"), MenuTestSupport.texts(search.findViewById(R.id.no_items_view)));
    }
}
