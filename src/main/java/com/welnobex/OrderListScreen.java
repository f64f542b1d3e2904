/*
 * Shows one untappable row for each order in the dashboard data already held in GlobalDataModel,
 * with restaurant, time and formatted total cost. With no orders it shows a single no-orders row.
 */
package com.welnobex;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;

import buisnessmodels.WelnobexFormatter;
import datamodels.DashboardOrderList;

// All the customer's recent orders.
public class OrderListScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.side_menu_orders);
        DashboardOrderList[] orders = GlobalDataModel.DASHBOARDDATA.orderInfo;
        // A null and an empty list both end with the no-orders row alone.
        if (orders == null || orders.length == 0) {
            PlainRows.add(rows, getString(R.string.dashboard_no_orders_yet), null);
            return;
        }
        for (DashboardOrderList order : orders) {
            PlainRows.add(rows, order.restaurantName + "   " + order.orderTime + "   "
                    + WelnobexFormatter.getInstance().getFormattedCurrency(order.totalOrderCost), null);
        }
    }
}
