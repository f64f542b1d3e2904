/*
 * Posts the trimmed code the customer typed to the voucher service. On success, the new balance
 * from the answer replaces the customer's stored credit when customer info is loaded, and then the
 * screen closes. Every failed request shows the invalid-voucher text and keeps the screen open.
 */
package com.welnobex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

import JsonModels.Response.RedeemVoucherRM;
import buisnessmodels.Customer;

// Redeems a credit voucher; the caller gets RESULT_OK once the credit was added.
public class RedeemWelnobexVoucher extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem_welnobex_voucher);
        findViewById(R.id.redeem_voucher_btn).setOnClickListener(v -> redeem());
    }

    private void redeem() {
        String code = ((EditText) findViewById(R.id.redeem_voucher_code)).getText().toString().trim();
        TextView error = findViewById(R.id.redeem_voucher_error);
        // Hides the previous attempt's error before sending.
        error.setVisibility(View.GONE);
        JSONObject body = new JSONObject();
        try {
            body.put("voucherCode", code);
        } catch (JSONException e) {
            return;
        }
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.REDEEM_WELNOBEX_VOUCHER,
                RedeemVoucherRM.class, null, body, response -> {
            // Without loaded customer info the balance is not stored, but the caller still gets
            // RESULT_OK.
            if (Customer.getInstance().getCustomerInfo() != null) {
                Customer.getInstance().getCustomerInfo().welnobexCredit = response.result.balance;
            }
            setResult(RESULT_OK);
            finish();
        }, volleyError -> {
            // Every failure, network errors included, is shown as an invalid voucher.
            error.setText(R.string.invalid_credit_voucher);
            error.setVisibility(View.VISIBLE);
        }));
    }
}
