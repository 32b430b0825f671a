/*
 * Hosts a RongIM ConversationFragment under the title 教务中心. Both the system back key and
 * BaseActivity's onBack go through the fragment first, and the screen finishes only when the
 * fragment does not handle the press.
 */
package com.evrozo.ftjt.chengda.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.chengda.R;

import io.rong.imkit.fragment.ConversationFragment;

public class ServiceChat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second conversation view.
        if (savedInstanceState == null) {
            ConversationFragment cf = new ConversationFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.service_fragment, cf).show(cf).commit();
        }

        setTitle("教务中心");
    }

    @Override
    public void onBackPressed() {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        // onBackPressed returns false when the fragment did not use the press.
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
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
