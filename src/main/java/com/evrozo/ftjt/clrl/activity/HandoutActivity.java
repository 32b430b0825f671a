/*
 * Browses a tree of handouts, one folder level per screen. The folder id arrives as the pid extra
 * (0 when absent, as on the top level) and its name arrives as the title. initData fetches that
 * folder's entries from Handout/myhandout with a GET and appends them to datas behind a progress
 * dialog. Tapping an entry of type 0 opens another HandoutActivity for that folder, so going
 * deeper stacks screens and back walks up again. Any other type opens HandoutWebActivity with the
 * file's URL.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.HandoutAdapter;
import com.evrozo.ftjt.clrl.model.HandoutInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HandoutActivity extends BaseActivity
{
    private int pid;//目录ID
    private String title;//上个页面点击listview触发intent传过来的文件夹名称
    private SharedPreferences database;
    /**
     * This field shadows any inherited context and is set to this in onCreate, before the adapter,
     * the click handler and the request use it.
     */
    private Context context;
    private HandoutInfo handoutInfo;
    private List<HandoutInfo.DataBean> datas = new ArrayList<>();
    private ListView listView;
    private HandoutAdapter handoutAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);

        context=this;

        listView=(ListView)findViewById(R.id.handout_list_view);
        //获取上个页面点击的目录ID
        pid=getIntent().getIntExtra("pid",0);
        //获取上个页面点击listview触发intent传过来的文件夹名称
        title=getIntent().getStringExtra("title");
        //user_id保存在USER_INFO文件中
        database=getSharedPreferences("USER_INFO",MODE_PRIVATE);
        // The adapter is built over datas, and new rows are added to that list in place before
        // notifyDataSetChanged is called.
        handoutAdapter=new HandoutAdapter(context,datas);
        listView.setAdapter(handoutAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.e("==item==",""+position);
                //判断点击的当前item属于文件夹还是文件
                //如果是文件夹，点击之后要进入HandoutActivity界面
                //如果是文件，点击之后要进入讲义查看界面
                if(datas.get(position).getType()==0){//文件夹
                    Intent intent=new Intent(context,HandoutActivity.class);
                    intent.putExtra("pid",datas.get(position).getId());//传ID
                    intent.putExtra("title",datas.get(position).getFile_name());//传文件夹名称
                    startActivity(intent);
                }else{//文件
                    Log.e("==url==",datas.get(position).getFile_url());
                    Intent intent=new Intent(context,HandoutWebActivity.class);
                    //传URL
                    intent.putExtra("url",datas.get(position).getFile_url());
                    startActivity(intent);
                }
            }
        });

        // Without a title extra, as on the top level, the fixed handout title is used instead.
        if(title==null){
            title="讲义";
        }
        setTitle(title);


        initData();
    }

    private void initData()
    {
        Utils.showProgressDialog(context);
        // If USER_ID is absent, the literal text "USER_ID" is sent as user_id.
        String user_id=database.getString("USER_ID","USER_ID");
        // pid is sent as text, so the top level sends "0".
        new HttpBuilder("Handout/myhandout")
                .params("school_id","45")
                .params("user_id",user_id)
                .params("pid",""+pid)
                .isConnected(context)
                .success(new Success()
                {
                    @Override
                    public void Success(String model)
                    {
                        Gson gson=new Gson();
                        handoutInfo=new HandoutInfo();
                        handoutInfo=gson.fromJson(model,HandoutInfo.class);
                        // Gson gives null for an empty body, and data can be missing; both cases
                        // are guarded, so the adapter is just refreshed with the rows it already
                        // has.
                        if (handoutInfo != null && handoutInfo.getData() != null) datas.addAll(handoutInfo.getData());
                        handoutAdapter.notifyDataSetChanged();
                        // The progress dialog is closed once the response has been shown.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error()
                {
                    @Override
                    public void Error(Object... objects)
                    {
                        // On failure the dialog is closed and a toast shown, and the list is left
                        // unchanged.
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                }).get();
    }
}
