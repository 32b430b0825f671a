/*
 * Browses a tree of handouts one level per activity. Each instance loads the entries under its
 * "pid" extra from Handout/myhandout and lists them. Tapping a type 0 entry opens another
 * HandoutActivity with that entry's id as pid and its file name as title. Any other type opens
 * HandoutWebActivity with the file URL, so going back steps up through the levels.
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.HandoutAdapter;
import com.evrozo.ftjt.jfjy.model.HandoutInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {

    /**
     * Set to this in onCreate before the adapter, click handler and progress dialog use it.
     */
    private Context context;
    private SharedPreferences database;
    private String title;
    private int pid;
    private ListView listView;
    private HandoutInfo handoutInfo;
    private HandoutAdapter handoutAdapter;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;
        listView = (ListView) findViewById(R.id.handout_list_view);
        // A missing extra gives pid 0, which is sent as "0" to request the top level.
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", 0);
        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", "" + position);
                // Type 0 marks a folder that opens as a new level; every other type is treated as
                // a file with a URL.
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
        // Falls back to a default heading when the activity was started without a title extra.
        if (title == null) title = "讲义";
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // With no stored id the literal "USER_ID" is sent as user_id.
        final String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "44")
                .params("user_id", user_id)
                .params("pid", "" + pid)
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Entries are appended only when the reply parsed and has a data array;
                        // the adapter is notified either way.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // The dialog is closed after the list update, and the error path closes it
                        // too.
                        Utils.closeDialog();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).get();
    }

}
