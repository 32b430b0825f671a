/*
 * Receives the intents that open it, both at launch and when an existing instance is reused
 * through onNewIntent. When the data URI uses the rong scheme, it reads the pushContent, pushId
 * and extra query parameters and only logs them.
 */
package com.evrozo.ftjt.huashang.activity;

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

    private void getPushMessage(Intent intent){
        if (intent == null) {
            return;
        }
        if (intent.getData() != null) {
            String sch = intent.getData().getScheme();
            if (sch.equals("rong")) {
                String content = intent.getData().getQueryParameter("pushContent");
                String id = intent.getData().getQueryParameter("pushId");
                String extra = intent.getData().getQueryParameter("extra");

                Log.e("======", "--content:" + content+ "--id:" + id+"---extra:"+extra);
            }
        }

    }
}
