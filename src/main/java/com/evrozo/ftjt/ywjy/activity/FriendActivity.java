/*
 * Shows a list of contacts fetched from Service/getFriendList and opens a private chat when one is
 * tapped. The list field is shared by the adapter and the click handler. initFriend replaces the
 * list's contents on a successful reply and notifies the adapter, and the click handler reads the
 * entry at the tapped position to build the chat target. The user id comes from the USER_INFO
 * preferences and defaults to "0".
 */
package com.evrozo.ftjt.ywjy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.ywjy.model.ServicesInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    private ServicesAdapter servicesAdapter;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        sharedPreferences = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        friends_lv = (ListView) findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target id joins the entry's school id and id with a hyphen; for
                // example, school id 12 and id 5 give "12-5".
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        initFriend();
    }

    private void initFriend() {
        // Both callbacks close the progress dialog, so every completed request dismisses it.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","39")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        if (servicesInfo.getCode()==1){
                            // Old rows are cleared before the new ones are added, so repeated
                            // calls replace the list instead of appending to it. A code other than
                            // 1 leaves the current list untouched.
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... messages) {
                Utils.closeDialog();
                // On a network error the list is left as it was and a short toast is shown.
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
