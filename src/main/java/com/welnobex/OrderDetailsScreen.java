/*
 * Parses the order from the "value" JSON and lays it out as receipt rows. These are the restaurant
 * header, id and time, the outcome, one row for each item, the delivery charge and a bold total.
 * Amounts are formatted as currency by WelnobexFormatter.
 */
package com.welnobex;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import buisnessmodels.WelnobexFormatter;
import datamodels.CartMenuItem;
import datamodels.OrderDetails;

// An order's receipt ("value": the order as JSON; "statusBoolean": false when it was cancelled).
public class OrderDetailsScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.home_receipt);
        OrderDetails order = new Gson().fromJson(getIntent().getStringExtra("value"), OrderDetails.class);
        WelnobexFormatter formatter = WelnobexFormatter.getInstance();
        PlainRows.addHeader(rows, order.restaurantName);
        PlainRows.add(rows, order.orderId + "   " + order.orderTime, null);
        // A missing "statusBoolean" defaults to true, so the receipt reads successful unless the
        // caller passes false.
        PlainRows.add(rows, getString(getIntent().getBooleanExtra("statusBoolean", true) ? R.string.successful : R.string.cancelled), null);
        // A null item list leaves the receipt without item rows.
        if (order.items != null) {
            for (CartMenuItem item : order.items) {
                // With quantity 2 the row starts "2 x ", then the name and the item's formatted
                // total price.
                PlainRows.add(rows, item.getQuantity() + " x " + item.name + "   " + formatter.getFormattedCurrency(item.getTotalPrice()), null);
            }
        }
        PlainRows.add(rows, getString(R.string.receipt_delivery) + "   " + formatter.getFormattedCurrency(order.deliveryCharges), null);
        PlainRows.addHeader(rows, getString(R.string.cart_total) + "   " + formatter.getFormattedCurrency(order.total));
    }
}
