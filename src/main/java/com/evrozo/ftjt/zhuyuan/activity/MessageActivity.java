/*
 * Shows the articles of one category and opens NewsActivity for the tapped row. onCreate copies
 * the stored time_now value into last_time, reads type_id from the launching intent and calls
 * initData. initData posts Article/getArticleList, and its success callback parses the reply into
 * messageBean and builds a MessageAdapter from messageBean's data list. The click listener reads
 * the row's id from that same list, so a row position maps straight to its article.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.bean.MessageBean;
import com.evrozo.ftjt.zhuyuan.tfadapter.MessageAdapter;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
    /**
     * Category sent as type_id; getStringExtra gives null when the launching intent has no
     * "type_id" extra.
     */
    private String type_id;
    private ListView message_lv;
    /**
     * Last parsed reply. The click handler indexes its data list by row position, which lines up
     * because the adapter is built from the same list.
     */
    private MessageBean messageBean;
    /**
     * Sent as the page parameter; it starts at 0 and nothing here changes it, so each request asks
     * for page 0.
     */
    private int page = 0;
    private String mUpdateUrl;
    private SharedPreferences database;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息中心");
        context = this;
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        editor = database.edit();
        message_lv = (ListView) findViewById(R.id.message_lv);
        // Runs before the request, so last_time keeps the time_now value from when the screen
        // opened, or "0" if time_now was never stored; commit writes it synchronously.
        editor.putString("last_time", database.getString("time_now", "0"));
        editor.commit();
        type_id = getIntent().getStringExtra("type_id");
        initData();
        message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("==Message", messageBean.getData().get(i).getId() + "");
                Intent intent = new Intent();
                intent.setClass(MessageActivity.this, NewsActivity.class);
                intent.putExtra("Id", messageBean.getData().get(i).getId() + "");
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the stored USER_ID (the literal "USER_ID" when absent), school_id 58, page and
     * type_id.
     */
    private void initData() {
        new HttpBuilder("Article/getArticleList")
                .isConnected(context)
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "58")
                .params("page", String.valueOf(page))
                .params("type_id", type_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            // Parsing with JSONObject first and reading code makes a non-JSON
                            // body, or one without code, throw into the catch, which logs it
                            // instead of building the bean.
                            JSONObject jsonObject = new JSONObject(model);
                            jsonObject.getString("code");
                            Log.e("==article_list==", model);
                            Gson gson = new Gson();
                            messageBean = gson.fromJson(model, MessageBean.class);
                            // Only code 1 installs a new adapter; any other code leaves the list
                            // as it was.
                            if (messageBean.getCode() == 1) {
                                MessageAdapter adapter = new MessageAdapter(context, messageBean.getData());
                                message_lv.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            Log.e("==article_list==", "Failed to parse article list", e);
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... objects) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

}
