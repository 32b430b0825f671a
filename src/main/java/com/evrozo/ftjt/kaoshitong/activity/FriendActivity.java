/*
 * Lists the user's friends and opens a private chat with the one that is tapped. onCreate binds
 * the shared list to a ServicesAdapter, sets the click handler and calls initFriend. initFriend
 * posts the fixed school id and the stored user id to "Service/getFriendList" under a progress
 * dialog, and on code 1 replaces the list contents and refreshes the adapter.
 */
package com.evrozo.ftjt.kaoshitong.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.ServicesAdapter;
import com.evrozo.ftjt.kaoshitong.model.ServicesInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {
    private SharedPreferences sharedPreferences;
    private ListView friends_lv;
    /**
     * The adapter holds this same list, so reloads must change it in place and then call
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        sharedPreferences = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        friends_lv = (ListView) findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target joins the school id and the friend id with a dash, e.g. school
                // 59 and id 12 give "59-12"; the friend's nickname becomes the chat title.
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        initFriend();
    }

    /**
     * 好友列表
     */
    private void initFriend() {
        Utils.showProgressDialog(context);
        // The user id comes from the "USER_INFO" preferences and falls back to "0" when none is
        // saved.
        new HttpBuilder("Service/getFriendList").params("school_id", "59").params("user_id", sharedPreferences.getString("USER_ID", "0")).isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                // The dialog is closed before parsing, so it also goes away when the code is not
                // 1.
                Utils.closeDialog();
                Gson gson = new Gson();
                ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                if (servicesInfo.getCode() == 1) {
                    // Clearing first makes each reload replace the entries instead of adding
                    // duplicates.
                    list.clear();
                    list.addAll(servicesInfo.getData());
                    servicesAdapter.notifyDataSetChanged();
                }

            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                // A network failure closes the dialog and shows a short toast.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
