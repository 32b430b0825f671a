/*
 * Shows the current user's friends and opens a private chat with one when tapped. initView binds a
 * ServicesAdapter to the list field; initData loads the USER_INFO preferences and then calls
 * initFriends, which needs them to read USER_ID. A success with code 1 replaces the list contents
 * in place and notifies the adapter, so the adapter never has to be rebuilt. The progress dialog
 * opened before the request is closed in both the success and the error callback.
 */
package com.evrozo.ftjt.xinhe.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.adapter.ServicesAdapter;
import com.evrozo.ftjt.xinhe.model.ServicesInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: (朋友列表)
 */
public class FriendsFragment extends BaseFragment {

    private ListView friends_lv;
    /**
     * The adapter holds this same list instance, so clearing and refilling it followed by
     * notifyDataSetChanged refreshes the rows.
     */
    private List<ServicesInfo.DataBean> list=new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        servicesAdapter=new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;// PRIVATE
                // The chat target joins the friend's school id and id with a hyphen; for example
                // school id 5 and id 12 give "5-12".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title =  list.get(position).getNickname(); // 会话标题
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null); //初始化会话
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must be set before initFriends runs, because the request reads USER_ID from it; a
        // missing id falls back to "0".
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();

    }

    //初始化朋友列表
    private void initFriends() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "60")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        ServicesInfo servicesInfo=gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds",servicesInfo.getCode()+"");
                        // Compared as a number here; any other code closes the dialog but leaves
                        // the list unchanged.
                        if (servicesInfo.getCode()==1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();

                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // The dialog is closed before the toast so a failed request does not leave
                        // it showing.
                        Utils.closeDialog();
                        Log.e("===frirnds","error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();

    }
}
