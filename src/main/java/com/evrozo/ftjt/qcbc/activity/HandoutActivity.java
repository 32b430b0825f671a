/*
 * Browses a tree of handouts one folder level per activity. The "pid" extra selects the folder,
 * with 0 when absent, and "title" sets the screen title, with "讲义" when absent. initData fetches
 * that folder's entries with a GET to "Handout/myhandout" and appends them to the list shared with
 * the adapter. Tapping a type-0 row starts another HandoutActivity with that row's id as pid and
 * its file name as title. Tapping any other type opens HandoutWebActivity with the row's file URL.
 * Each level is a separate instance, so going back returns to the parent folder's list unchanged.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.HandoutAdapter;
import com.evrozo.ftjt.qcbc.model.HandoutInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {
    private ListView listView;
    private HandoutAdapter handoutAdapter;
    private List<HandoutInfo.DataBean> datas=new ArrayList<>();
    private SharedPreferences database;
    private int pid;
    private String title;

    /**
     * Assigned to this at the start of onCreate. It must be set before the adapter, the click
     * handler and initData use it.
     */
    private Context context;

    private HandoutInfo handoutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);

        context = this;

        listView = (ListView) findViewById(R.id.handout_list_view);

        // A missing extra gives 0, which is sent as pid "0".
        pid = getIntent().getIntExtra("pid",0);

        title = getIntent().getStringExtra("title");

        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("==item==",i + "");
                // Only type 0 is treated as a folder. Every other type is opened as a file URL.
                if (datas.get(i).getType() == 0){//文件夹
                    Intent intent = new Intent(context,HandoutActivity.class);
                    intent.putExtra("pid",datas.get(i).getId());
                    intent.putExtra("title",datas.get(i).getFile_name());
                    startActivity(intent);
                }else{//文件
                    Log.e("==url==",datas.get(i).getFile_url());

                    Intent intent = new Intent(context,HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(i).getFile_url());
                    startActivity(intent);
                }
            }
        });

        if (title==null){
            title = "讲义";
        }
        setTitle(title);

        initData();
    }

    private void initData(){
        Utils.showProgressDialog(context);
        // If no USER_ID is stored, the literal string "USER_ID" is sent as user_id.
        String user_id = database.getString("USER_ID","USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "40")
                .params("user_id", user_id)
                .params("pid", pid+"")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model,HandoutInfo.class);
                        // A null reply or null data adds nothing, but the adapter is still
                        // notified and the dialog still closed. New rows are appended to datas. A
                        // fresh activity starts with an empty list, so each folder shows only its
                        // own entries.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();

                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... obj) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }
}
