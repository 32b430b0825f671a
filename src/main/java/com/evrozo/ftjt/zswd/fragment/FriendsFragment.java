/*
 * Loads the user's contacts from Service/getFriendList and starts a private chat with the contact
 * a user taps. initView binds a ServicesAdapter to the list field up front, so a reply only has to
 * refill that list and notify the adapter. initData must load the "USER_INFO" preferences before
 * initFriends, because the request sends USER_ID from them, defaulting to "0". A progress dialog
 * opens before the request and is closed in both the success and the error callback.
 */
package com.evrozo.ftjt.zswd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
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

public class FriendsFragment extends BaseFragment{


    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list=new ArrayList<>();
    private SharedPreferences sharedPreferences;

    private ServicesAdapter servicesAdapter;

    @Override
    public View initView() {
        View  view=View.inflate(context, R.layout.fragment_friends,null);
        friends_lv= (ListView) view.findViewById(R.id.friends_lv);

        servicesAdapter=new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Conversation.ConversationType ct = Conversation.ConversationType.PRIVATE;
                // The chat target joins the row's school id and row id with a dash. For example,
                // school_id 48 and id 7 give "48-7".
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();

                RongIM.getInstance().startConversation(context, ct, targetId, title,null);
            }
        });
        return view;
    }

    @Override
    public void initData() {

        // Assigned before initFriends runs, since the request reads USER_ID from these
        // preferences.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","48")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        ServicesInfo infoServices=gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds",infoServices.getCode()+"");
                        // Here the code is compared as the int 1. Other codes keep the old rows,
                        // while the dialog has already been closed above.
                        if(infoServices.getCode()==1){
                            list.clear();
                            list.addAll(infoServices.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... o) {
                Utils.closeDialog();
                Log.e("===frirnds","error");
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
