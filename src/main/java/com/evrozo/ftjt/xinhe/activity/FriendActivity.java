/*
 * Shows the logged-in user's friend list and opens a private chat with the friend the user taps.
 * onCreate binds the adapter to the list field, then initFriend posts Service/getFriendList. When
 * the server answers with code 1, that same list is refilled in place. The click handler reads
 * from this list, so the tapped positions match what the adapter shows.
 */
package com.evrozo.ftjt.xinhe.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class FriendActivity extends BaseActivity {

    /**
     * Shared with servicesAdapter and only refilled in place, so the adapter keeps seeing the same
     * list object.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;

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
                // The chat target id joins the friend's school id and id with a dash, so school 60
                // and id 5 give "60-5".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });

        initFriend();
    }

    private void initFriend() {
        Utils.showProgressDialog(context);
        // The school id is fixed at "60". The user id comes from the saved preferences and falls
        // back to "0" when none is stored.
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "60")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The progress dialog is closed first, so it goes away even when the code
                        // is not 1.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        // Only code 1 changes the list. Clearing it before addAll stops repeated
                        // loads from duplicating friends.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... errors) {
                // A network failure closes the dialog and shows a short toast, leaving the current
                // list as it was.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
