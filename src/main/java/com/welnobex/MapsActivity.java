/*
 * Starts from the selected customer address, or from "location" when the caller passes it, sets
 * its area id and shows the point. The map lets the customer tap another point, which replaces the
 * address. The button posts the current address and the restaurant id to the branch URL picked for
 * the country. When a branch comes back, the screen returns its id and closes; no branch or a
 * failed request shows a message.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import JsonModels.Request.McdBranchRequest;
import JsonModels.Response.McdStoresRM;
import buisnessmodels.Customer;
import datamodels.Address;
import library.welnobex.com.talabatlib.CreateApiUrl;

/**
 * Finds the McDonald's branch serving the delivery point ("location": "lat,lng", else the selected
 * address, or the point the customer taps on the map; "mcd_restaurant_id"): by the block where the
 * country works by blocks, else by the point.
 * The caller gets RESULT_OK with "mcd_branch_id".
 */
public class MapsActivity extends AppCompatActivity {
    /**
     * The address sent on confirm; it is read at click time, so the last tap wins.
     */
    private Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.set_deliver_location);
        address = Customer.getInstance().getSelectedCustomerAddress();
        String location = getIntent().getStringExtra("location");
        // A passed "location" in "lat,lng" form ("1.5,2.5" gives 1.5 and 2.5) replaces the
        // selected address with a bare point.
        if (!WelnobexUtils.isNullOrEmpty(location)) {
            String[] latLng = location.split(",");
            address = pointAddress(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        if (address != null) {
            // Uses the caller's "userSelectedAreaId", else the selected area.
            address.areaId = getIntent().getIntExtra("userSelectedAreaId", GlobalDataModel.SelectedAreaId);
        }
        TextView message = PlainRows.add(rows, address != null ? address.lattitude + ", " + address.longitude : getString(R.string.map_no_location), null);
        Button confirm = findViewById(R.id.plain_screen_action);
        confirm.setText(R.string.map_deliver_here);
        // Hidden while there is no point; a tap on the map shows it.
        confirm.setVisibility(address != null ? android.view.View.VISIBLE : android.view.View.GONE);
        // the customer points at the delivery place on the map
        FrameLayout mapView = new FrameLayout(this);
        mapView.setId(R.id.maps_map);
        // 600 pixels high, since layout params take pixels.
        rows.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        SupportMapFragment map = new SupportMapFragment();
        // commitNow adds the map fragment at once, before getMapAsync asks it for the map.
        getSupportFragmentManager().beginTransaction().add(R.id.maps_map, map).commitNow();
        map.getMapAsync(googleMap -> googleMap.setOnMapClickListener(point -> {
            // A tap builds a new bare point and sets its area the same way as at start.
            address = pointAddress(point.latitude, point.longitude);
            address.areaId = getIntent().getIntExtra("userSelectedAreaId", GlobalDataModel.SelectedAreaId);
            message.setText(point.latitude + ", " + point.longitude);
            confirm.setVisibility(android.view.View.VISIBLE);
        }));
        // Block-menu countries take the Bahrain URL, country id 8 takes the Jordan URL, and every
        // other country takes the KSA URL.
        String url = GlobalDataModel.isMcdBlockMenuEnabledCountry() ? AppUrls.MCD_BAHRAIN_GET_BRANCH_ID
                : GlobalDataModel.SelectedCountryId == 8 ? AppUrls.MCD_JORDAN_GET_BRANCH_ID : AppUrls.MCD_KSA_GET_BRANCH_ID;
        confirm.setOnClickListener(v -> {
            JSONObject body;
            try {
                // A missing "mcd_restaurant_id" sends 0.
                body = new JSONObject(new Gson().toJson(new McdBranchRequest(address, getIntent().getIntExtra("mcd_restaurant_id", 0))));
            } catch (JSONException e) {
                return;
            }
            WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST,
                    CreateApiUrl.createWithParameters(url, new String[]{"{countryId}", "" + GlobalDataModel.SelectedCountryId}),
                    McdStoresRM.class, null, body, response -> {
                        // A branchId of 0 or less counts as no branch.
                        if (response.result == null || response.result.branchId <= 0) {
                            message.setText(R.string.map_no_branch);
                            return;
                        }
                        Intent result = new Intent();
                        result.putExtra("mcd_branch_id", response.result.branchId);
                        setResult(RESULT_OK, result);
                        finish();
                    }, error -> message.setText(R.string.server_error_msg)));
        });
    }

    /**
     * Sets only the coordinates; callers add the area id.
     */
    private static Address pointAddress(double latitude, double longitude) {
        Address point = new Address();
        point.lattitude = latitude;
        point.longitude = longitude;
        return point;
    }
}
