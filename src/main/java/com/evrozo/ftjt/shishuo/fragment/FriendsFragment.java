/*
 * Lists the current user's friends and starts a private chat with the one tapped. initView binds a
 * ServicesAdapter to the list field before any data arrives. initData loads the USER_INFO
 * preferences and then calls initFriends, which posts school 55 and the stored user id. On code 1
 * the reply refills the same list and the adapter is notified, so the adapter is never replaced.
 * The progress dialog opened before the request is closed on both success and error.
 */
package com.evrozo.ftjt.shishuo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.ServicesAdapter;
import com.evrozo.ftjt.shishuo.model.ServicesInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment{
    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    /**
     * Filled in place with clear and addAll so the adapter built in initView keeps seeing the
     * current data.
     */
    private List<ServicesInfo.DataBean> list=new ArrayList<>();
    private SharedPreferences sharedPreferences;
    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_friends,null);
        friends_lv = view.findViewById(R.id.friends_lv);
        servicesAdapter=new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击指定用户，私聊
                Conversation.ConversationType conversationType= Conversation.ConversationType.PRIVATE;
                // The chat target combines two fields, for example school id 55 and friend id 7
                // give "55-7".
                String targetId=list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title= list.get(position).getNickname();
                RongIM.getInstance().startConversation(context,conversationType,targetId,title,null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must be assigned before initFriends, which reads USER_ID from it; a missing id is sent
        // as "0".
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        //初始化数据
        initFriends();
    }

    //获取数据
    private void initFriends() {

        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","55")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        ServicesInfo  servicesInfo =gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds",""+ servicesInfo.getCode());
                        // Here the code is compared as a number; any other value leaves the list
                        // as it was.
                        if (servicesInfo.getCode()==1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object...objects) {
                        // The dialog is closed here too, so a failed request does not leave it on
                        // screen.
                        Utils.closeDialog();
                        Log.e("===frirnds","error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
