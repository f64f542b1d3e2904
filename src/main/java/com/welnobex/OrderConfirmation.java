package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: this screen is the home helper's; only started from here.
public class OrderConfirmation extends AppCompatActivity {
}
