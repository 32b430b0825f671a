/*
 * Shows a lesson's order summary and submits the order, then opens PayActivity. The lesson id
 * comes from the intent and goes with the stored token and user id to both the buy and the
 * create-order requests. initData fills the name, the free value and the price, and re-enables the
 * submit button. subOrder disables that button while a request is in flight. onResume calls
 * initData again, so the summary and the button state refresh whenever the screen returns.
 */
package com.evrozo.ftjt.huashang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.huashang.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private Button order_btn_sub;
    private TextView order_tv_name;
    private TextView order_tv_free;
    private TextView order_tv_price;
    private SharedPreferences sharedPreferences;
    private String lesson_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "lesson_id" extra leaves this null, and null is passed on to both requests.
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button before the request stops repeated taps from creating
                // duplicate orders. Every failure path in subOrder enables it again.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = findViewById(R.id.order_tv_name);
        order_tv_free = findViewById(R.id.order_tv_free);
        order_tv_price = findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        setTitle("购买课程");
        initData();

    }

    /**
     * Fetches the order summary for lesson_id. Only a response with code "1" changes the views or
     * the button.
     */
    private void initData() {
        new HttpBuilder("Order/buy.html")
                .isConnected(OrderActivity.this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "54")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String free = data.getString("free");
                                JSONObject lesson = new JSONObject(data.getString("lesson"));
                                String name = lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price is shown with a yen sign prefix, for example "99"
                                // becomes "￥99".
                                order_tv_price.setText("￥" + lesson.getString("price"));
                                // This is where submitting becomes possible again after a load,
                                // including after returning from PayActivity.
                                order_btn_sub.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Log.e("===error===", Arrays.toString(objects));
                    }
                })
                .post();
    }

    /**
     * Creates the order and opens PayActivity with the same lesson_id on success.
     */
    private void subOrder() {
        new HttpBuilder("Order/create_order.html")
                .isConnected(OrderActivity.this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "54")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // On success the button stays disabled. It is enabled again when the
                            // screen resumes and initData loads the summary with code "1".
                            if (jsonObject.getString("code").equals("1")) {
                                Toast.makeText(OrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                startActivity(intent);
                            }else{
                                // A refused order shows the server message for longer and allows
                                // another try.
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Log.e("===create_order===", Arrays.toString(objects));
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
