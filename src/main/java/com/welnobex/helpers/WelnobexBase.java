package com.welnobex.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.welnobex.GemDialogSwitcher;
import com.welnobex.GemFooterCartView;
import com.welnobex.GroceryMenuScreen;
import com.welnobex.HomeScreen;
import com.welnobex.R;
import com.welnobex.RestaurantMenuScreenR;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.growth.ui.appFeedBack.AppFeedBackActivity;
import com.welnobex.sidemenu.ISideMenuPresenter;
import com.welnobex.sidemenu.SideMenuHeader;
import com.welnobex.talabatcore.platform.CustomProgressDialog;

import java.util.ArrayList;

import buisnessmodels.GEMEngine;
import datamodels.Restaurant;
import library.talabat.gemengine.GemView;

import tracking.deeplink.DeepLinkPresenter;
import tracking.deeplink.IDeepLinkPresenter;

/**
 * Base of the app's screens: the loading pop-up, the toolbar helpers, the default answers to a
 * presenter's errors, and app feedback when the phone is shaken.
 */
public abstract class WelnobexBase extends AppCompatActivity implements Welnobex, SensorEventListener {

    private CustomProgressDialog progressDialog;
    private IDeepLinkPresenter deepLinkPresenter;

    public interface CartButtonClicked {
        void onCartButtonClicked();
    }

    public interface SearchButtonClicked {
        void onSearchButtonClicked();
    }

    public Context getContext() {
        return this;
    }

