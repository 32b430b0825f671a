/*
 * Browses handouts as a tree. Each screen fetches the children of one parent id from
 * "Handout/myhandout". A tapped row of type 0 opens a new HandoutActivity for that row's id and
 * name. Any other type opens its file URL in HandoutWebActivity. Going deeper therefore stacks one
 * activity per level.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.HandoutAdapter;
import com.evrozo.ftjt.ghjt.model.HandoutInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {
    private HandoutAdapter handoutAdapter;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private HandoutInfo handoutInfo;
    private SharedPreferences database;
    private ListView listView;
    /**
     * Set to this in onCreate before the adapter, listener or request use it.
     */
    private Context context;
    private int pid;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        this.context = this;
        listView  = findViewById(R.id.handout_list_view);
        // With no "pid" extra, 0 is used, which is the top-level listing.
        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==",""+position);
                // Type 0 is treated as a folder; every other type is treated as a file with a URL.
                if(datas.get(position).getType() == 0){
                    Intent intentP=new Intent(context, HandoutActivity.class);
                    // The child's id becomes the next screen's pid, and its file name becomes that
                    // screen's title.
                    intentP.putExtra("pid", datas.get(position).getId());
                    intentP.putExtra("title", datas.get(position).getFile_name());
                    startActivity(intentP);
                }else{
                    Log.e("==url==",datas.get(position).getFile_url());
                    Intent intentFile=new Intent(context, HandoutWebActivity.class);
                    intentFile.putExtra("url", datas.get(position).getFile_url());
                    startActivity(intentFile);
                }
            }
        });
        // When no title is passed, as on the top-level screen, a default heading is used.
        if(title == null){
            title="讲义";
        }
        setTitle(title);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // If no user id is stored, the literal "USER_ID" is sent.
        String user_id = database.getString("USER_ID", "USER_ID");
        // Unlike the other list screens, this one sends a GET. The pid is sent as text, so pid 7
        // becomes "7".
        new HttpBuilder("Handout/myhandout").params("school_id",  "32").params("user_id",user_id).params("pid",""+pid).isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson  = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model,HandoutInfo.class);
                        // Rows are appended without clearing; this runs once per onCreate, so the
                        // list starts empty. A null reply or null data leaves it empty, but the
                        // dialog still closes.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).get();
    }
}
