/*
 * Lists the current user's friends and opens a private chat when a row is tapped. onCreate binds
 * the adapter to the shared list field before calling initFriend. initFriend posts school id "40"
 * and the stored user id to "Service/getFriendList". On a reply with code 1, it refills that same
 * list and notifies the adapter. The click handler reads the tapped row from the list, so list
 * positions and adapter rows always agree.
 */
package com.evrozo.ftjt.qcbc.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.ServicesAdapter;
import com.evrozo.ftjt.qcbc.model.ServicesInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends BaseActivity {
	private ListView friends_lv;

	private List<ServicesInfo.DataBean> list = new ArrayList<>();
	private ServicesAdapter servicesAdapter;

	/**
	 * Reads the "USER_INFO" preferences. If no USER_ID is stored, "0" is sent to the server.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);

		sharedPreferences = context.getSharedPreferences("USER_INFO",MODE_PRIVATE);

		friends_lv = (ListView) findViewById(R.id.friends_lv);

		servicesAdapter = new ServicesAdapter(context,list);
		friends_lv.setAdapter(servicesAdapter);
		friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;
				// The chat target is school id and friend id joined by a dash. For example, school
				// 40 and id 12 give "40-12".
				String mTargetId = list.get(i).getSchool_id()+"-"+list.get(i).getId();
				String title = list.get(i).getNickname();    // 聊天界面 ActionBar 的标题。
				//启动单聊
				RongIM.getInstance().startConversation(context, mConversationType, mTargetId, title, null);
			}
		});

		initFriend();
	}

	private void initFriend(){
		// The progress dialog opened here is closed in both the success and the error callback.
		Utils.showProgressDialog(context);
		new HttpBuilder("Service/getFriendList")
				.params("school_id", "40")
				.params("user_id", sharedPreferences.getString("USER_ID", "0"))
				.isConnected(context)
				.success(new Success() {
					@Override
					public void Success(String model) {
						Utils.closeDialog();
						Gson gson = new Gson();
						ServicesInfo servicesInfo = gson.fromJson(model,ServicesInfo.class);
						// Rows are replaced only when the code is 1. Any other code leaves the
						// previous rows on screen.
						if (servicesInfo.getCode() == 1){
							// The list is cleared and refilled in place rather than reassigned,
							// because the adapter holds this exact instance.
							list.clear();
							list.addAll(servicesInfo.getData());
							servicesAdapter.notifyDataSetChanged();
						}
					}
				})
				.error(new com.sunshine.retrofit.interfaces.Error() {
					@Override
					public void Error(Object... obj) {
						Utils.closeDialog();
						Utils.shortToastShow(context, "网络访问错误");
					}
				})
				.post();
	}
}
