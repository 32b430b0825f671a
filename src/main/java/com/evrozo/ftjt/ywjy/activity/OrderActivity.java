/*
 * Order confirmation for one lesson, whose id arrives in the lesson_id intent extra. initData
 * posts Order/buy.html, fills the name, free and price texts and enables the submit button on code
 * 1; it runs from onCreate and again from onResume. A tap on the submit button disables it and
 * calls subOrder, which posts Order/create_order.html and opens PayActivity on code 1. Both
 * requests send the token and user id from USER_INFO with a fixed school id.
 */
package com.evrozo.ftjt.ywjy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ywjy.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    /**
     * Read from the intent before the layout is set; it stays null if the extra is absent.
     */
    private String lesson_id;
    private TextView order_tv_name,order_tv_free,order_tv_price;
    private Button order_btn_sub;

    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lesson_id = getIntent().getStringExtra("lesson_id");

        setContentView(R.layout.activity_order);
        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request keeps repeated taps from submitting the same order
                // twice while one is in flight. Only the failure paths in subOrder and a code "1"
                // reload in initData turn it back on.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });

        order_tv_name = (TextView) findViewById(R.id.order_tv_name);
        order_tv_free = (TextView) findViewById(R.id.order_tv_free);
        order_tv_price = (TextView) findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        setTitle("购买课程");
        initData();
    }
    private void initData(){

        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","39")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Only code "1" fills the texts; other codes leave them and the button
                            // as they were, with no message.
                            if(code.equals("1")){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String free = data.getString("free");
                                JSONObject lesson = new JSONObject(data.getString("lesson"));
                                String name = lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price gets a yuan sign prefix, e.g. price "99" displays as
                                // ￥99.
                                order_tv_price.setText("￥"+lesson.getString("price"));
                                // The submit button is enabled after a code "1" load, and again
                                // when a submission fails.
                                order_btn_sub.setEnabled(true);
                            }
                        }catch (Exception e){
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errors) {
                        // Transport errors while loading are only logged, with no toast and no
                        // change to the button.
                        Log.e("===error===", Arrays.toString(errors));
                    }
                })
                .post();
    }

    private void subOrder(){
        new HttpBuilder("Order/create_order.html")
                .isConnected(OrderActivity.this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","39")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            // On success the button stays disabled while PayActivity opens. Coming
                            // back here reruns initData through onResume, which enables it again
                            // if that reload returns code 1.
                            if(jsonObject.getString("code").equals("1")){
                                Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(OrderActivity.this.context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                startActivity(intent);
                            }else{
                                // A rejected order re-enables the button and shows the server's
                                // msg as a long toast.
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errors) {
                        Log.e("===create_order===", Arrays.toString(errors));
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
