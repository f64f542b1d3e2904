package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: the home helper's screen; only started from here.
public class OrderConfirmation extends AppCompatActivity {
}
