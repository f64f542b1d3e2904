package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: this screen is the lists helper's; only started from here.
public class RestaurantsListScreenRefactor extends AppCompatActivity {
}
