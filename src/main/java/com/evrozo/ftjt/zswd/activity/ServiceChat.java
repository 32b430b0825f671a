/*
 * Hosts a chat ConversationFragment in service_fragment. It is added only when there is no saved
 * state, because after recreation the manager restores the earlier fragment and adding again would
 * stack a second one.
 */
package com.evrozo.ftjt.zswd.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.zswd.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        ConversationFragment cf = new ConversationFragment();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment,cf).show(cf).commit();
        }
        setTitle("教务中心");
    }

    /**
     * Both system back and the onBack handler below ask the fragment first. The activity finishes
     * only when the fragment's onBackPressed returns false, that is, when the fragment did not
     * consume the press.
     */
    @Override
    public void onBackPressed() {
        ConversationFragment f =  (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if (!f.onBackPressed()) {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBack(View v) {
        ConversationFragment f =  (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if (!f.onBackPressed()) {
            finish();
        }
    }
}
