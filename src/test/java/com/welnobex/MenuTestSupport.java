package com.welnobex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexVolley;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import JsonModels.Response.InforMapAddressResponse;
import JsonModels.Response.McdStoresResponse;
import buisnessmodels.Cart;
import datamodels.Restaurant;
import library.welnobex.mvp.restaurantlistrefactor.RestaurantListListenerRefactor;
import library.welnobex.mvp.restaurantlistrefactor.RestaurantsListInteractorRefactor;
import stubs.server.ApiServer;

// Reaches a restaurant's menu as the restaurant list does: the area's list, a tap, the menu and info loads.
final class MenuTestSupport {
    // the app's requests not answered yet
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static RequestQueue watchedQueue;

    private MenuTestSupport() {
    }

    static void inKuwaitSalmiya() throws Exception {
        ApiServer.start();
        StartFlow.startIn(1);
        GlobalDataModel.SelectedCityId = 1;
        GlobalDataModel.SelectedAreaId = 11;
        GlobalDataModel.SelectedAreaName = "Salmiya";
        Cart.getInstance().clearCart(RuntimeEnvironment.getApplication());
        RequestQueue queue = WelnobexVolley.getRequestQueue();
        if (queue != watchedQueue) {
            watchedQueue = queue;
            inFlight.set(0);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
            });
        }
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
        waitFor(() -> inFlight.get() == 0);
    }

    // the list's tap on the restaurant: its menu and details load, then the menu screen starts
    static RestaurantMenuScreenR openMenu(String restaurantName) throws Exception {
        List<String> loaded = new ArrayList<>();
        RestaurantListListenerRefactor list = new RestaurantListListenerRefactor() {
            public void onNetworkError() { loaded.add("error"); }
            public void onServerError() { loaded.add("error"); }
            public void onServerError(VolleyError volleyError) { loaded.add("error"); }
            public void onDataError() { loaded.add("error"); }
            public void onRestaurantListLoaded(boolean isAreaSplitted, PolygonEvents polygonEvents) { loaded.add("list"); }
            public void onRefreshRestaurantListLoaded() { }
            public void onRecommendationListLoaded() { }
            public void onMenuLoadingCompleted(MenuItemsResponseModel model) { loaded.add("menu"); }
            public void onGroceryMenuLoadingCompleted(MenuItemsResponseModel model) { }
            public void grlBranchIdReceived(InforMapAddressResponse result) { }
            public void grlBranchIdFailed() { }
            public void mcdBranchReceived(McdStoresResponse result) { }
            public void mcdBranchFailed() { }
        };
        RestaurantsListInteractorRefactor interactor = new RestaurantsListInteractorRefactor(list);
        interactor.getRestaurants(false, 11, 1, 1, "29.334", "48.076");
        waitFor(() -> loaded.contains("list"));
        for (Restaurant restaurant : GlobalDataModel.restaurants) {
            if (restaurant.name.equals(restaurantName)) {
                GlobalDataModel.SELECTED.restaurant = restaurant;
            }
        }
        interactor.getRestaurantMenu(GlobalDataModel.SELECTED.restaurant);
        waitFor(() -> loaded.contains("menu"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantMenuScreenR.class).putExtra("channel", "channels");
        RestaurantMenuScreenR menu = Robolectric.buildActivity(RestaurantMenuScreenR.class, intent).setup().get();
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
