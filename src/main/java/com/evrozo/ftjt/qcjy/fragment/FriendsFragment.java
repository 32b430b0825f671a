/*
 * Lists friends from Service/getFriendList and opens a private RongIM chat with the one tapped.
 * initView binds a ServicesAdapter to list once. initData reads the stored user id and then posts
 * the request. A response with code 1 replaces list in place and notifies the adapter. A progress
 * dialog is shown before the request and closed in both the success and the error callback.
 */
package com.evrozo.ftjt.qcjy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.qcjy.model.ServicesInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    private List<ServicesInfo.DataBean> list=new ArrayList<>();
    private ServicesAdapter servicesAdapter;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv= (ListView) view.findViewById(R.id.friends_lv);
        // The adapter holds the same list object that initFriends later refills, so
        // notifyDataSetChanged is enough to refresh the rows.
        servicesAdapter=new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target id joins school id and user id with a hyphen; for example,
                // school 34 and id 7 give "34-7".
                String targetId = list.get(i).getSchool_id() + "-" + list.get(i).getId();
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // sharedPreferences must be set before initFriends runs, because the request reads USER_ID
        // from it.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);

        super.initData();
        initFriends();
    }

    /**
     * 好友列表
     */
    private void initFriends(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id","34")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        ServicesInfo servicesInfo=gson.fromJson(model,ServicesInfo.class);
                        Log.e("===frirnds",servicesInfo.getCode()+"");
                        // Any other code leaves the list and the view as they were.
                        if (servicesInfo.getCode()==1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // Closing the dialog on failure as well keeps it from staying open after a
                        // network error.
                        Utils.closeDialog();
                        Log.e("===frirnds","error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
