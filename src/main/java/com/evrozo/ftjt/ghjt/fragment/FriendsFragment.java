/*
 * Lists chat contacts fetched from Service/getFriendList and starts a private RongIM conversation
 * with the tapped one. initView binds a ServicesAdapter to the shared list once. initData reads
 * the USER_INFO preferences and then requests the list; the success callback refills that list in
 * place and notifies the adapter. A progress dialog is opened before the request and closed in
 * both the success and error callbacks.
 */
package com.evrozo.ftjt.ghjt.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.ServicesAdapter;
import com.evrozo.ftjt.ghjt.model.ServicesInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * Shared by the adapter and the click listener. It is refilled in place, so the adapter
     * created in initView keeps pointing at the current rows.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                // The target id joins the school id and the user id with a dash: school_id 32 and
                // id 7 give "32-7". The contact's nickname becomes the conversation title.
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, type, targetId, title, null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must be assigned before initFriends runs, because that request reads USER_ID from it; a
        // missing id is sent as "0".
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    //获得聊天列表
    private void initFriends() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "32")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds" , ""+servicesInfo.getCode());
                        // Here the code is an int compared with 1. On any other code the list is
                        // left as it was.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                           servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        // The dialog is closed here too, so a failed request does not leave it on
                        // screen.
                        Utils.closeDialog();
                        Log.e("===frirnds" , "error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
