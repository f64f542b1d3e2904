/*
 * Shows a searchable list of restaurants taken from a global holder, filters it as the user types,
 * and routes each tapped restaurant to one of three flows: darkstores, a branch-selection map flow
 * for GLR restaurants, or a direct menu and info load through the presenter. The presenter reports
 * back through the RestaurantListView callbacks. Menu and info arrive as two separate callbacks,
 * and two flags join them so the menu screen opens only after both have arrived. Map screens
 * return a branch id through onActivityResult. That id is written into the remembered restaurant
 * before the load is started again.
 */
package com.welnobex;

import JsonModels.MenuItemRM;
import JsonModels.MenuItemsResponseModel;
import JsonModels.PolygonEvents;
import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buisnessmodels.Cart;
import buisnessmodels.ChoiceLoader;
import buisnessmodels.GEMEngine;

import com.welnobex.adapters.RestauarntsCollectionsAdapter;
import com.welnobex.adapters.RestaurantsListAdapter;
import com.welnobex.darkstores.helper.DarkstoresDelegate;
import com.welnobex.helpers.ApptimizeHelper;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.SimpleDividerItemDecoration;
import com.welnobex.helpers.WelnobexBase;

import datamodels.Address;
import datamodels.QuickFilter;
import datamodels.Restaurant;
import datamodels.RestaurantListModel;

import java.util.ArrayList;

import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.restaurantlist.IRestaurantListPresenter;
import library.talabat.mvp.restaurantlist.RestaurantListPresenter;
import library.talabat.mvp.restaurantlist.RestaurantListView;
import library.talabat.mvp.restaurantmenu.RestaurantMeuScreenPresenterR;

import tracking.AppTracker;

public class CollectionSearchActivity extends WelnobexBase implements RestaurantListView, View.OnClickListener, RestauarntsCollectionsAdapter.OnRestaurantCLickListener {

    /**
     * Request codes that tell onActivityResult which map screen is returning; the two Mcd codes
     * both read the "mcd_branch_id" extra.
     */
    private static final int INFORMAP_SELECTION = 40;
    private static final int MCD_BLOCK_SELECTION = 41;
    private static final int MCD_LAT_LANG_SELECTION = 42;

    public static final String ARG_RESTAURANTS_LIST = "ARG_RESTAURANTS_LIST";
    /**
     * Intent extra keys read in onCreate; the quick filter extra is required because its colour
     * and style are read without a null check.
     */
    public static final String ARG_QUICK_FILTER = "ARG_QUICK_FILTER";
    public static final String ARG_POLYGON_EVENT = "ARG_POLYGON_EVENT";

    RestaurantsListAdapter listAdapter;
    RestauarntsCollectionsAdapter collectionsAdapter;

    IRestaurantListPresenter presenter;
    ArrayList<Restaurant> restaurants;
    QuickFilter quickFilter;
    private PolygonEvents mPolygonEvent;
    /**
     * Set by the menu and info callbacks respectively; both are reset to false before every new
     * presenter load, so completions from an earlier load cannot open the menu early.
     */
    private boolean onOnlyMenuCallCompleted;
    private boolean onOnlyInfoCallCompleted;
    /**
     * Remembered only for the GLR flow, so a branch id returned by a map screen can be applied to
     * the same restaurant.
     */
    private Restaurant userSelectedRestaurant;
    /**
     * Kept across results: if a Mcd result comes back with null data, the value from an earlier
     * result is what gets checked and applied.
     */
    private int mcdBhBlockBranchId;

