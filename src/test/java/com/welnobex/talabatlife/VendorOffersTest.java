package com.welnobex.talabatlife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welnobex.R;
import com.welnobex.talabatlife.ui.vendorOffers.VendorOffersActivity;
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorBranchDisplayModel;
import com.welnobex.talabatlife.ui.vendorOffers.model.VendorOfferDisplayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VendorOffersTest {
    private final VendorOffersActivity screen = Robolectric.buildActivity(VendorOffersActivity.class).setup().get();
    private final List<Integer> chosen = new ArrayList<>();

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.vendorOffersRecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int tick(int position) {
        return row(position).findViewById(R.id.vendorOfferCheckBoxImageView).getVisibility();
    }

    @Test
    public void theFirstEnabledOfferIsChosenAndATapMovesTheChoice() {
        List<VendorOfferDisplayModel> offers = Arrays.asList(
                new VendorOfferDisplayModel("Free drink", "Used up today", false, false),
                new VendorOfferDisplayModel("20% off your bill", "Dine-in", true, false),
                new VendorOfferDisplayModel("15% off takeaway", "Weekdays", true, false));
        screen.showOffers(offers, (model, position) -> chosen.add(position));

        assertEquals("20% off your bill", ((TextView) row(1).findViewById(R.id.vendorOfferTitleTextView)).getText());
        assertEquals(0.4f, row(0).findViewById(R.id.vendorOfferTitleTextView).getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, tick(1));
        assertEquals(View.INVISIBLE, tick(2));
        assertEquals(Integer.valueOf(1), chosen.get(0));

        row(2).performClick();
        row(0).performClick();

        assertEquals(View.INVISIBLE, tick(1));
        assertEquals(View.VISIBLE, tick(2));
        assertEquals(Integer.valueOf(2), chosen.get(chosen.size() - 1));
        assertEquals(false, offers.get(1).isSelected());
        assertEquals(false, offers.get(0).isSelected());
    }

    @Test
    public void theBranchPagerShowsEachBranchAndItsLocationOpensTheMap() {
        screen.showBranches(Arrays.asList(
                new VendorBranchDisplayModel("Kuwait City", "Salmiya, Block 10", 29.3375, 48.0758),
                new VendorBranchDisplayModel("Hawally", "Tunis Street", 29.3328, 48.0286)));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.vendorBranchesViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        assertEquals("Kuwait City", ((TextView) first.findViewById(R.id.vendorBranchCityTextView)).getText());
        assertEquals("Salmiya, Block 10", ((TextView) first.findViewById(R.id.vendorBranchAreaTextView)).getText());

        first.findViewById(R.id.vendorBranchLocationTextView).performClick();

        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:29.3375,48.0758?q=29.3375,48.0758", map.getDataString());
    }
}
