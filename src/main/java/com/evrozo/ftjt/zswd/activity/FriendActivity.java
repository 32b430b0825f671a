/*
 * Shows the current user's friend list and opens a private chat with a chosen friend. onCreate
 * binds one list instance to the adapter. It then requests "Service/getFriendList" for school "48"
 * and the stored user id. A reply with code 1 refills that same list and refreshes the adapter.
 * Tapping a row starts a RongIM private conversation with that friend.
 */
package com.evrozo.ftjt.zswd.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.ServicesAdapter;
import com.evrozo.ftjt.zswd.model.ServicesInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {


    private ListView                    friends_lv;
    private ServicesAdapter             servicesAdapter;
    /**
     * Shared with servicesAdapter, so it is refilled in place and never reassigned.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // Must be read before initFriend runs, because initFriend takes USER_ID from it.
        sharedPreferences = context.getSharedPreferences("USER_INFO", MODE_PRIVATE);

        friends_lv = (ListView)findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick( AdapterView<?> parent,  View view, int position,  long id) {
                                                  Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;  //单聊
                                                  // The target id joins the friend's school id and id
                                                  // with a dash, so school 48 and id 7 give "48-7".
                                                  String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();  //接收人
                                                  String title = list.get(position).getNickname();
                                                  RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
                                              }
                                          }
        );


        initFriend();
    }

    private void initFriend() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "48")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so it goes away whatever the reply
                        // holds.
                        Utils.closeDialog();
                        Gson gson1 = new Gson();
                        ServicesInfo servicesInfo = gson1.fromJson(model, ServicesInfo.class);
                        if (servicesInfo.getCode() == 1) {
                            // Clearing first replaces the earlier rows instead of appending, so a
                            // repeat request does not duplicate friends. A code other than 1
                            // leaves the old rows on screen.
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
