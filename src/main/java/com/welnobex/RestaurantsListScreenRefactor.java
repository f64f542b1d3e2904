package com.welnobex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welnobex.fragments.RestaurantsListFragment;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import JsonModels.Response.InLineAdsResponse;
import buisnessmodels.FilterEngine;
import datamodels.Cuisine;
import datamodels.QuickFilter;
import datamodels.Restaurant;
import library.welnobex.inlineadsengine.InLineAdsInteractor;
import library.welnobex.inlineadsengine.InLineAdsListener;

/**
 * The area's restaurant list, which Home opens: a search field, the filter, sort, cuisine and payment
 * choices, the area's collections, and the list itself (RestaurantsListFragment) with its swimlanes and
 * inline ads, loaded anew with the recommendations as the screen starts. A tapped restaurant opens as
 * RestaurantOpeningScreen opens it.
 */
public class RestaurantsListScreenRefactor extends RestaurantOpeningScreen implements InLineAdsListener {
    private static final int FILTER_SELECTION = 10;
    private static final int SORT_SELECTION = 20;
    private static final int CUISINE_SELECTION = 30;
    private static final int PAYMENT_SELECTION = 50;

    private RestaurantsListFragment restaurantsListFragment;
    private InLineAdsInteractor inLineAdsInteractor;
    private EditText searchText;
    private View barView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants_list);
        ApptimizeHelper.initCanShowNewInlineAds(false);
        inLineAdsInteractor = new InLineAdsInteractor(this, this);

        barView = findViewById(R.id.linearLayout_listBar);
        searchText = findViewById(R.id.editText_searchRestaurants);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                restaurantsListFragment.applySearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.button_filter).setOnClickListener(v -> startActivityForResult(new Intent(this, FilterScreen.class), FILTER_SELECTION));
        findViewById(R.id.button_sort).setOnClickListener(v -> startActivityForResult(new Intent(this, SortScreen.class), SORT_SELECTION));
        findViewById(R.id.button_cuisine).setOnClickListener(v -> {
            // without the area's cuisines, those its restaurants name
            if (GlobalDataModel.cuisines == null) {
                ArrayList<Cuisine> cuisines = FilterEngine.getCuisineNames(GlobalDataModel.restaurants);
                GlobalDataModel.cuisines = cuisines.toArray(new Cuisine[0]);
            }
            startActivityForResult(new Intent(this, ChooseCuisineScreen.class), CUISINE_SELECTION);
        });
        findViewById(R.id.button_payment).setOnClickListener(v -> startActivityForResult(new Intent(this, FilterPayemetSelection.class), PAYMENT_SELECTION));

        restaurantsListFragment = RestaurantsListFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_restaurantsList, restaurantsListFragment).commitNow();
        presenter.getRestaurantsAndRecommendation();
    }

    // The area's collections, when it shows them: each opens its own list.
    private void showCollections() {
        if (!GlobalDataModel.shouldShowCollections || GlobalDataModel.collections == null) return;
        LinearLayout collectionsView = findViewById(R.id.linearLayout_collections);
        collectionsView.removeAllViews();
        for (QuickFilter collection : GlobalDataModel.collections) {
            Button button = new Button(this);
            button.setText(collection.getName());
            button.setOnClickListener(v -> {
                Intent intent = new Intent(this, QuickFilterRestaurantsActivity.class);
                intent.putExtra(QuickFilterRestaurantsActivity.ARG_QUICK_FILTER, collection);
                intent.putExtra(QuickFilterRestaurantsActivity.ARG_POLYGON_EVENT, GlobalDataModel.POLYGON_TRACKING.polygonEvents);
                startActivity(intent);
            });
            collectionsView.addView(button);
        }
        collectionsView.setVisibility(GlobalDataModel.collections.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case FILTER_SELECTION:
            case SORT_SELECTION:
            case PAYMENT_SELECTION:
                restaurantsListFragment.applyFilter();
                restaurantsListFragment.scrollToFirstItem();
                break;
            case CUISINE_SELECTION:
                restaurantsListFragment.applyCuisine();
                restaurantsListFragment.scrollToFirstItem();
                break;
        }
    }

    // the list's bar lies flat on the list while it is scrolled to the top
    public void onListScrolled(boolean isAtTop) {
        barView.setElevation(isAtTop ? 0 : getResources().getDimension(R.dimen.margin_4dp));
    }

    public void disableSerchView(int tab) {
        searchText.setEnabled(false);
    }

    public void enableSerchView(int tab) {
        searchText.setEnabled(true);
    }

    // The list is shown: its inline ads are asked for, unless they are switched off.
    public void allRestaurantsFragmentLoaded() {
        if (!GlobalDataModel.FunWithFlag.FunWithFlagDisableInlineAds) {
            inLineAdsInteractor.getAdsFromBE();
        }
    }

    @Override
    public void adsFromBEApiRecieved(ArrayList<InLineAdsResponse.Ad> ads) {
        inLineAdsInteractor.getAdsFromPDF(ads);
    }

    // Each ad that loads goes into the list at its place.
    @Override
    public void adsFromPDFRecieved() {
        GlobalDataModel.adsWrappers = inLineAdsInteractor.getAdsWrappers();
        restaurantsListFragment.updateView();
    }

    public void onInlineAdsAppeard(String adsLink, int position) {
    }

    public void onInlineAdsClick(String adsLink, int position) {
    }

    // a trending dish opens its restaurant
    public void selectItem(Restaurant restaurant, int itemId) {
        selectRestaurant(restaurant);
    }

    // The area's list is in (RestaurantListPresenter.getRestaurantsAndRecommendation): its collections and
    // rows, with the swimlanes, are shown anew.
    @Override
    public void showRestaurantList() {
        showCollections();
        restaurantsListFragment.updateView();
    }

    @Override
    public String getScreenName() {
        return "Restaurant List Screen";
    }
}
