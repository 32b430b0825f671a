/*
 * Lists the friends of the logged-in user and opens a private chat with one on tap. initView binds
 * an adapter to a list that starts empty. initData then reads the stored user id and posts it with
 * a fixed school id of "59" to Service/getFriendList. A success with code 1 refills that same list
 * and notifies the adapter. A progress dialog covers the request and is closed in both callbacks.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.ServicesAdapter;
import com.evrozo.ftjt.kaoshitong.model.ServicesInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment{

    private ListView friends_lv;
    private SharedPreferences sharedPreferences;

    private ServicesAdapter servicesAdapter;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_friends,null);

        friends_lv = (ListView) view.findViewById(R.id.friends_lv);

        // The adapter holds this list, so later refills in initFriends appear through
        // notifyDataSetChanged alone.
        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chat target id joins school id and user id with a dash; school "59" and id
                // "12" give "59-12". The nickname is passed as the chat title.
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE,list.get(position).getSchool_id() + "-" +  list.get(position).getId(), list.get(position).getNickname(), null);

            }
        });

        return view;
    }

    @Override
    public void initData() {

        // This must be set before initFriends runs, because the request reads USER_ID from it; "0"
        // is sent when no id is stored.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        super.initData();

        initFriends();
    }


    private void initFriends(){
        Utils.showProgressDialog(context);

        new HttpBuilder("Service/getFriendList")
                .params("school_id","59")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                        Log.e("===frirnds",""+servicesInfo.getCode());
                        // The code is compared here as a number, while the other fragments compare
                        // against the string "1". Any other code leaves the list as it was.
                        if (servicesInfo.getCode() == 1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Log.e("===frirnds","error");
                // On failure the list keeps its previous contents, and the dialog is closed before
                // the toast so the screen is not left blocked.
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

}
