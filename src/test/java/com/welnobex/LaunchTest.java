package com.welnobex;

import static com.welnobex.StartFlow.context;
import static com.welnobex.StartFlow.launchApp;
import static com.welnobex.StartFlow.nextScreen;
import static com.welnobex.StartFlow.saveCountry;
import static com.welnobex.StartFlow.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        StartFlow.freshDevice();
    }

    @Test
    public void savedCountryOpensHome() throws Exception {
        saveCountry(1);
        SplashScreen splash = launchApp(new Intent(Intent.ACTION_MAIN));

        Intent home = nextScreen(splash);
        assertEquals(HomeScreen.class.getName(), screenOf(home));
        assertTrue(home.getBooleanExtra("fromSplash", false));
        assertEquals(4, GlobalDataModel.App);
        assertEquals("Kuwait", GlobalDataModel.SelectedCountryName);
    }
}
