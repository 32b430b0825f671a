/*
 * Shows a list of articles for the type id passed in the launching intent, fetched with one POST,
 * and opens a detail screen for a tapped row. onCreate first copies the stored "time_now"
 * preference into "last_time" and then requests the list. The reply is parsed into messageBean,
 * and the click listener reads the same object by row position, so a tap uses the data the adapter
 * is showing.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.bean.MessageBean;
import com.evrozo.ftjt.xinzhiyu.tfadapter.MessageAdapter;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private ListView message_lv;
    private MessageBean messageBean;
    private String mUpdateUrl;
    private String type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息中心");
        context = this;
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        editor = database.edit();
        message_lv = (ListView) findViewById(R.id.message_lv);
        // This runs before the request and stores the current "time_now" as "last_time" in
        // USER_INFO; if "time_now" was never stored, "0" is written. commit() writes synchronously
        // before the list is loaded.
        editor.putString("last_time", database.getString("time_now", "0"));
        editor.commit();
        // This is null when the launching intent has no "type_id" extra; the value is passed
        // unchanged as the request parameter.
        type_id = getIntent().getStringExtra("type_id");
        initData();
        message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes messageBean.getData(), the same list handed to the adapter,
                // so rows and data line up. Rows exist only after a code 1 reply has set the
                // adapter.
                Log.e("==Message", "" + messageBean.getData().get(i).getId());
                Intent intent = new Intent();
                intent.setClass(MessageActivity.this, NewsActivity.class);
                // The "" + turns the numeric id into text, so NewsActivity receives it as a String
                // extra under "Id".
                intent.putExtra("Id", "" + messageBean.getData().get(i).getId());
                startActivity(intent);

            }
        });
    }

    private void initData() {

        // page holds 0 when this runs, so the first page is requested. school_id is a fixed value
        // sent with every request.
        new HttpBuilder("Article/getArticleList")
                .isConnected(context)
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "56")
                .params("page", String.valueOf(page))
                .params("type_id", type_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // getString throws when the reply has no "code" key, which sends
                            // control to the catch and leaves the list empty.
                            String code = jsonObject.getString("code");
                            Log.e("==article_list==", model);
                            Gson gson = new Gson();

                            messageBean = gson.fromJson(model, MessageBean.class);
                            // The adapter is set only for code 1. Other codes and parse failures
                            // leave the list empty; network errors also show a message.
                            if (messageBean.getCode() == 1) {
                                MessageAdapter adapter = new MessageAdapter(context, messageBean.getData());
                                message_lv.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            Log.e("==article_list==", "article list reply could not be read", e);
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


    /**
     * This is set at the field declaration, so it is already 0 when onCreate calls initData.
     */
    private int page = 0;
}
