/*
 * Copies the chosen source list into searchable once, in onCreate. On each edit it rebuilds shown
 * and the adapter's rows together, so a row's position also indexes its restaurant, and a tapped
 * row goes to selectRestaurant.
 */
package com.welnobex;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import datamodels.Restaurant;

// Search by name among the shops of the screen it was opened from ("ARG_FROM_ACTIVITY"): the grocery list's
// shops for "grocery", the area's restaurants otherwise. A tapped one opens as the lists open it.
public class RestaurantsSearchActivity extends RestaurantOpeningScreen {

    /**
     * Filled only in onCreate; when the source list is null it stays empty and no rows ever show.
     */
    private final List<Restaurant> searchable = new ArrayList<>();
    /**
     * Kept in the same order as the adapter's rows, because the click listener looks up the
     * restaurant by row position.
     */
    private final List<Restaurant> shown = new ArrayList<>();
    private ArrayAdapter<String> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants_search);
        if ("grocery".equals(getIntent().getStringExtra("ARG_FROM_ACTIVITY"))) {
            if (GlobalDataModel.groceryRestaurants != null) searchable.addAll(GlobalDataModel.groceryRestaurants);
        } else if (GlobalDataModel.restaurants != null) {
            searchable.addAll(Arrays.asList(GlobalDataModel.restaurants));
        }
        results = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView resultsView = findViewById(R.id.search_results);
        resultsView.setAdapter(results);
        resultsView.setOnItemClickListener((parent, view, position, id) -> selectRestaurant(shown.get(position)));
        EditText searchText = findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showMatches(s.toString());
            }
        });
        // An empty query matches every named restaurant, since any string contains the empty
        // string, so the full list shows before the customer types.
        showMatches("");
    }

    private void showMatches(String query) {
        // The query is trimmed and lower-cased with a fixed locale, so "  Pizza " becomes "pizza"
        // and matches "Best Pizza Place" whatever the device language.
        String wanted = query.trim().toLowerCase(Locale.ENGLISH);
        results.clear();
        shown.clear();
        for (Restaurant restaurant : searchable) {
            // Restaurants without a name are left out of every result.
            if (restaurant.name != null && restaurant.name.toLowerCase(Locale.ENGLISH).contains(wanted)) {
                shown.add(restaurant);
                results.add(restaurant.name);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Restaurants Search Screen";
    }
}
