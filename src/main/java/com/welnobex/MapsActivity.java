package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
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
 * address; "mcd_restaurant_id"): by the block where the country works by blocks, else by the point.
 * The caller gets RESULT_OK with "mcd_branch_id".
 */
public class MapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.set_deliver_location);
        Address address = Customer.getInstance().getSelectedCustomerAddress();
        String location = getIntent().getStringExtra("location");
        if (!WelnobexUtils.isNullOrEmpty(location)) {
            String[] latLng = location.split(",");
            address = new Address();
            address.lattitude = Double.parseDouble(latLng[0]);
            address.longitude = Double.parseDouble(latLng[1]);
        }
        if (address != null) {
            address.areaId = getIntent().getIntExtra("userSelectedAreaId", GlobalDataModel.SelectedAreaId);
        }
        TextView message = PlainRows.add(rows, address != null ? address.lattitude + ", " + address.longitude : getString(R.string.map_no_location), null);
        Button confirm = findViewById(R.id.plain_screen_action);
        confirm.setText(R.string.map_deliver_here);
        confirm.setVisibility(address != null ? android.view.View.VISIBLE : android.view.View.GONE);
        McdBranchRequest request = new McdBranchRequest(address, getIntent().getIntExtra("mcd_restaurant_id", 0));
        String url = GlobalDataModel.isMcdBlockMenuEnabledCountry() ? AppUrls.MCD_BAHRAIN_GET_BRANCH_ID
                : GlobalDataModel.SelectedCountryId == 8 ? AppUrls.MCD_JORDAN_GET_BRANCH_ID : AppUrls.MCD_KSA_GET_BRANCH_ID;
        confirm.setOnClickListener(v -> {
            JSONObject body;
            try {
                body = new JSONObject(new Gson().toJson(request));
            } catch (JSONException e) {
                return;
            }
            WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST,
                    CreateApiUrl.createWithParameters(url, new String[]{"{countryId}", "" + GlobalDataModel.SelectedCountryId}),
                    McdStoresRM.class, null, body, response -> {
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
}
