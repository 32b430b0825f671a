/*
 * Shows one level of the user's handouts, selected by the "pid" intent extra, and lets the user go
 * deeper or open a file. Tapping an entry of type 0 starts another HandoutActivity with that
 * entry's id as pid and its name as title. Tapping any other type opens HandoutWebActivity with
 * the entry's file_url. initData sends a GET to "Handout/myhandout" with the school, user and pid,
 * appends the results to datas and refreshes the adapter.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.HandoutAdapter;
import com.evrozo.ftjt.shengsen.model.HandoutInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.util.ArrayList;
import java.util.List;

/*
讲义页面
 */

public class HandoutActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before the adapter, click handler and dialogs use it.
     */
    private Context context;
    private ListView listView;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private HandoutInfo handoutInfo;
    private HandoutAdapter handoutAdapter;
    private int pid;//传递过来的pid
    private String title;//传递过来的title
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);

        context = this;

        listView = (ListView) findViewById(R.id.handout_list_view);

        // A missing "pid" extra gives 0, which is then sent to the server as pid "0".
        pid = (int) getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", position + "");
                // Each nested level runs in its own activity instance, so Back returns to the
                // parent level.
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
        // Used when the activity is started without a "title" extra.
        if (title == null){
            title = "讲义";
        }
        setTitle(title);
        initData();
    }

    //获取讲义数据
    private void initData() {
        Utils.showProgressDialog(context);
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "57")
                .params("user_id", user_id)
                .params("pid", pid+"")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String response) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        // This replaces the empty instance made on the line above. The null checks
                        // cover a reply that Gson maps to null or that has no data.
                        handoutInfo = gson.fromJson(response, HandoutInfo.class);
                        // Items are appended without clearing. initData runs once per onCreate, so
                        // datas starts empty here.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // The dialog closes after a successful response has been applied, and
                        // on error.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... msg) {
                        Utils.closeDialog();
                        // On error the list stays as it was and a toast is shown.
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }
}
