/*
 * Shows the name, free value and price of the lesson passed in as lesson_id, and submits an order
 * for it before moving to PayActivity. initData posts to Order/buy.html on creation and on each
 * onResume. When the reply code is "1", it fills the three text fields and enables the submit
 * button. Each tap disables the button and calls subOrder. The button is enabled again only by a
 * failed submit or by the next successful initData.
 */
package com.evrozo.ftjt.ghjt.activity;

import android.content.Context;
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
import com.evrozo.ftjt.ghjt.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private Button order_btn_sub;
    private TextView order_tv_name;
    private TextView order_tv_free;
    private TextView order_tv_price;
    private String lesson_id;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read before the layout is set. A missing extra leaves lesson_id null, and both
        // requests still use it.
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before the request blocks further taps until a failure path
                // or the next initData enables it again.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = (TextView) findViewById(R.id.order_tv_name);
        order_tv_free = (TextView) findViewById(R.id.order_tv_free);
        order_tv_price = (TextView) findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setTitle("购买课程");
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh start requests the order data twice.
        // Coming back from PayActivity reloads the data and enables the button again.
        initData();
    }

    private void initData() {
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "32")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // The code is compared as the string "1". The submit button is enabled
                            // here once the order data has loaded, and again after a failed submit.
                            if (jsonObject.getString("code").equals("1")) {
                                    // data and lesson are each nested JSON strings and are parsed
                                    // in turn. A missing free, lesson, name or price field throws
                                    // into the catch before the button is enabled.
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    String free = data.getString("free");
                                    JSONObject lesson = new JSONObject(data.getString("lesson"));
                                    String name = lesson.getString("name");
                                    order_tv_free.setText(free);
                                    order_tv_name.setText(name);
                                    // The price is shown after a yuan sign; for example, "99" is
                                    // displayed as ￥99.
                                    order_tv_price.setText("￥" + lesson.getString("price"));
                                    order_btn_sub.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                // Transport errors here are only logged, with no toast and no change to the
                // button.
                Log.e("===error===", Arrays.toString(values));
            }
        }).post();
    }

    private void subOrder() {
        // Sends the same token, user id, school id and lesson id as initData.
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "32")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // On success the button stays disabled while PayActivity starts. This
                            // screen stays in the back stack, and returning to it runs onResume,
                            // which reloads the data and enables the button.
                            if (jsonObject.getString("code").equals("1")) {
                                Toast.makeText(OrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("lesson_id", lesson_id);
                                startActivity(intent);
                            } else {
                                // This path and the two failure paths below enable the button
                                // again so the user can retry.
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("===create_order===", "parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Log.e("===create_order===", Arrays.toString(values));
                order_btn_sub.setEnabled(true);
                Toast.makeText(OrderActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
