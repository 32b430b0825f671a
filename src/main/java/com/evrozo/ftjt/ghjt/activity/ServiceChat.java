/*
 * Hosts a RongIM ConversationFragment titled as the service chat. Both the system back key and the
 * onBack view callback first offer back to the fragment and finish the activity only when it does
 * not handle it.
 */
package com.evrozo.ftjt.ghjt.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.ghjt.R;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 描述:Chat
 */

public class ServiceChat extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);

        ConversationFragment cf = new ConversationFragment();

        // On recreation the fragment manager restores the earlier fragment, so the new one is
        // added only on first creation and is otherwise discarded.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment, cf).show(cf).commit();
        }
        setTitle("教务中心");


    }

    @Override
    public void onBackPressed() {

        // Looks the fragment up by container id rather than holding cf, so the restored instance
        // is found after recreation.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.service_fragment);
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
