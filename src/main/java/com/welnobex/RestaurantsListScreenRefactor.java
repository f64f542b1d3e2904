package com.welnobex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welnobex.fragments.RestaurantsListFragment;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;

import java.util.ArrayList;

import JsonModels.MenuItemRM;
import JsonModels.MenuItemsResponseModel;
import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;
import JsonModels.Response.InLineAdsResponse;
import buisnessmodels.ChoiceLoader;
import buisnessmodels.FilterEngine;
import datamodels.Address;
import datamodels.Cuisine;
import datamodels.QuickFilter;
import datamodels.Restaurant;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.restaurantlist.RestaurantListPresenter;
import library.talabat.mvp.restaurantlist.RestaurantListView;
import library.welnobex.inlineadsengine.InLineAdsInteractor;
import library.welnobex.inlineadsengine.InLineAdsListener;

/**
 * The area's restaurant list, which Home opens once the list is loaded: a search field, the filter,
 * sort, cuisine and payment choices, the area's collections, and the list itself
 * (RestaurantsListFragment) with its swimlanes and inline ads. A tapped restaurant opens through
 * RestaurantListPresenter.
 */
public class RestaurantsListScreenRefactor extends WelnobexBase implements RestaurantListView, InLineAdsListener {
    private static final int FILTER_SELECTION = 10;
    private static final int SORT_SELECTION = 20;
    private static final int CUISINE_SELECTION = 30;
    private static final int PAYMENT_SELECTION = 50;
    private static final int INFORMAP_SELECTION = 40;
    private static final int MCD_BLOCK_SELECTION = 41;
    private static final int MCD_LAT_LANG_SELECTION = 42;

