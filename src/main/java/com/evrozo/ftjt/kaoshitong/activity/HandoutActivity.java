/*
 * Shows one level of a handout tree, and nested folders open as new instances of the same screen.
 * The "pid" extra selects the level. initData sends it with the school and user ids to
 * "Handout/myhandout" as a GET and appends the returned items to the list the adapter shows. A
 * tapped item of type 0 opens the next level with its id and name. Any other type opens its file
 * URL in HandoutWebActivity.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.HandoutAdapter;
import com.evrozo.ftjt.kaoshitong.model.HandoutInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.util.ArrayList;
import java.util.List;

/* 讲义列表
*
* */
public class HandoutActivity extends BaseActivity {
    private Context context;
    private HandoutAdapter handoutAdapter;
    private ListView listView;
    private SharedPreferences database;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    /**
     * The parent folder id is 0 when the intent has no "pid" extra, as on the first screen. Nested
     * screens get the id of the folder that was tapped.
     */
    private int pid;//pid
    private String title;
    private HandoutInfo handoutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        // Assigned before the adapter and the progress dialog use it.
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
                Log.e("==item==", position + "");
                // For example, a folder with id 15 and name "Unit 1" opens a new HandoutActivity
                // with pid 15 and the title "Unit 1".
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
        // Screens started without a title, like the first one, fall back to "讲义".
        if (title == null) {
            title = "讲义";
        }
        setTitle(title);
        initData();
    }


    /**
     * 讲义
     * school_id 学校id
     * user_id   用户id
     * pid   上级目录id
     */
    private void initData() {
        Utils.showProgressDialog(context);
        String user_id = database.getString("USER_ID", "USER_ID");
        // Only this screen's level is fetched; deeper levels are loaded when their own activity is
        // created.
        new HttpBuilder("Handout/myhandout").params("school_id", "59").params("user_id", user_id).params("pid", pid + "").isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                handoutInfo = new HandoutInfo();
                handoutInfo = gson.fromJson(model, HandoutInfo.class);
                // Gson may return null, or an object without data, so nothing is added then. The
                // list is not cleared, because it is loaded only once per screen.
                if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                handoutAdapter.notifyDataSetChanged();
                // The dialog closes after the list has been refreshed.
                Utils.closeDialog();
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                // A network failure closes the dialog and shows a short toast.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).get();
    }
}
