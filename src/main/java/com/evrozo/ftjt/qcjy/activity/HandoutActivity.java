/*
 * Browses handouts level by level. Each screen requests Handout/myhandout for one pid and lists
 * the returned entries. Tapping an entry of type 0 opens another HandoutActivity for that entry's
 * id, so nested levels open as new instances. Any other type opens HandoutWebActivity with the
 * entry's file URL. The title comes from the intent and defaults to a fixed caption when none is
 * passed.
 */
package com.evrozo.ftjt.qcjy.activity;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.HandoutAdapter;
import com.evrozo.ftjt.qcjy.model.HandoutInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity{

    /**
     * Assigned in onCreate before the adapter, the click listener and the request use it.
     */
    private Context context;
    private String title;                                   // 标题
    private ListView listView;                              // 列表控件

    private HandoutInfo handoutInfo;                        // 数据
    private HandoutAdapter handoutAdapter;                  // 适配器
    private List<HandoutInfo.DataBean> datas = new ArrayList<>(); // 课件数据

    private int pid;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);

        context = this;
        listView = findViewById(R.id.handout_list_view);
        // 0 when the intent carries no pid extra, and that 0 is then what the request sends.
        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==",position+"");
                // Type 0 opens a child listing with this entry's id as its pid and its file name
                // as the next screen's title.
                if (datas.get(position).getType() == 0){
                    Intent intent = new Intent(context,HandoutActivity.class);
                    intent.putExtra("pid",datas.get(position).getId());
                    intent.putExtra("title",datas.get(position).getFile_name());
                    startActivity(intent);
                }else{
                    Log.e("==url==",datas.get(position).getFile_url());
                    Intent intent = new Intent(context,HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(position).getFile_url());
                    startActivity(intent);
                }
            }
        });

        // A screen started without a title extra, such as one opened with no extras at all, gets
        // the fixed caption instead of a null title.
        if (title == null){
            title = "讲义";
        }
        setTitle(title);

        initData();
    }

    private void initData(){
        Utils.showProgressDialog(context);
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id","34")
                .params("user_id",user_id)
                .params("pid",pid+"")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Results are appended without clearing datas; initData runs only from
                        // onCreate, so each instance loads once. A null body or null data leaves
                        // the list empty while the adapter is still notified.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // The dialog is closed last, after the adapter has been notified, and also
                        // on the error path below.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .get();
    }
}
