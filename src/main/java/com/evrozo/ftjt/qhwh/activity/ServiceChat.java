/*
 * Hosts a Rong IM ConversationFragment in the service_fragment container under the title 教务中心. The
 * fragment is added only on first creation, since after recreation the fragment manager restores
 * its own copy and the new instance is left unused. Both the system back key and onBack ask the
 * fragment first and finish only if it did not handle back.
 */
package com.evrozo.ftjt.qhwh.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.qhwh.R;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 教务中心
 */
public class ServiceChat extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        ConversationFragment cf = new ConversationFragment();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment, cf).show(cf).commit();
        }
        this.setTitle("教务中心");
    }

    @Override
    public void onBackPressed() {
        // Looked up by container id rather than using cf, so the restored fragment is found after
        // recreation.
        ConversationFragment fragment = (ConversationFragment) this.getSupportFragmentManager().findFragmentById(R.id.service_fragment);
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

        ConversationFragment fragment = (ConversationFragment) this.getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
