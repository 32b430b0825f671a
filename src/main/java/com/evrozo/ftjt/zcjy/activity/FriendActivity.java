/*
 * Shows the signed-in user's friend list and opens a private chat with the friend the user taps.
 * On creation it wires a ListView to an adapter over a shared list, then posts school "36" and the
 * stored user id to "Service/getFriendList". A reply with code 1 replaces the list's contents in
 * place and refreshes the adapter. A tap builds a RongIM target id from the friend's school id and
 * id, and starts a private conversation titled with the friend's nickname.
 */
package com.evrozo.ftjt.zcjy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.zcjy.model.ServicesInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

//好友列表
public class FriendActivity extends BaseActivity {

    private ListView friends_lv;
    /**
     * One list instance is shared by the adapter and the click listener. It is refilled with
     * clear/addAll rather than reassigned, so the adapter keeps showing the same object and tap
     * positions index into current data.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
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
                // Target id is school id, a hyphen, then the friend's id. For example, school_id
                // 36 and id 105 give "36-105".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context,
                        conversationType,
                        targetId,
                        title, null);
            }
        });
        initFriend();
    }

    private void initFriend() {
        // The progress dialog is closed in both the success and error callbacks, so it does not
        // stay on screen after either outcome.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "36")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        // Any code other than 1 leaves the previous list and adapter unchanged.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
