/*
 * Browses a tree of handouts, one level per screen. Each instance fetches the children of its pid
 * from Handout/myhandout with a GET and appends them to the adapter's list. Tapping a type 0 entry
 * opens another HandoutActivity for that entry's id and file name. Any other type opens
 * HandoutWebActivity on the entry's file url. Going back therefore returns up the tree through the
 * activity stack.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.HandoutAdapter;
import com.evrozo.ftjt.chengda.model.HandoutInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity {

    /**
     * Set to this in onCreate; the adapter, click listener and request all use it.
     */
    private Context context;
    private ListView listView;
    private int pid;
    private String title;
    private HandoutInfo handoutInfo;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private HandoutAdapter handoutAdapter;
    private SharedPreferences database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);

        context = this;
        listView = (ListView) findViewById(R.id.handout_list_view);
        // A launch without a pid extra requests pid 0.
        pid = getIntent().getIntExtra("pid",0);
        title = getIntent().getStringExtra("title");
        database = getSharedPreferences("USER_INFO", 0);

        handoutAdapter = new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("==item==",""+i);
                // Type 0 entries open another level of this same screen, passing the entry id as
                // the next pid.
                if (datas.get(i).getType() == 0){
                    Intent intent = new Intent(context,HandoutActivity.class);
                    intent.putExtra("pid",datas.get(i).getId());
                    intent.putExtra("title",datas.get(i).getFile_name());
                    startActivity(intent);
                }else {
                    // Every other type is shown as a web page at its file url.
                    Log.e("==url==",datas.get(i).getFile_url());
                    Intent intent = new Intent(context,HandoutWebActivity.class);
                    intent.putExtra("url",datas.get(i).getFile_url());
                    startActivity(intent);
                }
            }
        });


        // The title falls back to the default when the intent has no title extra.
        if (title == null){
            title = "讲义";
        }
        setTitle(title);

        initData();
    }

    private void initData(){
        Utils.showProgressDialog(context);

        // When nothing is stored, the literal "USER_ID" is sent as the user id.
        String user_id = database.getString("USER_ID","USER_ID");

        new HttpBuilder("Handout/myhandout")
                .params("school_id","04")
                .params("user_id",user_id)
                .params("pid",pid+"")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        handoutInfo = new HandoutInfo();
                        handoutInfo = gson.fromJson(model,HandoutInfo.class);
                        // A null reply or a missing data field leaves the list unchanged, but the
                        // adapter is still notified and the dialog is still closed.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();

                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // On failure the list keeps whatever it already held, and a short toast is
                        // shown.
                        Utils.closeDialog();
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
