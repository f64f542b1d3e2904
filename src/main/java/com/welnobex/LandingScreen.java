/*
 * Entry activity that stores fixed app and brand ids and the version string, starts Apptimize,
 * then opens SplashScreen with the launch intent's data. On a first install it waits for whichever
 * comes first: Apptimize's initialized callback or a one-second timeout. The timeout sets
 * skipApptimizeListener so a later callback does nothing, and the callback cancels the pending
 * timeout. Other launches go straight to the splash screen.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.apptimize.Apptimize;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.setAppBrandPrefValues;

import library.welnobex.mvp.locationwelcome.WelcomeUtils;

public class LandingScreen extends AppCompatActivity {
    /**
     * Set to true once the timeout or a setup failure has launched the splash screen, so a late
     * Apptimize callback does not launch it again.
     */
    private boolean skipApptimizeListener = false;
    /**
     * Created only on the first-install path and null otherwise, which is why stopTimer and
     * onDestroy check it.
     */
    private Handler handler;

    private void firstInstallDelay() {

        try {
            Apptimize.setOnApptimizeInitializedListener(new Apptimize.OnApptimizeInitializedListener() {
                @Override
                public void onApptimizeInitialized() {

                    if (!skipApptimizeListener) {
                        stopTimer();
                        launchSplashScreen();
                    }
                }
            });

            // Fall back to the splash screen if Apptimize has not initialized within a second
            handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipApptimizeListener = true;
                    if (handler != null) {
                        stopTimer();

                        launchSplashScreen();
                    }
                }
            }, 1000);

        } catch (Exception ignored) {
            // If registering the listener or posting the timeout throws, launch immediately and
            // suppress any later callback.
            stopTimer();
            skipApptimizeListener = true;
            launchSplashScreen();
        }
    }

    private void initAppBasicInfo() {
        GlobalDataModel.App = 4;
        GlobalDataModel.Brand = 5;


        GlobalConstants.Version = getResources().getString(R.string.app_version);

        setAppBrandPrefValues.INSTANCE.saveAppName(this, GlobalDataModel.App);
        setAppBrandPrefValues.INSTANCE.setUserTokenIfLoggedIn(this);
    }

    private void launchSplashScreen() {
        stopTimer();
        Intent intent;
        if (GlobalDataModel.Apptimize.CAN_SHOW_SPLASH_REFACTOR)
            intent = new Intent(this, SplashScreen.class);
        else intent = new Intent(this, SplashScreen.class);

        // Copies the launch URI across so the splash screen still receives any deep link.
        if (getIntent() != null) {
            intent.setData(getIntent().getData());
        }

        startActivity(intent);
        // Finishing removes this screen, so Back does not return to it.
        finish();


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the global ids and version are set before the rest of startup.
        initAppBasicInfo();
        Apptimize.setup(this, getResources().getString(R.string.apptimise));
        ApptimizeHelper.initCanShowSplashRefactor(false);
        ApptimizeHelper.initCanShowWhiteHeader(false);

        if (WelcomeUtils.INSTANCE.isFirstInstall(this)) {
            firstInstallDelay();
        } else {
            launchSplashScreen();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the first-install path creates the handler and registers the Apptimize listener.
        if (handler != null) {
            // Unregisters the callback so it cannot launch from a destroyed activity.
            Apptimize.setOnApptimizeInitializedListener(null);
        }
        super.onDestroy();
    }

    public void stopTimer() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, which
            // cancels the timeout.
            handler.removeCallbacksAndMessages(null);
        }
    }



}
