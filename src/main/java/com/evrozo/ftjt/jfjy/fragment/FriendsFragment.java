/*
 * Lists the user's contacts and opens a private chat when one is tapped. initView builds the
 * ListView with a ServicesAdapter bound to a list that starts empty. initData then reads the
 * USER_INFO preferences and calls initFriends, which shows a progress dialog and posts a fixed
 * school_id and the stored USER_ID to Service/getFriendList. On a code of 1 the list is replaced
 * in place and the adapter is notified. The preferences field is only assigned in initData, so
 * initFriends must not run before it.
 */
package com.evrozo.ftjt.jfjy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.jfjy.model.ServicesInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    /**
     * Shared by the adapter and the click handler; it is cleared and refilled in place so the
     * adapter created once in initView keeps seeing current data.
     */
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private ServicesAdapter servicesAdapter;
    private SharedPreferences sharedPreferences;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_friends,null);
        friends_lv = (ListView) view.findViewById(R.id.friends_lv);

        servicesAdapter = new ServicesAdapter(context,list);
        friends_lv.setAdapter(servicesAdapter);

        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 启动单聊
                 * targetId - 要与之聊天的用户 Id（学校 Id-用户 Id）。
                 * title - 聊天的标题。
                 */
                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                // The chat target joins school id and user id with a hyphen, e.g. school 12 and
                // user 7 give "12-7".
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title = list.get(position).getNickname();

                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Assigned before super.initData() and initFriends so that the request can read USER_ID
        // from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        // The dialog opened here is closed in both the success and the error callback, so it does
        // not stay up after the request ends.
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "44")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
                        Log.e("===frirnds", servicesInfo.getCode() + "");

                        // Here the code is numeric and compared with ==, unlike the lesson
                        // screens, which compare it as the string "1"; any other code leaves the
                        // old rows shown.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            servicesAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Log.e("===frirnds", "error");
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
