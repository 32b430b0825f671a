/*
 * Shows the current user's friend list and opens a private chat when a row is tapped. onCreate
 * binds ServicesAdapter to list and then calls initFriend. initFriend posts to
 * "Service/getFriendList" with the user id stored in preferences. On code 1 it replaces the
 * contents of list in place and refreshes the adapter. The click handler reads the same list by
 * position to build the chat target.
 */
package com.evrozo.ftjt.cdjy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
 * 好友列表
 */

public class FriendActivity extends BaseActivity {

    /**
     * Shared with ServicesAdapter and never reassigned, so changes made in place show up after
     * notifyDataSetChanged.
     */
    private List<ServicesInfo.DataBean> list=new ArrayList<>();
    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    private ServicesAdapter servicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // USER_ID is read from these preferences in initFriend, and "0" is sent when it is absent.
        sharedPreferences=context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        friends_lv = (ListView) findViewById(R.id.friends_lv);
        servicesAdapter=new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);

        //单聊列表点击
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;//设置类别为单聊
                // The chat target id joins the school id and the friend id with a dash, so school
                // 4 and friend 17 give "4-17".
                String id2 = list.get(position).getSchool_id() + "-" + list.get(position).getId();//校园ID-单聊ID
                String title = list.get(position).getNickname();//单聊标题
                RongIM.getInstance().startConversation(context, conversationType, id2, title, null);//启动单聊
            }
        });

        initFriend();
    }

    private void initFriend() {
        // Closed in both the success and the error callback.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","4")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        // Only code 1 changes the list. Any other code leaves the rows already
                        // shown.
                        if (servicesInfo.getCode()==1){
                            // Cleared before adding so a repeated load replaces the rows instead
                            // of appending duplicates.
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... moshHttpError) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
