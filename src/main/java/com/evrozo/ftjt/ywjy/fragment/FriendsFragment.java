/*
 * Lists the user's friends and opens a private chat with the tapped friend. initView binds a
 * ServicesAdapter to the list field once, so initFriends only has to replace the list contents and
 * notify the adapter. initData loads the "USER_INFO" preferences before initFriends reads USER_ID
 * from them. Each row's school id and id together form the chat target id.
 */
package com.evrozo.ftjt.ywjy.fragment;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.ywjy.model.ServicesInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {

    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    /**
     * Assigned in initData and read by initFriends, so the request must not run before it is set.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends, null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);
        servicesAdapter = new ServicesAdapter(context, list);
        friends_lv.setAdapter(servicesAdapter);
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The target id joins school id and id with a hyphen; for example, school id 39
                // and id 7 give "39-7".
                String targetId = list.get(i).getSchool_id() + "-" + list.get(i).getId();
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Loaded before super.initData() and initFriends() because the request below reads USER_ID
        // from it; a missing USER_ID is sent as "0".
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", 0);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        // The progress dialog opened here is closed in both callbacks.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "39")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Gson gson = new Gson();
                ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                Log.e("===frirnds", "" + servicesInfo.getCode());
                // The code is compared as an int here. Only 1 replaces the rows; any other code
                // leaves the current friends unchanged.
                if (servicesInfo.getCode() == 1) {
                    list.clear();
                    list.addAll(servicesInfo.getData());
                    servicesAdapter.notifyDataSetChanged();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                // On error the dialog closes and a toast appears, while the rows already shown
                // stay.
                Utils.closeDialog();
                Log.e("===frirnds", "error");
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
