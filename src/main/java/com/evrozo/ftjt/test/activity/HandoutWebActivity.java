/*
 * Loads the page whose address arrives in the launching intent, with JavaScript on and followed
 * links kept inside the same WebView.
 */
package com.evrozo.ftjt.test.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrozo.ftjt.test.R;

/**
 * 网页：显示 extra "url" 的页面（讲义、合同）
 */
public class HandoutWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout_web);
        WebView webView = (WebView) findViewById(R.id.handout_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 在本页内打开链接
        webView.setWebViewClient(new WebViewClient());
        // The address comes only from the intent's "url" extra; no other source or default is
        // used.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
