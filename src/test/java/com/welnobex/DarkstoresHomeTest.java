/*
 * Robolectric tests that open the dark store from Salmiya's restaurant list and check what it
 * shows: categories in a RecyclerView, products in a ListView, the minimum order and the cart bar.
 * The darkstores flag is set before each test and turned off after. The entry-point global and the
 * menu support's shared state are reset at the same time. Helpers read the screen directly:
 * products through the list adapter's items and categories through laid-out child views.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.darkstores.feature.home.DarkstoresHomeActivity;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fwfd.com.fwfsdk.FunWithFlags;

// The area's dark store as its restaurant list opens it: its categories and their products from the dark store's
// back end, the cart bar and the cart.
@RunWith(RobolectricTestRunner.class)
public class DarkstoresHomeTest {

    @Before
    public void setUp() throws Exception {
        FunWithFlags.setFlag("darkstores_integration_otlob", true);
        MenuTestSupport.inKuwaitSalmiya();
    }

    @After
    public void tearDown() {
        FunWithFlags.setFlag("darkstores_integration_otlob", false);
        GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature = false;
        MenuTestSupport.reset();
    }

    // Salmiya's list from the start, then the dark store's row
    private static DarkstoresHomeActivity openStore() throws Exception {
        RestaurantsListScreenRefactor list = MenuTestSupport.listFromHome(1, "Salmiya");
        RestaurantsListScreenRefactorTest.row(list, "Welnobex Mart").findViewById(R.id.convertView).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DarkstoresHomeActivity.class.getName(), intent.getComponent().getClassName());
        DarkstoresHomeActivity store = HomeTestSupport.launch(DarkstoresHomeActivity.class, intent);
        // The store fills its product list some time after opening, so waiting for a non-empty
        // list means the first category's products are there before any check.
        MenuTestSupport.waitFor(() -> !products(store).isEmpty());
        return store;
    }

    /**
     * Reads every adapter item rather than child views, so rows off screen count too. Each entry
     * is the item's toString, such as "Chips   KWD 0.250".
     */
    private static List<String> products(DarkstoresHomeActivity store) {
        ListView list = store.findViewById(R.id.lvProducts);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(list.getAdapter().getItem(i).toString());
        }
        return shown;
    }

    private static RecyclerView categories(DarkstoresHomeActivity store) {
        RecyclerView categories = store.findViewById(R.id.rvCategories);
        // Measuring and laying out at a fixed 1080 by 1000 pixels makes the RecyclerView create
        // its rows; without that pass it has no children for texts or getChildAt.
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 1000);
        return categories;
    }

    private static String text(DarkstoresHomeActivity store, int id) {
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    @Test
    public void darkStoreOfTheListShowsItsCategoriesAndTheChosenOnesProducts() throws Exception {
        DarkstoresHomeActivity store = openStore();

        RecyclerView categories = categories(store);
        assertEquals(List.of("Snacks", "Drinks"), MenuTestSupport.texts(categories));
        assertEquals(List.of("Chips   KWD 0.250", "Chocolate bar   KWD 0.400"), products(store));
        assertEquals("KWD 2.000", text(store, R.id.tvMinOrderValue));

        // Child 1 is "Drinks", the second category. Picking it replaces the list with its single
        // product, hence the wait for a size of 1.
        categories.getChildAt(1).performClick();
        MenuTestSupport.waitFor(() -> products(store).size() == 1);
        assertEquals(List.of("Water 500ml   KWD 0.100"), products(store));
    }

    @Test
    public void tappedProductsGoIntoTheCartWhichTheCartBarOpens() throws Exception {
        DarkstoresHomeActivity store = openStore();
        ListView products = store.findViewById(R.id.lvProducts);

        // Two taps on row 0, Chips at KWD 0.250, give a count of 2 and a total of 2 × 0.250 =
        // 0.500.
        shadowOf(products).performItemClick(0);
        shadowOf(products).performItemClick(0);

        assertEquals("2", text(store, R.id.tvCartCount));
        assertEquals("Total KWD 0.500", text(store, R.id.tvTotal));
        store.findViewById(R.id.btnSeeCart).performClick();
        CartScreen cart = HomeTestSupport.launch(CartScreen.class, shadowOf(store).getNextStartedActivity());
        // The cart screen lists the store's name first and then the line with quantity and price,
        // so only the first two rows are compared.
        assertEquals(List.of("Welnobex Mart", "2 x Chips   KD 0.500"), MenuTestSupport.texts(cart.findViewById(R.id.plain_screen_rows)).subList(0, 2));
    }
}
