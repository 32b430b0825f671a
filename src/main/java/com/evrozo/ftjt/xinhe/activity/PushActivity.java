/*
 * Receives push-notification intents, both when it launches and, through onNewIntent, when a new
 * intent reaches the running activity. For intents whose data URI has the scheme "rong", it reads
 * the pushId, pushContent and extra query parameters and only logs them.
 */
package com.evrozo.ftjt.xinhe.activity;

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
        // Intents without a data URI are ignored, so the scheme check below is reached only when
        // getData() is non-null.
        if (intent != null && intent.getData() != null) {
            String scheme = intent.getData().getScheme();
            // 只处理 scheme 为 rong 的推送消息
            if (scheme.equals("rong")) {

                //获得消息 ID
                String pushId = intent.getData().getQueryParameter("pushId");
                //获得消息内容
                String pushContent = intent.getData().getQueryParameter("pushContent");
                //获得附加数据
                String extra = intent.getData().getQueryParameter("extra");

                Log.e("======", "--content:" + pushContent + "--id:" + pushId + "---extra:" + extra);

            }
        }
    }
}
