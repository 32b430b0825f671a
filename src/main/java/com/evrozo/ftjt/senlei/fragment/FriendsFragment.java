/*
 * Loads the current user's friend list and opens a private RongIM conversation when a friend is
 * tapped. initView binds a ServicesAdapter to the shared list once. initData reads the "USER_INFO"
 * preferences and then requests the list. The response replaces the list contents in place and
 * notifies the adapter. A progress dialog is shown before the POST and closed in both the success
 * and the error callback.
 */
package com.evrozo.ftjt.senlei.fragment;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.ServicesAdapter;
import com.evrozo.ftjt.senlei.model.ServicesInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target id joins school id and user id with a hyphen. For example,
                // school 50 and id 7 give "50-7".
                String targetId = list.get(i).getSchool_id()+"-"+ list.get(i).getId();
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // This must be assigned before initFriends runs, because the request reads USER_ID from
        // it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",0);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        Utils.showProgressDialog(context);
        // school_id is fixed at 50. user_id falls back to "0" when no USER_ID is stored.
        new HttpBuilder("Service/getFriendList")
                .params("school_id",50+"")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        Log.e("===frirnds",servicesInfo.getCode()+"");
                        // The code is compared here as the number 1. Any other value leaves the
                        // previous rows in place.
                        if (servicesInfo.getCode()==1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            // The adapter already holds this list object, so a notify is enough to
                            // redraw it.
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Log.e("===frirnds","error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
