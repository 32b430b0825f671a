/*
 * Lists the user's friends and opens a private chat with the one tapped. initFriend posts the
 * stored user id to "Service/getFriendList" and refills the shared list that the adapter reads.
 * The click listener reads entries from that same list by position, so list contents and adapter
 * rows always match.
 */
package com.evrozo.ftjt.ghjt.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.ServicesAdapter;
import com.evrozo.ftjt.ghjt.model.ServicesInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    /**
     * This exact instance is handed to the adapter, so it is refilled in place and never
     * reassigned.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // USER_ID is read from this store; if it is absent, "0" is sent.
        sharedPreferences = context.getSharedPreferences("USER_INFO",MODE_PRIVATE);
        friends_lv = findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target joins school id and friend id with a dash, so school 32 and
                // friend 15 give "32-15".
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        initFriend();
    }

    private void initFriend() {
        Utils.showProgressDialog(context);
        // The school id is fixed at "32" for every request.
        new HttpBuilder("Service/getFriendList").params("school_id","32")
                .params("user_id",sharedPreferences.getString("USER_ID","0")).isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        // Only code 1 replaces the rows. clear before addAll keeps repeated loads
                        // from duplicating entries, and notify redraws from the same list object.
                        if(servicesInfo.getCode() == 1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                // The progress dialog is closed on failure as well, so it never stays on screen.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
