/*
 * Receives push-notification intents and logs their content. On creation and on each later intent
 * delivered to the running instance, getPushMessage reads the pushContent, pushId and extra query
 * parameters from a "rong" scheme URI and writes them to the log. No layout is set and nothing
 * else is done with the values.
 */
package com.evrozo.ftjt.senlei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

public class PushActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles the intent that started the activity; later intents arrive through onNewIntent
        // instead.
        getPushMessage(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPushMessage(intent);
    }


    /**
     * 获取push过来的消息体
     * @param intent
     */
    private void getPushMessage(Intent intent){
        // Intents that are null, have no data URI, or use any scheme other than "rong" are
        // ignored. A missing query parameter yields null, which is logged as "null".
        if(intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")){
            /**
             * 获取push消息正文内容
             * content push正文
             */
            String content = intent.getData().getQueryParameter("pushContent");

            /**
             * 获取push消息id
             * id push消息 id
             */
            String id = intent.getData().getQueryParameter("pushId");

            /**
             * 获取push消息相关信息
             * extra push 附加键值对
             */
            String extra = intent.getData().getQueryParameter("extra");

            Log.e("======","--content:"+content+"--id:"+id+"---extra:"+extra);
        }
    }
}
