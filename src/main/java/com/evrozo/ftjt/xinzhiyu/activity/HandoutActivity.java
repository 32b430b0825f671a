/*
 * Browses a tree of handouts one level per screen. Each instance fetches, with GET on
 * "Handout/myhandout", the children of its pid; pid is 0 when no extra is passed. Tapping a row of
 * type 0 opens another HandoutActivity with that row's id as pid and its file name as title. Any
 * other type opens HandoutWebActivity with the row's file_url. Pressing back therefore returns up
 * one level. The title falls back to "讲义" when none is given.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.HandoutAdapter;
import com.evrozo.ftjt.xinzhiyu.model.HandoutInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {
    private ListView listView;
    private SharedPreferences database;
    private HandoutAdapter handoutAdapter;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    /**
     * Set to this activity at the start of onCreate, before the adapter, listeners and dialogs use
     * it.
     */
    private Context context;
    private int pid;
    private HandoutInfo handoutInfo;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;
        listView = (ListView) findViewById(R.id.handout_list_view);
        // Missing extra gives 0, which is sent as pid for the top level.
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", position+"");
                // Only type 0 drills down; every other type value is handed to the web viewer as a
                // URL.
                if (datas.get(position).getType() == 0) {
                    Intent intent = new Intent(context, HandoutActivity.class);
                    intent.putExtra("pid", datas.get(position).getId());
                    intent.putExtra("title", datas.get(position).getFile_name());
                    startActivity(intent);
                } else {
                    Log.e("==url==", datas.get(position).getFile_url());
                    Intent intent = new Intent(context, HandoutWebActivity.class);
                    intent.putExtra("url", datas.get(position).getFile_url());
                    startActivity(intent);
                }
            }
        });
        if (title == null) {
            title = "讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // If no user is stored, the literal text "USER_ID" is sent as user_id.
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "56")
                .params("user_id", user_id)
                .params("pid", "" + pid)
                .isConnected(context)
                .success(new Success() {

                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Rows are appended without clearing, which is enough because initData
                        // runs once per onCreate. The null checks cover both a null parse result
                        // and a reply with no data. The adapter is refreshed either way.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                }).get();
    }
}
