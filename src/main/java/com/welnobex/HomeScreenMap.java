/*
 * Picks a point, shows it and, on "Deliver here", asks the server for the area at that point. A
 * found area becomes the global selection, with the point as the API's coordinates and as the home
 * map's saved point and street. It is also written to the shared preferences, and the screen then
 * closes with RESULT_OK. A missing area or a failed request shows a message and keeps the screen
 * open.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import JsonModels.Response.GoogleAreaRM;
import library.talabat.mvp.homemap.HomeMapTemp;
import library.welnobex.com.talabatlib.CreateApiUrl;

/**
 * The delivery point of the map-first flow: the device's location when known, else the selected area's
 * centre ("areaLatLng"). "Deliver here" makes the area at that point the selected area; the caller gets
 * RESULT_OK (with "re_order_id" on a reorder). The point and its area are kept for the next start.
 */
public class HomeScreenMap extends AppCompatActivity {
    /**
     * Set once in onCreate and read later by the button's request and its answer.
     */
    private LatLng point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.set_deliver_location);
        point = GlobalDataModel.HOME_SCREEN_MAP.FUSED_LOCATION_FROM_HOME;
        String areaCentre = getIntent().getStringExtra("areaLatLng");
        // The area centre replaces the device location only when the caller asks to ignore that
        // location and passes a centre. Otherwise a null device location leaves the point null.
        if (getIntent().getBooleanExtra("isIgnoreCurrentLocation", false) && !WelnobexUtils.isNullOrEmpty(areaCentre)) {
            // "areaLatLng" is "lat,lng": "1.5,2.5" splits to 1.5 and 2.5.
            String[] latLng = areaCentre.split(",");
            point = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        TextView message = PlainRows.add(rows, point != null ? point.latitude + ", " + point.longitude : getString(R.string.map_no_location), null);
        Button deliverHere = findViewById(R.id.plain_screen_action);
        deliverHere.setText(R.string.map_deliver_here);
        // With no point the button stays hidden, so the click below always has a point.
        deliverHere.setVisibility(point != null ? android.view.View.VISIBLE : android.view.View.GONE);
        // The URL's placeholders are filled in pairs: "{latitude}" and "{longitude}" with the
        // point, "{countryid}" with the selected country.
        deliverHere.setOnClickListener(v -> WelnobexVolley.addToRequestQueue(new GsonRequest<>(
                CreateApiUrl.createWithParameters(AppUrls.GETAREAFROMCODINATES, new String[]{"{latitude}", "" + point.latitude,
                        "{longitude}", "" + point.longitude, "{countryid}", "" + GlobalDataModel.SelectedCountryId}),
                GoogleAreaRM.class, null, response -> {
                    if (response.result == null || response.result.area == null) {
                        // Shows the server's own message when it sent a result without an area,
                        // else the generic error.
                        message.setText(response.result != null ? response.result.msg : getString(R.string.server_error_msg));
                        return;
                    }
                    GlobalDataModel.SelectedAreaId = response.result.area.id;
                    GlobalDataModel.SelectedAreaName = response.result.area.areaName;
                    GlobalDataModel.SelectedCityId = response.result.area.cityId;
                    GlobalDataModel.SelectedCityName = WelnobexUtils.getCityName(response.result.area.cityId);
                    // Stored as strings, the form LATLONGFORAPI holds.
                    GlobalDataModel.LATLONGFORAPI.latitude = String.valueOf(point.latitude);
                    GlobalDataModel.LATLONGFORAPI.longitude = String.valueOf(point.longitude);
                    HomeMapTemp.homeMapSavedLatLng = point;
                    HomeMapTemp.INSTANCE.setStreetName(response.result.address != null ? response.result.address.street : "");
                    // kept for the next start, with its area as the selected area (the splash reads them back)
                    getSharedPreferences(GlobalConstants.PrefsConstants.NAME, MODE_PRIVATE).edit()
                            .putString("homeMapPrefLocation", point.latitude + "," + point.longitude)
                            .putString("homeMapPreStreetName", HomeMapTemp.homeMapStreetName)
                            .putInt("homeMapPreAreaId", GlobalDataModel.SelectedAreaId)
                            .putInt("AREA", GlobalDataModel.SelectedAreaId).putString("AREA_NAME", GlobalDataModel.SelectedAreaName)
                            .putInt("CITY", GlobalDataModel.SelectedCityId).putString("CITY_NAME", GlobalDataModel.SelectedCityName).apply();
                    Intent result = new Intent();
                    // Passes the caller's reorder id back as given; it is null when the caller
                    // sent none.
                    result.putExtra("re_order_id", getIntent().getStringExtra("re_order_id"));
                    setResult(RESULT_OK, result);
                    finish();
                }, error -> message.setText(R.string.server_error_msg))));
    }
}
