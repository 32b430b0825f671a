/*
 * Browses a tree of handouts one level per screen. Each instance reads a parent id (pid, 0 for the
 * root) and a title from its intent, then GETs "Handout/myhandout" for that pid and appends the
 * returned items to the adapter's list. Tapping an item of type 0 opens another HandoutActivity
 * with that item's id as pid and its file name as title, so descending the tree stacks screens.
 * Tapping any other type opens HandoutWebActivity with the item's file URL.
 */
package com.evrozo.ftjt.zcjy.activity;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.HandoutAdapter;
import com.evrozo.ftjt.zcjy.model.HandoutInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe  讲义页面
 */
public class HandoutActivity extends BaseActivity {
    private ListView listView;  //讲义列表
    private HandoutInfo handoutInfo; //获取信息
    private List<HandoutInfo.DataBean> datas = new ArrayList<>(); //存储信息

    /**
     * Falls back to 0, the root, when the intent carries no "pid" extra, for example on the first
     * entry into the handouts screen.
     */
    private int pid;  //pid  根目录为0
    private String title; //子目录title
    private HandoutAdapter handoutAdapter;
    /**
     * Assigned to this in onCreate before the adapter, click listener and request use it.
     */
    private Context context;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;

        //初始化view
        listView = (ListView) findViewById(R.id.handout_list_view);
        // Read before initData runs, because the request sends it as the "pid" parameter.
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", String.valueOf(position));
                // Type 0 is treated as a folder. For example, an item with id 12 and file_name
                // "Unit 1" opens a new screen that requests pid 12 and shows the title "Unit 1".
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
        // A screen opened without a "title" extra, such as the root, shows "讲义" instead.
        if (title == null) {
            title = "讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // If no USER_ID is stored, the literal "USER_ID" is sent as the user id.
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "36")
                .params("user_id", user_id)
                .params("pid", pid + "")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Items are appended, not replacing old ones. This works because initData
                        // runs once per onCreate while datas is still empty. A null reply or null
                        // data leaves the list empty but still refreshes the adapter.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // The dialog closes after the list is updated. It is also closed in the
                        // error callback.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }


}
