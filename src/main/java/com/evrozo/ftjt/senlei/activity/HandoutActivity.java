/*
 * Lists the handouts inside one folder, identified by the pid intent extra, which defaults to 0.
 * Tapping an entry of type 0 opens another HandoutActivity with that entry's id as the new pid, so
 * folders nest one screen per level. Any other type opens HandoutWebActivity with the file URL.
 * initData issues a GET to "Handout/myhandout" with a fixed school_id, the stored user ID and pid.
 * It appends the results to the list the adapter displays.
 */
package com.evrozo.ftjt.senlei.activity;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.HandoutAdapter;
import com.evrozo.ftjt.senlei.model.HandoutInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {

    private Context context;
    private ListView listView;
    private int pid;
    private String title;
    private SharedPreferences database;
    private HandoutAdapter handoutAdapter;
    /**
     * Shared with handoutAdapter and read by the click handler, so positions in the list match
     * rows on screen.
     */
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private HandoutInfo handoutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        // Must be set before the adapter is built and before initData runs, because both use it.
        context = this;
        listView = (ListView) findViewById(R.id.handout_list_view);
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", "" + position);

                // Type 0 entries are treated as folders and every other type as a file.
                if (datas.get(position).getType() == 0) {
                    Intent intent = new Intent(context, HandoutActivity.class);
                    intent.putExtra("pid", datas.get(position).getId());
                    intent.putExtra("title",datas.get(position).getFile_name());
                    startActivity(intent);
                } else {
                    Log.e("==url==", datas.get(position).getFile_url());
                    Intent intent = new Intent(context, HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(position).getFile_url());
                    startActivity(intent);
                }
            }
        });


        // Shown when no title extra was passed, for example on the top-level screen.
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

                .params("school_id", "50")
                .params("user_id", user_id)
                .params("pid", pid + "")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Results are appended without clearing. This relies on initData running
                        // once per activity instance. A null reply or null data just leaves the
                        // list empty.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // The dialog is closed only after the adapter has been told about the new
                        // rows.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... object) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }
}
