/*
 * Lists one folder level of handouts and lets the user drill into folders or open files. The "pid"
 * extra picks the level, 0 by default. initData requests that level's items with a GET and appends
 * them to datas, which HandoutAdapter displays. Tapping a type-0 item starts another
 * HandoutActivity with that item's id as pid and its name as title. Any other type opens
 * HandoutWebActivity with the item's file URL. Each level is its own activity, so back returns to
 * the parent level.
 */
package com.evrozo.ftjt.cdjy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.HandoutAdapter;
import com.evrozo.ftjt.cdjy.model.HandoutInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲义列表
 */

public class HandoutActivity extends BaseActivity {

    /**
     * Set to this in onCreate before the adapter, the dialog and the intents use it.
     */
    private Context context;

    private ListView listView;

    private HandoutAdapter handoutAdapter;

    /**
     * Backing list shared with HandoutAdapter and mutated in place.
     */
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();

    private SharedPreferences database;

    //  父级id；讲义标题
    private int pid;
    private String title;

    private HandoutInfo handoutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;
        //        讲义列表
        listView = (ListView) findViewById(R.id.handout_list_view);
        //pid 默认0为根目录
        pid = getIntent().getIntExtra("pid", 0);
        //        活动标题
        title = getIntent().getStringExtra("title");
        //        缓存
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        //   创建讲义集合适配器
        handoutAdapter = new HandoutAdapter(context, datas);
        //        给讲义列表赋初值适配器
        listView.setAdapter(handoutAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", "" + position);
                // Only type 0 counts as a folder. Every other type value is treated as a file.
                if (datas.get(position).getType() == 0) {//    type = 0 为文件夹类型
                    Intent intent = new Intent(context, HandoutActivity.class);
                    // The tapped folder's id becomes the pid of the next screen, so for an item
                    // with id 12 the next request sends pid "12".
                    intent.putExtra("pid", datas.get(position).getId());//        讲义id 用来作为父级id
                    intent.putExtra("title", datas.get(position).getFile_name());//    讲义名称
                    startActivity(intent);
                } else {//文件
                    Log.e("==url==", datas.get(position).getFile_url());
                    Intent intent = new Intent(context, HandoutWebActivity.class);
                    intent.putExtra("url", datas.get(position).getFile_url());
                    startActivity(intent);

                }

            }
        });

        // The title is null when the activity was started without a "title" extra, as at the root
        // level.
        if (title == null) {
            title = "讲义";
        }
        setTitle(title);

        initData();
    }

    //    讲义列表网络请求
    private void initData() {

        Utils.showProgressDialog(context);
        // When no USER_ID is stored, the literal "USER_ID" is sent as the user id.
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "4")
                .params("user_id", user_id)
                .params("pid", "" + pid)
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // The items are appended without clearing, which works because initData
                        // runs once per onCreate and datas starts empty. A null reply or null data
                        // leaves the list empty, but the adapter is still notified.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // The progress dialog is closed on this success path and on error.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... moshHttpError) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
