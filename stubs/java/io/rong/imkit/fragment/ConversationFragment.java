/* Stand-in for RongCloud IM and push (a chat and sign-in service, not served): plain stand-in kept in memory. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * The chat of the conversation that the hosting screen's "rong://.../conversation/<type>?targetId=.."
 * address names: its messages, an input box and a send button.
 */
public class ConversationFragment extends Fragment {
    private Conversation conversation;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        conversation = RongIM.getInstance().getConversation(
                Conversation.ConversationType.fromName(uri.getLastPathSegment()), uri.getQueryParameter("targetId"));
        // Plain built-in views stand in here for the SDK's chat screen, whose messages are drawn
        // as bubbles with portraits and whose input is the SDK's extension bar; each message is
        // just a "name：text" row.
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String me = RongIMClient.getCurrentUserId();
                if (me != null && input.getText().length() > 0) {
                    RongIM.getInstance().sendMessage(new Message(conversation.getConversationType(),
                            conversation.getTargetId(), me, input.getText().toString()));
                    input.setText("");
                    refresh();
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (Message m : conversation.getMessages()) {
            UserInfo info = m.getSenderUserId().equals(RongIMClient.getCurrentUserId()) ? new UserInfo(null, "我", null)
                    : RongIM.getInstance().getUserInfo(m.getSenderUserId());
            String name = info != null ? info.getName() : conversation.getConversationTitle();
            adapter.add(name + "：" + m.getContent());
        }
    }

    /** Back is the hosting screen's to handle: the chat has no panel of its own open. */
    public boolean onBackPressed() {
        return false;
    }
}