    // Screens may ask for the loading pop-up from a background task; it is shown on the main thread.
    public void startLodingPopup() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::startLodingPopup);
            return;
        }
        if (isFinishing()) return;
        if (progressDialog == null) progressDialog = new CustomProgressDialog(this);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void stopLodingPopup() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::stopLodingPopup);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public boolean isInternetOn() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isValidContextForGlide(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public void setToolbarPadding(Toolbar toolbar) {
        if (toolbar != null) toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
    }

    public void setBackButton(int viewId) {
        View back = findViewById(viewId);
        if (back != null) back.setOnClickListener(v -> onBackPressed());
    }

    public void setTitle(int viewId, String title) {
        TextView view = findViewById(viewId);
        if (view != null) view.setText(title);
    }

    @Override
    public void onDataError() {
        stopLodingPopup();
        onError();
    }

    @Override
    public void onNetworkError() {
        stopLodingPopup();
        onError();
    }

    @Override
    public void onServerError(VolleyError error) {
        stopLodingPopup();
        onError();
    }

    public IDeepLinkPresenter getDeepLinkPresenter() {
        if (deepLinkPresenter == null) {
            deepLinkPresenter = new DeepLinkPresenter(this);
        }
        return deepLinkPresenter;
    }

    // The app was opened with a deep link: the activity's deep-link presenter takes the link's query.
    public void deepLinkReceived(Activity activity, Uri uri) {
        deepLinkPresenter = new DeepLinkPresenter(activity);
        deepLinkPresenter.deepLinkRecived(uri.getQuery());
    }

    // A new country: the old country's area, city and lists no longer apply.
    public void resetAfterCountryChange() {
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedAreaName = "";
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.SelectedCityName = "";
        GlobalDataModel.restaurants = null;
        GlobalDataModel.cuisines = null;
        GlobalDataModel.filterEngine = null;
    }

    // Ends the live chat (it belongs to the customer's old country).
    public void onLiveChatLogout() {
        if (SFUtils.chatUIClient != null) {
            SFUtils.chatUIClient.endChatSession();
        }
        GlobalDataModel.IsChatStarted = false;
    }

    // While a screen shows, shaking the phone opens app feedback, unless the flag service disables it.
    @Override
    protected void onResume() {
        super.onResume();
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onPause();
    }

    // a shake: more than 2.5 g, which holding or turning the phone never reaches
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (!GlobalDataModel.FunWithFlag.FunWithFlagDisableShakeAppFeedback
                && Math.sqrt(x * x + y * y + z * z) > 2.5 * SensorManager.GRAVITY_EARTH) {
            ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
            startActivity(new Intent(this, AppFeedBackActivity.class));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        stopLodingPopup();
        destroyPresenter();
        super.onDestroy();
    }

    // ---- the side menu, the recent orders' refresh mark and the home screen's helpers

    // the order list changed elsewhere (an order was placed): the home screen reloads it when it shows again
    private static boolean orderListRefreshRequired;

    public boolean OrderlistUpdateRequired() {
        return orderListRefreshRequired;
    }

    public void setRefreshRequired(boolean refreshRequired) {
        orderListRefreshRequired = refreshRequired;
    }

    // Screens with a cart badge show the cart's count; the base screen has none.
    public void refreshCartCount() {
    }

    // The customer is about to order from another restaurant: what was kept for the last one goes.
    public void restaurantChanged() {
        GlobalDataModel.SELECTED.restaurant = null;
        GlobalDataModel.JSON.menuItemsResponseModel = null;
    }

    // The screen is about to ask for the location permission; a screen that reacts to it overrides this.
    public void onLocationPermissionRequested() {
    }

    // The side menu's count of unread in-app messages; this build receives none, so there is nothing to count.
    public void notificationFeedCount(Context context) {
    }

    // The side menu opens from its button in the screen's view, its entries from the presenter.
    public void setMenuHome(ISideMenuPresenter sideMenuPresenter, boolean isHome, View view) {
        View button = view != null ? view.findViewById(R.id.sidemenu_button) : null;
        if (button == null || sideMenuPresenter == null) {
            return;
        }
        button.setOnClickListener(v -> {
            ArrayList<SideMenuHeader> items = sideMenuPresenter.getSideMenuItems(isHome);
            String[] titles = new String[items.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = getString(items.get(i).titleRes);
            }
            new AlertDialog.Builder(this)
                    .setItems(titles, (dialog, which) -> sideMenuPresenter.onSideMenuItemClicked(items.get(which)))
                    .show();
        });
    }

    // the deep link being opened came from a home page banner
    private boolean deepLinkFromBanner;

    public void setDeepLinkFromBanner(boolean fromBanner) {
        deepLinkFromBanner = fromBanner;
    }


    // A screen whose loading failed takes its loading pop-up down.
    public void handleLoadError() {
        stopLodingPopup();
    }


    // Shakes the view (an empty result's picture) to draw the eye to it.
    public void onShakeImage(int viewId) {
        View view = findViewById(viewId);
        if (view != null) view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }


    // How the screen leaves: it finishes and slides out to the right.
    public void exitAnimation() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    // the screen could not be built from what it was given
    public void handleScreenError() {
        stopLodingPopup();
        Toast.makeText(this, R.string.screen_error, Toast.LENGTH_SHORT).show();
    }

    // The GEM offer's time is up: its dialog asks the listener where to go, and the footer's timer stops.
    public void showGemTimeOutDialog(GemDialogSwitcher gemDialogSwitcher, GemFooterCartView gemFooterCartView,
                                     OnGemAlertDialogClickListener listener, GemView gemView) {
        GemDialogSwitcher switcher = gemDialogSwitcher != null ? gemDialogSwitcher : new GemDialogSwitcher(this, listener, getScreenName());
        switcher.showGemDialog(GemDialogSwitcher.TIME_OUT, false);
        if (gemFooterCartView != null) {
            gemView.showTimerView(true, "");
        }
    }

    // A screen back in front during a GEM offer shows the offer's time left in its footer.
    public void setupGemFooter(GemFooterCartView gemFooterCartView, GemView gemView, boolean hide) {
        if (gemFooterCartView != null && GlobalDataModel.GEMCONSTANTS.isGemFlow && GEMEngine.getInstance() != null) {
            gemView.showTimerView(hide, GEMEngine.getInstance().getTimeInSeconds());
        }
    }

    // the side menu of this screen: its button (in menuView, or in the screen) and its entries
    private int menuButtonId;
    private ISideMenuPresenter menuPresenter;
    private boolean menuIsHome;
    private View menuView;

    public void setMenu(int viewId, ISideMenuPresenter sideMenuPresenter, boolean isHome, View view) {
        menuButtonId = viewId;
        menuPresenter = sideMenuPresenter;
        menuIsHome = isHome;
        menuView = view;
        setSideMenu();
    }

    // Binds the side menu to its button; its entries are read when it opens, so they follow the customer's state.
    public void setSideMenu() {
        View button = menuView != null ? menuView.findViewById(menuButtonId) : findViewById(menuButtonId);
        if (button == null || menuPresenter == null) {
            return;
        }
        button.setOnClickListener(v -> {
            ArrayList<SideMenuHeader> items = menuPresenter.getSideMenuItems(menuIsHome);
            String[] titles = new String[items.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = getString(items.get(i).titleRes);
            }
            new AlertDialog.Builder(this)
                    .setItems(titles, (dialog, which) -> menuPresenter.onSideMenuItemClicked(items.get(which)))
                    .show();
        });
    }

    // Leaving a screen that was opened on its own (nothing under it) leads to the home screen.
    public void effectiveNavigation() {
        if (isTaskRoot()) {
            Intent home = new Intent(this, HomeScreen.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
        }
    }

    // a screen that can still show a dialog: not finishing, not destroyed
    public boolean isValidContext(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    // The customer goes back from the GEM offer's dialog to the menu of the restaurant being ordered from.
    public void backToRestaurantMenuPage(Dialog dialog, GemDialogSwitcher gemDialogSwitcher, String screenName) {
        dialog.dismiss();
        if (gemDialogSwitcher != null && gemDialogSwitcher.dialog != null) {
            gemDialogSwitcher.dialog.dismiss();
        }
        finish();
        Restaurant restaurant = GlobalDataModel.SELECTED.restaurant;
        Intent menu = new Intent(this, restaurant != null && restaurant.shopType == 1 ? GroceryMenuScreen.class : RestaurantMenuScreenR.class);
        menu.putExtra("from", screenName);
        menu.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(menu);
    }
}
