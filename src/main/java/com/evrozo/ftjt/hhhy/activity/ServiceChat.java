/*
 * Hosts a RongIM ConversationFragment in R.id.service_fragment and gives it the first chance to
 * handle back before the screen closes.
 */
package com.evrozo.ftjt.hhhy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.hhhy.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);

        // The fragment manager restores the fragment after recreation, so it is added only on a
        // fresh start to avoid a second copy.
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
        ConversationFragment fragment = (ConversationFragment)
                getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        // Calls finish only when the fragment's onBackPressed returns false, meaning it had
        // nothing of its own to close. onBack below uses the same rule.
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
        ConversationFragment fragment = (ConversationFragment)
                getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
