/*
 * Lists the user's friends for the configured school and opens a private chat with a friend on
 * tap. initView builds the list with an adapter over the shared list. initData loads the
 * "USER_INFO" preferences before calling initFriends, which needs them for the user id.
 * initFriends shows a progress dialog and posts to Service/getFriendList. On success with code 1
 * it refills the list in place and notifies the adapter; both callbacks close the dialog.
 */
package com.evrozo.ftjt.test.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.ServicesAdapter;
import com.evrozo.ftjt.test.model.ServicesInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();        // 数据集合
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
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target id joins the school id and the user id with a dash, so school 3
                // and id 15 give "3-15"; the friend's nickname becomes the conversation title.
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String userName = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, userName, null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must run before initFriends, which reads USER_ID from these preferences.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends(){
        Utils.showProgressDialog(context);
        // A missing USER_ID is sent as "0".
        new HttpBuilder("Service/getFriendList")
                .params("school_id", Constants.SCHOOLID)
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        // The dialog is closed before parsing, so it also goes away when the code
                        // is not 1.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(data, ServicesInfo.class);
                        Log.e("===frirnds", servicesInfo.getCode() + "");
                        // Any other code leaves the current list and view unchanged.
                        if (servicesInfo.getCode() == 1){
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // On failure the dialog is closed and a short toast is shown; the list
                        // keeps its earlier items.
                        Utils.closeDialog();
                        Log.e("===frirnds", "error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
