/*
 * Filters GlobalDataModel.restaurants by a case-insensitive substring of the typed query. The rows
 * are rebuilt on each text change and again when the inherited presenter reports the list through
 * showRestaurantList. Tapping a row hands that restaurant to the inherited selectRestaurant.
 */
package com.welnobex;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welnobex.helpers.GlobalDataModel;

import java.util.Locale;

import datamodels.Restaurant;

// Finds a restaurant of the selected area's list by its name (loaded as the list loads it, when no list is loaded yet);
// a tapped one opens as the list opens it.
public class QuickFindRestaurantScreen extends RestaurantOpeningScreen {
    private LinearLayout rows;
    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows = PlainRows.show(this, R.string.home_search);
        query = new EditText(this);
        query.setId(R.id.quick_find_query);
        query.setHint(R.string.quick_find_hint);
        ((LinearLayout) rows.getParent().getParent()).addView(query, 1);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString());
            }
        });
        // Drawn once before any typing, so the area hint or the full list shows from the start.
        show("");
        // The list is requested only when none is loaded and an area is selected (id above 0).
        if (GlobalDataModel.restaurants == null && GlobalDataModel.SelectedAreaId > 0) {
            presenter.getRestaurantsAndRecommendation();
        }
    }

    // the area's list is in
    @Override
    public void showRestaurantList() {
        show(query.getText().toString());
    }

    private void show(String query) {
        rows.removeAllViews();
        // With no list loaded, a hint row shows if no area is selected; with an area the rows stay
        // empty until showRestaurantList redraws them.
        if (GlobalDataModel.restaurants == null) {
            if (GlobalDataModel.SelectedAreaId <= 0) {
                PlainRows.add(rows, getString(R.string.quick_find_pick_area), null);
            }
            return;
        }
        // " Piz" becomes "piz" and matches "Pizza Place"; Locale.ROOT keeps the lower-casing the
        // same whatever the device's locale.
        String wanted = query.trim().toLowerCase(Locale.ROOT);
        for (Restaurant restaurant : GlobalDataModel.restaurants) {
            // Restaurants without a name are skipped.
            if (restaurant.name != null && restaurant.name.toLowerCase(Locale.ROOT).contains(wanted)) {
                PlainRows.add(rows, restaurant.name, v -> selectRestaurant(restaurant));
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Quick Find Restaurant Screen";
    }
}
