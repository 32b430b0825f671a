/*
 * Shows the current user's friend list and opens a private chat when an entry is tapped. onCreate
 * binds the adapter to the list field. initFriend then posts the stored user id with a fixed
 * school id, and on a reply with code 1 it replaces the list's contents and refreshes the adapter.
 */
package com.evrozo.ftjt.ysyd.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.ServicesAdapter;
import com.evrozo.ftjt.ysyd.model.ServicesInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    private SharedPreferences sharedPreferences;
    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    /**
     * The adapter is built on this same list object, so the list is refilled in place and never
     * reassigned.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        sharedPreferences = context.getSharedPreferences("USER_INFO",MODE_PRIVATE);
        friends_lv = (ListView) findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                // The chat target id joins the friend's school id and id with a hyphen; school 52
                // and id 9 give "52-9".
                String id = list.get(i).getSchool_id()+"-"+list.get(i).getId();
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context,type,id,title,null);
            }
        });
        initFriend();
    }

    private void initFriend(){
        // The dialog is closed at the start of the success callback, before the response is
        // parsed, and in the error callback.
        Utils.showProgressDialog(context);
        // USER_ID falls back to "0" when nothing is stored.
        new HttpBuilder("Service/getFriendList")
                .params("school_id","52")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        // Any other code leaves the current list and view unchanged.
                        if (servicesInfo.getCode() == 1){
                            // Clearing first means a reload replaces the entries rather than
                            // appending duplicates.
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
