/*
 * Lists friends fetched from the server and opens a private chat with one when its row is tapped.
 * initView binds a ServicesAdapter to the shared list once, initData opens the USER_INFO
 * preferences and then requests the friend list, and the success callback replaces the list
 * contents in place and notifies the adapter. initFriends reads sharedPreferences, so it must not
 * run before initData has set it.
 */
package com.evrozo.ftjt.hdjy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.hdjy.model.ServicesInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程讨论
 */

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    /**
     * Shared with the adapter and updated in place, so notifyDataSetChanged is enough and the
     * adapter is never replaced.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                // The chat target id joins the row's school id and id with a hyphen, e.g. school 3
                // and id 7 give "3-7"; the nickname is passed as the title.
                String id = list.get(i).getSchool_id()+"-"+list.get(i).getId();
                String name = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, type, id, name, null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Set before super.initData() and initFriends, since the request reads USER_ID from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        Utils.showProgressDialog(context);
        // Sends a fixed school_id and the stored USER_ID, falling back to "0" when none is stored;
        // the progress dialog opened above is closed in both callbacks.
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "46")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Gson gson = new Gson();
                ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                Log.e("===frirnds",""+ servicesInfo.getCode());
                // Here the code is compared as an int; any other value keeps the previous list.
                if (servicesInfo.getCode()==1){
                 list.clear();
                 list.addAll(servicesInfo.getData());
                 servicesAdapter.notifyDataSetChanged();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                Log.e("===frirnds","error");
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

}
