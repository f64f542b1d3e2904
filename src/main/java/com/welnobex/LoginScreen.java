package com.welnobex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexVolley;

import buisnessmodels.Customer;
import datamodels.LoginRM;

// Signs the customer in (e-mail and password for a token); the caller gets RESULT_OK once signed in.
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
        loginRM.UserName = ((EditText) findViewById(R.id.login_email)).getText().toString().trim();
        loginRM.Password = ((EditText) findViewById(R.id.login_password)).getText().toString();
        TextView error = findViewById(R.id.login_error);
        error.setVisibility(View.GONE);
        WelnobexVolley.addToRequestQueue(new WelnobexTokenRequest(loginRM, false, token -> {
            GlobalDataModel.token = token;
            Customer.saveToken(this);
            setResult(RESULT_OK);
            finish();
        }, volleyError -> {
            error.setText(R.string.login_failed);
            error.setVisibility(View.VISIBLE);
        }));
    }
}
