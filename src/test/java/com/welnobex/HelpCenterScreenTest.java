/*
 * Robolectric tests of the help centre opened from Home's side menu in Kuwait, covering a guest, a
 * customer with orders and one without. Each test starts from the inherited splash state with the
 * Kuwait flag on. open() launches Home, finds the help centre entry by its title, clicks it and
 * builds the screen from the intent Home started. The stub server decides what a customer sees
 * from the access token: "token-sara" has recent orders and "token-omar" has none. Tests change
 * the stub's status of order "e1002", and tearDown puts it back together with the static order,
 * FAQ and time data the screen leaves in the global model.
 */
package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import buisnessmodels.Customer;
import buisnessmodels.OrderStatusLoaderEngine;
import datamodels.CustomerInfo;
import datamodels.Token;
import fwfd.com.fwfsdk.FunWithFlags;
import stubs.server.HomeApi;

// The help centre, as Home's side menu opens it in Kuwait.
@RunWith(RobolectricTestRunner.class)
public class HelpCenterScreenTest extends HomeTestSupport {
    public static final String KUWAIT_HELP_CENTER = "android_enable_help_center_kuwait_v2";
    private static final String ORDER_REFRESH = "help_center_enable_order_refesh_egypt";

    // the flag service turns the help centre on in Kuwait before the app starts there
    @Override
    @Before
    public void splashState() throws Exception {
        FunWithFlags.setFlag(KUWAIT_HELP_CENTER, true);
        super.splashState();
    }

    @After
    public void tearDown() {
        FunWithFlags.setFlag(KUWAIT_HELP_CENTER, false);
        // Status 2 is the one a run starts with and shows as preparing; the status-changing tests
        // rely on this reset.
        HomeApi.setOrderStatus("e1002", 2);
        OrderStatusLoaderEngine.INSTANCE.setOrderStatusResponse(null);
        GlobalDataModel.USERINFO.faqlink = null;
        FunWithFlags.setFlag(ORDER_REFRESH, false);
        GlobalDataModel.HELP_CENTER_ORDER_DATA.mostRecentOrderLists = null;
        GlobalDataModel.DASHBOARDDATA.serverTime = null;
    }

    /**
     * Signs in without a server round trip by setting the static token and customer; the first
     * name feeds the greeting, such as "Hi Sara, how can we help?".
     */
    static void signIn(String accessToken, String firstName) {
        GlobalDataModel.token = new Token();
        GlobalDataModel.token.access_token = accessToken;
        GlobalDataModel.token.token_type = "bearer";
        CustomerInfo info = new CustomerInfo();
        info.firstName = firstName;
        Customer.getInstance().setCustomerInfo(info);
    }

