package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: the home helper owns CartScreen.
public class CartScreen extends AppCompatActivity {
}
