/*
 * Hosts a Rong IM ConversationFragment in R.id.service_fragment. The toolbar back (onBack) and the
 * system Back key both offer the event to the fragment first, and close the screen only when the
 * fragment does not handle it.
 */
package com.evrozo.ftjt.cdjy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.cdjy.R;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 聊天界面
 */
public class ServiceChat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_service_chat);
        ConversationFragment cf = new ConversationFragment();
        // The fragment is added only on a fresh create. After recreation the fragment manager
        // restores the earlier one, and the new cf goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment, cf).show(cf).commit();
        }

        setTitle("教务中心");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack(View v) {
        // Looking the fragment up by its container id finds either the added or the restored
        // instance.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.service_fragment);
        // 会话页面未处理返回时关闭页面
        if (!fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.service_fragment);
        // 会话页面未处理返回时关闭页面
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
