/*
 * Browses a tree of handouts one folder level per screen. The folder id arrives as the "pid" extra
 * (0 when absent), is sent with the user id to "Handout/myhandout" by GET, and the returned
 * entries are appended to the list the adapter shows. Tapping an entry of type 0 opens a new
 * instance of this activity for that folder, while any other type opens HandoutWebActivity with
 * the entry's file URL.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.HandoutAdapter;
import com.evrozo.ftjt.zhuyuan.model.HandoutInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity
{

    private SharedPreferences database;
    /**
     * Assigned in onCreate before the adapter, the click handler and initData use it.
     */
    private Context context;
    //上级目录的ID
    private int pid;
    private String title;
    private HandoutAdapter handoutAdapter;
    private HandoutInfo handoutInfo;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;
        listView = (ListView) findViewById(R.id.handout_list_view);
        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);

        //点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.e("==item==",""+position);
                // Type 0 entries are folders; their id becomes the child screen's pid and their
                // file name its title.
                if (datas.get(position).getType()==0){
                    Intent intent = new Intent(context,HandoutActivity.class);
                    intent.putExtra("pid",datas.get(position).getId());
                    intent.putExtra("title",datas.get(position).getFile_name());
                    startActivity(intent);

                }else {
                    Log.e("==url==",datas.get(position).getFile_url());
                    // Every non-zero type is treated as a file and opened by URL.
                    Intent intent = new Intent(context,HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(position).getFile_url());
                    startActivity(intent);
                }
            }
        });

        // A screen started without a "title" extra falls back to "讲义".
        if (title == null){
            title = "讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData()
    {
        Utils.showProgressDialog(context);
        final String user_id = database.getString("USER_ID","USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id","58")
                .params("user_id",user_id)
                .params("pid",""+pid)
                .isConnected(context)
                .success(new Success()
                {
                    @Override
                    public void Success(String model)
                    {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model,HandoutInfo.class);
                        // Entries are appended, not replaced; each instance loads once, so no
                        // duplicates build up, and a null reply or null data adds nothing.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        Utils.closeDialog();


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error()
                {
                    @Override
                    public void Error(Object... model)
                    {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }
}
