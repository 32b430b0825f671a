/*
 * Hosts an io.rong ConversationFragment in R.id.service_fragment. Both the system back key and the
 * onBack handler give the fragment the first chance to handle back, and close the screen only if
 * it declines.
 */
package com.evrozo.ftjt.clrl.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.clrl.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);

        ConversationFragment cf = new ConversationFragment();
        // After recreation the fragment manager restores the existing fragment, so the new cf is
        // only added on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment,cf).show(cf).commit();
        }

        setTitle("教务中心");
    }

    @Override
    public void onBackPressed() {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        // The fragment returns true when it has consumed back itself.
        if(!fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack(View v){
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if(!fragment.onBackPressed()) {
            finish();
        }
    }
}
