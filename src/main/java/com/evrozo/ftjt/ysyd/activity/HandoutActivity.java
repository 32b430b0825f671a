/*
 * Browses a tree of handouts one level per screen. Each instance lists the children of the pid it
 * was started with, or of 0 when none is given, as loaded from Handout/myhandout. Tapping an entry
 * of type 0 opens another HandoutActivity for that entry's id, with its file name as the title.
 * Any other type opens HandoutWebActivity with the file URL.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.HandoutAdapter;
import com.evrozo.ftjt.ysyd.model.HandoutInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {
    private ListView listView;
    private HandoutAdapter handoutAdapter;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    /**
     * This is the parent id sent to the server. It is 0 unless the starting intent carries "pid".
     */
    private int pid;
    private String title;
    private Context context;

    private HandoutInfo handoutInfo;

    private SharedPreferences database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);

        // Set before the adapter, the click handler and the progress dialog use it.
        context = this;

        listView = (ListView) findViewById(R.id.handout_list_view);

        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");

        database = getSharedPreferences("USER_INFO",MODE_PRIVATE);

        handoutAdapter = new HandoutAdapter(context,datas);

        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("==item==",""+i);
                // Type 0 entries recurse into this same screen one level deeper, with the entry's
                // id as the new pid.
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

        // Without a title extra, the screen shows this default heading.
        if (title == null){
            title = "讲义";
        }

        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // When no user id is stored, the literal text "USER_ID" is sent instead.
        String user_id = database.getString("USER_ID","USER_ID");
        // Unlike the friend list request, this one is sent with GET.
        new HttpBuilder("Handout/myhandout")
                .params("school_id","52")
                .params("user_id",user_id)
                .params("pid",""+pid)
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();

                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model,HandoutInfo.class);

                        // Gson yields null for an empty body, and the data array may be missing;
                        // in either case nothing is added, but the dialog is still closed below.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();

                        // The dialog shown in initData is closed after the adapter has been
                        // updated, or on error.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }
}