    private LinearLayout mLinearLayoutNoRestaurantsFound;
    private RecyclerView mRecyclerViewRestaurants;
    private EditText mEditTextSearch;
    private ImageButton mImageButtonClear;
    private Button mButtonCancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collection_search);

        //initialize apptimize flags
        ApptimizeHelper.initCanShowHeroImage(false);
        // These flags are initialised before initView, which reads their values when it builds the
        // adapters.
        ApptimizeHelper.initCanHideTgoLogo(false);
        ApptimizeHelper.initCanHidePremiumBackground(false);
        ApptimizeHelper.initCanShowNewTgoCard(false);
        ApptimizeHelper.initApptimizeCuisine(false);
        ApptimizeHelper.getListViewType(false);

        // The polygon event is only passed on to tracking when a restaurant is clicked.
        mPolygonEvent = getIntent().getParcelableExtra(ARG_POLYGON_EVENT);
        presenter = new RestaurantListPresenter(this);
        quickFilter = getIntent().getParcelableExtra(ARG_QUICK_FILTER);
        // The list comes from a static holder rather than the intent, so the caller must fill
        // GlobalDataModel.collectionSearchRestaurants before starting this screen.
        restaurants = GlobalDataModel.collectionSearchRestaurants;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The colour code must be a string that Color.parseColor accepts, for example
            // "#FF5500"; otherwise it throws.
            window.setStatusBarColor(Color.parseColor(quickFilter.getColorCode()));
        }
        initView();
    }

    private void initView() {
        mEditTextSearch = findViewById(R.id.editText_search);
        mImageButtonClear = findViewById(R.id.imageButton_clear);
        mImageButtonClear.setOnClickListener(this);
        mButtonCancel = findViewById(R.id.button_cancel);
        mButtonCancel.setOnClickListener(this);
        mRecyclerViewRestaurants = findViewById(R.id.recyclerView_restaurants);
        mRecyclerViewRestaurants.setLayoutManager(new LinearLayoutManager(this));

        mLinearLayoutNoRestaurantsFound = findViewById(R.id.linearLayout_noRestaurantContainer);
        // Wraps the restaurants in a NORMAL list model, which is handed to whichever adapter is
        // chosen below.
        RestaurantListModel restaurantListModel = new RestaurantListModel();
        restaurantListModel.createNewRestautantList(restaurants, RestaurantListModel.LIST_TYPE.NORMAL, RestaurantListModel.INLINE_TYPE.NORMAL);

        // The TGO style picks the collections adapter, and any other style picks the list adapter.
        // Only the chosen adapter is created, and the text watcher repeats this same test, so it
        // always filters the adapter that exists.
        if (quickFilter.isTgoStyle()) {
            if (ApptimizeHelper.CAN_SHOW_NEW_TGO_CARD.value()) {
                mRecyclerViewRestaurants.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // The screen width in pixels is measured here and passed to the collections adapter.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            collectionsAdapter = new RestauarntsCollectionsAdapter(this, ApptimizeHelper.apptimizeCuisineBoolean.value(),
                    RestaurantListModel.LIST_TYPE.NORMAL,
                    ApptimizeHelper.getAvrDeliveryText(false),
                    ApptimizeHelper.CAN_HIDE_TGO_LOGO.value(),
                    ApptimizeHelper.CAN_HIDE_PREMIUM_BACKGROUND.value(),
                    width);

            collectionsAdapter.setCanShowNewTgoStyle(ApptimizeHelper.CAN_SHOW_NEW_TGO_CARD.value());
            collectionsAdapter.setCanShowFreshUIWithoutOfferSnippet(GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT);
            collectionsAdapter.setCanShowDiscountPercentage(GlobalDataModel.Apptimize.CAN_SHOW_DISCOUNT_PERCENTAGE);

            mRecyclerViewRestaurants.setAdapter(collectionsAdapter);
            collectionsAdapter.setOnRestaurantClickListener(this);
            collectionsAdapter.setRestaurantListModel(restaurantListModel);

        } else {
            listAdapter = new RestaurantsListAdapter(this, ApptimizeHelper.apptimizeCuisineBoolean.value(),
                    ApptimizeHelper.CAN_SHOW_HERO_IMAGE.value(),ApptimizeHelper.getAvrDeliveryText(false));
            listAdapter.setRestaurantListModel(restaurantListModel);

            listAdapter.setOnRestaurantClickListener(this);

            boolean canShowFreshUI = GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI;
            boolean canShowFreshUIWithoutOfferSnippet = GlobalDataModel.Apptimize.CAN_SHOW_FRESH_LIST_UI_WITHOUT_SNEPPIT;

            // The fresh UI uses a plain white background and no dividers; otherwise a divider
            // drawable is added between rows.
            if (canShowFreshUI) {
                mRecyclerViewRestaurants.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                mRecyclerViewRestaurants.addItemDecoration(
                        new SimpleDividerItemDecoration(
                                this,
                                R.drawable.line_divider_res_list
                        )
                );
            }

            listAdapter.setCanShowFreshUI(canShowFreshUI);
            listAdapter.setCanShowDiscountPercentage(GlobalDataModel.Apptimize.CAN_SHOW_DISCOUNT_PERCENTAGE);
            listAdapter.setCanShowFreshUIWithoutOfferSnippet(canShowFreshUIWithoutOfferSnippet);
            mRecyclerViewRestaurants.setAdapter(listAdapter);
        }

        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke hands the whole current text to the adapter's Filter, which
                // filters the list and publishes the results.
                if (quickFilter.isTgoStyle()) {
                    collectionsAdapter.getFilter().filter(charSequence);
                } else {
                    listAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the field holds text.
                if (editable.length() > 0) {
                    mImageButtonClear.setVisibility(View.VISIBLE);
                } else {
                    mImageButtonClear.setVisibility(View.GONE);
                }
            }
        });
    }

    private void navigateToDarkstores(Restaurant restaurant) {

        DarkstoresDelegate.Companion.onDarkstoresClicked(this, restaurant);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INFORMAP_SELECTION) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields -1 and null data yields 0; both fail the positive check
                // below, so no reload starts.
                int branchidmenu = data != null ? data.getIntExtra("branchidmenu",-1):0;

                if (branchidmenu > 0) {
                    userSelectedRestaurant.branchId = branchidmenu;
                    // The join flags are reset so that the two callbacks from this new load decide
                    // when the menu opens.
                    onOnlyMenuCallCompleted = false;
                    onOnlyInfoCallCompleted = false;
                    presenter.setSelectedRestaurant(this,userSelectedRestaurant);
                }
            }
        }
        else if (requestCode == MCD_BLOCK_SELECTION){
            if (resultCode == Activity.RESULT_OK) {
                // The branch id replaces the restaurant's own branch, and the load is then
                // restarted exactly as for a normal tap.
                if (data != null) mcdBhBlockBranchId = data.getIntExtra("mcd_branch_id", -1);
                if (mcdBhBlockBranchId > 0) {
                    userSelectedRestaurant.branchId = mcdBhBlockBranchId;
                    onOnlyMenuCallCompleted = false;
                    onOnlyInfoCallCompleted = false;
                    presenter.setSelectedRestaurant(this,userSelectedRestaurant);
                }
            }
        }
        else if (requestCode == MCD_LAT_LANG_SELECTION){
            if (resultCode == Activity.RESULT_OK) {
                // Same handling as the block-selection result; only the request code that started
                // the map screen differs.
                if (data != null) mcdBhBlockBranchId = data.getIntExtra("mcd_branch_id", -1);
                if (mcdBhBlockBranchId > 0) {
                    userSelectedRestaurant.branchId = mcdBhBlockBranchId;
                    onOnlyMenuCallCompleted = false;
                    onOnlyInfoCallCompleted = false;
                    presenter.setSelectedRestaurant(this,userSelectedRestaurant);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_clear:
                // Clearing the text fires the text watcher, which refilters with an empty query
                // and hides the clear button.
                mEditTextSearch.setText("");
                break;
            case R.id.button_cancel:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);
                }                finish();
                break;
        }
    }

    @Override
    public void onRestaurantClick(Restaurant restaurant, int i) {
        //hide soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);
        }
        // Search-complete tracking records the query text as it stands at the moment of the tap.
        AppTracker.onSearchComplete(this, getScreenName(), mEditTextSearch.getText().toString());
        AppTracker.onRestaurantClicked(this, restaurantType(restaurant), restaurant);

        // Converts the adapter's 0-based position to 1-based, so the first row becomes 1.
        restaurant.itemPosition = i+1;

        // The checks are ordered. A darkstore goes to darkstores only while the feature flag is
        // on. Otherwise a GLR restaurant is remembered and passed to the presenter to choose a map
        // flow, and any other restaurant starts a menu and info load straight away.
        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature
                && restaurant.isDarkStore) {
            navigateToDarkstores(restaurant);
        } else if (restaurant.isGlrEnabled) {
            userSelectedRestaurant = restaurant;
            presenter.mcdMapDecisionMakerHandler(restaurant);
        } else {
            onOnlyMenuCallCompleted = false;
            onOnlyInfoCallCompleted = false;
            presenter.setSelectedRestaurant(this,restaurant);
        }
        // The global click origin is set after routing, along with the info tracking that uses the
        // search text and the quick filter slug.
        GlobalDataModel.ShopClickOrigin = "search";
        AppTracker.onRestaurantInfoLoaded(this,
                restaurant,new RestaurantMeuScreenPresenterR().hasIconForAllItems(),
                "channel", mEditTextSearch.getText().toString(),
                "", quickFilter.getSlugName(), false, "channel",
                "", false, 0,
                0, 0, "",
                mEditTextSearch.getText().toString(), mPolygonEvent);
    }

    @Override
    public void showRestaurantListToggle() {

    }

    @Override
    public void showWelnobexGoRestaurantListToggle() {

    }

    @Override
    public void showInforMap(int slectedAreaId,String restaurantName) {
        // The loading popup is stopped before the map screen opens; the result returns under
        // INFORMAP_SELECTION with a "branchidmenu" extra.
        stopLodingPopup();
        Intent intent = new Intent(
                this,
                InforMapScreen.class);
        intent.putExtra("info_selected_area_id", slectedAreaId);
        intent.putExtra("isinformapResName",restaurantName);

        startActivityForResult(
                intent,
                INFORMAP_SELECTION);
    }

    @Override
    public void showMcdGoogleMap(int areaId, String restaurantName, Address location, int restaurantId) {
        stopLodingPopup();
        Intent i = new Intent(
                this,
                MapsActivity.class);

        // The location is sent only when both coordinates are positive. For example, 25.2 and 55.3
        // give "25.2,55.3", while a zero or negative coordinate leaves the extra out.
        if (location != null && location.lattitude > 0 && location.longitude > 0)
            i.putExtra("location", location.lattitude + "," + location.longitude);

        i.putExtra("userSelectedAreaId", GlobalDataModel.SelectedAreaId);
        i.putExtra("mcd_map_flow", true);
        i.putExtra("noAreaChange", true);
        i.putExtra("mcd_restaurant_id", restaurantId);

        // The country mode picks the request code. If neither mode is enabled, no screen starts,
        // although the popup has already been stopped.
        if (GlobalDataModel.isMcdBlockMenuEnabledCountry())
            startActivityForResult(i, MCD_BLOCK_SELECTION);
        else if (GlobalDataModel.isMcdLatLngEnabledCountry())
            startActivityForResult(i, MCD_LAT_LANG_SELECTION);
    }

    @Override
    public void showMenuWithGlrID(String glrId, Restaurant restaurant, int areaId) {
        // Builds a branch lookup from the GLR id and the area, and the presenter carries on from
        // there.
        InforMapRequest inforMapRequest = new InforMapRequest(glrId,areaId,true);
        presenter.getBranchIdFromGrl(inforMapRequest);
    }

    @Override
    public void showMenuWithMcdStores(Restaurant restaurant, int walkOrDriveThruReq, Address location) {
        // This popup stays up until a later callback, such as a menu load or a server error, stops
        // it.
        startLodingPopup();
        McdBranchRequest mcdBranchRequest = new McdBranchRequest(location, restaurant.id);
        presenter.getMcdBranchIdFromBlockorLatLng(mcdBranchRequest);
    }

    @Override
    public void showShowCaseView(int step) {

    }

    @Override
    public void showWelnobexGoInfoWindow(boolean setupDummy) {

    }

    @Override
    public void removeListRecyclerPadding() {

    }

    @Override
    public void updateToolbarTransition(boolean visible) {

    }

    @Override
    public void showRestaurantList() {

    }

    @Override
    public void showWelnobexGoRestaurantList() {

    }

    @Override
    public void onOnlyMenuLoadingCompleted(MenuItemRM menuItemsResponseModel) {
        // Whichever of the two callbacks arrives second finds the other flag already true and
        // opens the menu. The global MenuCalledOnce guard lets this happen only once, and the
        // model passed on is the globally held one rather than the parameter.
        onOnlyMenuCallCompleted = true;
        if (onOnlyInfoCallCompleted) {
            if (GlobalDataModel.MENU.MenuCalledOnce == false) {
                GlobalDataModel.MENU.MenuCalledOnce = true;
                onMenuLoadingCompleted(GlobalDataModel.JSON.menuItemsResponseModel);
            }
        }
    }

    @Override
    public void onOnlyInfoLoadingCompleted() {
        // Mirrors the menu callback, so the arrival order of menu and info does not matter.
        onOnlyInfoCallCompleted = true;
        if (onOnlyMenuCallCompleted) {
            if (GlobalDataModel.MENU.MenuCalledOnce == false) {
                GlobalDataModel.MENU.MenuCalledOnce = true;
                onMenuLoadingCompleted(GlobalDataModel.JSON.menuItemsResponseModel);
            }
        }
    }

    @Override
    public void mcdServerError() {

    }

    @Override
    public IGlobalPresenter getPresenter() {
        return null;
    }

    @Override
    public String getScreenName() {
        // Also sent as the screen name in search tracking on restaurant click.
        return "Collection Search Screen";
    }

    @Override
    public void onGroceryMenuLoaded(MenuItemsResponseModel responseModel) {
        // The restaurant comes from the global selection rather than from the response model.
        Restaurant restaurant = GlobalDataModel.SELECTED.restaurant;

        /**
         * If the cart belongs to the selected restaurant in the selected area,
         * apply its TGO free delivery tiers.
         */
        Cart cart = Cart.getInstance();

        // Free-delivery tiers are applied only when the cart has items and both its restaurant
        // name and the selected area name match the selected restaurant.
        if (cart.hasItems() && restaurant != null &&
                cart.getRestaurant().name.equals(restaurant.name) && GlobalDataModel.SelectedAreaName.equals(restaurant.areaName)) {
            cart.setTgoFreeDeliveryTiers();
        }

        // In the GEM flow, coupons and promotions are suppressed for this restaurant, its id is
        // recorded, and the cart is cleared if the engine requires it.
        ChoiceLoader.startChoiceLoader();
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null && restaurant != null) {
            GEMEngine.getInstance().supressCouponsAndPromotion(restaurant);
            GlobalDataModel.GEMCONSTANTS.menuRestaurantId = restaurant.id;
            if (GEMEngine.getInstance().shouldClearCart()) {
                Cart.getInstance().clearCart(this);
            }
        }

        // The popup is stopped even when the response is null; the grocery menu opens only for a
        // non-null response.
        stopLodingPopup();

        if (responseModel != null) {
            startActivity(new Intent(this, GroceryMenuScreen.class));
        }
    }

    @Override
    public void showRestaurantTypeTabAfterCusine(boolean isTabsShown, int index, boolean isGlr) {

    }

    @Override
    public void showRestaurantTypeTab(boolean isTabsShown) {

    }

    @Override
    public void noRestaurantsFound(int requestType) {

    }

    @Override
    public void refreshRestaurantList(int requestType) {

    }

    @Override
    public void swipeShowRefreshRestaurantListLoaded(int requestType) {

    }

    @Override
    public void showNoResult() {
        mLinearLayoutNoRestaurantsFound.setVisibility(View.VISIBLE);
        mRecyclerViewRestaurants.setVisibility(View.GONE);
    }

    @Override
    public void showResults() {
        mLinearLayoutNoRestaurantsFound.setVisibility(View.GONE);
        mRecyclerViewRestaurants.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAuthError() {

    }

    @Override
    public void onMenuLoadingCompleted(MenuItemsResponseModel responseModel) {
        /**
         * If the cart belongs to the loaded restaurant in the selected area,
         * apply its TGO free delivery tiers.
         */
        Cart cart = Cart.getInstance();

        // Same cart check as the grocery path, but the restaurant comes from the response, so a
        // null response or a null restaurant skips it.
        if (cart.hasItems() && responseModel != null && responseModel.restaurant != null &&
                cart.getRestaurant().name.equals(responseModel.restaurant.name) && GlobalDataModel.SelectedAreaName.equals(responseModel.restaurant.areaName)) {
            cart.setTgoFreeDeliveryTiers();
        }

        ChoiceLoader.startChoiceLoader();
        if (GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null && responseModel != null && responseModel.restaurant != null) {
            GEMEngine.getInstance().supressCouponsAndPromotion(responseModel.restaurant);
            GlobalDataModel.GEMCONSTANTS.menuRestaurantId = responseModel.restaurant.id;
            if (GEMEngine.getInstance().shouldClearCart()) {
                Cart.getInstance().clearCart(this);
            }
        }

        stopLodingPopup();

        if (responseModel != null) {
            // The restaurant menu screen opens only after the cart and GEM state above have been
            // updated.
            startActivity(new Intent(this, RestaurantMenuScreenR.class));
        }
    }


    @Override
    public void showAlert(int int1, String str1, boolean bool1) {
        String alert_msg, alert_title_str, btn_yes_lable;

        // Code 800 is treated as closed and every other code as busy. In the closed case, bool1
        // selects the TGO-specific title and message.
        if (int1 == 800) {
            String close_status_lable_str = getString(R.string.restaurant_closed);

            // "##" is replaced with str1 and "**" with the status label, so the generic message
            // names both the value passed in and the closed or busy label.
            alert_msg = bool1 ? getString(com.welnobex.R.string.tgo_bsy_close_msg).replace("##", str1) : getString(R.string.we_are_sorry_message).replace("##", str1).replace("**", close_status_lable_str);

            alert_title_str = bool1 ? getString(com.welnobex.R.string.bsy_close_tgo_alert_title) : getString(R.string.restaurant) + " " + close_status_lable_str;
            btn_yes_lable = getString(R.string.continue_to_restaurant);
        } else {
            String busy_status_lable_str = getString(R.string.restaurant_busy);

            alert_msg = getString(R.string.we_are_sorry_message).replace("##", str1).replace("**", busy_status_lable_str);
            btn_yes_lable = getString(R.string.continue_to_restaurant);
            alert_title_str = getString(R.string.restaurant) + " " + busy_status_lable_str;
        }

        new AlertDialog.Builder(this)
                .setTitle(alert_title_str)
                .setMessage(alert_msg)
                .setPositiveButton(btn_yes_lable, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continuing resets the join flags before the presenter resumes, so the
                        // next menu and info pair opens the menu; cancelling only dismisses the
                        // dialog.
                        onOnlyMenuCallCompleted = false;
                        onOnlyInfoCallCompleted = false;
                        presenter.userContinuing();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onServerError() {
        // Stops any popup started by the load and reports the failure with a long toast.
        stopLodingPopup();
        Toast.makeText(this, getResources().getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError() {

    }

    public String restaurantType(Restaurant mRestaurant) {
        // Checks run in priority order: a restaurant that is both Go and track-order gives "TGO".
        // A null restaurant gives an empty string.
        String restaurantType = "";
        if (mRestaurant != null) {
            if (mRestaurant.isWelnobexGo) {
                restaurantType = "TGO";
            } else if (mRestaurant.providesTrackorder) {
                restaurantType = "9C";
            } else if (mRestaurant.provideOrderSatus) {
                restaurantType = "Notifications";
            } else {
                restaurantType = "Normal";
            }
        }
        return restaurantType;
    }

    @Override
    public void destroyPresenter() {

    }

    @Override
    public void startLoadingPopup() {
        // Forwards to the base-class popup method, whose name is spelled differently.
        startLodingPopup();
    }
}
