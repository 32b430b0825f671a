/*
 * Shows the user's friend list and opens a private RongIM chat when a row is tapped. initView
 * binds a ServicesAdapter to the shared list once. initData opens the "USER_INFO" preferences and
 * then requests the list for school "47". On code 1 the list contents are replaced in place and
 * the adapter is notified. The progress dialog shown before the request is closed in both the
 * success and error callbacks.
 */
package com.evrozo.ftjt.qhwh.fragment;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.ServicesAdapter;
import com.evrozo.ftjt.qhwh.model.ServicesInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    private ServicesAdapter servicesAdapter;
    /**
     * The adapter holds this exact instance, so it is refilled rather than reassigned, and a
     * notify call is enough to redraw.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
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
                // The chat target joins school id and friend id with a hyphen; school 47 and id 12
                // give "47-12".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // This must be assigned before initFriends, which reads USER_ID from it. Mode 0 is
        // Context.MODE_PRIVATE.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", 0);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "47")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds", "" + servicesInfo.getCode());
                        // Here the code is compared as a number. Other codes leave the list and
                        // adapter unchanged.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        // The dialog is closed on failure too, so it does not stay on screen after
                        // a failed request.
                        Utils.closeDialog();
                        Log.e("===frirnds", "error");
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();

    }
}
