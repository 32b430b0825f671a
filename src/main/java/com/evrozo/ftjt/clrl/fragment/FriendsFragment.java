/*
 * Lists chat friends and opens a private chat with the tapped one. initView creates the adapter
 * once over an empty list. initData loads the "USER_INFO" preferences and then requests
 * "Service/getFriendList" for school "45" and the stored user id. A successful response refills
 * that same list in place and notifies the adapter, so the list object must never be replaced.
 */
package com.evrozo.ftjt.clrl.fragment;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.ServicesAdapter;
import com.evrozo.ftjt.clrl.model.ServicesInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天好友界面
 */


public class FriendsFragment extends BaseFragment {

    private ListView friends_lv;


    /**
     * Filled in place by initFriends and read by position in the click listener. It must stay the
     * same object the adapter was built with.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_friends,null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);

        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target id joins the friend's school id and id with a hyphen; for
                // example, school 45 and id 7 give "45-7". The nickname becomes the conversation
                // title.
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context,conversationType,targetId,title,null);
            }
        });

        return view;
    }

    @Override
    public void initData() {

        // Set before initFriends runs, because the request reads USER_ID from these preferences.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",0);
        super.initData();
        initFriends();
    }

    private void initFriends() {

        Utils.showProgressDialog(context);
        // The user id falls back to "0" when none is stored. The progress dialog opened above is
        // closed in both the success and the error callback.
        new HttpBuilder("Service/getFriendList")
                .params("school_id","45")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();

                        Gson gson = new Gson();
                       ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        Log.e("===frirnds",""+servicesInfo.getCode());
                        // Here the code is an int compared with 1, unlike the string codes in the
                        // lesson responses. Any other code leaves the existing rows as they are.
                        if (servicesInfo.getCode() == 1){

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
                        Log.e("===frirnds","error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                }).post();
    }
}
