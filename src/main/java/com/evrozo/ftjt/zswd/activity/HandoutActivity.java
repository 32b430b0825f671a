/*
 * Browses handouts as a tree of folders and files. Each instance lists the children of one parent
 * id, taken from the "pid" extra, with a GET to "Handout/myhandout". Choosing a folder (type 0)
 * opens another instance of this activity with that folder's id and name. Any other type opens
 * HandoutWebActivity on the file's URL, so each level of the tree sits on the back stack.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.HandoutAdapter;
import com.evrozo.ftjt.zswd.model.HandoutInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {
    private ListView        listView;
    private HandoutAdapter  handoutAdapter;
    private HandoutInfo     handoutInfo;
    /**
     * Bound to handoutAdapter. Rows are added to this same instance and the adapter is then
     * notified.
     */
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private Context         context;
    private int             pid;
    private SharedPreferences   database;
    private String              title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        context = this;
        listView = findViewById(R.id.handout_list_view);
        // Without the extra, pid is 0, and 0 is sent as the parent id.
        pid = getIntent().getIntExtra("pid", 0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO",MODE_PRIVATE);

        handoutAdapter = new HandoutAdapter(context, datas);
        listView.setAdapter(handoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==item==", position+"");
                // Type 0 opens the item as a child folder. Every other type is treated as a
                // viewable file.
                if(datas.get(position).getType()==0) {
                    Intent intent = new Intent(context, HandoutActivity.class);
                    intent.putExtra("pid",datas.get(position).getId());
                    intent.putExtra("title",datas.get(position).getFile_name());
                    startActivity(intent);
                }else{
                    Log.e("==url==", datas.get(position).getFile_url());
                    Intent intent = new Intent(context, HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(position).getFile_url());
                    startActivity(intent);
                }
            }
        });


        // When no title extra is passed, the default heading is used. Folders opened from this
        // list pass their file name as the title.
        if(title==null)
        {
            title = "讲义";
        }

        setTitle(title);
        initData();
    }

    private void initData()
    {
        Utils.showProgressDialog(context);
        // A missing USER_ID is sent as the literal text "USER_ID".
        String user_id = database.getString("USER_ID","USER_ID");

        new HttpBuilder("Handout/myhandout")
                .params("school_id", "48")
                .params("user_id", user_id)
                .params("pid", pid+"")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo =  gson.fromJson(model, HandoutInfo.class);
                        // Rows are appended rather than replacing the list. initData runs once,
                        // from onCreate, so the list starts empty. A null body or null data adds
                        // nothing, but the adapter is still refreshed.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // On this success path the dialog is closed after the adapter is
                        // refreshed. The error callback closes it too.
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
