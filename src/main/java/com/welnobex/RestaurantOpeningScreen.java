/*
 * Keeps the restaurant being opened and lets RestaurantListPresenter drive the opening.
 * selectRestaurant hands the restaurant to the presenter, which calls back into this screen to ask
 * about a busy or closed restaurant, to open a branch map, or to report that the menu loaded or
 * failed. A map screen returns its branch through onActivityResult, which writes the branch id
 * onto the kept restaurant and passes it back to the presenter. The restaurant is saved as JSON in
 * the instance state, so the map's result still finds it after the screen is re-created.
 */
package com.welnobex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.welnobex.darkstores.helper.DarkstoresDelegate;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;

import JsonModels.MenuItemRM;
import JsonModels.MenuItemsResponseModel;
import JsonModels.Request.InforMapRequest;
import JsonModels.Request.McdBranchRequest;
import buisnessmodels.ChoiceLoader;
import datamodels.Address;
import datamodels.Restaurant;
import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.restaurantlist.RestaurantListPresenter;
import library.talabat.mvp.restaurantlist.RestaurantListView;

/**
 * A screen that shows restaurants and opens the one the customer taps, as the area's list does: a dark
 * store opens the dark store; a chain that serves from the branch nearest the customer first gets its
 * branch (from the address code, the address map or the chain's map); a busy or closed restaurant asks
 * first; then its menu, or a shop's grocery menu, opens.
 */
public abstract class RestaurantOpeningScreen extends WelnobexBase implements RestaurantListView {
    /**
     * These are the request codes for the map screens, and onActivityResult tells the maps apart
     * by them. The list subclass's own codes 10, 20, 30 and 50 reach onActivityResult too, but
     * they yield no branch id and so change nothing.
     */
    static final int INFORMAP_SELECTION = 40;
    static final int MCD_BLOCK_SELECTION = 41;
    static final int MCD_LAT_LANG_SELECTION = 42;

