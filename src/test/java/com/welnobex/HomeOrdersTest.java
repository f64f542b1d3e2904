/*
 * Robolectric tests of the recent orders rail on Home for the signed-in customer: card contents
 * and status, refresh on resume, rating, reordering and the receipt. homeWithOrders builds Home
 * through an ActivityController kept in a field, so a test can pause and resume the same activity.
 * The card helpers scroll the rail and idle so the card at a position is bound before it is read.
 * Stub state a test changes is put back afterwards: the status of "e1002" in a finally block, and
 * the rating of "e1001" and the Apptimize variable in unrate.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apptimize.Apptimize;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import buisnessmodels.Cart;
import stubs.server.HomeApi;

@RunWith(RobolectricTestRunner.class)
public class HomeOrdersTest extends HomeTestSupport {

    /**
     * Set only by homeWithOrders and used to drive Home's lifecycle; tests that use launchHome
     * leave it untouched.
     */
    private ActivityController<HomeScreen> controller;

    // home for the signed-in customer, once her recent orders show
    private HomeScreen homeWithOrders() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("fromSplash", true);
        controller = Robolectric.buildActivity(HomeScreen.class, intent).setup();
        HomeScreen home = controller.get();
        // Waiting for a holder at position 0 rather than for the rail itself means the first card
        // is already bound.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.order_list_rail)).findViewHolderForAdapterPosition(0) != null);
        return home;
    }

    // the card of the order at the position, scrolled to (a card is about as wide as the screen)
    private static View card(HomeScreen home, int position) {
        RecyclerView orders = home.findViewById(R.id.order_list_rail);
        orders.scrollToPosition(position);
        idle();
        // Gives null when, even after the idle, no holder is bound at that position.
        RecyclerView.ViewHolder holder = orders.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String cardText(HomeScreen home, int position, int id) {
        return ((TextView) card(home, position).findViewById(id)).getText().toString();
    }

    @Test
    public void recentOrdersShowNewestFirstWithTheirStatus() throws Exception {
        HomeScreen home = homeWithOrders();

        assertEquals("Pizza Corner", cardText(home, 0, R.id.dashboard_restaurant_name));
        assertEquals("Preparing", cardText(home, 0, R.id.dashboard_order_status));
        assertEquals(View.VISIBLE, card(home, 0).findViewById(R.id.tracking_image).getVisibility());
        assertEquals("Burger Town", cardText(home, 1, R.id.dashboard_restaurant_name));
        assertEquals("Delivered", cardText(home, 1, R.id.dashboard_order_status));
        assertEquals("1 other item", cardText(home, 1, R.id.dashboard_item_more));
        assertEquals("Cancelled", cardText(home, 2, R.id.dashboard_order_status));
        assertEquals(View.VISIBLE, home.findViewById(R.id.see_all_orders).getVisibility());
    }

    @Test
    public void ordersThatCannotBeLoadedLeaveTheNoOrdersView() throws Exception {
        signIn();
        // Overwriting the token after signIn makes the stub refuse the orders request. The screen
        // shows that as the no-orders view, with the progress hidden.
        GlobalDataModel.token.access_token = "expired-token";
        HomeScreen home = launchHome();
        waitFor(() -> home.findViewById(R.id.order_exception_view).getVisibility() == View.VISIBLE);

        assertEquals("No orders yet", text(home, R.id.no_orders_text1));
        assertEquals(View.GONE, home.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void statusIsRefreshedWhenHomeShowsAgain() throws Exception {
        HomeScreen home = homeWithOrders();
        try {
            // Status 3 reads "On its way" on Home. The pause and resume are the only trigger for
            // the reload, and the finally block restores status 2 even if the wait times out.
            HomeApi.setOrderStatus("e1002", 3);
            controller.pause().resume();
            waitFor(() -> "On its way".equals(cardText(home, 0, R.id.dashboard_order_status)));

            assertEquals("On its way", cardText(home, 0, R.id.dashboard_order_status));
        } finally {
            HomeApi.setOrderStatus("e1002", 2);
        }
    }

    @Test
    public void deliveredOrderIsRatedOnce() throws Exception {
        HomeScreen home = homeWithOrders();

        card(home, 1).findViewById(R.id.rate_image).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent request = nextStarted(home);
        assertEquals(RateMyOrderScreen.class.getName(), request.getComponent().getClassName());
        // The rate screen gets the order id "1001" as a string extra.
        assertEquals("1001", request.getStringExtra("orderId"));
        RateMyOrderScreen rate = launch(RateMyOrderScreen.class, request);
        assertEquals("Burger Town", text(rate, R.id.rate_order_restaurant));
        ((RatingBar) rate.findViewById(R.id.rate_order_stars)).setRating(4);
        rate.findViewById(R.id.rate_order_submit).performClick();
        waitFor(rate::isFinishing);
        // The rate screen's result code and intent go back to Home; after idling, the card's rate
        // control reads "Rated".
        shadowOf(home).receiveResult(request, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
        idle();
        assertEquals("Rated", cardText(home, 1, R.id.rate_image));

        // a second time the rating service says why not
        card(home, 1).findViewById(R.id.rate_image).performClick();
        // The refusal appears as a popup window on the application rather than as a new screen, so
        // the wait is on the latest popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("You have already rated this order.",
                ((TextView) popup.getContentView().findViewById(R.id.rate_order_interrupt_text)).getText().toString());
    }

    @Test
    public void ratingWithReasonsKeepsThem() throws Exception {
        // With this Apptimize variable on, rating opens NewRateActivity, which offers reasons as
        // checkboxes.
        Apptimize.setVariableValue("CAN_SHOW_NEW_RATE", true);
        HomeScreen home = homeWithOrders();

        card(home, 1).findViewById(R.id.rate_image).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        NewRateActivity rate = launch(NewRateActivity.class, nextStarted(home));
        ((RatingBar) rate.findViewById(R.id.rate_order_stars)).setRating(2);
        ((CheckBox) viewWithText(rate, "Food was cold")).setChecked(true);
        ((CheckBox) viewWithText(rate, "Late delivery")).setChecked(true);
        rate.findViewById(R.id.rate_order_submit).performClick();
        waitFor(rate::isFinishing);

        // The two checked reasons reach the stub as ids 1 and 11 for order "e1001", in that order.
        assertEquals(Arrays.asList(1, 11), HomeApi.ratingReasons("e1001"));
    }

    @After
    public void unrate() {
        // Runs after every test, so "e1001" is unrated again and each rating test starts from
        // scratch.
        HomeApi.unrate("e1001");
        Apptimize.setVariableValue("CAN_SHOW_NEW_RATE", false);
    }

    @Test
    public void pastOrderIsReorderedIntoTheCart() throws Exception {
        // The selected area, 11 (Salmiya), becomes the cart's area when the restaurant delivers
        // there.
        GlobalDataModel.SelectedAreaId = 11;
        GlobalDataModel.SelectedAreaName = "Salmiya";
        HomeScreen home = homeWithOrders();

        card(home, 1).findViewById(R.id.reorder_image).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(CartScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("Burger Town", Cart.getInstance().getRestaurant().name);
        assertEquals(3, Cart.getInstance().getCartCount());
        assertEquals(11, Cart.getInstance().getCartAreaId());
    }

    @Test
    public void reorderFromARestaurantThatMissesTheAreaAsksForOneOfItsAreas() throws Exception {
        GlobalDataModel.SelectedAreaId = 11;
        GlobalDataModel.SelectedAreaName = "Salmiya";
        HomeScreen home = homeWithOrders();

        // Shawarma House delivers to Hawally only
        card(home, 2).findViewById(R.id.reorder_image).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent request = nextStarted(home);
        // Shawarma House does not deliver to area 11, so Home first asks for an area with a
        // for-result start. The area list offers only the restaurant's own areas.
        assertEquals(ChooseAreaScreen.class.getName(), request.getComponent().getClassName());
        Activity areas = launch(ChooseAreaScreen.class, request);
        assertEquals(null, viewWithText(areas, "Salmiya"));
        viewWithText(areas, "Hawally").performClick();
        // The chosen area goes back to Home as the area screen's result, and Home then finishes
        // the reorder with Hawally, area 12, in the cart.
        shadowOf(home).receiveResult(request, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(CartScreen.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("Shawarma House", Cart.getInstance().getRestaurant().name);
        assertEquals(12, Cart.getInstance().getCartAreaId());
    }

    @Test
    public void receiptOfAnOrderOpens() throws Exception {
        HomeScreen home = homeWithOrders();

        card(home, 1).findViewById(R.id.receipt_image).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = nextStarted(home);
        assertEquals(OrderDetailsScreen.class.getName(), opened.getComponent().getClassName());
        Activity receipt = launch(OrderDetailsScreen.class, opened);

        // Receipt rows are found by exact text, so a change to the price format or spacing fails
        // these checks.
        assertNotNull(viewWithText(receipt, "Burger Town"));
        assertNotNull(viewWithText(receipt, "2 x Classic Burger   KD 3.500"));
        assertNotNull(viewWithText(receipt, "Total   KD 4.750"));
    }
}
