package com.welnobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexVolley;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import buisnessmodels.Cart;
import stubs.server.ApiServer;

// Reaches the area's restaurant list and a restaurant's menu as a customer does: from the start, Home's area and
// "Find restaurants", the list, a tap, the menu and info loads.
final class MenuTestSupport {
    // the app's requests not answered yet
    private static final Set<Request<?>> inFlight = ConcurrentHashMap.newKeySet();
    private static RequestQueue watchedQueue;

    private MenuTestSupport() {
    }

    // The menus' tests: Burger Town and its neighbours in Salmiya, Kuwait (openMenu goes there from the start).
    static void inKuwaitSalmiya() throws Exception {
        ApiServer.start();
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
    }

    // Home as the start opens it, from the launcher, in the country; the app's requests are watched from here.
    static HomeScreen homeFromStart(int countryId) throws Exception {
        ApiServer.start();
        HomeScreen home = HomeTestSupport.launch(HomeScreen.class, StartFlow.startIn(countryId));
        watchRequests();
        return home;
    }

    // keeps the app's requests not answered yet, for settle(); an earlier test's are let go (the answer of one still
    // open when its test ended went with that test's main looper)
    static void watchRequests() {
        RequestQueue queue = WelnobexVolley.getRequestQueue();
        inFlight.clear();
        if (queue != watchedQueue) {
            watchedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.add(request);
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.remove(request);
            });
        }
    }

    // Home's area choice: the area page, then the area's row.
    static void pickArea(HomeScreen home, String area) throws Exception {
        home.findViewById(R.id.area_selection_layout).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent request = shadowOf(home).getNextStartedActivity();
        Activity areas = HomeTestSupport.launch(ChooseAreaScreen.class, request);
        HomeTestSupport.viewWithText(areas, area).performClick();
        shadowOf(home).receiveResult(request, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        forgetStarted(home);
    }

    // the host keeps a second record of each screen started: the test reads only what opens from here on
    private static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
    }

    // Home's "Find restaurants": the area's list screen, once it has loaded the list with its swimlanes and collections.
    static RestaurantsListScreenRefactor findRestaurants(HomeScreen home) throws Exception {
        // the last list's collections are not this one's
        GlobalDataModel.collections = null;
        home.findViewById(R.id.btnFindRestaurants).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        RestaurantsListScreenRefactor list = HomeTestSupport.launch(RestaurantsListScreenRefactor.class, shadowOf(home).getNextStartedActivity());
        forgetStarted(home);
        waitFor(() -> GlobalDataModel.collections != null);
        return list;
    }

    // From the launcher to the area's restaurant list, as a customer goes: Home, the area, "Find restaurants".
    static RestaurantsListScreenRefactor listFromHome(int countryId, String area) throws Exception {
        HomeScreen home = homeFromStart(countryId);
        pickArea(home, area);
        return findRestaurants(home);
    }

    static void reset() {
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
        GlobalDataModel.MENU.AddToCartClicked = false;
        GlobalDataModel.MENU.ChoiceClicked = false;
        GlobalDataModel.REVIEWS.mRestaurantReviews = null;
        GlobalDataModel.SELECTED.restaurant = null;
        GlobalDataModel.SELECTED.cartMenuItem = null;
        GlobalDataModel.JSON.menuItemsResponseModel = null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // idles until the stand-in has answered everything the app asked (reviews, card campaigns, choices)
    static void settle() throws InterruptedException {
        waitFor(inFlight::isEmpty);
    }

    // The restaurant's row in Salmiya's list, reached from the start: its menu and details load, then the menu shows.
    static RestaurantMenuScreenR openMenu(String restaurantName) throws Exception {
        return openMenu(listFromHome(1, "Salmiya"), restaurantName);
    }

    static RestaurantMenuScreenR openMenu(RestaurantsListScreenRefactor list, String restaurantName) throws Exception {
        RestaurantsListScreenRefactorTest.row(list, restaurantName).findViewById(R.id.convertView).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        RestaurantMenuScreenR menu = HomeTestSupport.launch(RestaurantMenuScreenR.class, shadowOf(list).getNextStartedActivity());
        settle();
        return menu;
    }

    // the first shown text view under root with that text
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // the row (the ancestor with that id) that shows the text
    static View rowOf(View root, String text, int rowId) {
        View view = findText(root, text);
        while (view != null && view.getId() != rowId) {
            view = (View) view.getParent();
        }
        return view;
    }

    // the texts shown under a view, in order
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
