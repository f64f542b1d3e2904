package com.welnobex;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import buisnessmodels.OrderStatusLoaderEngine;
import datamodels.DashboardOrderList;

// An order being tracked: its restaurant ("restaurantName") and its status as the order status service gives it.
public class OrderConfirmation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.home_track);
        PlainRows.addHeader(rows, getIntent().getStringExtra("restaurantName"));
        TextView status = PlainRows.add(rows, getString(R.string.order_status_loading), null);
        OrderStatusLoaderEngine.INSTANCE.getOrderStatus().observe(this, order -> {
            if (order != null) {
                status.setText(statusText(order));
            }
        });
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
}
