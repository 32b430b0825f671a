/*
 * Lists the signed-in user's friends and opens a private chat with the one tapped. initData loads
 * the preferences first, then initFriends posts the stored user id to Service/getFriendList behind
 * a progress dialog. The success callback parses the reply with Gson, swaps the entries of the
 * shared list and notifies the adapter bound once in initView. A row tap builds a chat target id
 * from that entry and starts a RongIM private conversation.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.ServicesAdapter;
import com.evrozo.ftjt.xinzhiyu.model.ServicesInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友
 */

public class FriendsFragment extends BaseFragment {

    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);

        // The adapter is bound once over list. Later loads change list in place and call
        // notifyDataSetChanged, so the adapter keeps seeing the same object.
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target joins the school id and the user id with a dash; for example,
                // school 56 and id 12 give "56-12".
                String targetId = list.get(i).getSchool_id()+"-"+list.get(i).getId();
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);

            }
        });
        return view;
    }

    @Override
    public void initData() {

        // This must be set before initFriends runs, because the request reads USER_ID from it;
        // with no stored id the request sends "0".
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends() {

        // The dialog opened here is closed in both the success and the error callback.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "56")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds", servicesInfo.getCode() + "");
                        // Here the code is compared as a number. Any other value closes the dialog
                        // and keeps the old entries, with no message.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Log.e("===frirnds", "error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
