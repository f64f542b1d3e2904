package com.welnobex.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.welnobex.GemDialogSwitcher;
import com.welnobex.GemFooterCartView;
import com.welnobex.HomeScreen;
import com.welnobex.R;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.sidemenu.ISideMenuPresenter;
import com.welnobex.sidemenu.SideMenuHeader;
import com.welnobex.talabatcore.platform.CustomProgressDialog;

import java.util.ArrayList;

import library.talabat.gemengine.GemView;

/**
 * Base of the app's screens: the loading pop-up, the toolbar helpers and the default answers to a
 * presenter's errors.
 */
public abstract class WelnobexBase extends AppCompatActivity implements Welnobex {

    private CustomProgressDialog progressDialog;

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

    @Override
    protected void onDestroy() {
        stopLodingPopup();
        destroyPresenter();
        super.onDestroy();
    }

    // draws the eye to a view (an empty result, a missing choice)
    public void onShakeImage(int viewId) {
        View view = findViewById(viewId);
        if (view != null) view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_shake));
    }

    // The side menu's count of unread in-app messages; this build receives none, so there is nothing to count.
    public void notificationFeedCount(Context context) {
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

    // The GEM offer's time is up: its dialog asks the listener where to go, and the footer's timer stops.
    public void showGemTimeOutDialog(GemDialogSwitcher gemDialogSwitcher, GemFooterCartView gemFooterCartView,
                                     OnGemAlertDialogClickListener listener, GemView gemView) {
        GemDialogSwitcher switcher = gemDialogSwitcher != null ? gemDialogSwitcher : new GemDialogSwitcher(this, listener, getScreenName());
        switcher.showGemDialog(GemDialogSwitcher.TIME_OUT, false);
        if (gemFooterCartView != null) {
            gemView.showTimerView(true, "");
        }
    }
}
