/*
 * Hosts a service chat in an embedded ConversationFragment titled 教务中心. Back navigation is first
 * offered to the fragment, and the activity only finishes when the fragment does not consume it.
 */
package com.evrozo.ftjt.zhuyuan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrozo.ftjt.zhuyuan.R;

import io.rong.imkit.fragment.ConversationFragment;

/** 客服聊天界面 */
public class ServiceChat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        ConversationFragment cf = new ConversationFragment();
        // The fragment is added only on a fresh start, which avoids a second copy after
        // recreation, when the FragmentManager restores the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.service_fragment,cf).show(cf).commit();
        }
        setTitle("教务中心");
    }

    @Override
    public void onBackPressed() {
        ConversationFragment fragment  = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if(!fragment.onBackPressed()){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same back handling as onBackPressed, for the view-triggered back action.
     */
    @Override
    public void onBack(View v) {
        ConversationFragment fragment  = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.service_fragment);
        if(!fragment.onBackPressed()){
            finish();
        }
    }
}
