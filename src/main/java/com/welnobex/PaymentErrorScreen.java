package com.welnobex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// A payment that did not go through: the gateway's or the back end's message ("payfortErrorMessage").
public class PaymentErrorScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_error_screen);
        String message = getIntent().getStringExtra("payfortErrorMessage");
        ((TextView) findViewById(R.id.payment_error_message)).setText(message != null ? message : getString(R.string.Unexpected_System_Error));
        findViewById(R.id.payment_error_ok).setOnClickListener(v -> finish());
    }
}
