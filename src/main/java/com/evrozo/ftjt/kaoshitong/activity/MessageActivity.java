/*
 * Shows articles from the Article/getArticleList endpoint for the type_id passed in the launching
 * intent, and opens NewsActivity with the tapped article's id. On start it copies the stored
 * time_now value into last_time in the USER_INFO preferences, then posts one list request. The
 * parsed MessageBean is kept in a field so the click listener reads the same list the adapter
 * shows. Taps do nothing until a response with code 1 has set the adapter.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.bean.MessageBean;
import com.evrozo.ftjt.kaoshitong.tfadapter.MessageAdapter;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
    private ListView message_lv;
    private MessageBean messageBean;
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private String type_id;
    private String mUpdateUrl;
    /**
     * Sent as the page parameter of the list request; nothing in this class changes it, so each
     * load asks for page 0.
     */
    private int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息中心");
        context = this;
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        editor = database.edit();
        message_lv = (ListView) findViewById(R.id.message_lv);
        // Copies time_now into last_time before the list loads; when time_now was never stored,
        // last_time becomes "0". commit writes the change synchronously.
        editor.putString("last_time", database.getString("time_now", "0"));
        editor.commit();
        type_id = getIntent().getStringExtra("type_id");
        initData();
        message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messageBean.getData(), the same list handed to MessageAdapter,
                // so row and article line up; rows exist only after a code-1 response has set
                // both.
                Log.e("==Message", messageBean.getData().get(position).getId() + "");
                Intent intent = new Intent();
                intent.setClass(MessageActivity.this,NewsActivity.class);
                intent.putExtra("Id",messageBean.getData().get(position).getId()+"");
                startActivity(intent);
            }
        });
    }

    private void initData(){
        new HttpBuilder("Article/getArticleList")
                .isConnected(context)
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id", "59")
                .params("page", String.valueOf(page))
                .params("type_id",type_id)
                .success(new Success<String>() {
                    @Override
                    public void Success(String model) {
                        try {
                            // Building a JSONObject first makes a body that is not a JSON object,
                            // or that lacks a code field, throw into the catch below, where it is
                            // only logged and the list stays empty.
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            Log.e("==article_list==",model);
                            Gson gson = new Gson();
                            messageBean = gson.fromJson(model,MessageBean.class);
                            if (messageBean.getCode() == 1){
                                MessageAdapter adapter = new MessageAdapter(context,messageBean.getData());
                                message_lv.setAdapter(adapter);
                            }

                        }catch (Exception e){
                            Log.e("==article_list==", "Failed to parse article list", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
