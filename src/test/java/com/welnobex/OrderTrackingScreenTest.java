package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import buisnessmodels.Customer;
import buisnessmodels.OrderStatusLoaderEngine;
import stubs.server.ApiServer;
import stubs.server.HelpCenterApi;
import stubs.server.HomeApi;

@RunWith(RobolectricTestRunner.class)
public class OrderTrackingScreenTest {
    // the order's delivery area (Salmiya) and its restaurant (Pizza Corner)
    private static final LatLng CUSTOMER = new LatLng(29.3339, 48.0761);
    private static final LatLng RESTAURANT = new LatLng(29.331, 48.079);
    private static final LatLng ON_THE_ROAD = new LatLng(29.3325, 48.0775);

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        HelpCenterScreenTest.signIn("token-sara", "Sara");
    }

    @After
    public void tearDown() {
        HomeApi.setOrderStatus("e1002", 2);
        HelpCenterApi.setRiderLocation(server, "e1002", null, null);
        OrderStatusLoaderEngine.INSTANCE.setOrderStatusResponse(null);
        GlobalDataModel.token = null;
        Customer.getInstance().setCustomerInfo(null);
    }

    private static OrderTrackingScreen track(String encryptedOrderId) throws InterruptedException {
        OrderStatusLoaderEngine.INSTANCE.getStatus("", encryptedOrderId, true);
        HelpCenterScreenTest.waitFor(() -> OrderStatusLoaderEngine.INSTANCE.getOrderStatusResponse() != null);
        return Robolectric.buildActivity(OrderTrackingScreen.class).setup().get();
    }

    private static GoogleMap map(OrderTrackingScreen screen) throws InterruptedException {
        Fragment tracking = screen.getSupportFragmentManager().findFragmentById(R.id.order_tracking_map_container);
        SupportMapFragment mapFragment = (SupportMapFragment) tracking.getChildFragmentManager().findFragmentById(R.id.order_tracking_map);
        HelpCenterScreenTest.waitFor(() -> mapFragment.getMap() != null && !mapFragment.getMap().getMarkers().isEmpty());
        return mapFragment.getMap();
    }

    private static Marker marker(GoogleMap map, int icon) {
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
        OrderTrackingScreen screen = track("e1002");
        GoogleMap map = map(screen);

        assertEquals(screen.getString(R.string.preparing), ((TextView) screen.findViewById(R.id.order_tracking_status)).getText().toString());
        assertEquals(CUSTOMER, marker(map, R.drawable.pin_userlocation).getPosition());
        assertEquals(RESTAURANT, marker(map, R.drawable.map_driver_marker).getPosition());
        CameraPosition camera = map.getCameraPosition();
        assertEquals((CUSTOMER.latitude + RESTAURANT.latitude) / 2, camera.target.latitude, 1e-9);
        assertEquals((CUSTOMER.longitude + RESTAURANT.longitude) / 2, camera.target.longitude, 1e-9);
        assertTrue(camera.zoom >= 12 && camera.zoom <= 16);
        assertFalse(map.getUiSettings().isAllGesturesEnabled());

        HomeApi.setOrderStatus("e1002", 3);
        HelpCenterApi.setRiderLocation(server, "e1002", ON_THE_ROAD.latitude, ON_THE_ROAD.longitude);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        HelpCenterScreenTest.waitFor(() -> ((TextView) screen.findViewById(R.id.order_tracking_status)).getText().toString()
                .equals(screen.getString(R.string.delivering)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(ON_THE_ROAD, marker(map, R.drawable.map_driver_marker).getPosition());
        assertEquals((CUSTOMER.latitude + ON_THE_ROAD.latitude) / 2, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void tappingTheSmallMapOpensTheFullMap() throws Exception {
        OrderTrackingScreen screen = track("e1002");
        map(screen).click(CUSTOMER);
        shadowOf(Looper.getMainLooper()).idle();

        GoogleMap full = map(screen);
        assertTrue(full.getUiSettings().isAllGesturesEnabled());
        assertEquals(RESTAURANT, marker(full, R.drawable.map_driver_marker).getPosition());
    }
}
