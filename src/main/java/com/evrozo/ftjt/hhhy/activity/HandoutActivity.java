/*
 * Shows one level of a handout tree. onCreate reads the parent id and title from the Intent, links
 * the adapter to datas, and initData GETs "Handout/myhandout" for that parent. The reply's rows
 * are appended to datas. Tapping a type 0 row opens another instance of this activity for that
 * row's id, so folders nest as a stack of activities. Any other type opens the row's file_url in
 * HandoutWebActivity.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.HandoutAdapter;
import com.evrozo.ftjt.hhhy.model.HandoutInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {

    private ListView listView;
    private Context context;
    private HandoutInfo handoutInfo;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private HandoutAdapter handoutAdapter;
    /**
     * Parent id of the listing; 0 when the Intent has no "pid" extra, which is the case for the
     * top-level screen.
     */
    private int pid;
    private SharedPreferences database;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;
        listView = findViewById(R.id.handout_list_view);
        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("==item==",""+i);

                // A type 0 row passes its id as the child's pid and its file_name as the child's
                // title; every other type value counts as a file.
                if (datas.get(i).getType() == 0){
                    Intent intent = new Intent(context,HandoutActivity.class);
                    intent.putExtra("pid",datas.get(i).getId());
                    intent.putExtra("title",datas.get(i).getFile_name());
                    startActivity(intent);
                }else {
                    Log.e("==url==",datas.get(i).getFile_url());
                    Intent intent = new Intent(context,HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(i).getFile_url());
                    startActivity(intent);
                }
            }
        });
        // Used when the screen was started without a "title" extra, for example at the top level.
        if (title==null){
            title="讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
               .params("school_id", "53")
               .params("user_id", user_id)
               .params("pid",pid+"")
               .isConnected(context)
               .success(new Success() {
                   @Override
                   public void Success(String model) {
                       Gson gson = new Gson();
                       handoutInfo = new HandoutInfo();
                       handoutInfo = gson.fromJson(model,HandoutInfo.class);
                       // Rows are appended when the reply or its data is null-checked as present;
                       // either way the adapter is notified and the dialog is closed.
                       if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                       handoutAdapter.notifyDataSetChanged();
                       Utils.closeDialog();
                   }
               })
               .error(new com.sunshine.retrofit.interfaces.Error() {
                   @Override
                   public void Error(Object... mo) {
                       Utils.closeDialog();
                       Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                   }
               })
               .get();
    }
}
