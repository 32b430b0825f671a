/*
 * Shows the current user's friend list and opens a chat with a tapped friend. onCreate binds the
 * adapter to the shared list field and then calls initFriend, which posts school_id 55 and the
 * stored user id to Service/getFriendList. On success it refills that same list and notifies the
 * adapter. A row click reads the same list by position to build a RongIM private conversation.
 */
package com.evrozo.ftjt.shishuo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.ServicesAdapter;
import com.evrozo.ftjt.shishuo.model.ServicesInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {

	private ListView friends_lv;
	private ServicesAdapter servicesAdapter;
	/**
	 * The adapter holds this same list instance, so changing it in place and calling
	 * notifyDataSetChanged is what updates the ListView.
	 */
	private List<ServicesInfo.DataBean> list = new ArrayList<>();
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		sharedPreferences = context.getSharedPreferences("USER_INFO", MODE_PRIVATE);

		friends_lv = (ListView) findViewById(R.id.friends_lv);

		servicesAdapter = new ServicesAdapter(context, list);

		friends_lv.setAdapter(servicesAdapter);

		friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
				// The conversation target joins school id and id with a dash, e.g. school 55 and
				// id 12 give "55-12".
				String targetId = list.get(position).getSchool_id() + "-" + list.get(position).getId();
				String title = list.get(position).getNickname();
				RongIM.getInstance().startConversation(context, conversationType, targetId, title, null);
			}
		});
		initFriend();
	}

	private void initFriend() {
		// The progress dialog opened here is closed in both the success and error callbacks.
		Utils.showProgressDialog(context);
		new HttpBuilder("Service/getFriendList")
				.params("school_id", "55")
				.params("user_id", sharedPreferences.getString("USER_ID", "0"))
				.isConnected(context)
				.success(new Success() {
					@Override
					public void Success(String model) {
						Utils.closeDialog();
						Gson gson = new Gson();
						ServicesInfo servicesInfo = gson.fromJson(model, ServicesInfo.class);
						// Only code 1 replaces the rows; any other code leaves the previous
						// contents on screen.
						if (servicesInfo.getCode() == 1) {
							// Clearing first keeps a repeated load from duplicating rows.
							list.clear();
							list.addAll(servicesInfo.getData());
							servicesAdapter.notifyDataSetChanged();
						}


					}
				})
				.error(new com.sunshine.retrofit.interfaces.Error() {
					@Override
					public void Error(Object... messages) {
						Utils.closeDialog();
						Utils.shortToastShow(context, "网络访问错误");
					}
				})
				.post();
	}
}
