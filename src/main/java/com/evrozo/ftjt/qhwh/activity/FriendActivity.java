/*
 * Shows the signed-in user's friend list and opens a private chat when a row is tapped. onCreate
 * reads preferences, binds a ServicesAdapter to the shared list and calls initFriend. initFriend
 * posts to Service/getFriendList with the saved user id under a progress dialog. A reply with code
 * 1 replaces the list contents and refreshes the adapter, so the click handler reads from the same
 * rows the adapter shows.
 */
package com.evrozo.ftjt.qhwh.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.ServicesAdapter;
import com.evrozo.ftjt.qhwh.model.ServicesInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {
    private SharedPreferences sharedPreferences;
    private ListView friends_lv;
    /**
     * The same list instance is handed to the adapter. It is cleared and refilled in place, never
     * replaced, so the adapter always sees the current rows.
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

        //条目点击事件
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target is school_id and id joined by a dash. For example, school 47 and
                // id 12 give "47-12".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title = list.get(position).getNickname();

                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });

        initFriend();
    }

    /**
     * 好友
     */
    private void initFriend() {
        // The dialog opened here is closed in both the success and the error callbacks.
        Utils.showProgressDialog(context);
        //请求好友列表
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "47")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        // Closed before parsing, so the dialog goes away even if Gson throws on
                        // the reply.
                        Utils.closeDialog();

                        Gson gson = new Gson();

                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);

                        // Any code other than 1 leaves the current list and screen untouched.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                // On a network error the list stays as it was and only a toast is shown.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        })
                .post();

    }
}
