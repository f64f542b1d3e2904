package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: the login screen is the home helper's; only started from here.
public class LoginScreen extends AppCompatActivity {
}
