/*
 * Logs the push content, id and extra carried as query parameters of a rong-scheme data URI,
 * whether the intent arrives at creation or later through onNewIntent.
 */
package com.evrozo.ftjt.chengda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Screen opened for push messages. Its intent is read on create and on a new intent.
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPushMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPushMessage(intent);
    }

    private void getPushMessage(Intent intent) {

        // Intents without a data URI, or whose scheme is not "rong", are ignored. A missing query
        // parameter is logged as null.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            //推送内容
            String content = intent.getData().getQueryParameter("pushContent");

            //通知id
            String id = intent.getData().getQueryParameter("pushId");
            //扩展信息
            String extra = intent.getData().getQueryParameter("extra");

            Log.e("======", "--content:" + content + "--id:" + id + "---extra:" + extra);
        }

    }
}
