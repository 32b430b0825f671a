/*
 * Lists the user's friends and opens a private RongIM chat with the tapped one. initData reads the
 * USER_INFO preferences and then calls initFriends. initFriends shows a progress dialog and posts
 * the stored user id to Service/getFriendList. The success callback closes the dialog, parses the
 * reply with Gson and, on code 1, refills the list the adapter already wraps and notifies it.
 */
package com.evrozo.ftjt.qcbc.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.ServicesAdapter;
import com.evrozo.ftjt.qcbc.model.ServicesInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment{
    private ListView friends_lv;
    /**
     * Shared by the adapter and the click listener. It is cleared and refilled in place so the
     * adapter keeps seeing the same object.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends,null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //开始会话，Personal Message
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                // The chat target joins school id and friend id with a hyphen; for example, school
                // 40 and id 7 give 40-7. The nickname becomes the chat title, and no extras are
                // passed.
                String targetId = list.get(i).getSchool_id()+"-"+list.get(i).getId();
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, type, targetId, title, (Bundle) null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must be assigned before initFriends, which reads USER_ID from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }
    private void initFriends(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","40")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds",""+servicesInfo.getCode());
                        // Codes other than 1 leave the current rows untouched; the dialog is
                        // already closed either way.
                        switch (servicesInfo.getCode()){
                            case 1:
                                list.clear();
                                list.addAll(servicesInfo.getData());
                                servicesAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        // The error path also closes the dialog and shows a short toast, leaving
                        // the list as it was.
                        Utils.closeDialog();
                        Log.e("===frirnds","error");
                        Utils.shortToastShow(context, "网络访问错误");

                    }
                })
                .post();
    }
}
