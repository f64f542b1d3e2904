/*
 * Shows the restaurant held in GlobalDataModel.SELECTED.restaurant, which must be set before this
 * screen starts: each detail is formatted into its string resource and set on its text view, and
 * the note row is removed when there is no note.
 */
package com.welnobex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import buisnessmodels.Customer;
import datamodels.Restaurant;

// The selected restaurant's details: cuisines, delivery time, minimum order, delivery fee and its note.
public class RestaurantInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restaurant_info_activity);
        // The screen takes no extras and reads everything from the shared selection, so it must
        // already be set.
        Restaurant restaurant = GlobalDataModel.SELECTED.restaurant;
        setTitle(restaurant.name);
        ((TextView) findViewById(R.id.info_cuisines)).setText(restaurant.getCuisineString());
        ((TextView) findViewById(R.id.info_delivery_time)).setText(getString(R.string.info_delivery_time, restaurant.deliveryTime));
        ((TextView) findViewById(R.id.info_minimum_order))
                .setText(getString(R.string.info_minimum_order, restaurant.getDisplayMinimumAmount(Customer.getInstance())));
        ((TextView) findViewById(R.id.info_delivery_charges))
                .setText(getString(R.string.info_delivery_charges, restaurant.getDisplayDeliveryCharges()));
        TextView summary = findViewById(R.id.info_summary);
        // The note row is set to GONE rather than left with empty text, so it takes no space when
        // the note is null or empty.
        if (WelnobexUtils.isNullOrEmpty(restaurant.restSummary)) {
            summary.setVisibility(View.GONE);
        } else {
            summary.setText(restaurant.restSummary);
        }
    }
}
