package com.welnobex.adscreen;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.HomeScreen;

/**
 * The splash ad of the selected country ("from": the screen that opened it). No ad is preloaded here (the ad server
 * has none to give), so it goes straight on to Home.
 */
public class AdScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent home = new Intent(this, HomeScreen.class);
        home.putExtra("fromSplash", "Splash Screen".equals(getIntent().getStringExtra("from")));
        startActivity(home);
        finish();
    }
}
