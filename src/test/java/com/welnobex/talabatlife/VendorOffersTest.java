/*
 * Opens a partner brand's offers screen from the subscription on-boarding and checks how its
 * offers and branches are shown to non-members and to members. `openFirstBrand` taps the first
 * brand, builds the started `VendorOffersActivity` into the `screen` field and waits for its
 * title. `row` and `tick` read that screen's offer list, so they only work after `openFirstBrand`
 * has run. The member test subscribes through `SubscriptionTest.subscribe` before opening the
 * brand.
 */
package com.welnobex.talabatlife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welnobex.R;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.talabatlife.ui.onBoarding.view.TLifeOnBoardingActivity;
import com.welnobex.talabatlife.ui.vendorOffers.VendorOffersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;
import stubs.server.FeaturesApi;

@RunWith(RobolectricTestRunner.class)
public class VendorOffersTest {
    /**
     * Set by `openFirstBrand`; `row` and `tick` read it, so each test must open a brand first.
     */
    private VendorOffersActivity screen;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        FeaturesApi.reset();
    }

    @After
    public void tearDown() {
        GlobalDataModel.token = null;
        FeaturesApi.reset();
        // The on-boarding is reached through Home's widget, which `openOnBoarding` turns on, so it
        // is turned off again here.
        SubscriptionTest.showHomesWidget(false);
    }

    // The on-boarding's first brand, tapped: its offers' screen, once it has loaded.
    private void openFirstBrand(TLifeOnBoardingActivity onBoarding) throws Exception {
        ViewGroup brands = onBoarding.findViewById(R.id.tLifeBrandsContainer);
        // The brand rows are added after the on-boarding's brands load, so the first one is waited
        // for before tapping.
        SubscriptionTest.waitFor(() -> brands.getChildCount() > 0);
        brands.getChildAt(0).performClick();
        Intent brand = shadowOf(onBoarding).getNextStartedActivity();
        screen = Robolectric.buildActivity(VendorOffersActivity.class, brand).setup().get();
        // An empty title means the vendor's offers haven't loaded yet.
        SubscriptionTest.waitFor(() -> SubscriptionTest.text(screen, R.id.vendorOffersTitleTextView).length() > 0);
    }

    private View row(int position) {
        // Idling first lets the `RecyclerView` lay out. `findViewHolderForAdapterPosition` returns
        // null for a position that isn't laid out, which would fail here with a
        // `NullPointerException`.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.vendorOffersRecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int tick(int position) {
        // Returns a `View` visibility constant, compared against `VISIBLE` or `INVISIBLE`.
        return row(position).findViewById(R.id.vendorOfferCheckBoxImageView).getVisibility();
    }

    @Test
    public void aBrandOnTheOnBoardingShowsItsOffersClosedToNonMembersAndItsBranches() throws Exception {
        openFirstBrand(SubscriptionTest.openOnBoarding(1, "token-sara"));

        assertEquals("Burger Lab", SubscriptionTest.text(screen, R.id.vendorOffersTitleTextView));
        assertEquals("20% off your bill", ((TextView) row(0).findViewById(R.id.vendorOfferTitleTextView)).getText());
        // For a non-member, the second offer's title is dimmed to alpha 0.4, and no offer is
        // ticked.
        assertEquals(0.4f, row(1).findViewById(R.id.vendorOfferTitleTextView).getAlpha(), 0.001f);
        assertEquals(View.INVISIBLE, tick(0));

        ViewPager pager = screen.findViewById(R.id.vendorBranchesViewPager);
        // The branch pager holds two branches. The first one's location link opens a `geo`
        // `ACTION_VIEW` intent that uses the same coordinates for the position and the query.
        assertEquals(2, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        assertEquals("Kuwait City", ((TextView) first.findViewById(R.id.vendorBranchCityTextView)).getText());
        assertEquals("Salmiya, Block 10", ((TextView) first.findViewById(R.id.vendorBranchAreaTextView)).getText());
        first.findViewById(R.id.vendorBranchLocationTextView).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:29.3375,48.0758?q=29.3375,48.0758", map.getDataString());
    }

    @Test
    public void aMemberHasTheFirstOfferChosenAndATapMovesTheChoice() throws Exception {
        TLifeOnBoardingActivity onBoarding = SubscriptionTest.openOnBoarding(1, "token-sara");
        SubscriptionTest.subscribe(onBoarding);
        openFirstBrand(onBoarding);

        // For a member, the second offer is shown at full alpha and the first offer is ticked by
        // default.
        assertEquals(1f, row(1).findViewById(R.id.vendorOfferTitleTextView).getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, tick(0));
        assertEquals(View.INVISIBLE, tick(1));

        // Tapping another row moves the single tick to it, so exactly one offer is selected at a
        // time.
        row(1).performClick();

        assertEquals(View.INVISIBLE, tick(0));
        assertEquals(View.VISIBLE, tick(1));
    }
}
