/*
 * Drives an item's details screen in Robolectric as a customer would. openDetails goes from the
 * start to the menu in Salmiya, taps the item's row and builds the details screen from the intent
 * the menu started. pick runs the choice screen as a separate activity and hands its result back
 * to the details screen. setUp empties the cart, and tearDown also clears the menu's static
 * selections, so no test inherits another's item, choices or restaurant.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import buisnessmodels.Cart;
import datamodels.CartMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsScreenTest {

    @Before
    public void setUp() throws Exception {
        MenuTestSupport.inKuwaitSalmiya();
    }

    @After
    public void tearDown() {
        MenuTestSupport.reset();
    }

    // a tap on the item's row in the menu fetches its choices and opens its details
    private static ItemDetailsScreen openDetails(String itemName) throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");
        MenuTestSupport.rowOf(menu.findViewById(R.id.menu_list), itemName, R.id.rootView).performClick();
        // The tap sends a request for the item's choices, and settle idles the main looper until
        // every watched request has finished, so the details intent has been started before it is
        // read.
        MenuTestSupport.settle();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its sections, price and
        // quantity are drawn when it is returned.
        return Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the section's row opens the choice screen; the picks come back to the details
    private static void pick(ItemDetailsScreen details, String sectionName, String... choices) {
        MenuTestSupport.rowOf(details.findViewById(R.id.choicecategories_tablelayout), sectionName, R.id.choice_layout).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        ItemChoiceScreen choiceScreen = Robolectric.buildActivity(ItemChoiceScreen.class, intent).setup().get();
        LinearLayout boxes = choiceScreen.findViewById(R.id.choices_container);
        for (String choice : choices) {
            for (int i = 0; i < boxes.getChildCount(); i++) {
                // Matched by prefix because a box's label can show more than the choice's name.
                // Every box that starts with a name is clicked, in the order the names are given.
                if (((CheckBox) boxes.getChildAt(i)).getText().toString().startsWith(choice)) {
                    boxes.getChildAt(i).performClick();
                }
            }
        }
        choiceScreen.findViewById(R.id.choice_done).performClick();
        // Robolectric does not deliver a finished activity's result by itself. receiveResult
        // passes the choice screen's result code and data to the details screen, and the section's
        // row then shows the picks.
        shadowOf(details).receiveResult(intent, shadowOf(choiceScreen).getResultCode(), shadowOf(choiceScreen).getResultIntent());
    }

    @Test
    public void unpickedRequiredChoiceStopsTheAdd() throws Exception {
        ItemDetailsScreen details = openDetails("Classic Burger");
        // Before any pick, only the Extras section shows "(optional)" under its name, and Bread
        // shows nothing under it.
        assertEquals(List.of("Bread", "Extras", "(optional)"), MenuTestSupport.texts(details.findViewById(R.id.choicecategories_tablelayout)));

        details.findViewById(R.id.addtocart).performClick();

        // The refused add puts "Required" under the unpicked Bread section, shows a dialog, leaves
        // the cart empty and keeps the screen open.
        assertEquals(List.of("Bread", "Required", "Extras", "(optional)"),
                MenuTestSupport.texts(details.findViewById(R.id.choicecategories_tablelayout)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Cart.getInstance().hasItems());
        assertFalse(details.isFinishing());
    }

    @Test
    public void pickedChoicesQuantityAndRequestGoIntoTheCart() throws Exception {
        ItemDetailsScreen details = openDetails("Classic Burger");
        assertEquals("Classic Burger", text(details, R.id.item_name));
        assertEquals("KD 1.750", text(details, R.id.price));
        assertEquals("1", text(details, R.id.quantity));

        // one bread only: the second pick replaces the first
        pick(details, "Bread", "White bun", "Brown bun");
        pick(details, "Extras", "Cheese");
        assertEquals(List.of("Bread", "Brown bun", "Extras", "Cheese"),
                MenuTestSupport.texts(details.findViewById(R.id.choicecategories_tablelayout)));
        // The price follows the picks: KD 1.750 for the plain item becomes KD 2.100 with Brown bun
        // and Cheese, so together they add KD 0.350.
        assertEquals("KD 2.100", text(details, R.id.price));
        details.findViewById(R.id.increase_qty_plus).performClick();
        details.findViewById(R.id.increase_qty_plus).performClick();
        details.findViewById(R.id.decrease_qty).performClick();
        // Starting from 1, the taps go plus, plus, minus, which ends at 2. The shown price becomes
        // 2 × KD 2.100 = KD 4.200.
        assertEquals("2", text(details, R.id.quantity));
        assertEquals("KD 4.200", text(details, R.id.price));
        EditText request = details.findViewById(R.id.special_request);
        request.setText("No onions please, and cut the burger in half for the kids thanks");
        // The field keeps only the first 50 characters of the typed text.
        assertEquals("No onions please, and cut the burger in half for t", request.getText().toString());

        details.findViewById(R.id.addtocart).performClick();

        CartMenuItem added = Cart.getInstance().getCartItems().get(0);
        assertEquals("Classic Burger", added.name);
        assertEquals(2, added.getQuantity());
        // The cart line joins the picked choices with ", " in section order, and the cart's
        // subtotal matches the details screen's last price.
        assertEquals("Brown bun, Cheese", added.getSelectedMandatoryAndOptionalChoices());
        assertEquals("No onions please, and cut the burger in half for t", added.specialRequest);
        assertEquals("KD 4.200", Cart.getInstance().getCartSubTotalDisplayPrice());
        assertTrue(details.isFinishing());
    }
}