    /**
     * Polls the condition for up to 10 seconds in 20 ms sleeps, about 500 rounds at most, and runs
     * the main looper's pending work between checks. Idling is what lets callbacks posted to the
     * main thread run at all. The final assertion fails with "timed out" if the condition still
     * does not hold.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    // the side menu's entry with this title (-1: none)
    private static int sideMenuEntry(HomeScreen home, String title) {
        // Opening the menu is a side effect that open() relies on: the dialog stays the latest
        // one, and open() clicks the entry in it.
        home.findViewById(R.id.sidemenu_button).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Matches with equals on the adapter item, so an entry counts only when its item is
            // exactly the title string.
            if (title.equals(menu.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    // Home's side menu opens the help centre
    public static HelpCenterScreen open() throws InterruptedException {
        HomeScreen home = launchHome();
        int entry = sideMenuEntry(home, home.getString(R.string.help_center_title));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        HelpCenterScreen help = Robolectric.buildActivity(HelpCenterScreen.class, next(home, HelpCenterScreen.class)).setup().get();
        // The FAQ list becoming visible marks the end of the screen's first load.
        waitFor(() -> help.findViewById(R.id.faq_section_list).getVisibility() == View.VISIBLE);
        return help;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read, so a topic off screen would be missing
        // from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.faq_item_title)).getText().toString());
        }
        return texts;
    }

    public static void tapRow(HelpCenterScreen help, String text) {
        RecyclerView list = help.findViewById(R.id.faq_section_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.faq_item_title)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        // A missing row fails the test at once rather than leaving the screen untouched.
        throw new AssertionError("no row " + text);
    }

    private static HelpCenterScreen openWithOrders() throws InterruptedException {
        HelpCenterScreen help = open();
        RecyclerView rail = help.findViewById(R.id.recent_order_list_rail);
        waitFor(() -> rail.getChildCount() > 0);
        return help;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    // the order card at the position, laid out as the rail shows it
    private static View card(HelpCenterScreen help, int position) {
        RecyclerView rail = help.findViewById(R.id.recent_order_list_rail);
        // Scrolling alone does not bind the card. Measuring at the rail's current size and laying
        // it out again creates the holder that findViewHolderForAdapterPosition then finds.
        rail.scrollToPosition(position);
        rail.measure(View.MeasureSpec.makeMeasureSpec(rail.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rail.getHeight(), View.MeasureSpec.EXACTLY));
        rail.layout(rail.getLeft(), rail.getTop(), rail.getRight(), rail.getBottom());
        return rail.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapFindRestaurants(HelpCenterScreen help) {
        TextView find = help.findViewById(R.id.no_orders_text3);
        android.text.Spanned text = (android.text.Spanned) find.getText();
        // The link is a ClickableSpan inside the text, which a click on the TextView would not
        // reach, so the first span's onClick is called directly.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(find);
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Consumes the next started intent and checks that it targets the expected screen class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void withTheFlagOffTheSideMenuHasNoHelpCenter() {
        // Turned off after the splash state but before Home launches; the menu then lacks the
        // entry, so Home builds it from the flag's value at launch.
        FunWithFlags.setFlag(KUWAIT_HELP_CENTER, false);
        HomeScreen home = launchHome();
        assertEquals(-1, sideMenuEntry(home, home.getString(R.string.help_center_title)));
    }

    @Test
    public void guestIsAskedToLogInAndSeesTheTopics() throws Exception {
        HelpCenterScreen help = open();

        assertEquals(View.VISIBLE, help.findViewById(R.id.guest_user_section).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.user_order_session_container).getVisibility());
        // Pull-to-refresh stays disabled for a guest and is enabled once the customer is signed
        // in.
        assertFalse(help.findViewById(R.id.swipe_container).isEnabled());
        assertEquals(help.getString(R.string.help_center_title_without_name),
                ((TextView) help.findViewById(R.id.faq_section_title)).getText().toString());
        assertEquals(List.of("My order is late", "Something is missing from my order", "Paying with the wallet",
                        help.getString(R.string.help_center_other_questions), help.getString(R.string.help_center_chat_with_us),
                        help.getString(R.string.help_center_call_us)),
                rows(help.findViewById(R.id.faq_section_list)));

        help.findViewById(R.id.btnLogin).performClick();
        // peek leaves the intent queued, so the same start is taken again below as a for-result
        // request.
        Intent login = shadowOf(help).peekNextStartedActivity();
        assertEquals("Help Center Screen", login.getStringExtra("from"));
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(LoginScreen.class.getName(), request.intent.getComponent().getClassName());

        signIn("token-sara", "Sara");
        // Sign-in happens before the login result arrives, so the reload on RESULT_OK finds Sara's
        // token and loads her orders.
        shadowOf(help).receiveResult(request.intent, Activity.RESULT_OK, null);
        RecyclerView rail = help.findViewById(R.id.recent_order_list_rail);
        waitFor(() -> rail.getChildCount() > 0);
        assertEquals(View.GONE, help.findViewById(R.id.guest_user_section).getVisibility());
        assertTrue(help.findViewById(R.id.swipe_container).isEnabled());
    }

    @Test
    public void topicsOpenTheirPagesAndTheFullFaq() throws Exception {
        HelpCenterScreen help = open();

        tapRow(help, "Something is missing from my order");
        HelpCenterFaqSubActivity topic = Robolectric.buildActivity(HelpCenterFaqSubActivity.class, next(help, HelpCenterFaqSubActivity.class)).setup().get();
        assertEquals("Something is missing from my order", ((TextView) topic.findViewById(R.id.faq_sub_title)).getText().toString());
        assertTrue(((TextView) topic.findViewById(R.id.faq_sub_content)).getText().toString().contains("refund the missing items"));

        tapRow(help, help.getString(R.string.help_center_other_questions));
        Intent faq = next(help, TExtaWebViewScreen.class);
        assertEquals("http://127.0.0.1:18080/api/v1/helpcenter/faqpage?countryId=1", faq.getStringExtra("url"));
        TExtaWebViewScreen page = Robolectric.buildActivity(TExtaWebViewScreen.class, faq).setup().get();
        assertEquals(help.getString(R.string.faq), ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(faq.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void callingSupportDialsTheCountrysNumberAfterConfirming() throws Exception {
        HelpCenterScreen help = open();

        tapRow(help, help.getString(R.string.help_center_call_us));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the support number itself, which the dial intent then carries as
        // a tel: URI.
        assertEquals("1800100", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent dial = shadowOf(help).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800100", dial.getDataString());
    }

    @Test
    public void signedInCustomerSeesRecentOrdersWithTheirLiveStatus() throws Exception {
        signIn("token-sara", "Sara");
        // the order refresh's flag, under the key the app (App 4) asks for
        FunWithFlags.setFlag(ORDER_REFRESH, true);
        HelpCenterScreen help = openWithOrders();

        assertEquals("Hi Sara, how can we help?", ((TextView) help.findViewById(R.id.faq_section_title)).getText().toString());
        assertEquals(View.VISIBLE, help.findViewById(R.id.user_order_session_container).getVisibility());
        // Position 0 is the latest order, "e1002", at stub status 2 (preparing); the older cards
        // read delivered and cancelled.
        View latest = card(help, 0);
        assertEquals("Pizza Corner", text(latest, R.id.restaurant_name));
        assertEquals(help.getString(R.string.preparing), text(latest, R.id.order_status));
        assertEquals("1", text(latest, R.id.item_count));
        assertEquals("Pepperoni", text(latest, R.id.item_name_label));
        assertEquals("40 - 55", text(latest, R.id.tv_est_time));
        assertEquals(View.VISIBLE, latest.findViewById(R.id.track_view).getVisibility());
        assertEquals(help.getString(R.string.delivered), text(card(help, 1), R.id.order_status));
        assertEquals(help.getString(R.string.cancelled), text(card(help, 2), R.id.order_status));

        HomeApi.setOrderStatus("e1002", 3);
        // Moves the main looper's clock 32 seconds ahead so delayed refresh work comes due; the
        // status set to 3 then reads as delivering.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(32));
        waitFor(() -> text(card(help, 0), R.id.order_status).equals(help.getString(R.string.delivering)));
    }

    @Test
    public void trackingAnOrderLoadsItsStatusAndOpensTheTracking() throws Exception {
        signIn("token-sara", "Sara");
        HelpCenterScreen help = openWithOrders();

        card(help, 0).findViewById(R.id.track_view).performClick();

        Intent tracking = next(help, OrderConfirmation.class);
        // The tracking screen is told it was reached indirectly and which restaurant the order is
        // from.
        assertTrue(tracking.getBooleanExtra("isIndirectFlow", false));
        assertEquals("Pizza Corner", tracking.getStringExtra("restaurantName"));
        // The order's status is loaded into the shared OrderStatusLoaderEngine, which tearDown
        // clears for the next test.
        waitFor(() -> OrderStatusLoaderEngine.INSTANCE.getOrderStatusResponse() != null);
        assertEquals("e1002", OrderStatusLoaderEngine.INSTANCE.getOrderStatusResponse().encryptedOrderId);
    }

    @Test
    public void receiptOpensWithTheOrdersDetails() throws Exception {
        signIn("token-sara", "Sara");
        HelpCenterScreen help = openWithOrders();

        card(help, 0).findViewById(R.id.report_view).performClick();

        waitFor(() -> shadowOf(help).peekNextStartedActivity() != null);
        Intent receipt = next(help, OrderDetailsScreen.class);
        // The receipt receives the whole order as a JSON string in the extra "value", checked here
        // by a substring.
        assertTrue(receipt.getStringExtra("value").contains("\"restaurantName\":\"Pizza Corner\""));
        assertTrue(receipt.getBooleanExtra("statusBoolean", false));
    }

    @Test
    public void customerWithoutOrdersIsSentToFindRestaurants() throws Exception {
        signIn("token-omar", "Omar");
        // With area 11 selected, the link opens the restaurant list. Without an area, as in the
        // next test, it opens Home and the help centre finishes.
        GlobalDataModel.SelectedAreaId = 11;
        HelpCenterScreen help = open();
        waitFor(() -> help.findViewById(R.id.no_order_session_container).getVisibility() == View.VISIBLE);

        assertEquals(help.getString(R.string.no_recent_order_text1), ((TextView) help.findViewById(R.id.no_orders_text2)).getText().toString());
        tapFindRestaurants(help);

        next(help, RestaurantsListScreenRefactor.class);
    }

    @Test
    public void withoutAnAreaFindingRestaurantsStartsAtHome() throws Exception {
        signIn("token-omar", "Omar");
        HelpCenterScreen help = open();
        waitFor(() -> help.findViewById(R.id.no_order_session_container).getVisibility() == View.VISIBLE);

        tapFindRestaurants(help);

        next(help, HomeScreen.class);
        assertTrue(help.isFinishing());
    }

    @Test
    public void pullingToRefreshReloadsTheOrders() throws Exception {
        signIn("token-sara", "Sara");
        HelpCenterScreen help = openWithOrders();
        HomeApi.setOrderStatus("e1002", 4);

        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = help.findViewById(R.id.swipe_container);
        // The refresh listener is taken from SwipeRefreshLayout's private field by reflection and
        // called directly, doing what a finished swipe would without simulating touches.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // Status 4 reads as delivered, and the spinner must have stopped once the reload ends.
        waitFor(() -> text(card(help, 0), R.id.order_status).equals(help.getString(R.string.delivered)));
        assertFalse(swipe.isRefreshing());
    }
}
