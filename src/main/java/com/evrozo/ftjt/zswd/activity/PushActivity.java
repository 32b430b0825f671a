/*
 * Routes both the first launch and any later intent through getPushMessage, so a push that reopens
 * a running instance is read too.
 */
package com.evrozo.ftjt.zswd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Reads the push message from its launch and new intents; it is only logged.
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
     * Acts only when the intent carries a data URI with scheme "rong". A query parameter that is
     * absent comes back null and is logged as "null".
     */
    private void getPushMessage(Intent data) {
        if (data != null && data.getData() != null && data.getData().getScheme().equals("rong")) {
            String content = data.getData().getQueryParameter("pushContent");
            String pushId = data.getData().getQueryParameter("pushId");
            String extra = data.getData().getQueryParameter("extra");
            Log.e("======", "--content:"+content +"--id:"+pushId +"---extra:"+extra);
        }
    }

}
