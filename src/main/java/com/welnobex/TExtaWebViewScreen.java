/*
 * Shows a web page inside the app. onCreate reads the "pageTitle" and "url" intent extras,
 * configures the WebView and its two clients, then passes the URL to TWebViewPresenter, and
 * onLoadUrl loads whatever URL the presenter hands back. The chrome client's progress callbacks
 * and the view client's page-finished callback together decide when the progress bar is hidden.
 * tel: links go to the dialer instead of loading, and the back key walks the WebView history
 * before closing the screen. Any exception during setup is logged and the activity finishes.
 */
package com.welnobex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.welnobex.helpers.WelnobexBase;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Restaurant;

import library.talabat.mvp.IGlobalPresenter;
import library.talabat.mvp.twebview.ITWebViewPresenter;
import library.talabat.mvp.twebview.TWebViewPresenter;
import library.talabat.mvp.twebview.TWebview;

/**
 * View class for all TWebView
 */
public class TExtaWebViewScreen extends WelnobexBase implements TWebview {
	private Toolbar mToolbar;
	private WebView webView;
	private ProgressBar webviewProgress;
	private LinearLayout mMainLayout;
	private ITWebViewPresenter presenter;
	/**
	 * Never null: a missing or empty extra leaves it as "".
	 */
	String pageTitle = "";
	/**
	 * Can be null when the "url" extra is absent, and is passed on to the presenter unchanged.
	 */
	private String initialUrl;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talabatwebview);
		try {
			mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
			setSupportActionBar(mToolbar);
			int currentapiVersion = Build.VERSION.SDK_INT;
			setBackButton(R.id.webview_back);
			String pTitle = getIntent().getStringExtra("pageTitle");
			pageTitle = WelnobexUtils.isNullOrEmpty(pTitle) ? "" : pTitle;
			setTitle(R.id.webview_title, pageTitle);
			webView = findViewById(R.id.webview);
			webviewProgress = findViewById(R.id.webview_progress);
			initialUrl = getIntent().getStringExtra("url");

			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Both conditions must hold, so the bar stays up until the view client has
					// made webView VISIBLE; for example, progress 80 before the first
					// onPageFinished keeps the bar shown.
					if (webView.getVisibility() == View.VISIBLE && newProgress > 50) {
						webviewProgress.setVisibility(View.GONE);
					}
				}
			});
			webView.setWebViewClient(new WelnobexWc());
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowContentAccess(true);
			settings.setBuiltInZoomControls(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(true);
			// Cookie acceptance is switched on only on API 21 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
			}
			// Created after all settings are applied, so any load it triggers through onLoadUrl
			// already uses them.
			presenter = new TWebViewPresenter(this);
			presenter.setUpView(initialUrl);
			// Assigned last, so if setup throws earlier it stays null, which onDestroy checks for.
			mMainLayout = (LinearLayout) findViewById(R.id.main_layout);
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	@Override
	public IGlobalPresenter getPresenter() {
		return presenter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks are needed because a failed onCreate can leave these fields unassigned.
		if (mMainLayout != null)
			mMainLayout.removeAllViews();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public String getScreenName() {
		return "Welnobex WebView Screen";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here: either one history step back or the screen closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {  //If Webview can go back in history
				webView.goBack();
			} else {
				finish(); //pops last activity
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onAuthError() {

	}

	@Override
	public void onError() {

	}

	@Override
	public void onRedirectToRestaurant(Restaurant restaurant) {

	}

	@Override
	public void onLoadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void destroyPresenter() {
		// After this, getPresenter returns null.
		presenter = null;
	}

	private class WelnobexWc extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Sets the outer field's visibility, which lets onProgressChanged hide the progress
			// bar on its next update above 50.
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only tel: URLs are intercepted; for example, "tel:123" opens the dialer, while
			// "mailto:a" returns false and the WebView tries to load it itself.
			if ((!url.startsWith("http:") && !url.startsWith("https:")) && url.startsWith("tel:")) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse(url));
					startActivity(callIntent);
				} catch (ActivityNotFoundException anfe) {
					// cannot handle this intent
				}
				return true; //is so that the WebView can't handle these links.
			}
			return false; // means WebView can handle the URL
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// With false, only the in-memory cache is cleared and disk files are kept; this runs
			// at the start of every page load.
			view.clearCache(false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}
}
