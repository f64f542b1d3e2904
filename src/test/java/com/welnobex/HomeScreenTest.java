package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import datamodels.City;
import datamodels.Country;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        City city = new City();
        city.id = 1;
        city.name = "Kuwait City";
        Country kuwait = new Country();
        kuwait.id = 1;
        kuwait.name = "Kuwait";
        kuwait.cities = new City[]{city};
        GlobalDataModel.countries = new Country[]{kuwait};
        GlobalDataModel.SelectedCountryId = 1;
        GlobalDataModel.SelectedCountryName = "Kuwait";
        com.welnobex.helpers.ApptimizeHelper.canShowTLifeWidget();
    }

    @Test
    public void smoke() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("fromSplash", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, home.isFinishing());
        assertEquals("What would you like to order in Kuwait?", ((TextView) home.findViewById(R.id.introduction_text)).getText().toString());
    }
}
