/*
 * Logs Rong push payloads delivered as intent data. A fresh start and a reused instance both pass
 * their intent to getPushMessage, which reads only URIs with the "rong" scheme and takes
 * pushContent, pushId and extra from the query string.
 */
package com.evrozo.ftjt.hdjy.activity;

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

  /**
   * 获取接收到的Push消息的内容、附加信息
   */

  private void getPushMessage(Intent intent) {

    // A missing data URI or any other scheme is ignored. A query parameter that is absent is
    // logged as null.
    if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {

      String content = intent.getData().getQueryParameter("pushContent");

      String id = intent.getData().getQueryParameter("pushId");

      String extra = intent.getData().getQueryParameter("extra");

      Log.e("======","--content:"+content+"--id:"+id+"---extra:"+extra);

    }

  }



}
