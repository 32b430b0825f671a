/*
 * Lists handout entries under one parent id and lets the user browse them as a tree. A tapped
 * folder opens a new instance of this activity for that folder, and a tapped file opens its URL in
 * HandoutWebActivity. The parent id and title arrive as intent extras. initData then fetches that
 * parent's entries with a GET request and appends them to the list the adapter is bound to.
 */
package com.evrozo.ftjt.xinhe.activity;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.adapter.HandoutAdapter;
import com.evrozo.ftjt.xinhe.model.HandoutInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件页面
 */

public class HandoutActivity extends BaseActivity {

    private ListView listView;
    private HandoutAdapter handoutAdapter;
    /**
     * Set to this activity at the start of onCreate, before the adapter, the click handler or the
     * request uses it.
     */
    private Context context;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private int pid;
    private HandoutInfo handoutInfo;
    private SharedPreferences database;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;

        listView = (ListView) findViewById(R.id.handout_list_view);

        // Without a pid extra the id is 0, and that is what this screen asks the server for.
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", position + "");
                // Type 0 marks a folder: its id becomes the next screen's pid and its file name
                // becomes that screen's title. Any other type is opened as a web page from its
                // file URL.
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
        // Fallback title used when the launching intent carried none.
        if (title == null) {
            title = "讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // If no user id is saved, the literal text "USER_ID" is sent instead.
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "60")
                .params("user_id", user_id)
                .params("pid", pid + "")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Gson returns null for an empty reply, and a reply may lack data, so both
                        // are checked. Entries are appended without clearing because each screen
                        // loads only once, from onCreate.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // Reached once the reply is parsed, whether or not it held data.
                        Utils.closeDialog();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... errors) {
                // On error the dialog is closed and a toast is shown; the list stays as it was.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).get();

    }
}
