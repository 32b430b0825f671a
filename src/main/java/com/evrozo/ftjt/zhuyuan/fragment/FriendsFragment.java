/*
 * Lists the current user's chat contacts and opens a private chat with the tapped one. initView
 * binds a ServicesAdapter to the shared list up front. initData loads the "USER_INFO" preferences
 * and then fetches the friend list with a fixed school_id and the stored USER_ID, which falls back
 * to "0". On code 1 the list is refilled in place and the adapter is notified. Both callbacks
 * close the progress dialog opened before the request.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.ServicesAdapter;
import com.evrozo.ftjt.zhuyuan.model.ServicesInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;

    private SharedPreferences sharedPreferences;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = view.findViewById(R.id.friends_lv);

        // The adapter is built once over this list; later loads change the same list and call
        // notifyDataSetChanged rather than rebinding.
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 *  context 上下文
                 * conversationType  聊天类型
                 * targetId  好友Id
                 * title    好友的昵称
                 */

                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target id joins the school id and the user id with a dash, e.g.
                // school_id 58 and id 7 give "58-7".
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();

                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);

            }
        });
        return view;
    }


    @Override
    public void initData() {
        // Loaded here, ahead of initFriends, because the request reads USER_ID from these
        // preferences.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();


        initFriends();
    }

    private void initFriends() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "58")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so it closes even when the code is
                        // not 1.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds",servicesInfo.getCode()+"");
                        // The code is compared as a number here, while the lesson responses
                        // compare it with the string "1"; on any other code the list keeps its
                        // previous rows.
                        if(servicesInfo.getCode() == 1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }



                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Log.e("===frirnds","error");
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
