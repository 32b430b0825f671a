/*
 * Lists the current user's friends and opens a private RongIM chat with the one tapped. initView
 * builds the list view with a ServicesAdapter over a field list that is later filled in place.
 * initData opens the "USER_INFO" preferences before calling super.initData and initFriends, so the
 * user id is available when the request is built. The progress dialog opened in initFriends is
 * closed in both the success and the error callback.
 */
package com.evrozo.ftjt.ysyd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.ServicesAdapter;
import com.evrozo.ftjt.ysyd.model.ServicesInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {

    private ListView friends_lv;

    /**
     * Filled in place and never reassigned, because the adapter keeps this same reference.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();

    private SharedPreferences sharedPreferences;

    private ServicesAdapter servicesAdapter;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends,null);

        friends_lv = (ListView) view.findViewById(R.id.friends_lv);

        servicesAdapter = new ServicesAdapter(context,list);

        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

                // The chat target id joins the school id and the user id with a hyphen; for
                // example, school "52" and id "7" give "52-7".
                String targetId = list.get(i).getSchool_id()+"-"+list.get(i).getId();

                String title = list.get(i).getNickname();

                RongIM.getInstance().startConversation(context,conversationType,targetId,title,null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must run before initFriends, which reads USER_ID from these preferences.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    /**
     * 获取我的好友List
     * */
    private void initFriends(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","52")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        Log.e("===frirnds",""+servicesInfo.getCode());
                        // Any code other than 1 leaves the list and the adapter unchanged.
                        if (servicesInfo.getCode() == 1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            // A notify is enough here, because the adapter already wraps this
                            // list.
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                Log.e("===frirnds","error");
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
