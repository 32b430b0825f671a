/*
 * Order screen for buying one lesson, whose id comes from the lesson_id intent extra. initData
 * posts Order/buy.html and, on code 1, fills the name, the free text and the price, then enables
 * the submit button; it runs from onCreate and from every onResume. Submitting disables the button
 * and posts Order/create_order.html. Success opens PayActivity with the same lesson id, and any
 * other outcome re-enables the button and shows a message.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.R;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * 课程购买的订单
 */

public class OrderActivity extends BaseActivity {

    /**
     * Read before setContentView and sent unchanged in both requests.
     */
    private String lesson_id; //获取从上一个界面传过来的课程ID

    private SharedPreferences sharedPreferences;

    private Button order_btn_sub;

    private TextView order_tv_name;
    private TextView order_tv_free;
    private TextView order_tv_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);

        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        // Taps submit the order. The button is enabled after the order info loads with code 1,
        // and is off while a submission is pending.
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button before the request stops a second tap from posting another
                // order while the first is in flight. Every outcome except success turns it back
                // on.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });

        order_tv_name = (TextView) findViewById(R.id.order_tv_name);
        order_tv_free = (TextView) findViewById(R.id.order_tv_free);
        order_tv_price = (TextView) findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        setTitle("购买课程");
        initData();
    }

    //请求数据
    private void initData(){
        // Credentials fall back to the key names when none are saved. The school id is a fixed
        // value that is also used by the create-order call.
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "46")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Any code other than 1 is ignored with no message, and the button is
                            // left as it was.
                            if (jsonObject.getString("code").equals("1")){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String free = data.getString("free");
                                // lesson is nested inside data, and each level is read as a string
                                // and parsed again.
                                JSONObject lesson = new JSONObject(data.getString("lesson"));
                                String name = lesson.getString("name");

                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price string is shown after the ￥ sign, so a price of 99
                                // reads ￥99.
                                order_tv_price.setText("￥" + lesson.getString("price"));

                                order_btn_sub.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Log.e("===error===", "order info parse failed", e);
                            // A parse failure gets a toast, but a network error below is only
                            // logged.
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Log.e("===error===", Arrays.toString(objects));
            }
        }).post();
    }

    //提交订单，并且跳转到支付
    private void subOrder(){
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "46")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // After success the button stays disabled. It is enabled again only
                            // when a later initData reply on resume returns code 1.
                            if (jsonObject.getString("code").equals("1")){
                                Toast.makeText(OrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("lesson_id", lesson_id);
                                startActivity(intent);


                            }else {
                                // A rejected order shows the server message in a longer toast and
                                // lets the user try again.
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Log.e("===create_order===", Arrays.toString(objects));
                order_btn_sub.setEnabled(true);
                Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    //重新请求数据
    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume right after onCreate and again on each return to the screen, for
        // example back from PayActivity. The info is therefore requested by both at start and
        // reloaded on every later return.
        initData();
    }
}
