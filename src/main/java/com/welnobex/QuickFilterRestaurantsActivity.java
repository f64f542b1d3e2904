/*
 * Shows the restaurants that belong to one quick filter collection, passed in the launching Intent
 * along with its polygon events, and lets the user narrow, sort, search and open them. onCreate
 * sets flags and presenters, initUI binds the views, and buildUI picks the collection's
 * restaurants from the global list, stores them and the filters they use in GlobalDataModel, and
 * installs one of two adapters chosen by the filter's TGO style. Filter, cuisine, search and map
 * screens hand their results back through onActivityResult or shared GlobalDataModel fields, after
 * which a new list model is built and swapped into the active adapter. Taps on ordinary
 * restaurants go through the restaurant list presenter, whose callbacks load info and menu,
 * sometimes route through a map picker, and finally start a menu screen. Most list changes also
 * report up to 20 open-now restaurant IDs to the tracker.
 */
package com.welnobex;

import JsonModels.MenuItemRM;
import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.ChoiceLoader;
import buisnessmodels.FilterEngine;
import buisnessmodels.GEMEngine;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welnobex.adapters.RestauarntsCollectionsAdapter;
import com.welnobex.adapters.RestaurantsListAdapter;
import com.welnobex.darkstores.helper.DarkstoresDelegate;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.SimpleDividerItemDecoration;
import com.welnobex.helpers.WelnobexBase;

import datamodels.Address;
import datamodels.Cuisine;
import datamodels.Filter;
import datamodels.QuickFilter;
import datamodels.Restaurant;
import datamodels.RestaurantListModel;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Arrays;

import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.quickfilters.IQuickFilterRestaurantsPresenter;
import library.talabat.mvp.quickfilters.IQuickFilterRestaurantsView;
import library.talabat.mvp.quickfilters.QuickFilterRestaurantsPresenter;
import library.talabat.mvp.restaurantlist.IRestaurantListPresenter;
import library.talabat.mvp.restaurantlist.RestaurantListPresenter;
import library.talabat.mvp.restaurantlist.RestaurantListView;

import tracking.AppTracker;

/**
 * Acts as the view for both presenters and as the listener for its own clicks, for restaurant taps
 * from either adapter and for the filter/cuisine popup, so most of the flow comes back into this
 * class through callbacks.
 */
public class QuickFilterRestaurantsActivity extends WelnobexBase implements RestaurantListView, View.OnClickListener, RestauarntsCollectionsAdapter.OnRestaurantCLickListener, IQuickFilterRestaurantsView, FilterCuisinePopUp.FilterCuisineApplyListener {

    /**
     * The collection's restaurants as computed in buildUI; cancelled filter and cuisine results
     * reset the adapter to this list, and the tracking calls report it as the list even after
     * filtering.
     */
    ArrayList<Restaurant> restaurants = new ArrayList<>();
    CoordinatorLayout coordinatorContent;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    FrameLayout toolbarContainer;
    Toolbar mainToolbar;
    LinearLayout filterLayout;
    RecyclerView restaurantsRecyclerView;
    /**
     * Model for the initial list; onBackPressed and onResume read it, while filter results build
     * new models that go only to the adapter.
     */
    RestaurantListModel restaurantListModel;
    /**
     * Only one of listAdapter and collectionsAdapter is created, chosen by
     * quickFilter.isTgoStyle(), and every later use checks the same flag before touching either
     * one.
     */
    RestaurantsListAdapter listAdapter;
    IRestaurantListPresenter restaurantListPresenter;
    Button termsButton;


    NestedScrollView noRestaurantScrollView;
    FrameLayout headerContainer,dividerFrame;
    ImageView headerImage;
    TextView collectionDescription,filterBubble,cuisineBubble;
    RestauarntsCollectionsAdapter collectionsAdapter;
    IQuickFilterRestaurantsPresenter quickFilterPresenter;
    PolygonEvents polygonEvents;
    QuickFilter quickFilter;
    LinearLayout filterContainer;
    LinearLayout filterCuisineContainer;
    ImageView filterIcon;

    RelativeLayout searchFilterContainer;
    LinearLayout searchContainer;


    LinearLayout searchLayout;
    LinearLayout cuisinesLayout;

    /**
     * Branch id returned by the map screen for MCD_BLOCK_SELECTION or MCD_LAT_LANG_SELECTION;
     * because it is a field, a result without data leaves the previous value in place.
     */
    private int mcdBhBlockBranchId;

    /**
     * Intent extra keys for the QuickFilter and PolygonEvents parcelables; onCreate reads them and
     * the search screens are started with the same keys.
     */
    public static final String ARG_QUICK_FILTER = "ARG_QUICK_FILTER";
    public static final String ARG_POLYGON_EVENT = "ARG_POLYGON_EVENT";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct.
     */
    private static final int FILTER_SCREEN_REQUEST = 10;
    private static final int CUISINE_SCREEN_REQUEST = 30;
    private static final int INFORMAP_SELECTION = 40;
    private static final int MCD_BLOCK_SELECTION = 41;
    private static final int MCD_LAT_LANG_SELECTION = 42;

