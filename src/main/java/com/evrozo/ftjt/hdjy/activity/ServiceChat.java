/*
 * Hosts a Rong IM ConversationFragment in the service_fragment container under the title 教务中心.
 * Both the back key and onBack first offer the back action to the fragment, and finish the
 * activity only when the fragment reports it did not handle it.
 */
package com.evrozo.ftjt.hdjy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.hdjy.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);

        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            ConversationFragment cf = new ConversationFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment,cf).show(cf).commit();
        }

        setTitle("教务中心");
    }
    @Override
    public void onBackPressed() {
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
    public void onBack(View v){
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if (!fragment.onBackPressed()) {
            finish();
        }
    }



}
