/*
 * Browses handouts as a tree, where each screen lists the children of folder pid. A tapped entry
 * of type 0 opens another HandoutActivity one level down; any other type opens HandoutWebActivity
 * with the file URL. onCreate reads pid and title from the Intent, binds HandoutAdapter to datas,
 * and initData fetches "Handout/myhandout" by GET with school_id, the stored USER_ID and pid.
 * initData then appends the returned entries and refreshes the adapter. Each level is a new
 * activity instance, so Back returns to the parent list.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.HandoutAdapter;
import com.evrozo.ftjt.huashang.model.HandoutInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {

    private ListView listView;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private HandoutAdapter handoutAdapter;
    /**
     * Set to this in onCreate and used for the adapter, the intents, the dialog and the toast.
     */
    private Context context;
    private HandoutInfo handoutInfo;
    private int pid;
    private String title;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;

        listView = findViewById(R.id.handout_list_view);

        // With no extra, pid is 0 and the request is sent with pid 0.
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", position + "");

                // Type 0 is handled as a folder: the child screen receives the entry's id as its
                // pid and the entry's file name as its title.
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
        // This fallback title is used when the activity was started without a title extra.
        if (title == null) {
            title = "讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // If no id was stored, the literal "USER_ID" is sent as user_id.
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "54")
                .params("user_id", user_id)
                .params("pid", pid + "")
                .isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                handoutInfo = new HandoutInfo();
                handoutInfo = gson.fromJson(model, HandoutInfo.class);
                // A null parse result or a missing data list leaves datas unchanged; entries are
                // appended, and initData runs once from onCreate, so the list starts out empty.
                if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                handoutAdapter.notifyDataSetChanged();
                // The dialog closes after the adapter is refreshed; the error path closes it and
                // shows a toast instead.
                Utils.closeDialog();

            }

        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... models) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }

        }).get();


    }

}
