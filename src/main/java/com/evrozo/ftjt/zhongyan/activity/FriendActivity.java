/*
 * Lists chat contacts and opens a private chat with the one tapped. onCreate wires a
 * ServicesAdapter to the shared list, then initFriend posts school 51 and the stored user id to
 * "Service/getFriendList". A reply with code 1 replaces the list contents and refreshes the
 * adapter. Tapping a row builds the conversation target from that row's school id and id.
 */
package com.evrozo.ftjt.zhongyan.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.ServicesAdapter;
import com.evrozo.ftjt.zhongyan.model.ServicesInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * The adapter holds this same list object, so updates must change its contents in place and
     * then notify the adapter; assigning a new list would leave the adapter showing the old rows.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();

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
                //自定义消息对话
                Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;
                // School id 51 and id 8 give the target "51-8"; the row's nickname becomes the
                // conversation title.
                String mTargetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, mConversationType, mTargetId, title, null);
            }
        });

        initFriend();

    }

    //请求数据
    private void initFriend(){

        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", ""+51)
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so it is dismissed even when the
                        // reply cannot be parsed.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        // Any code other than 1 keeps the previous rows unchanged.
                        if (servicesInfo.getCode() == 1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
