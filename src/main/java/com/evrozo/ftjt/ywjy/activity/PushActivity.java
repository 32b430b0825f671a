/*
 * Receives push-notification launches, both on first creation and via onNewIntent while the
 * activity already exists. For data URIs with the "rong" scheme, it logs the pushContent, pushId
 * and extra query parameters; it does nothing else.
 */
package com.evrozo.ftjt.ywjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

    /**
     * A null intent or an intent without a data URI is ignored.
     */
    private void getPushMessage(Intent intent){
        if(intent==null){
            return;
        }
        Uri uri = intent.getData();//从intent中取得推送消息数据
        if(uri!=null){
            String scheme = uri.getScheme();
            // URIs with any other scheme are ignored. Query parameters absent from the URI come
            // back null and are logged as "null".
            if(scheme.equals("rong")){
                String content = uri.getQueryParameter("pushContent");//获得pushContent数据
                String pushid = uri.getQueryParameter("pushId");//获得pushID数据
                String extra = uri.getQueryParameter("extra");//获得附加数据
                Log.e("======","--content:"+content+"--id:"+pushid+"---extra:"+extra);
            }
        }
    }
}
