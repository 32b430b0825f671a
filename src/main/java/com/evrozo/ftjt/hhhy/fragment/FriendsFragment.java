/*
 * Loads the current user's friend list from the server and shows it in a list. Tapping a friend
 * opens a private chat through RongIM. initView builds the list view with an adapter over the
 * shared list before any data arrives. initData opens the user preferences and then starts the
 * request, whose success callback refills that same list and notifies the adapter. The preferences
 * have to be opened before initFriends, because the request reads the stored user id.
 */
package com.evrozo.ftjt.hhhy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.ServicesAdapter;
import com.evrozo.ftjt.hhhy.model.ServicesInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    private SharedPreferences sharedPreferences;
    /**
     * Shared by the adapter and the click listener, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;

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
                // The chat target id joins the school id and the friend id with a dash; for
                // example, school 53 and friend 7 give "53-7".
                String targetId = list.get(i).getSchool_id() + "-" + list.get(i).getId();
                String title = list.get(i).getNickname();
                // The friend's nickname becomes the conversation title.
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });


        return view;
    }

    @Override
    public void initData() {
        // Set before super.initData() and initFriends(), because the request below reads the user
        // id from sharedPreferences.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        // The dialog opened here is closed in both the success callback and the error callback.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "53")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds", servicesInfo.getCode() + "");
                        // Here the code is compared as a number, and only 1 replaces the rows;
                        // other codes keep the earlier rows.
                        if (servicesInfo.getCode() == 1) {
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
                        Log.e("===frirnds", "error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
