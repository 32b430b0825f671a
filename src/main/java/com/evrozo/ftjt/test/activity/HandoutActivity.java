/*
 * Browses a tree of handouts for the current user, where each screen asks Handout/myhandout for
 * the children of one parent id and lists them. Tapping a folder opens another HandoutActivity for
 * that folder, so deeper levels stack as new activities. Tapping a file opens its URL in
 * HandoutWebActivity.
 */
package com.evrozo.ftjt.test.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.HandoutAdapter;
import com.evrozo.ftjt.test.model.HandoutInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before any use, including by the adapter and the click
     * handler.
     */
    private Context context;
    private HandoutAdapter handoutAdapter;
    private ListView listView;
    private HandoutInfo handoutInfo;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private SharedPreferences database;
    /**
     * Parent id of the entries listed here. A screen started without a "pid" extra asks for parent
     * 0.
     */
    private int pid;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = HandoutActivity.this;
        listView = (ListView) findViewById(R.id.handout_list_view);
        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 0 is handled as a folder: its id becomes the next screen's pid and its file
                // name the next title. Every other type is opened as a file by its URL.
                if(datas.get(position).getType()==0){
                    Intent intent = new Intent(context,HandoutActivity.class);
                    intent.putExtra("pid",datas.get(position).getId());
                    intent.putExtra("title",datas.get(position).getFile_name());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(context, HandoutWebActivity.class);
                    intent.putExtra("url", datas.get(position).getFile_url());
                    startActivity(intent);
                }
            }
        });
        // A screen started without a "title" extra falls back to "讲义".
        if (title == null) {
            title = "讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // USER_ID defaults to the literal string "USER_ID" when nothing is stored, and that value
        // is sent as is.
        String user_id = database.getString("USER_ID","USER_ID");
        // Sent with get(), with pid turned into a string, e.g. 12 becomes "12".
        new HttpBuilder("Handout/myhandout")
                .params("school_id", Constants.SCHOOLID)
                .params("user_id", user_id)
                .params("pid",""+pid)
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String response) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(response, HandoutInfo.class);
                        // Results are appended to datas, which the adapter shares, and the list is
                        // never cleared. This holds only because initData runs once per activity.
                        // An error or empty reply has no data and adds nothing.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        // A failed request closes the progress dialog and shows a short toast,
                        // leaving the list as it was.
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                }).get();
    }
}
