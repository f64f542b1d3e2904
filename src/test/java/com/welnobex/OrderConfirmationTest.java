package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import buisnessmodels.OrderStatusLoaderEngine;
import stubs.server.ApiServer;
import stubs.server.HelpCenterApi;
import stubs.server.HomeApi;

// An order followed from Home's track button: its status and its tracking map.
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationTest extends HomeTestSupport {
    // the order's delivery area (Salmiya) and its restaurant (Pizza Corner)
    private static final LatLng CUSTOMER = new LatLng(29.3339, 48.0761);
    private static final LatLng RESTAURANT = new LatLng(29.331, 48.079);
    /**
     * A point between the two pins, sent as the rider's new location so the rider marker and
     * camera visibly move.
     */
    private static final LatLng ON_THE_ROAD = new LatLng(29.3325, 48.0775);

    @After
    public void tearDown() throws Exception {
        HomeApi.setOrderStatus("e1002", 2);
        HelpCenterApi.setRiderLocation(ApiServer.start(), "e1002", null, null);
        OrderStatusLoaderEngine.INSTANCE.setOrderStatusResponse(null);
    }

    // Home's track button on the customer's latest order (Pizza Corner's), and the screen it opens
    private static OrderConfirmation trackLatestOrder() throws InterruptedException {
        signIn();
        HomeScreen home = launchHome();
        RecyclerView orders = home.findViewById(R.id.order_list_rail);
        // The order rail binds its rows after loading, so the first row's holder can be null until
        // the wait succeeds.
        waitFor(() -> orders.findViewHolderForAdapterPosition(0) != null);
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tracking_image).performClick();
        Intent tracking = nextStarted(home);
        // Fails early if the tap started some other screen, rather than launching the wrong
        // activity.
        assertEquals(OrderConfirmation.class.getName(), tracking.getComponent().getClassName());
        return launch(OrderConfirmation.class, tracking);
    }

    private static GoogleMap map(OrderConfirmation screen) throws InterruptedException {
        // The tracking fragment is added after the activity starts, so it is polled for before its
        // child fragment manager is read.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.order_tracking_map_container) != null);
        Fragment tracking = screen.getSupportFragmentManager().findFragmentById(R.id.order_tracking_map_container);
        SupportMapFragment mapFragment = (SupportMapFragment) tracking.getChildFragmentManager().findFragmentById(R.id.order_tracking_map);
        // A map with no markers yet has not drawn the order, so waiting for at least one marker
        // keeps the later pin lookups from finding nothing.
        waitFor(() -> mapFragment.getMap() != null && !mapFragment.getMap().getMarkers().isEmpty());
        return mapFragment.getMap();
    }

    private static Marker marker(GoogleMap map, int icon) {
        // Keeps the last marker with a matching icon and returns null if none matches, so a
        // missing pin fails at getPosition in the test.
        Marker found = null;
        for (Marker marker : map.getMarkers()) {
            if (marker.getIcon().getResourceId() == icon) {
                found = marker;
            }
        }
        return found;
    }

    @Test
    public void mapShowsTheCustomerAndTheOrderAndFollowsTheRider() throws Exception {
        OrderConfirmation screen = trackLatestOrder();
        GoogleMap map = map(screen);

        assertEquals("Pizza Corner", text(screen, R.id.order_tracking_restaurant));
        assertEquals(screen.getString(R.string.preparing), text(screen, R.id.order_tracking_status));
        assertEquals(CUSTOMER, marker(map, R.drawable.pin_userlocation).getPosition());
        // Before any rider location is set, the rider marker sits on the restaurant.
        assertEquals(RESTAURANT, marker(map, R.drawable.map_driver_marker).getPosition());
        CameraPosition camera = map.getCameraPosition();
        // The camera centres on the midpoint of the two pins: latitude (29.3339 + 29.331) / 2 =
        // 29.33245, and longitude (48.0761 + 48.079) / 2 = 48.07755.
        assertEquals((CUSTOMER.latitude + RESTAURANT.latitude) / 2, camera.target.latitude, 1e-9);
        assertEquals((CUSTOMER.longitude + RESTAURANT.longitude) / 2, camera.target.longitude, 1e-9);
        assertTrue(camera.zoom >= 12 && camera.zoom <= 16);
        // The small map takes no gestures; the full map in the second test does.
        assertFalse(map.getUiSettings().isAllGesturesEnabled());

        HomeApi.setOrderStatus("e1002", 3);
        HelpCenterApi.setRiderLocation(ApiServer.start(), "e1002", ON_THE_ROAD.latitude, ON_THE_ROAD.longitude);
        // Advances the main looper's clock a minute so that status refresh work scheduled within
        // that time runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> text(screen, R.id.order_tracking_status).equals(screen.getString(R.string.delivering)));
        // A further 200 ms lets short-delayed work after the status change run before the marker
        // and camera are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(screen.getString(R.string.delivering), text(screen, R.id.order_tracking_status));
        assertEquals(ON_THE_ROAD, marker(map, R.drawable.map_driver_marker).getPosition());
        // The camera now centres between the customer and the rider: (29.3339 + 29.3325) / 2 =
        // 29.3332.
        assertEquals((CUSTOMER.latitude + ON_THE_ROAD.latitude) / 2, map.getCameraPosition().target.latitude, 1e-9);
        // one pin for the customer and one for the rider, however often the zoom changed
        assertEquals(2, map.getMarkers().size());
    }

    @Test
    public void tappingTheSmallMapOpensTheFullMap() throws Exception {
        OrderConfirmation screen = trackLatestOrder();
        // A click anywhere on the small map opens the full one; the customer's point is simply a
        // point on it.
        map(screen).click(CUSTOMER);
        idle();

        // The full map replaces the small one in the same container, so the same helper finds it.
        GoogleMap full = map(screen);
        assertTrue(full.getUiSettings().isAllGesturesEnabled());
        // With no rider location set, the rider marker still starts at the restaurant.
        assertEquals(RESTAURANT, marker(full, R.drawable.map_driver_marker).getPosition());
    }
}
