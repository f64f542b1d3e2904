/*
 * An abstract filter and sort screen that lists restaurant filters, offers six sort toggles kept
 * mutually exclusive, and opens a cuisine chooser for a result. onCreate binds every view and
 * listener, and every other method depends on those views. The apply button reads the chosen sort
 * code and filters into a FilterEngine, filters GlobalDataModel.restaurants, passes the engine and
 * the result to the subclass hooks, and finishes. The apply label also serves as state: "close"
 * means nothing is chosen, and the screen then finishes without filtering.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.FilterEngine;

import com.welnobex.adapters.FiltersAdapter;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.RecyclerViewVerticalLine;
import com.welnobex.helpers.WelnobexBase;

import datamodels.Cuisine;
import datamodels.Filter;
import datamodels.Restaurant;

import java.util.ArrayList;

import library.talabat.mvp.IGlobalPresenter;

public abstract class AbstractFilterScreen extends WelnobexBase implements CompoundButton.OnCheckedChangeListener {

    RecyclerView recyclerView;
    FiltersAdapter filtersAdapter;
    FilterEngine filterEngine;
    ArrayList<Restaurant> filteredRestaurants;
    private View cuisineType, campaignView;
    private TextView selectedCusineNames;
    private Button apply, reset;
    private ToggleButton restaurant_name_toggle, rating_toggle, minimum_amount_toggle, delivery_time_toggle,
            bestMatchesToggle, newestFirstToggle;
    private Toolbar mToolbar;
    private ImageButton back;
    private ToggleButton[] toggleButtons;
    /**
     * Request code for the cuisine chooser, matched again in onActivityResult.
     */
    private int CUISINE_SELECTION = 10;

    /**
     * Makes the toggles behave like radio buttons: the clicked one is forced on and all others
     * off. A click on an already checked toggle therefore leaves it checked rather than clearing
     * it. The apply label is then refreshed.
     */
    private void onClickedToggleButton(ToggleButton clickedButton) {
        for (ToggleButton toggleButton : toggleButtons) {
            if (toggleButton == clickedButton) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
        }
        onAction();
    }

    /**
     * To clear all ToggleButtons
     */
    public void clearAllToggle() {
        // Unlike onClickedToggleButton, this does not call onAction, so the apply label keeps its
        // old text.
        for (ToggleButton toggleButton : toggleButtons)
            toggleButton.setChecked(false);
    }

    /**
     * Returns selected SortBy (Integer) according to the first checked ToggleButton
     */
    public int getSelectedSortBy() {
        // Only the first checked toggle in toggleButtons order counts, but the exclusive clicks
        // normally leave at most one checked. For example, with only rating checked the result is
        // 1. Code 4 is never produced, and -100 means no sort; setViews maps these same codes back
        // to toggles.
        for (ToggleButton toggleButton : toggleButtons) {
            if (toggleButton.isChecked()) {
                switch (toggleButton.getId()) {
                    case R.id.rest_name_toggle:
                        //sort by rest_name
                        return 0;
                    case R.id.rating_toggle:
                        //sort by rating
                        return 1;
                    case R.id.newest_first_toggle:
                        //sort by newest first
                        return 2;
                    case R.id.min_order_toggle:
                        //sort by minimum order amount
                        return 3;
                    case R.id.del_time_toggle:
                        //sort by delivery time
                        return 5;
                    case R.id.best_match_toggle:
                        //sort by best match
                        return 6;
                    default:
                        return -100;
                }
            }
        }
        return -100;
    }

    /**
     * Checks whether a Filter is checked
     */
    public boolean isFilterApplied() {
        // Relies on filterEngine having been assigned in onCreate.
        return filterEngine.isAnyFilterApplied();

    }

    /**
     * Checks whether a Sort is checked
     */
    public boolean isSortApplied() {
        for (ToggleButton toggleButton : toggleButtons) {
            if (toggleButton.isChecked())
                return true;
        }
        return false;
    }

    /**
     * Change text to "Apply" when a filter or sort is selected, otherwise to "Close"
     */

    public void onAction() {
        // The text chosen here is read back by the apply click handler to decide between closing
        // and filtering.
        if (isFilterApplied() || isSortApplied()) {
            apply.setText(R.string.apply);
        } else {
            apply.setText(R.string.close);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful cuisine chooser result updates the label, and a cancelled one leaves
        // the previous text. The names come from the subclass engine, not from the filterEngine
        // field.
        if (requestCode == CUISINE_SELECTION && resultCode == RESULT_OK) {
            if (getFilterEngine() != null && getFilterEngine().getSelectedCuisineNames() != null)
                selectedCusineNames.setText(getFilterEngine().getSelectedCuisineNames());
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the same apply logic as the apply button, so any chosen sort or filter is
        // applied before the screen closes.
        apply.performClick();
        super.onBackPressed();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onAuthError() {

    }

    @Override
    public void destroyPresenter() {

    }

    @Override
    public String getScreenName() {
        return "Filter Payment Screen";
    }

    /**
     * Any compound button change reported here refreshes the apply label.
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        onAction();
    }

    @Override
    public IGlobalPresenter getPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_screen);

        // Any exception during setup, such as a missing view or a failing subclass hook, is
        // printed and the screen is closed.
        try {

            mToolbar = findViewById(otlob.UI.R.id.toolbar);
            setSupportActionBar(mToolbar);
            cuisineType = findViewById(R.id.cuisine_type);
            selectedCusineNames = findViewById(R.id.selected_cuisine_names);
            campaignView = findViewById(R.id.campaign_view);
            setBackButton(otlob.UI.R.id.back);
            back = findViewById(otlob.UI.R.id.back);
            apply = findViewById(otlob.UI.R.id.apply);
            reset = findViewById(R.id.btnReset);
            View viewRestaurantName = findViewById(otlob.UI.R.id.restaurant_name);
            restaurant_name_toggle = findViewById(R.id.rest_name_toggle);
            View viewRating = findViewById(R.id.rating);
            rating_toggle = findViewById(R.id.rating_toggle);
            View viewMinimumAmt = findViewById(R.id.min_orderamt);
            minimum_amount_toggle = findViewById(R.id.min_order_toggle);
            View view_delivery_time = findViewById(R.id.del_time);
            delivery_time_toggle = findViewById(R.id.del_time_toggle);
            View viewBestMatch = findViewById(R.id.best_match);
            bestMatchesToggle = findViewById(R.id.best_match_toggle);
            View viewNewestFirst = findViewById(R.id.newest_first);
            newestFirstToggle = findViewById(R.id.newest_first_toggle);

            // This order decides which toggle getSelectedSortBy checks first.
            toggleButtons = new ToggleButton[]{restaurant_name_toggle, rating_toggle, minimum_amount_toggle, delivery_time_toggle, bestMatchesToggle, newestFirstToggle};

            // The toolbar back button goes through apply instead of simply leaving.
            back.setOnClickListener(view -> apply.performClick());


            restaurant_name_toggle.setOnClickListener(view -> onClickedToggleButton(restaurant_name_toggle));

            rating_toggle.setOnClickListener(view -> onClickedToggleButton(rating_toggle));

            minimum_amount_toggle.setOnClickListener(view -> onClickedToggleButton(minimum_amount_toggle));

            delivery_time_toggle.setOnClickListener(view -> onClickedToggleButton(delivery_time_toggle));

            bestMatchesToggle.setOnClickListener(view -> onClickedToggleButton(bestMatchesToggle));

            newestFirstToggle.setOnClickListener(view -> onClickedToggleButton(newestFirstToggle));


            // Each row forwards its click to its toggle. Tapping anywhere on the row therefore
            // runs the toggle's own flip and then the exclusive selection.
            viewMinimumAmt.setOnClickListener(view -> minimum_amount_toggle.performClick());

            viewRating.setOnClickListener(view -> rating_toggle.performClick());

            viewRestaurantName.setOnClickListener(view -> restaurant_name_toggle.performClick());

            view_delivery_time.setOnClickListener(view -> delivery_time_toggle.performClick());

            viewBestMatch.setOnClickListener(view -> bestMatchesToggle.performClick());

            viewNewestFirst.setOnClickListener(view -> newestFirstToggle.performClick());


            setTitle(R.id.title, getString(R.string.title_activity_Filter));

            recyclerView = findViewById(R.id.recyclerView_filters);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new RecyclerViewVerticalLine(this, RecyclerView.VERTICAL));
            filtersAdapter = new FiltersAdapter(this);
            // The filters from the subclass are set before the adapter is attached to the list.
            filtersAdapter.setFilters(getFilters());
            recyclerView.setAdapter(filtersAdapter); // set the Adapter to RecyclerView
            recyclerView.setNestedScrollingEnabled(false);

            // An engine supplied by the subclass restores the previous selections. Otherwise a
            // fresh engine is used with best match checked, and the subclass only receives that
            // engine when apply or reset runs.
            if (getFilterEngine() != null) {
                filterEngine = getFilterEngine();
                setViews(filterEngine);
                if (filterEngine.getSelectedCuisineNames() != null) {
                    selectedCusineNames.setText(filterEngine.getSelectedCuisineNames());
                }
            } else {
                filterEngine = new FilterEngine();
                bestMatchesToggle.setChecked(true);
            }

            cuisineType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cuisine list is built once from the global restaurants and cached in
                    // GlobalDataModel.cuisines, so later taps reuse it.
                    if (GlobalDataModel.cuisines == null) {
                        ArrayList<Cuisine> cuisines = FilterEngine.getCuisineNames((GlobalDataModel.restaurants));


                        GlobalDataModel.cuisines = new Cuisine[cuisines.size()];
                        cuisines.toArray(GlobalDataModel.cuisines);

                    }
                    Intent intent = new Intent(AbstractFilterScreen.this, ChooseCuisineScreen.class);

                    startActivityForResult(intent, CUISINE_SELECTION);
                }

            });

            apply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The label is recomputed before it is read, so the text that setViews forces
                    // to close does not decide the outcome here.
                    onAction();
                    // Close means no filter and no sort are selected, so the screen finishes
                    // without setting a result; Android then reports RESULT_CANCELED by default.
                    if (apply.getText().toString().equalsIgnoreCase(getResources().getString(R.string.close))) {
                        finish();
                    } else {
                        // Sort and filters must be stored on the engine before filterRestaurants
                        // runs. The engine goes to the subclass before the filtered list is shown.
                        filterEngine.setSelectedSortBy(getSelectedSortBy());
                        filterEngine.setSelectedFilter(filtersAdapter.getSelectedFilters());
                        filteredRestaurants = filterEngine.filterRestaurants(GlobalDataModel.restaurants);

                        applyFilterEngine(filterEngine);

                        showRestaurants(filteredRestaurants);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });

            reset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An engine owned by the subclass is reset in place. Otherwise a fresh engine
                    // replaces the field and is handed to the subclass.
                    if (getFilterEngine() != null) {
                        FilterEngine.resetFilter(getFilterEngine(), false);
                    }
                    if (getFilterEngine() == null) {
                        filterEngine = new FilterEngine();

                        applyFilterEngine(filterEngine);


                    }

                    // This uses the filterEngine field, which onCreate set to the subclass engine
                    // when one existed.
                    setViews(filterEngine);
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Restores every control from an engine. The label starts as close and is recomputed only when
     * the subclass supplies an engine. The stored sort code then selects its toggle, and with no
     * sort the toggles are cleared and best match is checked.
     */
    public void setViews(FilterEngine filterEngine) {
        apply.setText(R.string.close);
        if (filterEngine.getSelectedCuisineNames()!=null){
           selectedCusineNames.setText(filterEngine.getSelectedCuisineNames());
        }
        filtersAdapter.setSelectedFilters(filterEngine.getSelectedFilter());

        if (getFilterEngine() != null) {
            onAction();
        }

        // The codes are 0 name, 5 delivery time, 1 rating, 3 minimum order, 2 newest and 6 best
        // match. A stored code of 5, for example, checks delivery time and clears the rest. The
        // code -100 checks best match without clearing the others, and any other code changes no
        // toggle.
        if (filterEngine.getIsSortApplied()) {
            if (filterEngine.getSelectedSortBy() == 0) {

                restaurant_name_toggle.setChecked(true);
                onClickedToggleButton(restaurant_name_toggle);

            } else if (filterEngine.getSelectedSortBy() == 5) {

                delivery_time_toggle.setChecked(true);
                onClickedToggleButton(delivery_time_toggle);
            } else if (filterEngine.getSelectedSortBy() == 1) {
                rating_toggle.setChecked(true);
                onClickedToggleButton(rating_toggle);
            } else if (filterEngine.getSelectedSortBy() == 3) {
                minimum_amount_toggle.setChecked(true);
                onClickedToggleButton(minimum_amount_toggle);
            } else if (filterEngine.getSelectedSortBy() == 2) {
                newestFirstToggle.setChecked(true);
                onClickedToggleButton(newestFirstToggle);
            } else if (filterEngine.getSelectedSortBy() == 6) {
                bestMatchesToggle.setChecked(true);
                onClickedToggleButton(bestMatchesToggle);
            } else if (filterEngine.getSelectedSortBy() == -100) {
                bestMatchesToggle.setChecked(true);
            }
            // The label is forced back to close even after onClickedToggleButton set it to apply.
            // It only affects what is shown until apply recomputes it.
            apply.setText(R.string.close);
        } else {
            clearAllToggle();
            bestMatchesToggle.setChecked(true);
        }
    }

    /**
     * Receives the engine on apply, and on reset when the subclass had none.
     */
    abstract void applyFilterEngine(FilterEngine filterEngine);

    /**
     * Receives the list produced by filterRestaurants when apply runs.
     */
    abstract void showRestaurants(ArrayList<Restaurant> filteredRestaurants);

    /**
     * May return null. Callers here check for that and fall back to a new FilterEngine.
     */
    abstract FilterEngine getFilterEngine();

    /**
     * Supplies the filters shown in the list adapter.
     */
    abstract ArrayList<Filter> getFilters();
}
