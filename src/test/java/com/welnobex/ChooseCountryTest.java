/*
 * Robolectric tests of the country picker reached from a fresh start. Each test starts the stub
 * API server, resets the device, taps a country row, then checks which screen opens and what is
 * stored. A pick is checked in three places at once: the private preferences, the global data
 * model and the tracking helper. A change to where the app saves the country therefore shows up
 * here. Cart is a process-wide singleton, so tearDown empties it after each test.
 */
package com.welnobex;

import static com.welnobex.StartFlow.context;
import static com.welnobex.StartFlow.launch;
import static com.welnobex.StartFlow.nextScreen;
import static com.welnobex.StartFlow.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import buisnessmodels.Cart;
import datamodels.CartMenuItem;
import stubs.server.ApiServer;
import tracking.WelnobexAdjust;

@RunWith(RobolectricTestRunner.class)
public class ChooseCountryTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        StartFlow.freshDevice();
    }

    @After
    public void tearDown() {
        Cart.getInstance().getCartItems().clear();
    }

    /**
     * Reads the stored country id under "COUNTRY" from the app's private preferences; it gives 0
     * when nothing was saved.
     */
    private static int savedCountry() {
        return context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).getInt("COUNTRY", 0);
    }

    @Test
    public void firstPickIsKeptAndOpensHome() throws Exception {
        ChooseCountryScreen countries = StartFlow.countryListFromStart();
        assertEquals("Choose your country", ((android.widget.TextView) countries.findViewById(R.id.title)).getText().toString());

        countries.findViewById(R.id.country_ksa).performClick();

        Intent home = nextScreen(countries);
        assertEquals(HomeScreen.class.getName(), screenOf(home));
        // Saudi Arabia is stored as id 2, and its ISO code "SA" is what tracking receives.
        assertEquals(2, savedCountry());
        assertEquals("Saudi Arabia", GlobalDataModel.SelectedCountryName);
        assertEquals(2, GlobalDataModel.USERINFO.COUNTRY_ID);
        assertEquals("SA", WelnobexAdjust.getSelectedCountryIso());
        assertTrue(countries.isFinishing());
    }

    @Test
    public void trackingCarriesTheStartedCountry() throws Exception {
        HomeScreen home = launch(HomeScreen.class, StartFlow.startIn(2));
        // reduce keeps the right-hand element, so this takes the last "home_screen_loaded" event;
        // get() throws and fails the test if Home logged none.
        FirebaseAnalytics.Event homeLoaded = FirebaseAnalytics.getInstance(home).getLoggedEvents().stream()
                .filter(e -> e.name.equals("home_screen_loaded")).reduce((a, b) -> b).get();
        assertEquals("SA", homeLoaded.params.getString("locationCountry"));
    }

    @Test
    public void countryTheBackEndDoesNotServeKeepsTheOldOne() throws Exception {
        ChooseCountryScreen countries = StartFlow.countryListFromStart();

        countries.findViewById(R.id.country_oman).performClick();

        assertEquals(HomeScreen.class.getName(), screenOf(nextScreen(countries)));
        // Home opens anyway, but the stored id still reads 7, the same value the cart test finds
        // after declining the change.
        assertEquals(7, savedCountry());
    }

    @Test
    public void anotherCountryWithAFullCartAsksFirst() throws Exception {
        ChooseCountryScreen countries = StartFlow.countryListFromStart();
        // A single cart item is enough to make the pick ask first instead of switching at once.
        Cart.getInstance().getCartItems().add(new CartMenuItem());

        countries.findViewById(R.id.country_ksa).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's posted work so whatever the cancel button schedules has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(countries.isFinishing());
        assertTrue(Cart.getInstance().hasItems());
        assertEquals(7, savedCountry());
    }
}
