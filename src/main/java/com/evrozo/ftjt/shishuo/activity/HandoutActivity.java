/*
 * Browses handouts level by level. Each screen fetches Handout/myhandout for the parent id pid and
 * lists the returned items. Tapping an item of type 0 starts another HandoutActivity with that
 * item's id and file name. Tapping any other type opens HandoutWebActivity on the item's file_url.
 * The first screen gets pid 0 and the default title.
 */
package com.evrozo.ftjt.shishuo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.HandoutAdapter;
import com.evrozo.ftjt.shishuo.model.HandoutInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {

	private SharedPreferences database;
	private ListView listView;
	private Context context;
	private int pid;
	private HandoutAdapter handoutAdapter;
	/**
	 * Shared with the adapter, so appending here and notifying it refreshes the list.
	 */
	private List<HandoutInfo.DataBean> datas = new ArrayList<>();
	private HandoutInfo handoutInfo;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handout);

		context = this;
		listView = (ListView) findViewById(R.id.handout_list_view);

		// Defaults to 0 when the extra is absent, as on the first screen.
		pid =  getIntent().getIntExtra("pid",0);
		title =  getIntent().getStringExtra("title");
		database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

		handoutAdapter = new HandoutAdapter(context,datas);
		listView.setAdapter(handoutAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("==item==",""+position);
				// Type 0 descends one level by starting this activity again with the item's id as
				// pid. Every other type value is treated as a file URL.
				if(datas.get(position).getType()==0){
					Intent intent = new Intent(context,HandoutActivity.class);
					intent.putExtra("pid",datas.get(position).getId());
					intent.putExtra("title",datas.get(position).getFile_name());
					startActivity(intent);
				}
				else{
					Log.e("==url==",datas.get(position).getFile_url());
					Intent intent = new Intent(context,HandoutWebActivity.class);
					intent.putExtra("url",datas.get(position).getFile_url());
					startActivity(intent);
				}
			}
		});

		// Without a title extra the screen is headed "讲义".
		if(title==null){
			title="讲义";
		}
		setTitle(title);

		initData();
	}

	private void initData() {

		Utils.showProgressDialog(context);

		// If no user id is stored, the literal "USER_ID" is sent instead.
		String user_id = database.getString("USER_ID","USER_ID");

		new HttpBuilder("Handout/myhandout")
				.params("school_id","55")
				.params("user_id",user_id)
				.params("pid",pid+"")
				.isConnected(context)
				.success(new Success() {
					@Override
					public void Success(String model) {
						Gson gson = new Gson();
						handoutInfo = new HandoutInfo();
						handoutInfo = gson.fromJson(model,HandoutInfo.class);
						// The null checks stop a reply without data from throwing. Rows are
						// appended to datas rather than replacing it.
						if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
						handoutAdapter.notifyDataSetChanged();
						// The dialog is closed here after the list update, and also in the error
						// callback.
						Utils.closeDialog();
					}
				})
				.error(new com.sunshine.retrofit.interfaces.Error() {
					@Override
					public void Error(Object... messages) {
						Utils.closeDialog();
						Utils.shortToastShow(context, "网络访问错误");
					}
				})
				.get();
	}


}
