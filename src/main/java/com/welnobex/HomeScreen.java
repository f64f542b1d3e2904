package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: the home screen is the home helper's; only started from here.
public class HomeScreen extends AppCompatActivity {
}
