/*
 * Hosts a Rong IM ConversationFragment in service_fragment under the title 教务中心. Both the back key
 * and the onBack view handler first offer the back action to the fragment, and they finish the
 * activity only when the fragment's onBackPressed returns false.
 */
package com.evrozo.ftjt.huashang.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.huashang.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);

        ConversationFragment conversation = new ConversationFragment();

        // On recreation the fragment manager restores the earlier fragment, so it is added only on
        // a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment,conversation).show(conversation).commit();
        }
        setTitle("教务中心");

    }

    @Override
    public void onBackPressed() {
        // Looked up by container id rather than by the local instance, so this also works with a
        // restored fragment.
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
    public void onBack(View v) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);

        if (!fragment.onBackPressed())
            finish();
    }
}
