/*
 * Lists the current user's friends and opens a private chat with the one that is tapped. initView
 * builds the adapter over the shared list before any data exists. initData loads the "USER_INFO"
 * preferences and then calls initFriends, which posts a fixed school_id and the stored USER_ID to
 * Service/getFriendList while a progress dialog is shown. The response refills the list in place,
 * so the adapter only needs a change notification.
 */
package com.evrozo.ftjt.cdjy.fragment;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.cdjy.model.ServicesInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友
 */

public class FriendsFragment extends BaseFragment {  private ListView friends_lv;
    private List<ServicesInfo.DataBean> list=new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        // The adapter wraps the same list instance that initFriends later clears and refills, so
        // no new adapter is needed after a load.
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;//会话类型
                // The chat target combines two fields with a dash; for school_id 4 and id 17 the
                // target is "4-17".
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();//对方id
                String title = list.get(position).getNickname();//会话标题
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);//打开会话的activity

            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Must run before initFriends, which reads USER_ID from these preferences; if the key is
        // absent "0" is sent.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", 0);

        super.initData();

        initFriends();
    }

    private void initFriends() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","4")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                       // The dialog is closed on both success and error, matching the
                       // showProgressDialog call before the request.
                       Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);

                        Log.e("===frirnds", servicesInfo.getCode() + "");
                        // The code is compared as a number here; only 1 replaces the list and
                        // refreshes the adapter.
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
