/*
 * Loads a friend list from the server into a ListView and starts a private RongIM chat when a row
 * is tapped. initView binds a ServicesAdapter to the list field once. initData reads the
 * "USER_INFO" preferences before calling initFriends, which needs them for the user id. The POST
 * response replaces the list contents and notifies the adapter, and a progress dialog is shown
 * from the start of the request until either callback runs.
 */
package com.evrozo.ftjt.zcjy.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.ServicesAdapter;
import com.evrozo.ftjt.zcjy.model.ServicesInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ListView friends_lv;
    private List<ServicesInfo.DataBean> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private ServicesAdapter servicesAdapter;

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
                // The chat target id joins the row's school id and id with a hyphen, so school_id
                // "5" and id "12" give "5-12". The row's nickname becomes the conversation title.
                String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
                String title = list.get(position).getNickname();
                RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must be assigned before initFriends runs, because the request reads USER_ID from it. A
        // missing key sends "0".
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE);
        super.initData();
        initFriends();
    }

    private void initFriends() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Service/getFriendList")
                .params("school_id", "36")
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);

                        Log.e("===frirnds", servicesInfo.getCode()+"");
                        // The code is compared as a number here, and any value other than 1 leaves
                        // the current rows in place.
                        if (servicesInfo.getCode() == 1) {
                            list.clear();
                            list.addAll(servicesInfo.getData());
                            // The adapter was built over this same list object in initView, so
                            // notifying it is enough and no new adapter is needed.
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
