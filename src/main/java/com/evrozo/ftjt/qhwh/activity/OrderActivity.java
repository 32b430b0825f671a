/*
 * Shows the purchase summary for one lesson and submits an order for it. The lesson id comes from
 * the launching intent and is sent to both requests, together with the stored token, the user id
 * and school id 47. initData loads the name, price and free text, then enables the submit button.
 * The button disables itself on tap, and subOrder posts the order: it opens PayActivity on success
 * and re-enables the button on any failure. initData runs from onCreate and again from every
 * onResume, so the summary and the button are refreshed when the user comes back from payment.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private String lesson_id;
    private SharedPreferences sharedPreferences;
    private Button order_btn_sub;
    private TextView order_tv_name;
    private TextView order_tv_price;
    private TextView order_tv_free;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; the same value is sent to both order requests and forwarded to PayActivity.
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button before the request blocks a second submission while one is
                // in flight; every path in subOrder except success re-enables it.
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
                .params("school_id","47")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(model);
                            // Only code 1 fills the views and enables the button; any other code
                            // leaves them unchanged and shows no message.
                            if (jsonObject1.getString("code").equals("1")) {
                                JSONObject order_json = new JSONObject(jsonObject1.getString("data"));
                                String order_free = order_json.getString("free");
                                JSONObject order_lesson_json = new JSONObject(order_json.getString("lesson"));
                                String order_name = order_lesson_json.getString("name");
                                order_tv_free.setText(order_free);
                                order_tv_name.setText(order_name);
                                // The price is shown as sent with a yuan sign in front; for
                                // example "99" becomes "￥99".
                                order_tv_price.setText("￥" + order_lesson_json.getString("price"));
                                order_btn_sub.setEnabled(true);
                            }
                        }catch (Exception e){
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Network errors are only logged, so the button keeps whatever state it
                        // had.
                        Log.e("===error===", Arrays.toString(values));
                    }
                })
                .post();
    }
    private void subOrder(){
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","47")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            // On success the button stays disabled. It is enabled again only when
                            // initData succeeds, which happens in onResume when the user returns
                            // here from PayActivity.
                            if(jsonObject.getString("code").equals("1")) {
                                Toast.makeText(OrderActivity.this,  "提交成功",
                                        Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                startActivity(intent);
                            } else {
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this,  jsonObject.getString("msg"),
                                        Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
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
     * onResume runs right after onCreate, so on first display the initData request is sent twice;
     * later resumes reload the summary and re-enable the button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
