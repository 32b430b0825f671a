package com.evrozo.ftjt.test.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrozo.ftjt.test.activity.QuestionWebActivity;
import com.evrozo.ftjt.test.util.AndroidtoJs;

/** The question tab as a page inside MainActivity: the question bank page, with AndroidtoJs as its bridge. */
public class QuestionNewFragment extends BaseFragment {

    @Override
    public View initView() {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AndroidtoJs(), "android");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(QuestionWebActivity.questionUrl(getActivity().getSharedPreferences("USER_INFO", 0)));
        return webView;
    }
}
