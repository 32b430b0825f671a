/*
 * Lists the expert service contacts of the current user and opens a private chat with the tapped
 * one. initView builds the list view and its adapter over an empty list. initData opens the user
 * preferences, calls the base class, then calls initFriends, which posts the school and user ids
 * and refills the list on success. A progress dialog is shown before the request and closed in
 * both callbacks.
 */
package com.evrozo.ftjt.zhongyan.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.ServicesAdapter;
import com.evrozo.ftjt.zhongyan.model.ServicesInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * fuction: 专家服务
 */
public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    /**
     * Opened in initData before initFriends runs, since the request needs the stored user id. "0"
     * is sent when no USER_ID is saved.
     */
    private SharedPreferences sharedPreferences;
    private ServicesAdapter servicesAdapter;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        // The adapter wraps the list field itself, so clear/addAll followed by
        // notifyDataSetChanged refreshes the rows without a new adapter.
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;// 私聊
                // The chat target id joins school id and user id with a dash. For example, school
                // 51 and user 7 give "51-7".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();// 学校id-用户id
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "51")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds", "" + servicesInfo.getCode());
                        // The code is compared here as a number, unlike the lesson models, whose
                        // code is compared as the string "1".
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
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
