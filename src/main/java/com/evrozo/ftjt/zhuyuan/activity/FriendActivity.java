/*
 * Shows the current user's friends in a list and opens a private RongIM chat with the friend that
 * is tapped. onCreate wires the adapter to the shared list, installs the click handler, then calls
 * initFriend, which posts the user id from the "USER_INFO" preferences and refills that same list
 * when the reply has code 1. The click handler reads the same list, so positions always match what
 * the adapter is showing.
 */
package com.evrozo.ftjt.zhuyuan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.ServicesAdapter;
import com.evrozo.ftjt.zhuyuan.model.ServicesInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity
{

    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    /**
     * The adapter and the click handler both hold this instance, so it is refilled in place and
     * never reassigned.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        sharedPreferences = context.getSharedPreferences("USER_INFO",MODE_PRIVATE);
        friends_lv = (ListView) findViewById(R.id.friends_lv);

        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target joins school id and user id with a dash; school 58 and id 12
                // give "58-12".
                String targetId = (list.get(position).getSchool_id())+"-"+(list.get(position).getId());

                String title = list.get(position).getNickname();
                // The friend's nickname becomes the conversation title.
                RongIM.getInstance().startConversation(context,conversationType, targetId, title, null);


            }
        });

        initFriend();
    }

    private void initFriend()
    {
        Utils.showProgressDialog(context);
        // When no user id is stored, "0" is sent as user_id.
        new HttpBuilder("Service/getFriendList")
                .params("school_id","58")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success()
                {
                    @Override
                    public void Success(String model)
                    {
                        // The dialog is closed before parsing, so it disappears even if the reply
                        // cannot be parsed.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        // Only code 1 replaces the list; any other code keeps the rows already
                        // shown.
                        if (servicesInfo.getCode()==1){
                            // clear() plus addAll() keeps the list instance the adapter was built
                            // with, which notifyDataSetChanged needs in order to show the new
                            // rows.
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error()
                {
                    @Override
                    public void Error(Object... model)
                    {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
