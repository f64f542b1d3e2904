package com.welnobex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.AppUrls;

/**
 * The bank's page where an order is paid ("url", e.g. the 3-D Secure check). When the bank sends the
 * customer back, the caller gets RESULT_OK for a payment made and RESULT_CANCELED otherwise, with the bank's
 * reason for a refusal ("errorMessage").
 */
public class PaymentWebViewScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_webview_screen);
        ((TextView) findViewById(R.id.payment_webview_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.payment_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onBackFromBank(url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private boolean onBackFromBank(String url) {
        if (url == null || !url.startsWith(AppUrls.PAYMENT_RETURN)) {
            return false;
        }
        setResult(url.startsWith(AppUrls.PAYMENT_RETURN + "success") ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtra("errorMessage", Uri.parse(url).getQueryParameter("message")));
        finish();
        return true;
    }
}
