/*
 * Lists chat contacts and opens a private RongIM conversation with the contact that is tapped.
 * initView binds a ServicesAdapter to an empty shared list. initData then opens the "USER_INFO"
 * preferences and calls initFriends, which posts "Service/getFriendList" with a fixed school id
 * and the stored user id. On code 1 the list is replaced in place and the adapter is notified. The
 * preferences must be loaded before initFriends runs, since the request reads USER_ID from them.
 */
package com.evrozo.ftjt.huashang.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.ServicesAdapter;
import com.evrozo.ftjt.huashang.model.ServicesInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    /**
     * This list is shared with servicesAdapter, so it is cleared and refilled in place rather than
     * replaced, and the adapter always sees the same object.
     */
    private List<ServicesInfo.DataBean> list =new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到聊天界面

                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The target id joins the contact's school id and id with a hyphen; for example
                // school id 54 and id 7 give "54-7".
                String targetId = list.get(position).getSchool_id()+"-"+list.get(position).getId();
                String title = list.get(position).getNickname();

                // The contact's nickname is passed as the conversation title.
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        return view ;
    }


    @Override
    public void initData() {
        // The preferences are loaded before super.initData() and initFriends(), because the
        // request reads USER_ID from them; a missing USER_ID sends "0".
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        super.initData();

        initFriends();
    }

    private void initFriends(){
        // The progress dialog opened here is closed in both the success callback and the error
        // callback.
        Utils.showProgressDialog(context);
        HttpBuilder httpBuilder = new HttpBuilder("Service/getFriendList");
        String schoolId = "54";
        httpBuilder.params("school_id", schoolId).params("user_id", sharedPreferences.getString("USER_ID", "0")).isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Gson gson = new Gson();
                ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
                Log.e("===frirnds",servicesInfo.getCode()+"");
                // The code is compared here as a number; any other value leaves the list as it
                // was.
                if (servicesInfo.getCode() == 1) {
                    //成功之后处理
                    list.clear();
                    list.addAll(servicesInfo.getData());
                    servicesAdapter.notifyDataSetChanged();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                // On error the dialog is closed and a toast shown, but the list keeps its earlier
                // contents.
                Utils.closeDialog();
                Log.e("===frirnds","error");
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
