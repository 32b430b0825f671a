/*
 * Lists the user's service contacts and opens a private chat with one when its row is tapped.
 * initView binds a ServicesAdapter to the list field once. initData loads the saved user id from
 * the USER_INFO preferences and then posts it with school_id "57" to Service/getFriendList. A
 * success with code 1 refills the same list and notifies the adapter, so the ListView updates in
 * place. A progress dialog is shown before the request and closed in both callbacks.
 */
package com.evrozo.ftjt.shengsen.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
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

public class FriendsFragment extends BaseFragment{
    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    private List<ServicesInfo.DataBean> list=new ArrayList<>();
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_friends,null);
        friends_lv=(ListView) view.findViewById(R.id.friends_lv);
        servicesAdapter=new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Conversation.ConversationType type=Conversation.ConversationType.PRIVATE;
                // The chat target id joins the item's school id and id with a hyphen, so a school
                // id of 57 and an id of 12 give "57-12".
                String targetId=list.get(i).getSchool_id()+"-"+list.get(i).getId();
                String title=list.get(i).getNickname();
                RongIM.getInstance().startConversation(context,type,targetId,title,null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must be assigned before initFriends runs, because the request reads USER_ID from it; a
        // missing id is sent as "0".
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","57")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        ServicesInfo servicesInfo=gson.fromJson(model,ServicesInfo.class);
                        Log.e("===frirnds",""+servicesInfo.getCode());
                        // Any other code leaves the current rows on screen and shows no message.
                        if(servicesInfo.getCode()==1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... val) {
                        // Closing the dialog here too keeps it from staying open after a failed
                        // request.
                        Utils.closeDialog();
                        Log.e("===frirnds","error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

}
