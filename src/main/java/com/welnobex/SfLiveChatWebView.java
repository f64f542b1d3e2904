package com.welnobex;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.helpers.GlobalDataModel;

// The live chat as a web page (the chat address from the app info), for devices the chat SDK does not run on.
public class SfLiveChatWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        if (GlobalDataModel.chatUrl != null) {
            webView.loadUrl(GlobalDataModel.chatUrl);
        }
    }
}
