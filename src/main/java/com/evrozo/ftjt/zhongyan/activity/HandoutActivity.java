/*
 * Browses the handout folder tree, one level per screen. Each instance reads a parent id ("pid", 0
 * when absent) and a title from its intent. It fetches that folder's entries from
 * "Handout/myhandout" with a GET and shows them through a HandoutAdapter backed by the datas list.
 * Tapping a folder entry opens another instance with the entry's id as pid, so going deeper stacks
 * screens. Tapping any other entry opens its file URL in HandoutWebActivity.
 */
package com.evrozo.ftjt.zhongyan.activity;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.HandoutAdapter;
import com.evrozo.ftjt.zhongyan.model.HandoutInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲义页面
 * */
public class HandoutActivity extends BaseActivity {

    private HandoutInfo handoutInfo;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private HandoutAdapter handoutAdapter;
    private ListView listView;
    private SharedPreferences database;
    /**
     * Assigned in onCreate before the adapter, the listener or the request use it.
     */
    private Context context;
    private String title;
    private int pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;

        listView = (ListView) findViewById(R.id.handout_list_view);
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");

        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", position+"");
                // Type 0 marks a folder; every other type is treated as a file with a URL.
                if (datas.get(position).getType() == 0){
                    //文件夹
                    Intent intent = new Intent(context, HandoutActivity.class);
                    intent.putExtra("pid", datas.get(position).getId());
                    intent.putExtra("title", datas.get(position).getFile_name());
                    startActivity(intent);
                }else {
                    Log.e("==url==", datas.get(position).getFile_url());
                    Intent intent = new Intent(context, HandoutWebActivity.class);
                    intent.putExtra("url", datas.get(position).getFile_url());
                    startActivity(intent);
                }

            }
        });

        // A screen started without a title extra falls back to this label.
        if (title == null) {
            title = "讲义";
        }
        setTitle(title);

        initData();

    }

    private void initData(){
        Utils.showProgressDialog(context);
        // If no USER_ID is stored, the literal "USER_ID" is sent as the user id.
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", ""+51)
                .params("user_id", user_id)
                .params("pid", ""+pid)
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Rows are appended without clearing; initData runs only from onCreate, so
                        // the list starts empty and each screen loads once. A null parse result or
                        // missing data leaves the list empty but still refreshes it and closes the
                        // dialog.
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
                })
                .get();
    }

}
