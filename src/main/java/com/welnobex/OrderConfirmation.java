package com.welnobex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.designhelpers.UnifiedTracking.UnifiedMapClickListener;
import com.welnobex.fragments.OrderTrackingMapFragment;
import com.welnobex.helpers.GlobalDataModel;

import buisnessmodels.Cart;
import buisnessmodels.Customer;
import buisnessmodels.OrderStatusLoaderEngine;
import datamodels.DashboardOrderList;
import kotlin.Pair;

/**
 * An order being tracked: its restaurant, its status as the order status service gives it, and where it goes and
 * where it is on a small map (the full map once the small one is tapped). Home and the help centre load the order's
 * status before they open it ("restaurantName"); a placed order comes with its "transId" only: the screen asks for
 * that order's status, and the cart it was ordered from is emptied. The status is asked for again every
 * FunWithFlagTimeIntervalForOrderStatusApi minutes, and the map follows each answer.
 */
public class OrderConfirmation extends AppCompatActivity implements UnifiedMapClickListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OrderTrackingMapFragment mapFragment;
    private View mapContainer;
    private TextView restaurantView;
    private TextView statusView;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            DashboardOrderList order = OrderStatusLoaderEngine.INSTANCE.getOrderStatusResponse();
            if (order != null) {
                OrderStatusLoaderEngine.INSTANCE.getStatus("", order.encryptedOrderId, Customer.getInstance().isLoggedIn());
            }
            handler.postDelayed(this, interval());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        mapContainer = findViewById(R.id.order_tracking_map_container);
        restaurantView = findViewById(R.id.order_tracking_restaurant);
        statusView = findViewById(R.id.order_tracking_status);
        restaurantView.setText(getIntent().getStringExtra("restaurantName"));
        String transId = getIntent().getStringExtra("transId");
        if (transId != null) {
            Cart.getInstance().clearCart(this);
            OrderStatusLoaderEngine.INSTANCE.setOrderStatusResponse(null);
            OrderStatusLoaderEngine.INSTANCE.getStatus(transId, "", Customer.getInstance().isLoggedIn());
        }
        OrderStatusLoaderEngine.INSTANCE.getOrderStatus().observe(this, this::showStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(refresh, interval());
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    private static long interval() {
        return (long) (GlobalDataModel.FunWithFlag.FunWithFlagTimeIntervalForOrderStatusApi * 60_000);
    }

    // The map opens once the order's delivery point is known; after that it follows the order.
    private void showStatus(DashboardOrderList order) {
        if (order == null) {
            return;
        }
        restaurantView.setText(order.restaurantName);
        statusView.setText(statusText(order));
        if (mapFragment != null) {
            mapFragment.updateStatusView();
        } else if (order.userLocation != null) {
            showMap("small");
        }
    }

    private void showMap(String mapType) {
        mapFragment = OrderTrackingMapFragment.Companion.newInstance(mapType);
        getSupportFragmentManager().beginTransaction().replace(R.id.order_tracking_map_container, mapFragment).commit();
    }

    private String statusText(DashboardOrderList order) {
        if (!order.orderStatus) {
            return getString(R.string.cancelled);
        }
        switch (order.newOrderStatus) {
            case 1:
                return getString(R.string.ordered);
            case 2:
                return getString(R.string.preparing);
            case 3:
                return getString(R.string.delivering);
            case 4:
                return getString(R.string.delivered);
            default:
                return getString(R.string.order_status_loading);
        }
    }

    @Override
    public void onMapViewClicked() {
        showMap("full");
    }

    @Override
    public Pair<Integer, Integer> getContainerArea() {
        return new Pair<>(mapContainer.getHeight(), mapContainer.getWidth());
    }
}
