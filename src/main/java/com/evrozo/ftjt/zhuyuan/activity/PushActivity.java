/*
 * Receives push-notification intents, both at launch and when re-delivered to a running instance
 * through onNewIntent. For a data URI with the scheme "rong", it logs the content, id and extra
 * query parameters; other intents are ignored.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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


        // The intent and its data are null-checked first, so launches without a URI fall through.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            String content = intent.getData().getQueryParameter("pushContent");//消息内容
            String id = intent.getData().getQueryParameter("pushId");//融云 ID
            String extra = intent.getData().getQueryParameter("extra");//EXTRA
            Log.e("======", "--content:" + content + "--id:" + id+ "---extra:" + extra);
        }
    }
}
