/*
 * Handles the intent this activity is started with and any later one delivered to it. When the
 * data URI uses the "rong" scheme, it reads the push content, push id and extra query parameters.
 */
package com.evrozo.ftjt.test.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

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
     * A null intent, null data or a scheme other than "rong" leaves the method without reading
     * anything.
     */
    private void getPushMessage(Intent intent) {
        Uri data = null;
        if(intent != null) {
            data = intent.getData();
            if(data != null) {
                //判断是否是融云的推送
                String scheme=data.getScheme();
                if (scheme.equals("rong")){
                    data.getQueryParameter("pushContent");//消息内容
                    data.getQueryParameter("pushId");//推送Id
                    data.getQueryParameter("extra");//附加内容
                }
            }
        }
    }

}
