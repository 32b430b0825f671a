package com.evrozo.ftjt.test.activity;

import android.os.Bundle;

import com.evrozo.ftjt.test.R;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * Hosts the RongCloud conversation list; opened by the message icon through its rong:// address.
 */
public class ConversationListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        setTitle("我的消息");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.conversation_list_fragment, new ConversationListFragment()).commit();
    }
}
