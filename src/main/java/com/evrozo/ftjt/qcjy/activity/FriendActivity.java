/*
 * Shows contacts fetched from Service/getFriendList and opens a private chat with the tapped one.
 * onCreate binds ServicesAdapter to the list before the request starts. initFriend later refills
 * that same list object and notifies the adapter, so the list is changed in place rather than
 * replaced. A progress dialog opened before the request is closed in both the success and error
 * callbacks.
 */
package com.evrozo.ftjt.qcjy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.qcjy.model.ServicesInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    private ListView friends_lv;                                    // 列表

    private SharedPreferences sharedPreferences;
    private ServicesAdapter servicesAdapter;
    /**
     * Shared with ServicesAdapter by reference; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();   // 数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        sharedPreferences = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        friends_lv = findViewById(R.id.friends_lv);

        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target joins the item's school id and its id with a hyphen; for
                // example, school 34 and id 5 give "34-5". position indexes list directly because
                // the adapter was built on this same list.
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });

        initFriend();
    }

    private void initFriend(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","34")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        // Only a code of 1 replaces the entries, clearing first so they are not
                        // duplicated; any other code leaves the previous list on screen.
                        if (servicesInfo.getCode() == 1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

}
