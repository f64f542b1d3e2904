package com.welnobex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// Buying credit: the screen the credit options lead to.
public class PurchaseWelnobexCredit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_plain_screen);
        ((TextView) findViewById(R.id.pay_plain_title)).setText(R.string.buy_welnobex_credit);
    }
}
