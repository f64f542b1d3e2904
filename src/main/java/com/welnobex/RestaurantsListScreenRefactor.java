package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: the lists helper's screen; only started from here.
public class RestaurantsListScreenRefactor extends AppCompatActivity {
}
