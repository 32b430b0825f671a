/*
 * Shows the user's friend list and opens a RongIM private chat with a friend when their row is
 * tapped. onCreate binds the shared list to ServicesAdapter, then initFriend posts to
 * "Service/getFriendList" with a fixed school_id of "50" and the stored USER_ID. On a reply with
 * code 1, it replaces the list contents and notifies the adapter. The click handler reads the same
 * list, so row positions match the entries last loaded.
 */
package com.evrozo.ftjt.senlei.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.ServicesAdapter;
import com.evrozo.ftjt.senlei.model.ServicesInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    private ServicesAdapter servicesAdapter;
    /**
     * The adapter keeps this same instance, so updates must change it in place rather than assign
     * a new list.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        // USER_ID defaults to "0" when no user has been stored.
        sharedPreferences = context.getSharedPreferences("USER_INFO", MODE_PRIVATE);
        friends_lv = (ListView) findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target is the school ID and the user ID joined by a hyphen. For
                // example, school 50 and id 7 give "50-7".
                String mTargetId = list.get(position).getSchool_id() + "-"+list.get(position).getId();
                String mTitle = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, mTargetId, mTitle,null);
            }
        });
        initFriend();
    }

    private void initFriend() {
        // The progress dialog is closed in both the success and the error callback.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "50")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        // Any other code leaves the current list and adapter as they were.
                        if (servicesInfo.getCode() == 1) {
                            // Clearing before addAll keeps a repeated load from duplicating rows.
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... object) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

}
