/*
 * Hosts a RongIM ConversationFragment in R.id.service_fragment. It routes the system back key and
 * the onBack(View) handler through the fragment first, so the screen closes only when the fragment
 * does not consume the back press.
 */
package com.evrozo.ftjt.jfjy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.jfjy.R;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 客服聊天界面
 */
public class ServiceChat extends BaseActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        //设置Fragment
        ConversationFragment cf = new ConversationFragment();
        // After recreation the fragment manager restores the earlier fragment, so cf is added only
        // on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.service_fragment, cf).show(cf).commit();
        }
        setTitle("教务中心");
    }

    @Override
    public void onBackPressed() {
        ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        // A false result means the fragment did not handle back, so the activity closes.
        if (!conversationFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onBack(View view) {
        // Same rule as the back key, applied to the BaseActivity back handler.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if (!fragment.onBackPressed()) {
            finish();
        }
    }

}
