/*
 * Shows the user's friend list and opens a private chat with a tapped friend. onCreate binds the
 * adapter to the list and installs the click handler, then initFriend posts the school id and the
 * stored user id to Service/getFriendList. When the reply has code 1, the list is refilled in
 * place and the adapter is notified.
 */
package com.evrozo.ftjt.chengda.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.ServicesAdapter;
import com.evrozo.ftjt.chengda.model.ServicesInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    private ServicesAdapter servicesAdapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than
     * reassigned, which keeps the list and adapter in step.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ListView friends_lv;
    private SharedPreferences sharedPreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        // Mode 0 is MODE_PRIVATE; USER_ID is read from this file.
        sharedPreferences = context.getSharedPreferences("USER_INFO",0);

        friends_lv = (ListView)findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target combines the friend's school id and id with a hyphen, e.g.
                // school "04" and id 15 give "04-15". The position i indexes the same list the
                // adapter shows.
                String targetId = list.get(i).getSchool_id()+"-"+list.get(i).getId();
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });

        initFriend();
    }
    //初始化朋友
    private void initFriend(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","04")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The progress dialog is closed first on both the success and error paths
                        // so it never stays open.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        // Only code 1 replaces the list; any other code leaves the current entries
                        // on screen.
                        if (servicesInfo.getCode() == 1){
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
