/*
 * Hosts the Rong conversation fragment and sends both the back key and the onBack view callback to
 * it. The activity finishes only when the fragment does not consume the back press.
 */
package com.evrozo.ftjt.test.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.test.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ConversationFragment fragment = new ConversationFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment,fragment).show(fragment).commit();
        }

        setTitle("教务中心");
    }

    @Override
    public void onBackPressed() {
        // The fragment is looked up by its container id rather than kept in a field, so the
        // restored instance is found after recreation.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);

        if (!fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack(View view){
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);

        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
