package com.welnobex;

import androidx.appcompat.app.AppCompatActivity;

// TEMP placeholder: the home helper owns HomeScreen (first commit, src/pending).
public class HomeScreen extends AppCompatActivity {
}
