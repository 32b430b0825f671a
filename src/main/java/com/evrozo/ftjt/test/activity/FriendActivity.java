/*
 * Shows the user's contact list for the configured school and opens a private chat with whichever
 * contact is tapped. onCreate wires the list to an adapter over the shared list field. initFriend
 * then fetches Service/getFriendList, refills that list in place, and switches between the list
 * and the empty notice.
 */
package com.evrozo.ftjt.test.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class FriendActivity extends BaseActivity {

  private SharedPreferences sharedPreferences;
  private ServicesAdapter servicesAdapter;
  /**
   * Shared with ServicesAdapter, so it is only ever cleared and refilled, never replaced; a new
   * list object would leave the adapter showing the old rows.
   */
  private List<ServicesInfo.DataBean> list = new ArrayList<>();
  private ListView friends_lv;
  private TextView empty_tv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_friend);
    sharedPreferences = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    friends_lv = (ListView) findViewById(R.id.friends_lv);
    empty_tv = (TextView) findViewById(R.id.empty_tv);
    servicesAdapter = new ServicesAdapter(context, list);
    friends_lv.setAdapter(servicesAdapter);
    friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        // The chat target joins school id and contact id with a dash, e.g. school 3 and id 15 give
        // "3-15", and the nickname becomes the conversation title.
        String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
        String title = list.get(position).getNickname();
        RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
      }
    });
    initFriend();
  }

  private void initFriend() {
    Utils.showProgressDialog(context);
    // USER_ID falls back to "0" when nothing has been stored under USER_INFO.
    new HttpBuilder("Service/getFriendList").params("school_id", Constants.SCHOOLID).
        params("user_id", sharedPreferences.getString("USER_ID", "0")).isConnected(context).
        success(new Success() {
          @Override
          public void Success(String response) {
            Utils.closeDialog();
            ServicesInfo servicesInfo = new Gson().fromJson(response, ServicesInfo.class);
            // Only code 1 updates the screen. Any other code closes the dialog and leaves the
            // previous rows and visibility as they were, with no message.
            if (servicesInfo.getCode() == 1) {
              list.clear();
              list.addAll(servicesInfo.getData());
              // An empty reply shows empty_tv in place of the list rather than a blank ListView.
              if (list.size() == 0) {
                empty_tv.setVisibility(View.VISIBLE);
                friends_lv.setVisibility(View.GONE);
              } else {
                empty_tv.setVisibility(View.GONE);
                friends_lv.setVisibility(View.VISIBLE);
              }
              servicesAdapter.notifyDataSetChanged();
            }
          }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
      @Override
      public void Error(Object... errorInfo) {
        Utils.closeDialog();
        Utils.shortToastShow(context, "网络访问错误");
      }
    }).post();
  }
}
