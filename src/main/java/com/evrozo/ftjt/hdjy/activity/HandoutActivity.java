/*
 * Browses handouts as a tree. Each instance of the activity lists the children of one parent id
 * (pid), loaded with a GET to "Handout/myhandout". Tapping an item of type 0 opens another
 * HandoutActivity, using that item's id as the new pid and its file name as the title. Tapping any
 * other type opens HandoutWebActivity with the item's file URL. The datas list backs the adapter
 * and is filled in place by the request callback.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.HandoutAdapter;
import com.evrozo.ftjt.hdjy.model.HandoutInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {

    private HandoutInfo handoutInfo;

    private ListView listView;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private HandoutAdapter handoutAdapter;
    private SharedPreferences database;

    //分类id
    private int pid;

    private String title;

    /**
     * Set to this activity at the start of onCreate, before the adapter, the click listener and
     * initData use it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;

        listView = (ListView) findViewById(R.id.handout_list_view);

        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==",""+position);
                // Type 0 is treated as a folder and handled by the same screen one level deeper;
                // every other type is shown as a web page.
                if (datas.get(position).getType() == 0 ){
                    Intent intent = new Intent(context, HandoutActivity.class);
                    intent.putExtra("pid",datas.get(position).getId());
                    intent.putExtra("title",datas.get(position).getFile_name());
                    startActivity(intent);
                }else {
                    Log.e("==url==",datas.get(position).getFile_url());
                    Intent intent = new Intent(context, HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(position).getFile_url());
                   startActivity(intent);
                }
            }
        });

        // A screen opened without a "title" extra, such as the top level, falls back to the
        // default heading.
        if(title==null){
            title = "讲义";
        }
        setTitle(title);

        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // When no user is stored, the literal text "USER_ID" is sent as the user id.
        String user_id = database.getString("USER_ID", "USER_ID");
        new HttpBuilder("Handout/myhandout")
                .params("school_id", "46")
                .params("user_id", user_id)
                .params("pid", pid+"")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model, HandoutInfo.class);
                        // Gson returns null for an empty body, and the reply's data may also be
                        // absent. In either case nothing is added, but the dialog below is still
                        // closed.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());

                        // Rows are appended without clearing. This does not duplicate rows because
                        // initData runs only once, from onCreate.
                        handoutAdapter.notifyDataSetChanged();
                        Utils.closeDialog();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... models) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
