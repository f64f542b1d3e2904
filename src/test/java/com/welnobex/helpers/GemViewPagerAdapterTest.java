/*
 * Builds the offer pager adapter over two restaurants and inflates the second page into a plain
 * container. It then checks the page's texts, the CTA label chosen by DISCOUNT and the
 * delivery-fee line chosen by DELIVERY_FEE. Tapping the CTA should hand that restaurant to the
 * callback and record GEM as the click origin.
 */
package com.welnobex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import JsonModels.Response.GEMResponse.GemAdapterRestaurant;
import datamodels.Restaurant;
import com.welnobex.StartFlow;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GemViewPagerAdapterTest {

    /**
     * Builds a minimal offer with only name, cuisines, delivery charge and status 1 set; every
     * other field keeps its default.
     */
    private static GemAdapterRestaurant offer(String name, String cuisines, float deliveryCharges) {
        GemAdapterRestaurant offer = new GemAdapterRestaurant();
        offer.restaurant = new Restaurant();
        offer.restaurant.name = name;
        offer.restaurant.cuisineString = cuisines;
        offer.restaurant.deliveryCharges = deliveryCharges;
        offer.status = 1;
        return offer;
    }

    @Test
    public void pagesShowTheOffersShopsAndReportTheTappedOne() throws Exception {
        ApiServer.start();
        StartFlow.startIn(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<GemAdapterRestaurant> offers = new ArrayList<>();
        offers.add(offer("Burger Town", "Burgers", 0.5f));
        offers.add(offer("Sushi Bar", "Japanese", 1f));
        // Holds whatever restaurant the adapter passes to its click callback.
        AtomicReference<Restaurant> picked = new AtomicReference<>();
        GemViewPagerAdapter adapter = new GemViewPagerAdapter(activity, offers, picked::set,
                ApptimizeHelper.CTA_BUTTON.DISCOUNT, ApptimizeHelper.GEM_ADDITION.DELIVERY_FEE);
        FrameLayout container = new FrameLayout(activity);

        // Position 1 is the second offer, so the page must show the second restaurant and not the
        // first.
        View page = (View) adapter.instantiateItem(container, 1);

        assertEquals(2, adapter.getCount());
        assertEquals("Sushi Bar", ((TextView) page.findViewById(R.id.rest_name)).getText().toString());
        assertEquals("Japanese", ((TextView) page.findViewById(R.id.cuisine_type_txt)).getText().toString());
        assertEquals("Pick my discount", ((Button) page.findViewById(R.id.interested)).getText().toString());
        TextView deliveryCost = page.findViewById(R.id.textView_deliveryCost);
        assertEquals(View.VISIBLE, deliveryCost.getVisibility());
        // A charge of 1f is shown with three decimals after the KD prefix, giving KD 1.000.
        assertEquals("Delivery: KD 1.000", deliveryCost.getText().toString());
        // With DELIVERY_FEE chosen, the minimum-order line is expected to be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.textView_minOrder).getVisibility());

        page.findViewById(R.id.interested).performClick();
        // assertSame requires the very restaurant object from the list, not an equal one.
        assertSame(offers.get(1).restaurant, picked.get());
        assertEquals("GEM", GlobalDataModel.ShopClickOrigin);
    }
}
