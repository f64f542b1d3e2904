package com.welnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestaurantMenuScreenRTest {

    @Before
    public void setUp() throws Exception {
        MenuTestSupport.inKuwaitSalmiya();
    }

    @After
    public void tearDown() {
        MenuTestSupport.reset();
    }

    @Test
    public void pagedMenuShowsTheHeaderAndOneTabPerSection() throws Exception {
        RestaurantMenuScreenR menu = MenuTestSupport.openMenu("Burger Town");

        assertEquals("Burger Town", ((TextView) menu.findViewById(R.id.restaurant_name)).getText().toString());
        assertEquals("Burgers, Fries", ((TextView) menu.findViewById(R.id.restaurant_description)).getText().toString());
        assertEquals("30 mins", ((TextView) menu.findViewById(R.id.delivery_time)).getText().toString());
        TabLayout tabs = menu.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Burgers", tabs.getTabAt(0).getText().toString());
        ViewPager pager = menu.findViewById(R.id.viewpager);
        List<String> page = MenuTestSupport.texts(pager);
        System.out.println(page);
        assertTrue(page.contains("Classic Burger"));
    }
}
