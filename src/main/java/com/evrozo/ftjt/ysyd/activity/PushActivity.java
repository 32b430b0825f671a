/*
 * Receives push-notification launches and logs their content. onCreate and onNewIntent both pass
 * their intent to getPushMessage. It acts only when the intent carries a data URI with scheme
 * rong, reading the pushContent, pushId and extra query parameters. Nothing is displayed, and the
 * activity does not finish itself.
 */
package com.evrozo.ftjt.ysyd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

public class PushActivity extends Activity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getPushMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Covers a push arriving while this activity already exists, a case onCreate would not
        // see.
        getPushMessage(intent);
    }

    /**
     * 获取消息推送内容
     *
     * @param intent
     */
    private void getPushMessage(Intent intent)
    {
        if ((intent != null) && (intent.getData() != null))
        {
            String scheme = intent.getData().getScheme();
            if (scheme.equals("rong"))
            {
                // push 内容
                String pushContent = intent.getData().getQueryParameter("pushContent");
                // push 唯一标识
                String pushId = intent.getData().getQueryParameter("pushId");
                // push 携带的附加信息
                String extra = intent.getData().getQueryParameter("extra");

                Log.e("======", "--content:" + pushContent + "--id:" + pushId + "---extra:"+extra);
            }
        }
    }
}
