/* Stand-in for RongCloud IM and push (a chat and sign-in service, not served): plain stand-in kept in memory. */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/** The conversations that hold messages, the latest first, with their unread counts; a tap opens one. */
public class ConversationListFragment extends Fragment {
    private List<Conversation> conversations;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Plain text rows stand in for the SDK's conversation items, which show portraits, times
        // and unread badges; here a row shows the name, the unread count and the last text.
        FrameLayout root = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无会话");
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), c.getConversationTitle(), null);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        conversations = RongIM.getInstance().getConversationList();
        adapter.clear();
        for (Conversation c : conversations) {
            UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
            adapter.add((info != null ? info.getName() : c.getConversationTitle()) + (c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "")
                    + "\n" + c.getLatestMessage().getContent());
        }
    }
}
