/*
 * Shows the price summary for one lesson and submits an order for it. The lesson id arrives as an
 * intent extra. initData posts it, with the stored token and user id, to Order/buy.html, fills the
 * name, free and price views and enables the submit button. Tapping submit disables the button and
 * calls subOrder. subOrder posts to Order/create_order.html and, on success, opens PayActivity
 * with the same lesson id. All three of its failure paths (other code, parse error, request error)
 * re-enable the button.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhuyuan.R;

import org.json.JSONObject;

import java.util.Arrays;

/** 订单界面 */
public class OrderActivity extends BaseActivity {
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and reused by both requests and by the PayActivity hand-off. It is
     * null if the launching intent carries no such extra.
     */
    private String lesson_id;
    private Button order_btn_sub;
    private TextView order_tv_name;//课程名称
    private TextView order_tv_free;
    private TextView order_tv_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub= (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the request so repeated taps cannot create duplicate orders.
                // Only subOrder's failure paths or a successful initData turn it back on.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name= (TextView) findViewById(R.id.order_tv_name);
        order_tv_free= (TextView) findViewById(R.id.order_tv_free);
        order_tv_price= (TextView) findViewById(R.id.order_tv_price);
        // Holds ACCESS_TOKEN and USER_ID. When a key is missing, the getString fallback sends the
        // key name itself as the value.
        sharedPreferences = this.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        setTitle("购买课程");
        initData();
    }

    /**
     * 获取订单信息
     */
    private void initData() {
        // The response must have code "1". data and its nested lesson are read with getString and
        // parsed again, so a lesson price of 99 shows as ￥99. Any other code leaves the views and
        // the button untouched. A missing key throws into the catch, which logs it and shows a
        // toast.
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "58")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String free=data.getString("free");
                                JSONObject lesson =new JSONObject(data.getString("lesson"));
                                String name=lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                order_tv_price.setText("￥"+lesson.getString("price"));
                                order_btn_sub.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("===error===", Arrays.toString(values));
                    }
                })
                .post();
    }

    /**
     * 提交订单
     */
    private void subOrder() {
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "58")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try {
                            final JSONObject jsonObject = new JSONObject(model);
                            // Code "1" means the order was created, so PayActivity is opened. The
                            // button stays disabled here until onResume reloads the order info.
                            // Any other code re-enables it and shows the server's msg for longer.
                            if (jsonObject.getString("code").equals("1")) {
                                Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                startActivity(intent);
                            } else {
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        }catch(Exception e){
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("===create_order===", Arrays.toString(values));
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    /**
     * onCreate is always followed by onResume, so the first start sends Order/buy.html twice.
     * Returning from PayActivity refreshes the fields and re-enables the submit button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
