/*
 * Lists the user's service contacts and opens a private chat with one when its row is tapped.
 * initView binds a ServicesAdapter to the shared list before any data exists, so the view starts
 * empty. initData then opens the preferences, and initFriends posts the school and user ids. A
 * successful response replaces list and refreshes the adapter, and taps read the same list to
 * build the chat target.
 */
package com.evrozo.ftjt.chengda.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.ServicesAdapter;
import com.evrozo.ftjt.chengda.model.ServicesInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {

    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Conversation.ConversationType converstationType = Conversation.ConversationType.PRIVATE;
                // The chat target joins school id and contact id with a hyphen, so a contact with
                // school_id 04 and id 17 becomes "04-17".
                String targetId = list.get(i).getSchool_id()+"-"+list.get(i).getId();    // 需要查看会话的 ID
                String title = list.get(i).getNickname();
                RongIM.getInstance().startConversation(context, converstationType, targetId, title, null);

            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Preferences are opened before initFriends runs, because it reads the user id from them.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends() {

        // The progress dialog is closed in both the success and the error callback, so it stays up
        // until one of them runs.
        Utils.showProgressDialog(context);
        // USER_ID falls back to "0" when no id is stored for the user.
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "04")
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();

                        final Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);

                        Log.e("===frirnds", "" + servicesInfo.getCode());
                        // The code is compared as a number here, and any value other than 1 keeps
                        // the previous list on screen.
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