    /**
     * Created in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected RestaurantListPresenter presenter;
    // the restaurant being opened; the branch picked on a map is put on it, so it is kept when the
    // screen is re-created meanwhile
    private Restaurant selectedRestaurant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RestaurantListPresenter(this);
        if (savedInstanceState != null) {
            // Restored in onCreate, which runs before a map result is delivered, so
            // onActivityResult can set the branch on it.
            selectedRestaurant = new Gson().fromJson(savedInstanceState.getString("selectedRestaurant"), Restaurant.class);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson writes a null restaurant as the JSON null, which reads back as null in onCreate.
        outState.putString("selectedRestaurant", new Gson().toJson(selectedRestaurant));
    }

    /**
     * Stored first, because the map screens and their results read selectedRestaurant later. A
     * dark store opens its own flow only while the entry point flag is on. Otherwise a chain with
     * branch selection goes through the presenter's map decision, and any other restaurant goes
     * straight to the presenter.
     */
    public void selectRestaurant(Restaurant restaurant) {
        selectedRestaurant = restaurant;
        if (GlobalDataModel.FunWithFlag.FunWithFlagEnableWelnobexEntryPointFeature && restaurant.isDarkStore) {
            DarkstoresDelegate.Companion.onDarkstoresClicked(this, restaurant);
        } else if (restaurant.isGlrEnabled) {
            presenter.mcdMapDecisionMakerHandler(restaurant);
        } else {
            presenter.setSelectedRestaurant(this, restaurant);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map, or one that returns no data, leaves the restaurant unopened.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        // For example, a result for code 40 with branchidmenu 17 gives 17, and codes 41 and 42
        // read mcd_branch_id instead. Any other code, or a missing extra, gives -1, so nothing
        // happens.
        int branchId = requestCode == INFORMAP_SELECTION ? data.getIntExtra("branchidmenu", -1)
                : requestCode == MCD_BLOCK_SELECTION || requestCode == MCD_LAT_LANG_SELECTION ? data.getIntExtra("mcd_branch_id", -1) : -1;
        if (branchId > 0) {
            selectedRestaurant.branchId = branchId;
            presenter.setSelectedRestaurant(this, selectedRestaurant);
        }
    }

    @Override
    public void showAlert(int code, String message, boolean isWelnobexGo) {
        String title;
        String alertMessage;
        // Any code other than RESTAURANT_CLOSED is shown as busy.
        if (code == RestaurantListPresenter.RESTAURANT_CLOSED) {
            String closed = getString(R.string.restaurant_closed);
            // In the shared message, ## becomes the server's message and ** becomes the closed or
            // busy word. The go variant uses its own text, with only ## filled in.
            alertMessage = isWelnobexGo ? getString(R.string.tgo_bsy_close_msg).replace("##", message)
                    : getString(R.string.we_are_sorry_message).replace("##", message).replace("**", closed);
            title = isWelnobexGo ? getString(R.string.bsy_close_tgo_alert_title) : getString(R.string.restaurant) + " " + closed;
        } else {
            String busy = getString(R.string.restaurant_busy);
            alertMessage = getString(R.string.we_are_sorry_message).replace("##", message).replace("**", busy);
            title = getString(R.string.restaurant) + " " + busy;
        }
        // Continue lets the presenter go on opening the restaurant; Cancel only closes the dialog.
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
        // The id comes from the restaurant kept by selectRestaurant, so selectRestaurant must have
        // run first.
        intent.putExtra("isinformapResid", selectedRestaurant.id);
        intent.putExtra("isinformapResName", restaurantName);
        // The picked branch comes back in onActivityResult under this code.
        startActivityForResult(intent, INFORMAP_SELECTION);
    }

    @Override
    public void showMenuWithGlrID(String grlId, Restaurant restaurant, int selectedAreaId) {
        // Asks the presenter for the branch that matches the address code in this area.
        presenter.getBranchIdFromGrl(new InforMapRequest(grlId, selectedAreaId, true));
    }

    @Override
    public void showMcdGoogleMap(int selectedAreaId, String selectedAreaName, Address address, int mcdId) {
        stopLodingPopup();
        Intent intent = new Intent(this, MapsActivity.class);
        // The customer's position goes to the map only when both coordinates are positive, as text
        // such as 29.3,47.9.
        if (address != null && address.lattitude > 0 && address.longitude > 0)
            intent.putExtra("location", "" + address.lattitude + "," + address.longitude);
        intent.putExtra("userSelectedAreaId", GlobalDataModel.SelectedAreaId);
        intent.putExtra("mcd_map_flow", true);
        intent.putExtra("noAreaChange", true);
        intent.putExtra("mcd_restaurant_id", mcdId);
        // Both codes lead to the same branch extra in onActivityResult; the code only records
        // which map mode was used.
        startActivityForResult(intent, GlobalDataModel.isMcdBlockMenuEnabledCountry() ? MCD_BLOCK_SELECTION : MCD_LAT_LANG_SELECTION);
    }

    @Override
    public void showMenuWithMcdStores(Restaurant restaurant, int selectedAreaId, Address address) {
        startLodingPopup();
        // Looks up the branch from the address and the chain's id while the loading popup shows.
        presenter.getMcdBranchIdFromBlockorLatLng(new McdBranchRequest(address, restaurant.id));
    }

    @Override
    public void startLoadingPopup() {
        // Maps the view's loading request onto the base screen's popup.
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
        // The loading popup is closed before the toast, so the screen can be used again.
        Toast.makeText(this, getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError() {
        Toast.makeText(this, getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthError() {
    }

    // The presenter reports the menu and the details together (onMenuLoadingCompleted); these screens have
    // no tabs, toggles or pull to refresh.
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
        // The presenter made in onCreate; it is null before then.
        return presenter;
    }

    @Override
    public void destroyPresenter() {
        presenter.onDestroy();
    }
}
