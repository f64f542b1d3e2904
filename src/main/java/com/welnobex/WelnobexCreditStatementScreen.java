package com.welnobex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// The credit statement as the older credit options screen opens it.
public class WelnobexCreditStatementScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_plain_screen);
        ((TextView) findViewById(R.id.pay_plain_title)).setText(R.string.credit_statement);
    }
}
