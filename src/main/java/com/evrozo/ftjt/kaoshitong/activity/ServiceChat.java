/*
 * Hosts the customer-service conversation fragment in R.id.service_fragment under its own title.
 * The back key and the onBack(View) callback both let the fragment handle back first, and close
 * the activity only when it does not.
 */
package com.evrozo.ftjt.kaoshitong.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.kaoshitong.R;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 客服聊天界面
 */
public class ServiceChat extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        ConversationFragment cf = new ConversationFragment();
        // After recreation the fragment manager restores the earlier fragment itself, so one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.service_fragment, cf)
                    .show(cf)
                    .commit();
        }
        setTitle("教务中心");
    }

    @Override
    public void onBackPressed() {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.service_fragment);
        // finish() runs only when the fragment reports it did not handle the back press.
        if (!fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack(View v) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.service_fragment);
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