    /**
     * Views of the dark store card; darkstoreSuccess fills and shows dailyContainer, and
     * darkstoreFailure hides it.
     */
    ShimmerLayout dailyShimmer;
    CardView dailyShimmerContainer;
    CardView dailyContainer;
    ImageView dailyHeaderImage;
    ImageView dailyLogo;
    TextView dailyAverageDuration;
    TextView dailyTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything up to buildUI runs inside the try. A missing quick filter extra, a missing
        // view or an unparsable color code throws here and ends the activity.
        try {
            setContentView(R.layout.activity_quick_filter_restaurants);
            // Each helper flag is set up before initUI and buildUI read them, for example
            // CAN_SHOW_NEW_FILTER_CUISINE just below and the adapter options in buildUI.
            ApptimizeHelper.initCanShowHeroImage(false);
            ApptimizeHelper.initCanHideTgoLogo(false);
            ApptimizeHelper.initCanHidePremiumBackground(false);
            ApptimizeHelper.initCanShowNewTgoCard(false);
            ApptimizeHelper.initApptimizeCuisine(false);
            ApptimizeHelper.initCanShowFilterCuisine(false);
            ApptimizeHelper.initCanShowGlobalSearch(false);
            ApptimizeHelper.initCanShowNewFilterCuisine(false);
            ApptimizeHelper.initShowDiscountBadge(false);
            ApptimizeHelper.getListViewType(false);
            ApptimizeHelper.getPriceTagVariation(false);

            // Both presenters take this activity as their view, so their results arrive through
            // the overridden callbacks further down.
            restaurantListPresenter = new RestaurantListPresenter(this);
            quickFilterPresenter = new QuickFilterRestaurantsPresenter(this);
            // quickFilter is dereferenced throughout the class without null checks, so the
            // launching Intent must carry it; polygonEvents is only passed along to tracking and
            // other screens.
            quickFilter = getIntent().getParcelableExtra(ARG_QUICK_FILTER);
            polygonEvents = getIntent().getParcelableExtra(ARG_POLYGON_EVENT);
            initUI();
            // The flag picks one of two header layouts: the combined filter and cuisine container,
            // or the search-and-filter container whose filter click opens FilterCuisinePopUp.
            if (ApptimizeHelper.CAN_SHOW_NEW_FILTER_CUISINE.value()) {
                filterCuisineContainer.setVisibility(View.GONE);
                searchFilterContainer.setVisibility(View.VISIBLE);
            } else {
                filterCuisineContainer.setVisibility(View.VISIBLE);
                searchFilterContainer.setVisibility(View.GONE);
            }

            // Clears the collection filter engine and the cached cuisines in GlobalDataModel
            // before buildUI, so the indicator bubbles and the cuisine cache start empty for this
            // collection.
            GlobalDataModel.collectionFilterEngine = null;
            GlobalDataModel.collectionCuisines = null;
            buildUI(quickFilter);
        }catch (Exception e){e.printStackTrace(); finish();} // end the activity if the setup fails
        // Runs after the try block; a case-insensitive match on the deep link reports the grocery
        // collection as loaded.
        if (quickFilter.getDeepLink()!=null && quickFilter.getDeepLink().equalsIgnoreCase("grocery")){
            AppTracker.groceryCollectionLoaded(this);
        }
    }

    /**
     * Applies the collection's colors and text, works out the restaurant subset and its filters,
     * sets up the adapter and logs the initial list. It runs once from onCreate, after initUI has
     * bound every view it touches.
     */
    private void buildUI(QuickFilter quickFilter) {
        // Coloring the status bar needs API 21, and the system-bar drawing flag must be set before
        // setStatusBarColor has any effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(quickFilter.getColorCode()));
        }
        // The terms button shows only when the collection has terms; tapping it asks the presenter
        // for them.
        if(quickFilter.isHasTerms()){
            termsButton.setVisibility(View.VISIBLE);
        } else {
            termsButton.setVisibility(View.GONE);
        }

        // A collection that is itself a cuisine hides the cuisine chooser row and its divider.
        if(!quickFilter.isCuisine()){
            cuisinesLayout.setVisibility(View.VISIBLE);
            dividerFrame.setVisibility(View.VISIBLE);
        } else {
            cuisinesLayout.setVisibility(View.GONE);
            dividerFrame.setVisibility(View.GONE);
        }
        headerContainer.setBackgroundColor(Color.parseColor(quickFilter.getColorCode()));
        collectionDescription.setText(quickFilter.getDescription());
        collapsingToolbar.setTitle(quickFilter.getPageName());

        Glide.with(this).load(quickFilter.getBigIcon()).into(headerImage);
        restaurantListModel = new RestaurantListModel();

        // Copies the global array into a list, keeps only the restaurants tagged with this
        // collection's id, and publishes the result and the filters it uses in GlobalDataModel.
        ArrayList<Restaurant> allrestaurants = new ArrayList<>();
        allrestaurants.addAll(Arrays.asList(GlobalDataModel.restaurants));
        restaurants = getRestaurants(allrestaurants);
        GlobalDataModel.collectionRestaurants = restaurants;
        GlobalDataModel.collectionFilters = getFilters(restaurants);
        restaurantListModel.createNewRestautantList(restaurants, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
        restaurantsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // TGO style uses the collections adapter, which gets the screen width in pixels from the
        // default display; any other style uses the plain list adapter.
        if (quickFilter.isTgoStyle()) {
            if (ApptimizeHelper.CAN_SHOW_NEW_TGO_CARD.value()) {
                restaurantsRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screen_width = size.x;
            collectionsAdapter = new RestauarntsCollectionsAdapter(this, ApptimizeHelper.apptimizeCuisineBoolean.value(), RestaurantListModel.LIST_TYPE.NORMAL, ApptimizeHelper.getAvrDeliveryText(false), ApptimizeHelper.CAN_HIDE_TGO_LOGO.value(), ApptimizeHelper.CAN_HIDE_PREMIUM_BACKGROUND.value(), screen_width);
            collectionsAdapter.setCanShowNewTgoStyle(ApptimizeHelper.CAN_SHOW_NEW_TGO_CARD.value());
            boolean canShowFreshListUIWithoutSnippet = GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT;
            collectionsAdapter.setCanShowFreshUIWithoutOfferSnippet(canShowFreshListUIWithoutSnippet);
            collectionsAdapter.setCanShowDiscountPercentage(GlobalDataModel.Apptimize.CAN_SHOW_DISCOUNT_PERCENTAGE);
            collectionsAdapter.setRestaurantListModel(restaurantListModel);
            collectionsAdapter.setOnRestaurantClickListener(this);
            restaurantsRecyclerView.setAdapter(collectionsAdapter);
        } else {
            listAdapter = new RestaurantsListAdapter(this, ApptimizeHelper.apptimizeCuisineBoolean.value(), ApptimizeHelper.CAN_SHOW_HERO_IMAGE.value(), ApptimizeHelper.getAvrDeliveryText(false));
            listAdapter.setRestaurantListModel(restaurantListModel);
            listAdapter.setOnRestaurantClickListener(this);
            boolean canShowFreshListUI = GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI;
            boolean canShowFreshListUIWithoutSnippet = GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT;

            // The fresh list UI gets a white background instead of divider lines; without it each
            // row is separated by the drawable divider.
            if (canShowFreshListUI) {
                restaurantsRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                restaurantsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, R.drawable.line_divider_res_list));
            }
            listAdapter.setCanShowFreshUI(canShowFreshListUI);
            listAdapter.setCanShowFreshUIWithoutOfferSnippet(canShowFreshListUIWithoutSnippet);
            listAdapter.setCanShowDiscountPercentage(GlobalDataModel.Apptimize.CAN_SHOW_DISCOUNT_PERCENTAGE);
            restaurantsRecyclerView.setAdapter(listAdapter);
        }

        // Builds a comma-separated list of at most 20 open-now restaurant IDs for tracking. With
        // open IDs 5, 8 and 13 it gives 5,8,13, and with 25 open restaurants only the first 20 are
        // joined. onBackPressed, onSelectedFilters, onResume and onActivityResult repeat the same
        // block.
        StringBuilder openNowRestaurants = new StringBuilder();
        if (restaurantListModel != null && restaurantListModel.getOpenNowRestaurants() != null) {
            if (restaurantListModel.getOpenNowRestaurants().size() >= 20) {
                for (int j = 0; j < 20; j++) {
                    if (openNowRestaurants.length() == 0) {
                        openNowRestaurants.append(restaurantListModel.getOpenNowRestaurants().get(j).getId());
                    } else {
                        openNowRestaurants.append(",");
                        openNowRestaurants.append(restaurantListModel.getOpenNowRestaurants().get(j).getId());
                    }
                }
            } else {
                for(Restaurant res:restaurantListModel.getOpenNowRestaurants()){
                    if (openNowRestaurants.length() == 0) {
                        openNowRestaurants.append(res.getId());
                    } else {
                        openNowRestaurants.append(",");
                        openNowRestaurants.append(res.getId());
                    }
                }
            }
        }
        // Logs the initial list with the slug passed twice and channel as the source tag; the
        // count argument is the size of the open-now list, not of the whole collection.
        AppTracker.onRestaurantListUpdated(this,restaurants, quickFilter.getSlugName(),"",quickFilter.getSlugName(),"channel",false,0,restaurantListModel.getOpenNowRestaurants().size(),0,true, openNowRestaurants.toString(),polygonEvents);

        // Dark store info is fetched only for the grocery deep link, with the feature flag on and
        // on API 21 or later. String.matches needs the whole link to equal grocery, case included,
        // unlike the case-insensitive check in onCreate.
        if(GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature && quickFilter.getDeepLink() != null && quickFilter.getDeepLink().matches("grocery") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            quickFilterPresenter.getDarkStoresInfo();
        }
    }

    /**
     * Sets the indicator bubbles on the filter and cuisine rows from the shared collection filter
     * engine, and hides both when there is no engine. Every onActivityResult calls it first.
     */
    private void changeFilterTextColor(){
        if(GlobalDataModel.collectionFilterEngine != null){
            if (GlobalDataModel.collectionFilterEngine.getIsCusinesSortApplied()){
                cuisineBubble.setVisibility(View.VISIBLE);
            }else {
                cuisineBubble.setVisibility(View.GONE);
            }

            // The filter bubble shows when any filter is applied, or when a sort is applied whose
            // selected value is not 6; a sort with value 6 on its own leaves it hidden.
            if(GlobalDataModel.collectionFilterEngine.getIsFilterApplied() || (GlobalDataModel.collectionFilterEngine.getIsSortApplied() && GlobalDataModel.collectionFilterEngine.getSelectedSortBy() != 6)){
                filterBubble.setVisibility(View.VISIBLE);
            }
            else
            {
                filterBubble.setVisibility(View.GONE);
            }
        } else {
            filterBubble.setVisibility(View.GONE);
            cuisineBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the global filters that at least one of the given restaurants uses, in global order
     * and each at most once because of the break. With filters A, B, C and restaurants tagged [C]
     * and [A, C], the result is A, C. With no global filters it returns an empty list.
     */
    private ArrayList<Filter> getFilters(ArrayList<Restaurant> restaurants){
        ArrayList<Filter> filters = new ArrayList<>();
        if (GlobalDataModel.filters != null){
            for(Filter filter:GlobalDataModel.filters){
                for(Restaurant restaurant:restaurants ){
                    if(restaurant.getFiltersId().contains(filter.getId())){
                        filters.add(filter);
                        break;
                    }
                }
            }
        }
        return filters;
    }

    /**
     * Binds every view and wires the click listeners. It reads quickFilter for colors, so onCreate
     * must set quickFilter before calling it.
     */
    private void initUI() {
        coordinatorContent = findViewById(R.id.coordinatorLayout_content);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setContentScrimColor(Color.parseColor(quickFilter.getColorCode()));
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        appBarLayout = findViewById(R.id.appbarLayout);
        // The toolbar container comes from another module's resources; its elevation is set only
        // on API 21 or later, where View.setElevation exists.
        toolbarContainer = findViewById(otlob.UI.R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbarContainer.setElevation(this.getResources().getDimensionPixelOffset(R.dimen.filter_collections_shadow));
        }
        mainToolbar = findViewById(R.id.mainToolbar);
        setSupportActionBar(mainToolbar);
        // The toolbar's back arrow calls onBackPressed, so it gets the same tracking and deep-link
        // handling as the system back key.
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        termsButton = findViewById(R.id.button_termsAndCondition);
        termsButton.setOnClickListener(this);
        mainToolbar.setNavigationIcon(R.drawable.ic_back_white);

        noRestaurantScrollView = findViewById(R.id.scrollView_noRestaurant);
        headerContainer = findViewById(R.id.frameLayout_headerContainer);
        headerImage = findViewById(R.id.imageView_headerImage);
        collectionDescription = findViewById(R.id.textView_collectionDescription);
        dividerFrame = findViewById(R.id.frameLayout_divider);
        cuisinesLayout = findViewById(R.id.linearLayout_cuisines);
        cuisineBubble = findViewById(R.id.textView_cuisineBubble);
        cuisinesLayout.setOnClickListener(this);
        filterLayout = findViewById(R.id.linearLayout_filter);
        filterBubble = findViewById(R.id.textView_filterBubble);
        filterLayout.setOnClickListener(this);
        searchLayout = findViewById(R.id.linearLayout_search);
        searchLayout.setOnClickListener(this);
        searchFilterContainer = findViewById(R.id.relativeLayout_searchFilterContainer);
        searchContainer = findViewById(R.id.linearLayout_searchContainer);
        searchContainer.setOnClickListener(this);
        filterContainer = findViewById(R.id.linearLayout_filterContainer);
        filterContainer.setOnClickListener(this);
        filterCuisineContainer = findViewById(R.id.linearLayout_filterCuisineContainer);

        //welnobex daily
        dailyShimmer = findViewById(R.id.welnobex_daily_shimmer);
        dailyShimmerContainer = findViewById(R.id.daily_shimmer_container);
        dailyContainer = findViewById(R.id.welnobex_daily_container);
        dailyHeaderImage = findViewById(R.id.daily_header_image);
        dailyLogo = findViewById(R.id.welnobex_daily_logo);
        dailyAverageDuration = findViewById(R.id.daily_average_duration);
        dailyTitle = findViewById(R.id.welnobex_daily);
        // The shimmer starts here so the dark store placeholder animates before any presenter
        // callback arrives.
        dailyShimmer.startShimmerAnimation();

        restaurantsRecyclerView = findViewById(R.id.recyclerView_restaurants);
        // An offset of 0 means the app bar is fully expanded, so the toolbar turns transparent
        // over the colored header. Any scrolled offset fills it with the collection color and
        // clears its title. The back icon is tinted white in both states.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    toolbarContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    if(mainToolbar != null && mainToolbar.getNavigationIcon() != null)
                        mainToolbar.getNavigationIcon().setTint(getResources().getColor(R.color.white));
                } else {
                    mainToolbar.setTitle("");
                    toolbarContainer.setBackgroundColor(Color.parseColor(quickFilter.getColorCode()));
                    if(mainToolbar != null && mainToolbar.getNavigationIcon() != null)
                        mainToolbar.getNavigationIcon().setTint(getResources().getColor(R.color.white));
                }
            }
        });
        filterIcon = findViewById(R.id.imageView_filterIc);
    }

    /**
     * Reports the current list once more. If the screen was opened from a deep link, it starts the
     * restaurant list screen with the same deep-link flag; finish() runs in both cases.
     */
    @Override
    public void onBackPressed() {
        StringBuilder openNowRestaurants = new StringBuilder();
        if (restaurantListModel != null && restaurantListModel.getOpenNowRestaurants() != null) {
            if (restaurantListModel.getOpenNowRestaurants().size() >= 20) {
                for (int j = 0; j < 20; j++) {
                    if (openNowRestaurants.length() == 0) {
                        openNowRestaurants.append(restaurantListModel.getOpenNowRestaurants().get(j).getId());
                    } else {
                        openNowRestaurants.append(",");
                        openNowRestaurants.append(restaurantListModel.getOpenNowRestaurants().get(j).getId());
                    }
                }
            } else {
                for(Restaurant res:restaurantListModel.getOpenNowRestaurants()){
                    if (openNowRestaurants.length() == 0) {
                        openNowRestaurants.append(res.getId());
                    } else {
                        openNowRestaurants.append(",");
                        openNowRestaurants.append(res.getId());
                    }
                }
            }
        }
        // The same tracking call as in buildUI but with an empty source tag; it reads
        // restaurantListModel from buildUI, not any model a later filter produced.
        AppTracker.onRestaurantListUpdated(this,restaurants, quickFilter.getSlugName(),"",quickFilter.getSlugName(),"",false,0,restaurantListModel.getOpenNowRestaurants().size(),0,true, openNowRestaurants.toString(),polygonEvents);
        if (getIntent().getBooleanExtra("isFromDeeplink", false) == true) {
            Intent intent = new Intent(this, RestaurantsListScreenRefactor.class);
            intent.putExtra("isFromDeeplink", true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Click handler for every view registered in initUI; each case reads quickFilter and, for
     * search, whichever adapter matches isTgoStyle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_termsAndCondition:
                // The terms are requested by the collection id; termsResponseSuccess is the view
                // callback that shows terms content.
                if (quickFilterPresenter != null) {
                    quickFilterPresenter.getTerms(quickFilter.getId());
                }
                break;
            case R.id.linearLayout_search:
            case R.id.linearLayout_searchContainer:
                AppTracker.onSearchClicked(this, getScreenName());
                // Passes the adapter's full current list, filtered or not, to the search screen
                // through GlobalDataModel. The helper flag then picks the global search screen or
                // the collection search screen, and both get the same two extras.
                if(quickFilter.isTgoStyle()){
                    GlobalDataModel.collectionSearchRestaurants = collectionsAdapter.getRestaurantListModel().getAllRestaurants();
                }else {
                    GlobalDataModel.collectionSearchRestaurants = listAdapter.getRestaurantListModel().getAllRestaurants();
                }
                if (ApptimizeHelper.CAN_SHOW_GLOBAL_SEARCH.value()) {
                    Intent i1 = new Intent(this, RestaurantsSearchActivity.class);
                    i1.putExtra("ARG_FROM_ACTIVITY", "collections");
                    i1.putExtra(ARG_QUICK_FILTER, quickFilter);
                    i1.putExtra(ARG_POLYGON_EVENT, polygonEvents);
                    startActivity(i1);
                } else {
                    Intent i = new Intent(this, CollectionSearchActivity.class);
                    i.putExtra(ARG_QUICK_FILTER, quickFilter);
                    i.putExtra(ARG_POLYGON_EVENT, polygonEvents);
                    startActivity(i);
                }
                break;
            case R.id.linearLayout_cuisines:
                // The cuisine list is computed from the collection's restaurants once and cached
                // in GlobalDataModel. onCreate clears the cache, so each visit recomputes it on
                // first use.
                if (GlobalDataModel.collectionCuisines == null) {
                    Restaurant[] restaurantsarray = new Restaurant[restaurants.size()];
                    ArrayList<Cuisine> cuisines = FilterEngine.getCuisineNames(restaurants.toArray(restaurantsarray));
                    GlobalDataModel.collectionCuisines = new Cuisine[cuisines.size()];
                    cuisines.toArray(GlobalDataModel.collectionCuisines);
                }
                Intent cuisineIntent = new Intent(this,ChooseCuisineCollectionScreen.class);
                startActivityForResult(cuisineIntent,CUISINE_SCREEN_REQUEST);
                break;
            case R.id.linearLayout_filter:
                if (GlobalDataModel.collectionCuisines == null) {
                    Restaurant[] restaurantsarray = new Restaurant[restaurants.size()];
                    ArrayList<Cuisine> cuisines = FilterEngine.getCuisineNames(restaurants.toArray(restaurantsarray));
                    GlobalDataModel.collectionCuisines = new Cuisine[cuisines.size()];
                    cuisines.toArray(GlobalDataModel.collectionCuisines);
                }
                Intent filterIntent = new Intent(this,FilterCollectionScreen.class);
                startActivityForResult(filterIntent,FILTER_SCREEN_REQUEST);
                break;
            // Unlike the two cases above, this path always recomputes the cuisine list, then
            // creates FilterCuisinePopUp with this activity as both context and apply listener.
            case R.id.linearLayout_filterContainer:
                Restaurant[] restaurantsarray = new Restaurant[restaurants.size()];
                ArrayList<Cuisine> cuisines = FilterEngine.getCuisineNames(restaurants.toArray(restaurantsarray));
                GlobalDataModel.collectionCuisines = new Cuisine[cuisines.size()];
                cuisines.toArray(GlobalDataModel.collectionCuisines);
                FilterCuisinePopUp filterCuisinePopUp = new FilterCuisinePopUp(this, this, coordinatorContent, 1, quickFilter.isCuisine());
                filterCuisinePopUp.setListener(this);
                break;
        }
    }

    /**
     * Routes a tapped restaurant. Dark stores go to the dark store flow when the feature flag is
     * on, restaurants with isGlrEnabled go through the presenter's map decision, and all others
     * load info and menu directly.
     */
    @Override
    public void onRestaurantClick(Restaurant restaurant, int position) {
        if(GEMEngine.getInstance()!= null) {
            GEMEngine.getInstance().rejectGem(true);
        }
        // Stores a 1-based position, so the first row (position 0) is recorded as 1.
        restaurant.itemPosition = position + 1;
        if(GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature && restaurant.isDarkStore)
        {
            navigateToDarkstores(restaurant);
        }
        else
        {
            if (restaurant.isGlrEnabled) {
                // Kept for showInforMap and for the map results in onActivityResult, which read it
                // after the picker returns.
                userSelectedRestaurant = restaurant;
                restaurantListPresenter.mcdMapDecisionMakerHandler(restaurant);
            } else {
                // Both completion flags are cleared before the request, so the menu opens only
                // after both the info callback and the menu callback for this new selection.
                onOnlyMenuCallCompleted = false;
                onOnlyInfoCallCompleted = false;
                restaurantListPresenter.setSelectedRestaurant(this, restaurant);
            }
        }
        // Set after every route, including the dark store one.
        GlobalDataModel.ShopClickOrigin = "channel";
    }

    /**
     * Rebuilds the list after the popup applies its choices. The engine instance filters all
     * global restaurants, the result is narrowed to this collection and then sorted, and a new
     * model replaces the active adapter's model. restaurantListModel itself is not changed.
     */
    @Override
    public void onSelectedFilters() {
        ArrayList<Restaurant> restaurants = getRestaurants(FilterEngine.getInstance(1)
                .filterRestaurants(GlobalDataModel.restaurants));
        ArrayList<Restaurant> filteredRestaurants = FilterEngine.getInstance(1).sortRestaurant(restaurants);
        RestaurantListModel model = new RestaurantListModel();
        model.createNewRestautantList(filteredRestaurants, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
        if (quickFilter.isTgoStyle()) {
            collectionsAdapter.setRestaurantListModel(model);
        } else {
            listAdapter.setRestaurantListModel(model);
        }
        // An empty result swaps the list for the empty view and dims search; any result restores
        // both.
        if (model.getRestaurantListCount() > 0) {
            showRestaurantsFound();
            setIsSearchEnabled(true);
        } else {
            showNoRestaurantsFound();
            setIsSearchEnabled(false);
        }

        // The filter icon uses its selected drawable while the engine reports that any kind of
        // filter is applied.
        if (FilterEngine.getInstance(1).isAnyKindOfFilterApplied(1)) {
            filterIcon.setImageResource(R.drawable.ic_list_filter_selected);
        } else {
            filterIcon.setImageResource(R.drawable.ic_list_filter);
        }
        StringBuilder openNowRestaurants = new StringBuilder();
        if (model != null && model.getOpenNowRestaurants() != null) {
            if (model.getOpenNowRestaurants().size() >= 20) {
                for (int j = 0; j < 20; j++) {
                    if (openNowRestaurants.length() == 0) {
                        openNowRestaurants.append(model.getOpenNowRestaurants().get(j).getId());
                    } else {
                        openNowRestaurants.append(",");
                        openNowRestaurants.append(model.getOpenNowRestaurants().get(j).getId());
                    }
                }
            } else {
                for(Restaurant res:model.getOpenNowRestaurants()){
                    if (openNowRestaurants.length() == 0) {
                        openNowRestaurants.append(res.getId());
                    } else {
                        openNowRestaurants.append(",");
                        openNowRestaurants.append(res.getId());
                    }
                }
            }
        }
        // Passes this.restaurants, the full collection, as the list, while the open-now count
        // comes from the filtered model.
        AppTracker.onRestaurantListUpdated(this,this.restaurants, quickFilter.getSlugName(),"",quickFilter.getSlugName(),"filter_applied",false,0,model.getOpenNowRestaurants().size(),0,true, openNowRestaurants.toString(),polygonEvents);

    }

    /**
     * Reports the click for GlobalDataModel.SELECTED.restaurant, which it dereferences, so it must
     * run only after that selection is set; both menu callbacks call it after starting the menu
     * screen.
     */
    public void GaOnRestaurantsClicked() {
        AppTracker.onRestaurantsClicked(this, GlobalDataModel.SELECTED.restaurant, "", "", "", quickFilter.getSlugName(), GlobalDataModel.SELECTED.restaurant.isRecommendation(), getScreenName(),"",false,0,0,0,"","",polygonEvents);
    }

    /**
     * Opens the restaurant menu; the two onOnly callbacks call it once both loads have finished.
     */
    @Override
    public void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel) {
        ChoiceLoader.startChoiceLoader();
        Cart cart = Cart.getInstance();
        // When the cart already holds items from a restaurant with the same name, in the currently
        // selected area, its free-delivery tiers are set for the menu being opened.
        if (cart.hasItems() && menuItemsResponseModel.restaurant != null && cart.getRestaurant().name.equals(menuItemsResponseModel.restaurant.name) && GlobalDataModel.SelectedAreaName.equals(menuItemsResponseModel.restaurant.areaName))
            cart.setTgoFreeDeliveryTiers();

        // In the GEM flow, coupons and promotions are suppressed for this restaurant, its id is
        // recorded, and the cart is cleared if the engine asks for it, all before the menu screen
        // starts.
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null && menuItemsResponseModel.restaurant != null) {
            GEMEngine.getInstance().supressCouponsAndPromotion(menuItemsResponseModel.restaurant);
            GlobalDataModel.GEMCONSTANTS.menuRestaurantId = menuItemsResponseModel.restaurant.id;
            if (GEMEngine.getInstance().shouldClearCart())
                Cart.getInstance().clearCart(this);
        }
        // The loading popup is closed before navigating, and the tracking call follows
        // startActivity.
        stopLodingPopup();
        if (menuItemsResponseModel != null) {
            Intent menuIntent = new Intent(this, RestaurantMenuScreenR.class);
            menuIntent.putExtra("channel", "channels");
            startActivity(menuIntent);
            GaOnRestaurantsClicked();
        }
    }

    /**
     * Grocery version of onMenuLoadingCompleted: the same cart and GEM steps, keyed on
     * GlobalDataModel.SELECTED.restaurant instead of the response, followed by the grocery menu
     * screen.
     */
    @Override
    public void onGroceryMenuLoaded(MenuItemsResponseModel menuItemsResponseModel) {
        Restaurant restaurant = GlobalDataModel.SELECTED.restaurant;
        Cart cart = Cart.getInstance();
        if (cart.hasItems() && restaurant != null && cart.getRestaurant().name.equals(restaurant.name) && GlobalDataModel.SelectedAreaName.equals(restaurant.areaName))
            cart.setTgoFreeDeliveryTiers();

        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null && restaurant != null) {
            GEMEngine.getInstance().supressCouponsAndPromotion(restaurant);
            GlobalDataModel.GEMCONSTANTS.menuRestaurantId = restaurant.id;
            if (GEMEngine.getInstance().shouldClearCart())
                Cart.getInstance().clearCart(this);
        }
        stopLodingPopup();
        if (menuItemsResponseModel != null) {
            Intent menuIntent = new Intent(this, GroceryMenuScreen.class);
            menuIntent.putExtra("channel", "channels");
            startActivity(menuIntent);
            GaOnRestaurantsClicked();
        }

    }

    @Override
    public void onServerError() {
        // Closes the loading popup, then shows the server error message as a long toast.
        stopLodingPopup();
        Toast.makeText(this, getResources().getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * Checks the flags in a fixed order, so the first true one wins: a restaurant with both
     * isWelnobexGo and providesTrackorder gives TGO. A null restaurant gives an empty string.
     */
    public String restaurantType(Restaurant rest) {
        if (rest != null) {
            if (rest.isWelnobexGo)
                return "TGO";
            else if (rest.providesTrackorder)
                return "9C";
            else if (rest.provideOrderSatus)
                return "Notifications";
            else
                return "Normal";
        } else
            return "";
    }

    /**
     * Keeps the restaurants whose filter ids include this collection's id, in input order. A
     * restaurant is added once per matching id, so an id listed twice adds it twice; an empty
     * input gives an empty list.
     */
    public ArrayList<Restaurant> getRestaurants(ArrayList<Restaurant> restaurantArrayList) {
        ArrayList<Restaurant> restaurants = new ArrayList<>();
        for (Restaurant restaurant : restaurantArrayList) {
            for (Integer id : restaurant.getFiltersId()) {
                if (id.intValue() == quickFilter.getId()) {
                    restaurants.add(restaurant);
                }
            }
        }
        return restaurants;
    }

    /**
     * Completion flags for the two halves of a restaurant load; each onOnly callback sets its own
     * flag and checks the other.
     */
    private boolean onOnlyMenuCallCompleted;
    private boolean onOnlyInfoCallCompleted;

    /**
     * Disabling dims searchLayout to 0.25 and searchContainer to 0.3. Enabling restores only
     * searchLayout, because callers first call showRestaurantsFound, which resets searchContainer.
     */
    private void setIsSearchEnabled(boolean b) {
        searchLayout.setEnabled(b);
        searchLayout.setClickable(b);
        if (b) {
            searchLayout.setAlpha(1f);
        } else {
            searchLayout.setAlpha(0.25f);
            searchContainer.setAlpha(0.3f);
        }
    }

    /**
     * Shows the list and enables the search container again; each caller picks this or
     * showNoRestaurantsFound by the item count.
     */
    private void showRestaurantsFound() {
        restaurantsRecyclerView.setVisibility(View.VISIBLE);
        noRestaurantScrollView.setVisibility(View.GONE);
        searchContainer.setEnabled(true);
        searchContainer.setClickable(true);
        searchContainer.setAlpha(1);
    }

    private void showNoRestaurantsFound() {
        restaurantsRecyclerView.setVisibility(View.GONE);
        noRestaurantScrollView.setVisibility(View.VISIBLE);
        searchContainer.setEnabled(false);
        searchContainer.setClickable(false);
        searchContainer.setAlpha(0.3f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bubbles are refreshed for every returning screen, before the request-specific
        // handling.
        changeFilterTextColor();
        switch (requestCode){
            case FILTER_SCREEN_REQUEST:
                // The OK branch reads the filtered restaurants left in GlobalDataModel.TEMP
                // together with the shared collection engine, which must be non-null here, and
                // sorts only when a sort is applied.
                if(resultCode == RESULT_OK){
                    ArrayList<Restaurant> restaurants = getRestaurants(GlobalDataModel.TEMP.collectionFilteredRestaurants);
                    RestaurantListModel model = new RestaurantListModel();

                    if(GlobalDataModel.collectionFilterEngine.getIsSortApplied()){
                        ArrayList<Restaurant> filteredRestaurants = GlobalDataModel.collectionFilterEngine.sortRestaurant(restaurants);
                        model.createNewRestautantList(filteredRestaurants, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                    } else {
                        model.createNewRestautantList(restaurants, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                    }
                    if (quickFilter.isTgoStyle()) {
                        collectionsAdapter.setRestaurantListModel(model);
                    } else {
                        listAdapter.setRestaurantListModel(model);
                    }
                    if (model.getRestaurantListCount() > 0) {
                        showRestaurantsFound();
                        setIsSearchEnabled(true);
                    } else {
                        showNoRestaurantsFound();
                        setIsSearchEnabled(false);
                    }
                    StringBuilder openNowRestaurants = new StringBuilder();
                    if (model != null && model.getOpenNowRestaurants() != null) {
                        if (model.getOpenNowRestaurants().size() >= 20) {
                            for (int j = 0; j < 20; j++) {
                                if (openNowRestaurants.length() == 0) {
                                    openNowRestaurants.append(model.getOpenNowRestaurants().get(j).getId());
                                } else {
                                    openNowRestaurants.append(",");
                                    openNowRestaurants.append(model.getOpenNowRestaurants().get(j).getId());
                                }
                            }
                        } else {
                            for(Restaurant res:model.getOpenNowRestaurants()){
                                if (openNowRestaurants.length() == 0) {
                                    openNowRestaurants.append(res.getId());
                                } else {
                                    openNowRestaurants.append(",");
                                    openNowRestaurants.append(res.getId());
                                }
                            }
                        }
                    }
                    AppTracker.onRestaurantListUpdated(this,this.restaurants, quickFilter.getSlugName(),"",quickFilter.getSlugName(),"filter_applied",false,0,model.getOpenNowRestaurants().size(),0,true, openNowRestaurants.toString(),polygonEvents);
                } else {
                    // A cancelled filter screen resets the adapter to the full collection without
                    // changing the empty view, the search state or tracking.
                    RestaurantListModel model = new RestaurantListModel();
                    model.createNewRestautantList(restaurants, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                    if (quickFilter.isTgoStyle()) {
                        collectionsAdapter.setRestaurantListModel(model);
                    } else {
                        listAdapter.setRestaurantListModel(model);
                    }
                }
                break;
            case CUISINE_SCREEN_REQUEST:
                // The engine filters this collection's restaurants, then getRestaurants narrows
                // them to this collection again. The adapter and empty view change only when
                // cuisine names are selected, while tracking runs either way.
                if(resultCode == RESULT_OK){
                    if(GlobalDataModel.collectionFilterEngine != null){
                        ArrayList<Restaurant> filteredRestaurants = GlobalDataModel.collectionFilterEngine.filterRestaurants(restaurants);
                        ArrayList<Restaurant> filteredRestaurantsWithFilters = getRestaurants(filteredRestaurants);
                        RestaurantListModel model = new RestaurantListModel();
                        if(GlobalDataModel.collectionFilterEngine.getSelectedCuisineNames() != null){
                            if(GlobalDataModel.collectionFilterEngine.getIsSortApplied()){
                                filteredRestaurantsWithFilters = GlobalDataModel.collectionFilterEngine.sortRestaurant(filteredRestaurantsWithFilters);
                                model.createNewRestautantList(filteredRestaurantsWithFilters, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                            } else {
                                model.createNewRestautantList(filteredRestaurantsWithFilters, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                            }
                            if (quickFilter.isTgoStyle()) {
                                collectionsAdapter.setRestaurantListModel(model);
                            } else {
                                listAdapter.setRestaurantListModel(model);
                            }
                            if (model.getRestaurantListCount() > 0) {
                                showRestaurantsFound();
                                setIsSearchEnabled(true);
                            } else {
                                showNoRestaurantsFound();
                                setIsSearchEnabled(false);
                            }
                        }
                        StringBuilder openNowRestaurants = new StringBuilder();
                        if (model != null && model.getOpenNowRestaurants() != null) {
                            if (model.getOpenNowRestaurants().size() >= 20) {
                                for (int j = 0; j < 20; j++) {
                                    if (openNowRestaurants.length() == 0) {
                                        openNowRestaurants.append(model.getOpenNowRestaurants().get(j).getId());
                                    } else {
                                        openNowRestaurants.append(",");
                                        openNowRestaurants.append(model.getOpenNowRestaurants().get(j).getId());
                                    }
                                }
                            } else {
                                for(Restaurant res:model.getOpenNowRestaurants()){
                                    if (openNowRestaurants.length() == 0) {
                                        openNowRestaurants.append(res.getId());
                                    } else {
                                        openNowRestaurants.append(",");
                                        openNowRestaurants.append(res.getId());
                                    }
                                }
                            }
                        }
                        AppTracker.onRestaurantListUpdated(this,restaurants, quickFilter.getSlugName(),"",quickFilter.getSlugName(),"category_applied",false,0,model.getOpenNowRestaurants().size(),0,true, openNowRestaurants.toString(),polygonEvents);
                    } else {
                        // With no engine the full collection is shown again.
                        RestaurantListModel model = new RestaurantListModel();
                        model.createNewRestautantList(restaurants, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);
                        if (quickFilter.isTgoStyle()) {
                            collectionsAdapter.setRestaurantListModel(model);
                        } else {
                            listAdapter.setRestaurantListModel(model);
                        }
                    }
                }
                break;
            case INFORMAP_SELECTION:
                if (resultCode == Activity.RESULT_OK) {
                    // The map returns the chosen branch under branchidmenu. Missing data gives 0
                    // and a missing extra gives -1; both fail the positive check, so nothing
                    // loads. A positive id is set on the stored restaurant and the info and menu
                    // loads start again.
                    int AreaId = data != null ? data.getIntExtra("branchidmenu", -1) : 0;
                    if (AreaId > 0) {
                        userSelectedRestaurant.branchId = AreaId;
                        onOnlyMenuCallCompleted = false;
                        onOnlyInfoCallCompleted = false;
                        restaurantListPresenter.setSelectedRestaurant(this, userSelectedRestaurant);
                    }
                }
                break;
            case MCD_BLOCK_SELECTION:
                // Both MCD pickers return mcd_branch_id; a positive id restarts the load for
                // userSelectedRestaurant with that branch, as in the InforMap case.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        mcdBhBlockBranchId = data.getIntExtra("mcd_branch_id", -1);
                    }
                    if (mcdBhBlockBranchId > 0) {
                        userSelectedRestaurant.branchId = mcdBhBlockBranchId;
                        onOnlyMenuCallCompleted = false;
                        onOnlyInfoCallCompleted = false;
                        restaurantListPresenter.setSelectedRestaurant(this, userSelectedRestaurant);
                    }
                }
                break;
            case MCD_LAT_LANG_SELECTION:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        mcdBhBlockBranchId = data.getIntExtra("mcd_branch_id", -1);
                    }
                    if (mcdBhBlockBranchId > 0) {
                        userSelectedRestaurant.branchId = mcdBhBlockBranchId;
                        onOnlyMenuCallCompleted = false;
                        onOnlyInfoCallCompleted = false;
                        restaurantListPresenter.setSelectedRestaurant(this, userSelectedRestaurant);
                    }
                }
                break;
        }
    }

    @Override
    public void showWelnobexGoInfoWindow(boolean show) {

    }

    @Override
    public void onOnlyInfoLoadingCompleted() {
        // Whichever callback finishes second opens the menu. GlobalDataModel.MENU.MenuCalledOnce
        // is set before the call, so once it is true neither callback opens the menu again.
        onOnlyInfoCallCompleted = true;
        if (onOnlyMenuCallCompleted) {
            if (!GlobalDataModel.MENU.MenuCalledOnce) {
                GlobalDataModel.MENU.MenuCalledOnce = true;
                onMenuLoadingCompleted(GlobalDataModel.JSON.menuItemsResponseModel);
            }
        }
    }

    @Override
    public void onOnlyMenuLoadingCompleted(MenuItemRM menuItemRM) {
        // Mirrors onOnlyInfoLoadingCompleted; the menu passed on is read from
        // GlobalDataModel.JSON.menuItemsResponseModel.
        onOnlyMenuCallCompleted = true;
        if (onOnlyInfoCallCompleted) {
            if (!GlobalDataModel.MENU.MenuCalledOnce) {
                GlobalDataModel.MENU.MenuCalledOnce = true;
                onMenuLoadingCompleted(GlobalDataModel.JSON.menuItemsResponseModel);
            }
        }
    }

    private Restaurant userSelectedRestaurant;

    /**
     * Opens the InforMap picker with the area, the stored restaurant's id and className as the
     * name extra, so userSelectedRestaurant must be set; the branch it returns is handled under
     * INFORMAP_SELECTION.
     */
    @Override
    public void showInforMap(int selectedAreaId, String className) {
        stopLodingPopup();
        Intent i = new Intent(this, InforMapScreen.class);
        i.putExtra("info_selected_area_id", selectedAreaId);
        i.putExtra("isinformapResid", userSelectedRestaurant.id);
        i.putExtra("isinformapResName", className);
        startActivityForResult(i, INFORMAP_SELECTION);
    }

    @Override
    public void refreshRestaurantList(int reviewpostion) {

    }

    @Override
    public void removeListRecyclerPadding() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onAuthError() {

    }

    @Override
    public String getScreenName() {
        return "Quick Filter Restaurants Screen";
    }

    @Override
    public void showResults() {

    }

    @Override
    public void showNoResult() {

    }

    @Override
    public void showRestaurantList() {

    }

    @Override
    public void showRestaurantListToggle() {

    }

    @Override
    public void showWelnobexGoRestaurantList() {

    }

    @Override
    public void showWelnobexGoRestaurantListToggle() {

    }

    @Override
    public void showRestaurantTypeTab(boolean show) {

    }

    @Override
    public void showShowCaseView(int viewId) {

    }

    @Override
    public void updateToolbarTransition(boolean show) {

    }

    /**
     * Builds an InforMap request from the given id and area and asks the presenter to resolve a
     * branch id; selectedRestaurant is not part of the request.
     */
    @Override
    public void showMenuWithGlrID(String getInformapId, Restaurant selectedRestaurant, int selectedAreaId) {
        InforMapRequest inforMapRequest = new InforMapRequest(getInformapId, selectedAreaId, true);
        restaurantListPresenter.getBranchIdFromGrl(inforMapRequest);
    }

    @Override
    public void showMcdGoogleMap(int selectedAreaId, String selectedAreaName, Address selectedAddressSimple, int mcdId) {
        // The location extra is added only when both coordinates are positive; 26.2 and 50.5 give
        // 26.2,50.5. The country checks pick the request code the result comes back with, and if
        // neither applies no screen opens.
        stopLodingPopup();
        // we will show the Google map
        Intent i = new Intent(this, MapsActivity.class);
        if (selectedAddressSimple != null && selectedAddressSimple.lattitude > 0 && selectedAddressSimple.longitude > 0)
            i.putExtra("location", "" + selectedAddressSimple.lattitude + "," + selectedAddressSimple.longitude);
        i.putExtra("userSelectedAreaId", GlobalDataModel.SelectedAreaId);
        i.putExtra("mcd_map_flow", true);
        i.putExtra("noAreaChange", true);
        i.putExtra("mcd_restaurant_id", mcdId);
        if (GlobalDataModel.isMcdBlockMenuEnabledCountry())
            startActivityForResult(i, MCD_BLOCK_SELECTION);
        else if (GlobalDataModel.isMcdLatLngEnabledCountry())
            startActivityForResult(i, MCD_LAT_LANG_SELECTION);
    }

    @Override
    public void mcdServerError() {

    }

    @Override
    public void showMenuWithMcdStores(Restaurant Restaurant, int selectedAreaId, Address selectedAddressSimple) {
        // Shows the loading popup, then asks the presenter for an MCD branch from the address and
        // the restaurant id.
        startLodingPopup();
        McdBranchRequest mcdBranchRequest = new McdBranchRequest(selectedAddressSimple, Restaurant.id);
        restaurantListPresenter.getMcdBranchIdFromBlockorLatLng(mcdBranchRequest);
    }

    /**
     * Returns null; this activity keeps its presenters in its own fields.
     */
    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public void destroyPresenter() {

    }

    @Override
    public void startLoadingPopup() {
        // Delegates to the base class's startLodingPopup.
        startLodingPopup();
    }

    @Override
    public void swipeShowRefreshRestaurantListLoaded(int reviewpostion) {

    }

    @Override
    public void noRestaurantsFound(int slidingTabType) {

    }

    @Override
    public void showRestaurantTypeTabAfterCusine(boolean isOnlyRestaurantTab, int area_id, boolean isNeedToBeReload) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When GlobalDataModel.backFromMenuToList is true, it is cleared at once so the report
        // happens only once, and the list is reported as loaded using the initial
        // restaurantListModel.
        if (GlobalDataModel.backFromMenuToList) {
            GlobalDataModel.backFromMenuToList = false;
            StringBuilder openNowRestaurants = new StringBuilder();
            if (restaurantListModel != null && restaurantListModel.getOpenNowRestaurants() != null) {
                if (restaurantListModel.getOpenNowRestaurants().size() >= 20) {
                    for (int j = 0; j < 20; j++) {
                        if (openNowRestaurants.length() == 0) {
                            openNowRestaurants.append(restaurantListModel.getOpenNowRestaurants().get(j).getId());
                        } else {
                            openNowRestaurants.append(",");
                            openNowRestaurants.append(restaurantListModel.getOpenNowRestaurants().get(j).getId());
                        }
                    }
                } else {
                    for(Restaurant res:restaurantListModel.getOpenNowRestaurants()){
                        if (openNowRestaurants.length() == 0) {
                            openNowRestaurants.append(res.getId());
                        } else {
                            openNowRestaurants.append(",");
                            openNowRestaurants.append(res.getId());
                        }
                    }
                }
            }
            AppTracker.onRestaurantListLoaded(this, restaurants, quickFilter.getSlugName(), "", quickFilter.getSlugName(), "", false, 0, restaurantListModel.getOpenNowRestaurants().size(), 0, openNowRestaurants.toString(),polygonEvents);
        }
    }

    @Override
    public void termsResponseSuccess(String url) {
        // The argument is loaded as HTML data with no base URL; it is not fetched as an address.
        // The dialog takes 98% of the screen width and half its height, for example 1058 by 1170
        // pixels on a 1080 by 2340 display, and appears only once the WebView has finished the
        // page.
        final Dialog dialogTermsAndConditions    = new Dialog(this);
        dialogTermsAndConditions.setContentView(R.layout.dialog_terms_and_conditions);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        dialogTermsAndConditions.getWindow().setLayout((int)(width*.98),(int)(height*.5));

        dialogTermsAndConditions.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back dismisses the dialog but outside touches do not; only the close button logs the
        // closed event.
        dialogTermsAndConditions.setCancelable(true);
        dialogTermsAndConditions.setCanceledOnTouchOutside(false);
        WebView webView;
        webView = dialogTermsAndConditions.findViewById(R.id.webview_terms);
        webView.loadDataWithBaseURL(null,url, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialogTermsAndConditions.show();
            }
        });
        ImageButton closeButton = dialogTermsAndConditions.findViewById(R.id.imageButton_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTermsAndConditions.dismiss();
                AppTracker.termsAndConditionsClosed(QuickFilterRestaurantsActivity.this,quickFilter.getSlugName());
            }
        });
        // The click event is logged as soon as the dialog is built, before the page finishes and
        // the dialog appears.
        AppTracker.termsAndConditionsClicked(QuickFilterRestaurantsActivity.this,quickFilter.getSlugName());
    }

    @Override
    public void showAlert(int code, String message, boolean isTgo) {
        AlertDialog.Builder alertDialog;
        String titleClosed;
        String msgClosed;
        String msgBusy;
        String titleBusy;
        String extraInformAlert;
        String busyStatus = getString(R.string.restaurant_busy);
        String closedStatus = getString(R.string.restaurant_closed);
        // Code 800 builds the alert from the closed strings, with TGO-specific text when isTgo is
        // set; any other code uses the busy strings. In the messages, ## is replaced by message
        // and ** by the status word. Continue asks the presenter to proceed, and Cancel only
        // closes the dialog.
        if (code == 800) {
            titleClosed = isTgo ? getString(R.string.bsy_close_tgo_alert_title) : getString(R.string.restaurant) + " " + closedStatus;
            msgClosed = isTgo ? getString(R.string.tgo_bsy_close_msg).replace("##", message) : getString(R.string.we_are_sorry_message).replace("##", message).replace("**", closedStatus);
            extraInformAlert = getString(R.string.continue_to_restaurant);
            alertDialog = new AlertDialog.Builder(this).setTitle(titleClosed).setMessage(msgClosed).setPositiveButton(extraInformAlert, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    restaurantListPresenter.userContinuing();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        } else {
            msgBusy = getString(R.string.we_are_sorry_message).replace("##", message).replace("**", busyStatus);
            extraInformAlert = getString(R.string.continue_to_restaurant);
            titleBusy = getString(R.string.restaurant) + " " + busyStatus;
            alertDialog = new AlertDialog.Builder(this).setTitle(titleBusy).setMessage(msgBusy).setPositiveButton(extraInformAlert, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    restaurantListPresenter.userContinuing();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        }
        alertDialog.show();
    }

    /**
     * The shimmer is also started in initUI, so it runs from the first frame until
     * hideDailyWelnobexLoading.
     */
    @Override
    public void showDailyWelnobexLoading(){
        dailyShimmerContainer.setVisibility(View.VISIBLE);
        dailyShimmer.startShimmerAnimation();
    }

    @Override
    public void hideDailyWelnobexLoading(){
        // Hides the placeholder card and stops its animation.
        dailyShimmerContainer.setVisibility(View.GONE);
        dailyShimmer.stopShimmerAnimation();
    }

    @Override
    public void darkstoreSuccess(Restaurant restaurant)
    {
        // Fills the dark store card from the restaurant, makes it open the dark store flow on tap,
        // and reports it as shown.
        dailyContainer.setVisibility(View.VISIBLE);
        dailyContainer.setOnClickListener(v -> navigateToDarkstores(restaurant));
        Glide.with(this).load(restaurant.getWelnobexCoverLogo()).into(dailyHeaderImage);
        Glide.with(this).load(restaurant.getLogo()).into(dailyLogo);
        dailyAverageDuration.setText(restaurant.deliveryTime);
        dailyTitle.setText(restaurant.name);

        AppTracker.onDarkStoresShown(this, quickFilter.getName(), restaurant);
    }

    @Override
    public void darkstoreFailure()
    {
        dailyContainer.setVisibility(View.GONE);
    }

    private void navigateToDarkstores(Restaurant restaurant)
    {
        // Used by both card taps and onRestaurantClick; the delegate carries out the dark store
        // navigation.
        DarkstoresDelegate.Companion.onDarkstoresClicked(this, restaurant);
    }

}
