package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: the lists helper owns RestaurantsListScreenRefactor.
public class RestaurantsListScreenRefactor extends AppCompatActivity {
}
