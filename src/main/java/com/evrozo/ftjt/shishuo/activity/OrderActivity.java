/*
 * Shows price and free details for one lesson and submits an order for it before handing off to
 * payment. The lesson id comes from the launching intent's "lesson_id" extra. It is sent with the
 * stored token and user id to Order/buy.html for details and to Order/create_order.html for
 * submission. The submit button is disabled on click and re-enabled by every failed submit and
 * every successful detail load. initData runs from onCreate and again from onResume, which also
 * follows onCreate, so details are fetched on opening and on each return to the screen.
 */
package com.evrozo.ftjt.shishuo.activity;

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
import com.evrozo.ftjt.shishuo.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {

    private SharedPreferences sharedPreferences;
    private TextView order_tv_name;
    private TextView order_tv_free;
    private TextView order_tv_price;
    private Button order_btn_sub;
    /**
     * Null when the extra is absent; it is passed unchanged to both requests and to PayActivity.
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
            public void onClick(View v) {
                // Disabled before the request, so a second tap cannot post another order while the
                // first is pending.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = findViewById(R.id.order_tv_name);
        order_tv_free = findViewById(R.id.order_tv_free);
        order_tv_price = findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setTitle("购买课程");
        initData();
    }

    private void initData() {

        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "55")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "1" fills the views; other codes leave the previous text
                            // and button state untouched.
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String free = data.getString("free");
                                // lesson is read as a string and parsed again, and it must contain
                                // name and price.
                                JSONObject lesson = new JSONObject(data.getString("lesson"));
                                String name = lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // Prefixes the yen sign, so a price of "99" shows as "￥99".
                                order_tv_price.setText("￥"+lesson.getString("price"));
                                // Re-enables submit once details arrive. This is how the button
                                // becomes usable again after returning from a successful order,
                                // because onResume reloads the details.
                                order_btn_sub.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                // Load failures are only logged, and the views keep whatever they showed before.
                Log.e("===error===", Arrays.toString(error));
            }
        }).post();
    }

    private void subOrder(){
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "55")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // On success the button stays disabled, and PayActivity receives the
                            // same lesson id while this screen remains on the stack.
                            if(jsonObject.getString("code").equals("1")){
                                Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                startActivity(intent);
                            }else {
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Reached when the reply is not JSON or lacks the code or msg field;
                            // the button is re-enabled so the user can retry.
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Log.e("===create_order===", Arrays.toString(error));
                order_btn_sub.setEnabled(true);
                Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
