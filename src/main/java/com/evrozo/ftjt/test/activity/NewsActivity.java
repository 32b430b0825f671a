package com.evrozo.ftjt.test.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.util.Constants;

/**
 * Shows the article or notice of extra "Id" as the server's web page of it.
 */
public class NewsActivity extends BaseActivity {

    private WebView news_web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setTitle("资讯详情");
        news_web_view = (WebView) findViewById(R.id.news_web_view);
        news_web_view.setWebViewClient(new WebViewClient());
        news_web_view.loadUrl(Constants.SERVER_URL + "Article/detail/id/" + getIntent().getStringExtra("Id"));
    }
}
