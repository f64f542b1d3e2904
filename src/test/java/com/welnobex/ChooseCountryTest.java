package com.welnobex;

import static com.welnobex.StartFlow.context;
import static com.welnobex.StartFlow.launch;
import static com.welnobex.StartFlow.nextScreen;
import static com.welnobex.StartFlow.screenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import fwfd.com.fwfsdk.FunWithFlags;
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

    private static int savedCountry() {
        return context().getSharedPreferences(GlobalConstants.PrefsConstants.NAME, Context.MODE_PRIVATE).getInt("COUNTRY", 0);
    }

    // the country list as Home's flag opens it, after a start in Kuwait
    private static ChooseCountryScreen fromHome() throws Exception {
        HomeScreen home = launch(HomeScreen.class, StartFlow.startIn(1));
        home.findViewById(R.id.flag).performClick();
        return launch(ChooseCountryScreen.class, nextScreen(home));
    }

    @Test
    public void firstPickIsKeptAndOpensHome() throws Exception {
        Intent start = new Intent(context(), ChooseCountryScreen.class).putExtra("isInitialSelection", true);
        ChooseCountryScreen countries = launch(ChooseCountryScreen.class, start);
        assertEquals("Choose your country", ((android.widget.TextView) countries.findViewById(R.id.title)).getText().toString());

        countries.findViewById(R.id.country_kuwait).performClick();

        Intent home = nextScreen(countries);
        assertEquals(HomeScreen.class.getName(), screenOf(home));
        assertEquals(1, savedCountry());
        assertEquals("Kuwait", GlobalDataModel.SelectedCountryName);
        assertEquals(1, GlobalDataModel.USERINFO.COUNTRY_ID);
        assertTrue(countries.isFinishing());
    }

    @Test
    public void trackingAndTheFlagServiceCarryTheStartedCountry() throws Exception {
        HomeScreen home = launch(HomeScreen.class, StartFlow.startIn(2));
        FirebaseAnalytics.Event homeLoaded = FirebaseAnalytics.getInstance(home).getLoggedEvents().stream()
                .filter(e -> e.name.equals("home_screen_loaded")).reduce((a, b) -> b).get();
        assertEquals("SA", homeLoaded.params.getString("locationCountry"));

        home.findViewById(R.id.flag).performClick();
        launch(ChooseCountryScreen.class, nextScreen(home));
        assertEquals("SA", FunWithFlags.getInstance().getUser().getAttribute("country"));
    }

    @Test
    public void pickFromAnotherScreenIsReturnedToIt() throws Exception {
        ChooseCountryScreen countries = fromHome();
        assertEquals(View.VISIBLE, countries.findViewById(R.id.kuwait_selection_tick).getVisibility());

        countries.findViewById(R.id.country_ksa).performClick();
        StartFlow.waitFor(countries::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        assertEquals(2, shadowOf(countries).getResultIntent().getIntExtra("country", 0));
        assertEquals(2, savedCountry());
        assertEquals("Saudi Arabia", GlobalDataModel.SelectedCountryName);
        assertEquals("SA", WelnobexAdjust.getSelectedCountryIso());
    }

    @Test
    public void countryTheBackEndDoesNotServeKeepsTheOldOne() throws Exception {
        ChooseCountryScreen countries = fromHome();

        countries.findViewById(R.id.country_oman).performClick();
        StartFlow.waitFor(countries::isFinishing);

        assertEquals(1, shadowOf(countries).getResultIntent().getIntExtra("country", 0));
        assertEquals(1, savedCountry());
    }

    @Test
    public void anotherCountryWithAFullCartAsksFirst() throws Exception {
        ChooseCountryScreen countries = fromHome();
        Cart.getInstance().getCartItems().add(new CartMenuItem());

        countries.findViewById(R.id.country_ksa).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(countries.isFinishing());
        assertTrue(Cart.getInstance().hasItems());
        assertEquals(1, savedCountry());
    }
}
