/*
 * Confirms and places an order for one lesson, whose id arrives as the "lesson_id" intent extra.
 * initData posts Order/buy.html; on code "1" it fills the name, free and price views and enables
 * the submit button. initData runs from onCreate and from every onResume, so first start sends it
 * twice and returning from payment refreshes the screen. Submit disables the button and posts
 * Order/create_order.html; success opens PayActivity with the same lesson id, and the shown
 * failure paths re-enable the button. Both requests send the USER_INFO token and user id with a
 * fixed school id "04".
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private TextView order_tv_name;
    private TextView order_tv_free;
    private TextView order_tv_price;
    private Button order_btn_sub;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate, sent with both requests and passed on to PayActivity.
     */
    private String lesson_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lesson_id = getIntent().getStringExtra("lesson_id");

        setContentView(R.layout.activity_order);

        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before posting, so repeated taps cannot submit again while a request is
                // pending. It is re-enabled on failure or by the next successful initData.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });

        order_tv_name = (TextView) findViewById(R.id.order_tv_name);
        order_tv_free = (TextView) findViewById(R.id.order_tv_free);
        order_tv_price = (TextView) findViewById(R.id.order_tv_price);

        // 用户信息本地存储
        sharedPreferences = getSharedPreferences("USER_INFO", 0);

        // 标题
        setTitle("购买课程");

        initData();
    }

    private void initData() {

        new HttpBuilder("Order/buy.html")
                .isConnected(OrderActivity.this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "04")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Other codes leave the views and the button unchanged, with no
                            // message.
                            if (code.equals("1")) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                String free = jsonData.getString("free");
                                // The nested lesson object is read back as JSON text and parsed
                                // again; a missing name or price lands in the catch.
                                JSONObject lessonJson = new JSONObject(jsonData.getString("lesson"));

                                String name = lessonJson.getString("name");

                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // For example, a price of "99.00" shows as "￥99.00".
                                order_tv_price.setText("￥" + lessonJson.getString("price"));
                                // Also re-enables submit after a resume, including after a submit
                                // that led to PayActivity.
                                order_btn_sub.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show() ;
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {

                        // Load errors are only logged; the button keeps its current state.
                        Log.e("===error===", Arrays.toString(args));
                    }
                })
                .post();
    }

    private void subOrder() {

        new HttpBuilder("Order/create_order.html")
                .isConnected(OrderActivity.this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "04")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===", model);

                        try {
                            JSONObject jsonObject = new JSONObject(model);

                            // On success the button stays disabled and this screen stays under
                            // PayActivity in the back stack.
                            if (jsonObject.getString("code").equals("1")) {
                                Toast.makeText(OrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show() ;

                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("lesson_id", lesson_id);
                                OrderActivity.this.startActivity(intent);
                            } else {
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show() ;
                            }

                        } catch (Exception e) {
                            Log.e("===create_order===", "parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "提交失败", Toast.LENGTH_LONG).show() ;
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                        Log.e("===create_order===", Arrays.toString(args));
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this, "提交失败", Toast.LENGTH_LONG).show() ;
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
