/*
 * Lists the user's friends and opens a private chat with the one tapped. onCreate links the
 * adapter to the shared list, then initFriend posts the stored user id to "Service/getFriendList".
 * A reply with code 1 replaces the list's contents and refreshes the adapter. A tap builds the
 * chat target id from the tapped row's fields.
 */
package com.evrozo.ftjt.hhhy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.ServicesAdapter;
import com.evrozo.ftjt.hhhy.model.ServicesInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    /**
     * The adapter holds this same list; the success callback changes it in place, and
     * notifyDataSetChanged then shows the new rows.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private ListView friends_lv;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        // USER_ID is read from here for the request; if it is absent, "0" is sent.
        sharedPreferences = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        friends_lv = findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                // The target id is school_id and id joined by a hyphen, so school 53 and id 7 give
                // "53-7". Position i indexes list directly, so list must stay in the adapter's row
                // order.
                String targetId = list.get(i).getSchool_id() + "-" + list.get(i).getId();
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, type, targetId, title, null);
            }
        });

        initFriend();
    }

    private void initFriend() {
        // The dialog is closed in the success and error callbacks.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "53")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        // Only code 1 changes the rows. The list is cleared before refilling, so a
                        // reload never duplicates rows; any other code keeps the old rows.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... mo) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
