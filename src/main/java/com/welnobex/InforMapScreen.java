/*
 * Shows the restaurant's name, a field for the code and a message row. The button posts the code
 * with the restaurant and area ids. When the server names a branch, the screen returns it and
 * closes. No branch or a failed request shows a message and leaves the field for another try.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import JsonModels.Request.InforMapRequest;
import JsonModels.Response.InforMapAddressRM;

/**
 * Finds the branch of a restaurant ("isinformapResid", "isinformapResName") serving an address code
 * (GRL) in the area ("info_selected_area_id"). The caller gets RESULT_OK with "info_glr_id",
 * "branchidmenu" and "grlbranchidmenu".
 */
public class InforMapScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = PlainRows.show(this, R.string.informap_title);
        PlainRows.addHeader(rows, getIntent().getStringExtra("isinformapResName"));
        EditText code = new EditText(this);
        // With an id, the system keeps the typed code when the activity is recreated.
        code.setId(R.id.informap_code);
        code.setHint(R.string.informap_code_hint);
        rows.addView(code);
        // Stays empty until a request fails or finds no branch.
        TextView message = PlainRows.add(rows, "", null);
        Button confirm = findViewById(R.id.plain_screen_action);
        confirm.setText(R.string.map_deliver_here);
        confirm.setVisibility(android.view.View.VISIBLE);
        confirm.setOnClickListener(v -> {
            InforMapRequest request = new InforMapRequest();
            // Trimmed, so spaces around a pasted code don't reach the server.
            request.grl = code.getText().toString().trim();
            // Missing extras send 0 for the restaurant or the area.
            request.restaurantId = getIntent().getIntExtra("isinformapResid", 0);
            request.areaid = getIntent().getIntExtra("info_selected_area_id", 0);
            JSONObject body;
            try {
                // The request serializes itself; if its JSON can't be parsed, the tap does
                // nothing.
                body = new JSONObject(request.getJson());
            } catch (JSONException e) {
                return;
            }
            WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.INFORMAP_ADDRESS_CONVERT_BRANCH_ID,
                    InforMapAddressRM.class, null, body, response -> {
                        // A welnobexResBranchId of 0 or less counts as no branch.
                        if (response.result == null || response.result.welnobexResBranchId <= 0) {
                            message.setText(R.string.map_no_branch);
                            return;
                        }
                        Intent result = new Intent();
                        // "info_glr_id" and "grlbranchidmenu" both carry branchId, the second as a
                        // string; "branchidmenu" carries welnobexResBranchId.
                        result.putExtra("info_glr_id", response.result.branchId);
                        result.putExtra("branchidmenu", response.result.welnobexResBranchId);
                        result.putExtra("grlbranchidmenu", String.valueOf(response.result.branchId));
                        setResult(RESULT_OK, result);
                        finish();
                    }, error -> message.setText(R.string.server_error_msg)));
        });
    }
}
