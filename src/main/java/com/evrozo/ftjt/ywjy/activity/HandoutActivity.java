/*
 * Browses a tree of handouts, one level per screen. Each instance reads a parent id (pid) and a
 * title from its Intent, asks Handout/myhandout for the children of pid using the stored user id,
 * and shows them. Tapping an entry of type 0 opens another HandoutActivity for that entry's id;
 * any other type opens HandoutWebActivity with the entry's file URL. The top level is started with
 * no extras, so pid falls back to 0 and the title to a fixed default.
 */
package com.evrozo.ftjt.ywjy.activity;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.HandoutAdapter;
import com.evrozo.ftjt.ywjy.model.HandoutInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {

    private int pid; // 上级讲义id

    private String title;

    private Context context;

    private SharedPreferences database; // 用户信息保存文件

    private ListView listView;

    private HandoutAdapter handoutAdapter;

    private List<HandoutInfo.DataBean> datas = new ArrayList<>();

    private HandoutInfo handoutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;
        listView = (ListView) findViewById(R.id.handout_list_view);
        // With no "pid" extra this is 0, which is the value sent for the root level.
        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==",position+"");
                // A type 0 entry opens a new screen that uses the entry's id as its pid and its
                // file name as its title; every other type is opened by URL.
                if (datas.get(position).getType()==0){
                    Intent intent = new Intent(context,HandoutActivity.class);
                    intent.putExtra("pid",datas.get(position).getId());
                    intent.putExtra("title",datas.get(position).getFile_name());
                    startActivity(intent);
                }else {
                    Log.e("==url==",datas.get(position).getFile_url());
                    Intent intent = new Intent(context,HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(position).getFile_url());
                    startActivity(intent);
                }
            }
        });
        // getStringExtra returns null when the extra is absent, as on the root screen, so the
        // fixed title is used instead.
        if (title==null){
            title = "讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // When no USER_ID is saved, the literal string "USER_ID" is sent as the user id.
        String user_id = database.getString("USER_ID","USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id","39")
                .params("user_id",user_id)
                .params("pid",pid+"")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        // The empty HandoutInfo is replaced at once by the Gson result, which is
                        // null for an empty body; this is why the next line checks for null.
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model,HandoutInfo.class);
                        // New entries are appended to datas, the list the adapter was built with.
                        // A null reply or null data list adds nothing, but the adapter is still
                        // refreshed and the dialog still closed.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... messages) {
                        Utils.closeDialog();
                        // On a network error the dialog is closed, a short toast is shown and
                        // datas is left unchanged.
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }
}
