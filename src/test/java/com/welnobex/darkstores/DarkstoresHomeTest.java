package com.welnobex.darkstores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welnobex.darkstores.common.view.BottomCartView;
import com.welnobex.darkstores.feature.cart.CartFragmentData;
import com.welnobex.darkstores.feature.cart.CartSummary;
import com.welnobex.darkstores.feature.home.CategoriesListAdapter;
import com.welnobex.darkstores.feature.home.DarkstoresHomeActivity;
import com.welnobex.darkstores.helper.DarkstoresDelegate;
import com.welnobex.darkstores.model.Category;
import com.welnobex.darkstores.model.Image;
import com.welnobex.darkstores.model.Product;
import com.welnobex.darkstores.model.Vendor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import datamodels.Restaurant;
import kotlin.Pair;
import com.welnobex.StartFlow;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DarkstoresHomeTest {
    private DarkstoresHomeActivity store;

    // a dark store picked in a list opens its home, where the cart bar starts empty
    @Before
    public void openStore() throws Exception {
        ApiServer.start();
        StartFlow.startIn(1);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Restaurant darkStore = new Restaurant();
        darkStore.minimumAmount = 2f;
        darkStore.deliveryCharges = 0.5f;
        DarkstoresDelegate.Companion.onDarkstoresClicked(list, darkStore);
        Intent intent = shadowOf(list).getNextStartedActivity();
        store = Robolectric.buildActivity(DarkstoresHomeActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListShowsItsCategoriesAndReportsTheTappedOne() {
        RecyclerView categories = store.findViewById(R.id.rvCategories);
        CategoriesListAdapter adapter = (CategoriesListAdapter) categories.getAdapter();
        List<Category> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((category, position) -> {
            tapped.add(category);
            return kotlin.Unit.INSTANCE;
        });
        adapter.submitList(List.of(new Category("1", "Fruits", new Image("http://127.0.0.1:18080/images/fruits.png")),
                new Category("2", "Dairy", null)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, categories.getChildCount());
        assertEquals("Dairy", ((TextView) categories.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        categories.getChildAt(1).performClick();
        assertEquals(1, tapped.size());
        assertEquals("Dairy", tapped.get(0).getName());
    }

    @Test
    public void cartBarShowsTheItemCountAndTheTotalWithoutDelivery() {
        assertEquals("KWD 2.000", text(R.id.tvMinOrderValue));
        assertEquals("KWD 0.500", text(R.id.tvDeliveryFee));

        BottomCartView cartBar = store.findViewById(R.id.bottomCartView);
        cartBar.setData(new CartFragmentData(new Pair<>(List.of(new Product(3), new Product(1)), new CartSummary(25f, 5f)),
                new Vendor(2f, 0.5f)));

        assertEquals("4", text(R.id.tvCartCount));
        assertEquals("Total KWD 20.000", text(R.id.tvTotal));
    }
}
