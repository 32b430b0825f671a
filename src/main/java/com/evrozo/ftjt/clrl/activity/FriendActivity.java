/*
 * Shows the signed-in user's friend list and opens a private RongIM chat with the tapped friend.
 * onCreate binds a ServicesAdapter to the list field, and then initFriend posts the stored USER_ID
 * to Service/getFriendList behind a progress dialog. A reply with code 1 refills that same list in
 * place and notifies the adapter; the item click handler reads the same list by position.
 */
package com.evrozo.ftjt.clrl.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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

public class FriendActivity extends BaseActivity
{
    private SharedPreferences sharedPreferences;
    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list=new ArrayList<>();
    private ServicesAdapter servicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // initFriend reads USER_ID from this file, and when the key is absent the request sends
        // "0".
        sharedPreferences=context.getSharedPreferences("USER_INFO",MODE_PRIVATE);
        friends_lv=(ListView)findViewById(R.id.friends_lv);

        servicesAdapter=new ServicesAdapter(context,list);

        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                //点击进去跳转到聊天界面
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

                //对方ID
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                //聊天界面标题
                String title = list.get(position).getNickname();

                // The target id joins the friend's school id and id with a dash, so school 45 and
                // id 12 give "45-12"; the nickname becomes the chat title.
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        initFriend();
    }


    /**
     * 获取好友
     */
    private void initFriend()
    {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "45")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success()
                {
                    @Override
                    public void Success(String model)
                    {
                        // The dialog is closed before parsing, so it goes away even when the
                        // reply's code is not 1.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        if (servicesInfo.getCode() == 1)
                        {
                            // The list is cleared and refilled rather than replaced, so the
                            // adapter and the click handler keep working on the same object; a
                            // second load replaces the friends instead of appending them.
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error()
        {
            @Override
            public void Error(Object... objects)
            {
                // The dialog is closed on failure as well, otherwise it would stay on screen; the
                // list keeps whatever it held before.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
