/*
 * Hosts a RongIM ConversationFragment in R.id.service_fragment and sends back actions to it first.
 * The system back key and onBack use the same rule: the activity finishes only when the fragment
 * reports it did not handle back itself.
 */
package com.evrozo.ftjt.shengsen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.shengsen.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        // On re-creation the fragment manager restores the fragment itself, and adding another
        // would put a second one in the same container.
        if (savedInstanceState == null) {
            ConversationFragment  chatFragment = new ConversationFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.service_fragment, chatFragment)
                    .show(chatFragment).commit();
        }
        setTitle("教务中心");
    }

    @Override
    public void onBackPressed() {
        // Finds the fragment added in onCreate or restored by the fragment manager.
        ConversationFragment  chatFragment =  (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if(!chatFragment.onBackPressed()){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Overrides BaseActivity's view-click back handler with the same fragment-first rule as
     * onBackPressed.
     */
    @Override
    public void onBack(View v) {
        ConversationFragment  chatFragment =  (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if(!chatFragment.onBackPressed()){
            finish();
        }
    }
}
