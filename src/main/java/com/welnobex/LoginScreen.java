/*
 * Sends the typed e-mail and password in a password-grant token request. On success it stores and
 * saves the token, then fetches the country's app info. From that info it fills the Customer with
 * addresses, profile and saved cards, registers the profile with the tracker and closes with
 * RESULT_OK. Either failure shows a message and keeps the screen open.
 */
package com.welnobex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexVolley;

import java.util.ArrayList;
import java.util.Arrays;

import JsonModels.Response.AppInitRM;
import buisnessmodels.Customer;
import datamodels.LoginRM;
import tracking.WelnobexAppBoy;

// Signs the customer in (e-mail and password for a token) and loads her as the start does; the caller gets RESULT_OK then.
public class LoginScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        findViewById(R.id.login_button).setOnClickListener(v -> login());
    }

    private void login() {
        LoginRM loginRM = new LoginRM();
        loginRM.GrantType = "password";
        // The e-mail is trimmed; the password is sent exactly as typed.
        loginRM.UserName = ((EditText) findViewById(R.id.login_email)).getText().toString().trim();
        loginRM.Password = ((EditText) findViewById(R.id.login_password)).getText().toString();
        TextView error = findViewById(R.id.login_error);
        // Hides the last attempt's error before a new try.
        error.setVisibility(View.GONE);
        WelnobexVolley.addToRequestQueue(new WelnobexTokenRequest(loginRM, false, token -> {
            GlobalDataModel.token = token;
            // The token is saved before the app info is requested, so it stays saved however that
            // request ends.
            Customer.saveToken(this);
            loadCustomer(error);
        }, volleyError -> {
            error.setText(R.string.login_failed);
            error.setVisibility(View.VISIBLE);
        }));
    }

    // The country's app info with the signed-in customer: her profile and credit, addresses and saved cards.
    private void loadCustomer(TextView error) {
        WelnobexVolley.addToRequestQueue(new GsonRequest<>(AppUrls.GETAPPINFOV2 + GlobalDataModel.SelectedCountryId, AppInitRM.class,
                null, info -> {
            Customer customer = Customer.getInstance();
            // Arrays.asList gives a fixed-size list; the copy gives the customer a list it can
            // grow.
            customer.setCustomerAddress(this, new ArrayList<>(Arrays.asList(info.result.addresses)));
            customer.setCustomerInfo(info.result.customer);
            customer.setSavedCreditCards(info.result.tokens);
            WelnobexAppBoy.subscriptionDetails(this, info.result.customer);
            setResult(RESULT_OK);
            finish();
        }, volleyError -> {
            error.setText(R.string.server_error_msg);
            error.setVisibility(View.VISIBLE);
        }));
    }
}
