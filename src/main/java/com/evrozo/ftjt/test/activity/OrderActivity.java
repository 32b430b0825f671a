/*
 * Shows the details of one course and submits an order for it. The lesson_id extra read in
 * onCreate is sent with the stored token, user id and school id on both requests. initData posts
 * Order/buy.html and, on code "1", fills the name, free and price views. onResume calls it too, so
 * the details are fetched again each time the screen returns to the front. The submit button
 * disables itself and calls subOrder, which posts Order/create_order.html, re-enables the button
 * on any reply or error, and opens PayActivity with the same lesson_id when the order is accepted.
 */
package com.evrozo.ftjt.test.activity;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.util.Constants;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {//订单提交
    private Button order_btn_sub;
    private TextView order_tv_name, order_tv_free, order_tv_price;
    private SharedPreferences sharedPreferences;
    private String lesson_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any request, and both requests send whatever value this holds.
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so a second tap cannot send another create_order
                // while one is pending. subOrder's callbacks turn it back on.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = (TextView) findViewById(R.id.order_tv_name);
        order_tv_free = (TextView) findViewById(R.id.order_tv_free);
        order_tv_price = (TextView) findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        setTitle("购买课程");
        initData();
    }

    private void initData() {
        // Missing preferences fall back to the key names themselves, which are then sent as
        // values.
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only code "1" fills the views and enables the submit button. A
                            // submit disables it again until its reply arrives.
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject json = new JSONObject(jsonObject.getString("data"));
                                String free = json.getString("free");
                                JSONObject lesson = new JSONObject(json.getString("lesson"));
                                String name = lesson.getString("name");

                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price string is shown after a yen sign, so "99" becomes
                                // "￥99". free is shown unchanged.
                                order_tv_price.setText("￥" + lesson.getString("price"));
                                order_btn_sub.setEnabled(true);
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a missing lesson object, shows this same
                            // toast.
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // Transport errors are only logged, leaving the views and the button as
                        // they were.
                        Log.e("===error===", Arrays.toString(error));
                    }
                })
                .post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void subOrder() {
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        Log.e("===create_order===", data);
                        // Re-enabled before parsing, so the user can submit again whatever the
                        // reply says, including when parsing fails below.
                        order_btn_sub.setEnabled(true);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only code "1" counts as a created order. This screen is not
                            // finished, so it stays beneath PayActivity, and its onResume reloads
                            // the details when the user comes back.
                            if (jsonObject.getString("code").equals("1")) {
                                Toast.makeText(OrderActivity.this, "提交成功",
                                        Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("lesson_id", lesson_id);
                                startActivity(intent);
                            } else {
                                // Any other code shows the server's msg as a long toast.
                                Toast.makeText(OrderActivity.this, jsonObject.getString("msg"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
