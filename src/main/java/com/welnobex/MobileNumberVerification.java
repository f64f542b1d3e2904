/*
 * Shows the number being verified, posts the typed code to the verification service together with
 * the message's token and the encrypted number, and returns the number the service answers with.
 * The result is built only in the success callback. Any failed request, a wrong code included,
 * leaves the screen open with the error shown, so the customer can try again.
 */
package com.welnobex;

import android.content.Intent;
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

import JsonModels.Response.VerifyMobileRM;

/**
 * Verifies the order's mobile number ("userselectedmobno") with the code sent to it ("smsToken" names the
 * message). The caller gets RESULT_OK with "isUpdateCheckOut" and the verified "updatedMobileNo".
 */
public class MobileNumberVerification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_number_verification);
        String number = getIntent().getStringExtra("userselectedmobno");
        String countryCode = getIntent().getStringExtra("userSelectedInternationalCountryCode");
        ((TextView) findViewById(R.id.verify_mobile_number)).setText(countryCode != null ? "+" + countryCode + " " + number : number);
        findViewById(R.id.verify_button).setOnClickListener(v -> verify());
    }

    private void verify() {
        TextView error = findViewById(R.id.verify_error);
        // The error from the previous attempt is hidden before each new request.
        error.setVisibility(View.GONE);
        JSONObject body = new JSONObject();
        try {
            body.put("smsToken", getIntent().getStringExtra("smsToken"));
            body.put("encryptedNumber", getIntent().getStringExtra("encryptedNumber"));
            body.put("code", ((EditText) findViewById(R.id.verify_code)).getText().toString().trim());
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and no error is shown.
            return;
        }
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(Request.Method.POST, AppUrls.VERIFY_MOBILE_NUMBER, VerifyMobileRM.class,
                null, body, response -> {
            Intent result = new Intent();
            result.putExtra("isUpdateCheckOut", true);
            // The number comes from the service's answer rather than from the extra, so the caller
            // gets what was verified.
            result.putExtra("updatedMobileNo", response.result.mobileNumber);
            setResult(RESULT_OK, result);
            finish();
        }, volleyError -> {
            // Every failure of the request is shown as a wrong code.
            error.setText(R.string.wrong_verification_code);
            error.setVisibility(View.VISIBLE);
        }));
    }
}
