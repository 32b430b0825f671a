/*
 * Hosts a Rong IM ConversationFragment in service_fragment and titles the screen. The fragment is
 * added only when there is no saved state, because after recreation the fragment manager restores
 * it itself. Both the system back press and the onBack view callback first offer the press to the
 * fragment and finish the activity only when the fragment does not consume it.
 */
package com.evrozo.ftjt.qcbc.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.qcbc.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);

        if (savedInstanceState == null) {
            ConversationFragment cf = new ConversationFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.service_fragment, cf)
                    .show(cf)
                    .commit();
        }
        setTitle("教务中心");

    }


    @Override
    public void onBackPressed() {
        ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if (!conversationFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack(View view) {
        ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if (!conversationFragment.onBackPressed()) {
            finish();
        }
    }
}
