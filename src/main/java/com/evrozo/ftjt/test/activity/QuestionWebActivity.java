/*
 * Picks one of three page addresses from the intent's extras and the user id and token saved in
 * the USER_INFO preferences, then loads it in a script-enabled WebView. questionUrl is public and
 * static so other screens can build the same bank address from their own preferences.
 */
package com.evrozo.ftjt.test.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.util.AndroidtoJs;
import com.evrozo.ftjt.test.util.Constants;

/**
 * 题库: the question bank page (web_url "2"), the contract of an order to sign (web_url "1" with
 * order_id), or one subject's questions (Id, title, user_id). The page calls AndroidtoJs as "android".
 */
public class QuestionWebActivity extends BaseActivity {
    private WebView question_web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_web);
        SharedPreferences database = getSharedPreferences("USER_INFO", 0);
        question_web_view = (WebView) findViewById(R.id.question_web_view);
        question_web_view.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl so the bridge object is present on the first page that loads.
        question_web_view.addJavascriptInterface(new AndroidtoJs(), "android");
        question_web_view.setWebViewClient(new WebViewClient());
        Intent intent = getIntent();
        // Any value other than "1" or "2", including a missing extra, falls through to the subject
        // page; calling equals on the literal keeps a null extra from throwing.
        String web_url = intent.getStringExtra("web_url");
        if ("2".equals(web_url)) {
            setTitle("题库");
            question_web_view.loadUrl(questionUrl(database));
        } else if ("1".equals(web_url)) {
            setTitle("签署合同");
            question_web_view.loadUrl(Constants.PIC_URL + "/question/contract.html?order_id=" + intent.getStringExtra("order_id") + user(database));
        } else {
            setTitle(intent.getStringExtra("title"));
            // Unlike the other two pages, this one takes the user id from the intent, not from the
            // preferences, and sends no token.
            question_web_view.loadUrl(Constants.PIC_URL + "/question/sub.html?id=" + intent.getStringExtra("Id") + "&user_id=" + intent.getStringExtra("user_id"));
        }
    }

    /** The question bank's first page for the signed-in user. */
    public static String questionUrl(SharedPreferences database) {
        // With school id S, user id 7 and token t the address ends in
        // ?school_id=S&user_id=7&token=t.
        return Constants.PIC_URL + "/question/index.html?school_id=" + Constants.SCHOOLID + user(database);
    }

    private static String user(SharedPreferences database) {
        // Missing keys give empty values, so a signed-out user yields &user_id=&token= with both
        // parts present.
        return "&user_id=" + database.getString("USER_ID", "") + "&token=" + database.getString("ACCESS_TOKEN", "");
    }

}
