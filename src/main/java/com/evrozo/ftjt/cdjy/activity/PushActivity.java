/*
 * Receives push-notification launch intents, both on first create and when a new intent is
 * delivered to an existing instance. For a URI with the scheme "rong", it reads the pushContent,
 * pushId and extra query parameters and only logs them.
 */
package com.evrozo.ftjt.cdjy.activity;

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
        // Intents with no data URI or with another scheme are ignored.
        if (intent != null
                && intent.getData() != null
                && intent.getData().getScheme().equals("rong")) {
            String content = intent.getData().getQueryParameter("pushContent");
            String id = intent.getData().getQueryParameter("pushId");
            String extra = intent.getData().getQueryParameter("extra");
            Log.e("======","--content:"+content+"--id:"+id+"---extra:"+extra);
        }
    }
}
