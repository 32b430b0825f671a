/*
 * Shows the user's friend list and opens a private chat on tap. onCreate binds an adapter to a
 * shared list, then initFriend posts to "Service/getFriendList" with school "56" and the stored
 * USER_ID, which defaults to "0". A reply with code 1 replaces the list contents and refreshes the
 * view. The chat target id is school_id, a dash, then id; for example, school 56 and id 9 give
 * "56-9".
 */
package com.evrozo.ftjt.xinzhiyu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.ServicesAdapter;
import com.evrozo.ftjt.xinzhiyu.model.ServicesInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity{
    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    /**
     * The adapter holds this same list object, so the list is changed in place and never
     * reassigned.
     */
    private List<ServicesInfo.DataBean>list=new ArrayList<>();
    private ServicesAdapter servicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        sharedPreferences=context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        friends_lv= (ListView) findViewById(R.id.friends_lv);
        servicesAdapter=new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes straight into list, which matches the adapter's rows as
                // long as list is only changed before notifyDataSetChanged.
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE,  list.get(i).getSchool_id()+"-" +list.get(i).getId(),list.get(i).getNickname(),null);
            }
        });
        initFriend();
    }

    private void initFriend(){
        // The dialog is closed in both the success and the error callbacks, so it does not stay on
        // screen after any reply.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","56")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        ServicesInfo servicesInfo=gson.fromJson(model,ServicesInfo.class);
                        if(servicesInfo.getCode()==1){
                            // Clearing before addAll keeps a repeated load from duplicating rows.
                            // A code other than 1 leaves the old rows in place.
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
                }).post();
    }
}
