/*
 * Lists handouts one level at a time, with one activity instance per level. The pid extra picks
 * the level, 0 when absent, and the title extra sets the screen title, defaulting when missing.
 * initData then sends a GET to Handout/myhandout for that pid with the saved user id and appends
 * the returned rows to datas. Tapping a row of type 0 opens another HandoutActivity for that row's
 * id, so going deeper stacks activities and Back returns one level. Any other type opens
 * HandoutWebActivity on the row's file_url.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.HandoutAdapter;
import com.evrozo.ftjt.qhwh.model.HandoutInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的讲义
 *
 */
public class HandoutActivity extends BaseActivity {
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    /**
     * This class's own context field, hiding the inherited one. It is set to this in onCreate
     * before the adapter, dialog and toast use it.
     */
    private Context context;
    private HandoutAdapter handoutAdapter;
    private ListView listView;
    private SharedPreferences database;
    private HandoutInfo handoutInfo;
    /**
     * Read from the intent, 0 when the extra is missing, and sent as the pid request parameter.
     */
    private int pid;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;
        listView = (ListView) findViewById(R.id.handout_list_view);
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("==item==", i + "");
                //判断
                if (datas.get(i).getType() == 0) {
                    Intent intent = new Intent(HandoutActivity.this, HandoutActivity.class);
                    intent.putExtra("pid", datas.get(i).getId());
                    intent.putExtra("title", datas.get(i).getFile_name());
                    startActivity(intent);
                } else {
                    Log.e("==url==", datas.get(i).getFile_url());
                    //进入讲义详情
                    Intent intent = new Intent(HandoutActivity.this, HandoutWebActivity.class);
                    intent.putExtra("url", datas.get(i).getFile_url());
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
        // Falls back to the literal text USER_ID when no id is saved, and that text is then sent
        // as user_id.
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "47")
                .params("user_id", user_id)
                .params("pid", pid + "")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Rows are appended, not replaced. The list starts empty for each instance
                        // and initData runs once from onCreate, so rows are not duplicated here. A
                        // null parse result or missing data leaves the list empty, but the adapter
                        // is still refreshed.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // On success the dialog closes after parsing and the adapter update have
                        // both finished.
                        Utils.closeDialog();
                    }
                })
                . error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // On failure the dialog closes and a toast appears, and the list stays
                        // empty.
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }
}
