/*
 * Shows a list of articles of one type fetched from the server and opens NewsActivity for the
 * tapped item. On creation it copies the previous time_now value in the USER_INFO preferences into
 * last_time, reads the type_id extra, then posts the list request. The reply is parsed into
 * messageBean, which the item click listener reads by position to get the article id, and the list
 * gets an adapter only when the reply's code is 1.
 */
package com.evrozo.ftjt.test.activity;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.bean.MessageBean;
import com.evrozo.ftjt.test.tfadapter.MessageAdapter;
import com.evrozo.ftjt.test.util.Constants;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity{

    private ListView message_lv;
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private MessageBean messageBean;
    private String type_id;
    private int page=0;

    private String mUpdateUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息中心");
        context = this;
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        editor = database.edit();
        message_lv = (ListView) findViewById(R.id.message_lv);
        //记录上一次查看消息的时间
        editor.putString("last_time",database.getString("time_now","0"));
        // commit writes synchronously, so last_time is saved before the network request starts.
        editor.commit();
        // Null when the starting intent carries no type_id extra.
        type_id= getIntent().getStringExtra("type_id");
        initData();
        message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("==Message",messageBean.getData().get(i).getId()+"");
                Intent intent=new Intent();
                intent.setClass(MessageActivity.this, NewsActivity.class);
                // The id is turned into a String by concatenation, so the receiving screen has to
                // read the Id extra as a string.
                intent.putExtra("Id",messageBean.getData().get(i).getId()+"");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // page is only set at its declaration, so this request always asks for page 0.
        new HttpBuilder("Article/getArticleList").isConnected(context)
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .params("page", String.valueOf(page))
                .params("type_id", type_id)
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws if "code" is missing, and the catch then logs
                            // it and leaves the list unchanged.
                            String code=jsonObject.getString("code");
                            Log.e("==article_list==",s);
                            Gson gson = new Gson();
                            messageBean = gson.fromJson(s, MessageBean.class);
                            // Only code 1 sets a new adapter; any other code leaves the ListView
                            // as it was.
                            if (messageBean.getCode()==1){
                                final MessageAdapter messageAdapter = new MessageAdapter(context,messageBean.getData());
                                message_lv.setAdapter(messageAdapter);
                            }

                        }catch (Exception e){
                            // A parse failure only logs, so the user sees no message and the list
                            // keeps its earlier contents.
                            Log.e("==article_list==", "article list reply could not be read", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        // Network errors only show a toast; the list is not cleared or retried.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).post();
    }


}
