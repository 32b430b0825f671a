/*
 * Shows the user's chat contacts and opens a private chat with the one tapped. onCreate binds
 * ServicesAdapter to the list field, then initFriend posts school_id and the stored USER_ID to
 * "Service/getFriendList". When the reply's code is 1, initFriend replaces the list contents and
 * notifies the adapter. A tap builds a conversation target id from the tapped entry and passes it
 * to RongIM.
 */
package com.evrozo.ftjt.huashang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.ServicesAdapter;
import com.evrozo.ftjt.huashang.model.ServicesInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    //这是聊天
    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    private ServicesAdapter servicesAdapter;
    /**
     * initFriend changes this list in place with clear and addAll and then notifies the adapter
     * that was given it.
     */
    private List<ServicesInfo.DataBean> list=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        // USER_ID is read from these preferences when the list is requested; "0" is sent if it was
        // never stored.
        sharedPreferences = context.getSharedPreferences("USER_INFO", MODE_PRIVATE);
        friends_lv = findViewById(R.id.friends_lv);
        servicesAdapter=new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The target id joins school id and id with a hyphen, e.g. school id 54 and id 12
                // give "54-12".
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        initFriend();

    }

    private void initFriend() {
        // The dialog is closed in both the success and the error callbacks.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "54")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Gson gson = new Gson();
                ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                // A reply with any other code leaves the current list on screen unchanged.
                if (servicesInfo.getCode() == 1) {
                    // Clearing first keeps a repeated load from showing each contact twice.
                    list.clear();
                    list.addAll(servicesInfo.getData());
                    servicesAdapter.notifyDataSetChanged();
                }


            }

        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... models) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }

        }).post();

    }

}
