package com.welnobex.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.welnobex.GemDialogSwitcher;
import com.welnobex.GemFooterCartView;
import com.welnobex.R;
import com.welnobex.geminterfaces.OnGemAlertDialogClickListener;
import com.welnobex.talabatcore.platform.CustomProgressDialog;

import buisnessmodels.GEMEngine;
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

    public void startLodingPopup() {
        if (isFinishing()) return;
        if (progressDialog == null) progressDialog = new CustomProgressDialog(this);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void stopLodingPopup() {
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

    // the screen slides out to the right
    public void exitAnimation() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    // draws the eye to a view (an empty result, a missing choice)
    public void onShakeImage(int viewId) {
        View view = findViewById(viewId);
        if (view != null) view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_shake));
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
}
