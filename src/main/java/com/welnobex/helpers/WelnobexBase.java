package com.welnobex.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.welnobex.R;
import com.welnobex.talabatcore.platform.CustomProgressDialog;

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

    // A screen whose loading failed takes its loading pop-up down.
    public void handleLoadError() {
        stopLodingPopup();
    }

    // Shakes the view (an empty result's picture) to draw the eye to it.
    public void onShakeImage(int viewId) {
        View view = findViewById(viewId);
        if (view != null) view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    // How the screen leaves; screens with a shared-element transition finish after it.
    public void exitAnimation() {
        finish();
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