    private RestaurantsListFragment restaurantsListFragment;
    private RestaurantListPresenter presenter;
    private InLineAdsInteractor inLineAdsInteractor;
    private EditText searchText;
    private View barView;
    // the restaurant being opened; the branch picked on a map is put on it
    private Restaurant selectedRestaurant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants_list);
        ApptimizeHelper.initCanShowNewInlineAds(false);
        presenter = new RestaurantListPresenter(this);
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

        showCollections();

        restaurantsListFragment = RestaurantsListFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_restaurantsList, restaurantsListFragment).commitNow();
    }

    // The area's collections, when it shows them: each opens its own list.
    private void showCollections() {
        if (!GlobalDataModel.shouldShowCollections || GlobalDataModel.collections == null) return;
        LinearLayout collectionsView = findViewById(R.id.linearLayout_collections);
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
                restaurantsListFragment.applyFilter();
                restaurantsListFragment.scrollToFirstItem();
                break;
            case CUISINE_SELECTION:
                restaurantsListFragment.applyCuisine();
                restaurantsListFragment.scrollToFirstItem();
                break;
            case INFORMAP_SELECTION:
                int branchId = data != null ? data.getIntExtra("branchidmenu", -1) : 0;
                if (branchId > 0) {
                    selectedRestaurant.branchId = branchId;
                    presenter.setSelectedRestaurant(this, selectedRestaurant);
                }
                break;
            case MCD_BLOCK_SELECTION:
            case MCD_LAT_LANG_SELECTION:
                int mcdBranchId = data != null ? data.getIntExtra("mcd_branch_id", -1) : -1;
                if (mcdBranchId > 0) {
                    selectedRestaurant.branchId = mcdBranchId;
                    presenter.setSelectedRestaurant(this, selectedRestaurant);
                }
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

    public void selectRestaurant(Restaurant restaurant) {
        selectedRestaurant = restaurant;
        if (restaurant.isGlrEnabled) {
            presenter.mcdMapDecisionMakerHandler(restaurant);
        } else {
            presenter.setSelectedRestaurant(this, restaurant);
        }
    }

    @Override
    public void showAlert(int code, String message, boolean isWelnobexGo) {
        String title;
        String alertMessage;
        if (code == RestaurantListPresenter.RESTAURANT_CLOSED) {
            String closed = getString(R.string.restaurant_closed);
            alertMessage = isWelnobexGo ? getString(R.string.tgo_bsy_close_msg).replace("##", message)
                    : getString(R.string.we_are_sorry_message).replace("##", message).replace("**", closed);
            title = isWelnobexGo ? getString(R.string.bsy_close_tgo_alert_title) : getString(R.string.restaurant) + " " + closed;
        } else {
            String busy = getString(R.string.restaurant_busy);
            alertMessage = getString(R.string.we_are_sorry_message).replace("##", message).replace("**", busy);
            title = getString(R.string.restaurant) + " " + busy;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(alertMessage)
                .setPositiveButton(getString(R.string.continue_to_restaurant), (DialogInterface dialog, int which) -> presenter.userContinuing())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showInforMap(int selectedAreaId, String restaurantName) {
        stopLodingPopup();
        Intent intent = new Intent(this, InforMapScreen.class);
        intent.putExtra("info_selected_area_id", selectedAreaId);
        intent.putExtra("isinformapResName", restaurantName);
        startActivityForResult(intent, INFORMAP_SELECTION);
    }

    @Override
    public void showMenuWithGlrID(String grlId, Restaurant restaurant, int selectedAreaId) {
        presenter.getBranchIdFromGrl(new InforMapRequest(grlId, selectedAreaId, true));
    }

    @Override
    public void showMcdGoogleMap(int selectedAreaId, String selectedAreaName, Address address, int mcdId) {
        stopLodingPopup();
        Intent intent = new Intent(this, MapsActivity.class);
        if (address != null && address.lattitude > 0 && address.longitude > 0)
            intent.putExtra("location", "" + address.lattitude + "," + address.longitude);
        intent.putExtra("userSelectedAreaId", GlobalDataModel.SelectedAreaId);
        intent.putExtra("mcd_map_flow", true);
        intent.putExtra("noAreaChange", true);
        intent.putExtra("mcd_restaurant_id", mcdId);
        startActivityForResult(intent, GlobalDataModel.isMcdBlockMenuEnabledCountry() ? MCD_BLOCK_SELECTION : MCD_LAT_LANG_SELECTION);
    }

    @Override
    public void showMenuWithMcdStores(Restaurant restaurant, int selectedAreaId, Address address) {
        startLodingPopup();
        presenter.getMcdBranchIdFromBlockorLatLng(new McdBranchRequest(address, restaurant.id));
    }

    @Override
    public void startLoadingPopup() {
        startLodingPopup();
    }

    // The restaurant's menu and details are in (GlobalDataModel.JSON.menuItemsResponseModel and
    // SELECTED.restaurant): the menu screen shows them.
    @Override
    public void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel) {
        ChoiceLoader.startChoiceLoader();
        stopLodingPopup();
        startActivity(new Intent(this, RestaurantMenuScreenR.class));
    }

    @Override
    public void onGroceryMenuLoaded(MenuItemsResponseModel menuItemsResponseModel) {
        stopLodingPopup();
        startActivity(new Intent(this, GroceryMenuScreen.class));
    }

    @Override
    public void onServerError() {
        stopLodingPopup();
        Toast.makeText(this, getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError() {
        Toast.makeText(this, getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthError() {
    }

    // The presenter reports the menu and the details together (onMenuLoadingCompleted); the list has no
    // tabs, toggles or pull to refresh.
    @Override
    public void mcdServerError() {
    }

    @Override
    public void onOnlyMenuLoadingCompleted(MenuItemRM menuItemRM) {
    }

    @Override
    public void onOnlyInfoLoadingCompleted() {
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
    public void showWelnobexGoInfoWindow(boolean show) {
    }

    @Override
    public void showRestaurantTypeTab(boolean show) {
    }

    @Override
    public void showRestaurantTypeTabAfterCusine(boolean isOnlyRestaurantTab, int areaId, boolean isNeedToBeReload) {
    }

    @Override
    public void showShowCaseView(int viewId) {
    }

    @Override
    public void updateToolbarTransition(boolean show) {
    }

    @Override
    public void removeListRecyclerPadding() {
    }

    @Override
    public void refreshRestaurantList(int position) {
    }

    @Override
    public void swipeShowRefreshRestaurantListLoaded(int position) {
    }

    @Override
    public void noRestaurantsFound(int slidingTabType) {
    }

    @Override
    public IGlobalPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void destroyPresenter() {
        presenter.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "Restaurant List Screen";
    }
}
