/*
 * Reads push data from the launching intent, on first start and again for each new intent
 * delivered to a running instance. Only URIs with the scheme "rong" are read; their pushContent,
 * pushId and extra query values are logged and used nowhere else.
 */
package com.evrozo.ftjt.qcbc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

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
        // The checks run left to right, so getData is never used when the intent or its data is
        // null.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            //push的消息体内容
            String content = intent.getData().getQueryParameter("pushContent");
            //push的消息数据.融云的pushId
            String id = intent.getData().getQueryParameter("pushId");
            //push的消息数据.附加的extra，是一个string，具体需要解析
            String extra = intent.getData().getQueryParameter("extra");
            Log.e("======", "--content:" + content + "--id:" + id + "---extra:" + extra);
        }
    }
}
