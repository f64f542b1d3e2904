package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

public class HomeScreen extends AppCompatActivity {
}
