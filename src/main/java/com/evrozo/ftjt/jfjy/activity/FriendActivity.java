/*
 * Shows a service contact list fetched from Service/getFriendList and opens a RongIM private
 * conversation when an entry is tapped. onCreate binds the adapter to the shared list, then
 * initFriend posts school_id "44" and the stored USER_ID, which defaults to "0". A code 1 reply
 * replaces the list contents and notifies the adapter, and the click handler reads the same list
 * so positions line up with the rows shown.
 */
package com.evrozo.ftjt.jfjy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.jfjy.model.ServicesInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务界面
 */
public class FriendActivity extends BaseActivity {
    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    private ServicesAdapter servicesAdapter;
    /**
     * Shared by the adapter and the click handler and changed only in place, so the adapter keeps
     * seeing the current contents.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        sharedPreferences = context.getSharedPreferences("USER_INFO", MODE_PRIVATE);
        friends_lv = (ListView) findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The conversation target is the entry's school id and id joined by a dash, so
                // school 44 with id 7 gives "44-7".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title,null);
            }
        });
        initFriend();
    }

    private void initFriend() {
        // Both the success and error callbacks close this dialog.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "44")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so it goes away even when the reply
                        // code is not 1.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        // Any code other than 1 leaves the previous list and the screen unchanged.
                        if(servicesInfo.getCode()==1){
                            // Clearing before addAll makes a reload replace the entries instead of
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
                }).post();
    }

}
