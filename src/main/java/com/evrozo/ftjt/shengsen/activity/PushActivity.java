/*
 * Logs the pushContent, pushId and extra query parameters from an intent whose data URI has the
 * scheme "rong". It does this both when the activity is created and when a new intent arrives;
 * nothing else is done with the values.
 */
package com.evrozo.ftjt.shengsen.activity;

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
        // setIntent is not called, so getIntent() would still return the old intent; the new one
        // is passed in directly.
        getPushMessage(intent);
    }

    private void getPushMessage(Intent intent){
        if (intent != null && intent.getData()!=null&&
                intent.getData()
                .getScheme()
                .equals("rong")) {
            /**
             * 通过 Intent.getData().getQueryParameter("pushContent") 的方式获取内容
             */
            String content = intent.getData().getQueryParameter("pushContent");

            /**
             * 通过 Intent.getData().getQueryParameter("pushId") 的方式获取 pushId
             */
            String id = intent.getData().getQueryParameter("pushId");

            /**
             * 通过 Intent.getData().getQueryParameter("extra") 的方式获取附加字段
             */
            String extra = intent.getData().getQueryParameter("extra");

            Log.e("======","--content:"+content+"--id:"+id+"---extra:"+extra);
        }
    }
}
