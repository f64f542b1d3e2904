/*
 * onCreate sets the layout and finds the stars before calling showOrder, which subclasses override
 * to fill the screen their own way; both paths end in submit. submit checks that a rating was
 * picked and posts it with the reason ids to the rating service under the given id. On success it
 * returns the order id to the caller.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import JsonModels.Response.RateOrderResponse;
import datamodels.RateOrderReq;

/**
 * Rates an order ("value": the order as the rating service gave it, "orderId", "orderTime",
 * "orderStatus"). Sending the stars gives the caller RESULT_OK with the "orderId".
 */
public class RateMyOrderScreen extends AppCompatActivity {
    /**
     * Protected so subclasses can preset and read the rating; it is set before showOrder runs.
     */
    protected RatingBar stars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_order_screen);
        stars = findViewById(R.id.rate_order_stars);
        // Called last, so overrides can use stars and the layout's views.
        showOrder();
    }

    protected void showOrder() {
        RateOrderReq order = new Gson().fromJson(getIntent().getStringExtra("value"), RateOrderReq.class);
        String orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.rate_order_restaurant)).setText(order.restName);
        ((TextView) findViewById(R.id.rate_order_details)).setText(getIntent().getStringExtra("orderTime") + "   " + getIntent().getStringExtra("orderStatus"));
        // This screen offers no reasons, so an empty list is sent and the plain order id names the
        // rating.
        findViewById(R.id.rate_order_submit).setOnClickListener(v -> submit(orderId, orderId, new ArrayList<>()));
    }

    // Sends the rating to the rating service for the order (its id or encrypted id), with the reasons picked.
    protected void submit(String ratingId, String orderId, List<Integer> reasonIds) {
        TextView error = findViewById(R.id.rate_order_error);
        // A rating of 0 means no stars were picked; nothing is sent.
        if (stars.getRating() <= 0) {
            error.setText(R.string.rate_order_pick_stars);
            error.setVisibility(View.VISIBLE);
            return;
        }
        JSONObject body;
        try {
            body = new JSONObject();
            body.put("rating", stars.getRating());
            // The picked ids go as a JSON array, empty when none were picked.
            body.put("reasonIds", new org.json.JSONArray(reasonIds));
        } catch (JSONException e) {
            return;
        }
        // Disabled while the request runs so a second tap cannot send the rating again; the error
        // callback enables it again.
        findViewById(R.id.rate_order_submit).setEnabled(false);
        // For id "abc" the post goes to the rating base URL followed by "/api/rating/abc".
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.RATE_BASE_URL + "/api/rating/" + ratingId,
                RateOrderResponse.class, null, body, response -> {
                    Intent result = new Intent();
                    result.putExtra("orderId", orderId);
                    setResult(RESULT_OK, result);
                    finish();
                }, volleyError -> {
                    findViewById(R.id.rate_order_submit).setEnabled(true);
                    error.setText(R.string.server_error_msg);
                    error.setVisibility(View.VISIBLE);
                }));
    }
}
