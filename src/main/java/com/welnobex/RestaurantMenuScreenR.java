package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: this screen is the menu helper's; only started from here.
public class RestaurantMenuScreenR extends AppCompatActivity {
}
