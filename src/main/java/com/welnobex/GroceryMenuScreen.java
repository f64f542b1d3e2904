package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: this screen is the groceries helper's; only started from here.
public class GroceryMenuScreen extends AppCompatActivity {
}
