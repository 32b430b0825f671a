/*
 * Loads the current user's friend list from "Service/getFriendList" and opens a private chat when
 * an entry is tapped. onCreate binds a ServicesAdapter to the shared list, sets the click handler
 * and then calls initFriend. initFriend posts the school id and the stored user id. On code 1 it
 * refills the same list in place and notifies the adapter.
 */
package com.evrozo.ftjt.shengsen.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.ServicesAdapter;
import com.evrozo.ftjt.shengsen.model.ServicesInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity
{
    private  ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;
    private ListView friends_lv;
    /**
     * The adapter holds this exact list instance, so it is changed with clear and addAll and never
     * reassigned.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // initFriend reads USER_ID from these preferences and sends "0" when none is stored.
        sharedPreferences = context.getSharedPreferences("USER_INFO",MODE_PRIVATE);
        friends_lv = (ListView) findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // Joins the entry's school id and id with a hyphen. For example, school 57 and id
                // 12 give the chat target "57-12". The nickname becomes the conversation title.
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        initFriend();
    }

    private void initFriend()
    {
        // The progress dialog stays up until the success or error callback closes it.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","57")
                .params("user_id",sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String response)
                    {
                        // The dialog is closed on the success path and on error.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(response,ServicesInfo.class);
                        // When the code is not 1, the list keeps its previous entries.
                        if(servicesInfo.getCode() == 1)
                        {
                            // Clearing before adding keeps a reload from showing entries twice.
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... msg) {
                        Utils.closeDialog();
                        // On error the list is unchanged and only a toast is shown.
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
