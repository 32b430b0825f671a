/*
 * Receives intents opened from push messages and logs them. When the intent's data URI uses the
 * rong scheme, it reads the pushContent, pushId and extra query parameters and writes them to the
 * log.
 */
package com.evrozo.ftjt.qcjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * 推送消息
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

    /**
     * 解析intent
     * @param intent
     */
    private void getPushMessage(Intent intent) {
        // Intents without data are ignored, and so are data URIs with any other scheme.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (uri.getScheme().equals("rong")) {
            String content = uri.getQueryParameter("pushContent");
            String id = uri.getQueryParameter("pushId");
            String extra = uri.getQueryParameter("extra");
            Log.e("======", "--content:" + content + "--id:" + id+"---extra:"+extra);

        }
    }
}
