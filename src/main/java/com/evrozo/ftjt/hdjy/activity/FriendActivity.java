/*
 * Lists the user's friends, fetched from "Service/getFriendList", and opens a private RongIM chat
 * when a row is tapped. The list field is the adapter's backing list, so a successful reply
 * replaces its contents in place and then notifies the adapter. The progress dialog opened before
 * the request is closed in both the success and the error callback.
 */
package com.evrozo.ftjt.hdjy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.hdjy.model.ServicesInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity{

    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    /**
     * The same list instance is handed to ServicesAdapter. It must be changed in place rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

                // The chat target id joins the row's school id and id with a dash. For example,
                // school 46 and id 12 give "46-12".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();

                String title = list.get(position).getNickname();

                // The row's nickname becomes the chat title; the last argument is passed as null.
                RongIM.getInstance().startConversation(context,conversationType,targetId,title,null);

            }
        });
        initFriend();
    }

    private void initFriend() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","46")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        Gson gson = new Gson();

                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        // Only code 1 changes the list. Any other code leaves the previous rows on
                        // screen, with the dialog already closed.
                        if (servicesInfo.getCode() == 1){
                            // Clearing before adding keeps a repeated load from duplicating rows.
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... models) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
