/*
 * Course purchase screen for the lesson id passed in the "lesson_id" extra. initData posts
 * "Order/buy.html" with the stored token and user id, a fixed school id and the lesson id; on code
 * "1" it shows the lesson's name, price and free value and enables the submit button. A tap
 * disables the button and calls subOrder, which posts "Order/create_order.html". On success it
 * opens PayActivity with the same lesson id; on every failure path it re-enables the button.
 * onResume reruns initData, so the details are fetched again whenever the screen comes back to the
 * front.
 */
package com.evrozo.ftjt.zhongyan.activity;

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
import com.evrozo.ftjt.zhongyan.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {

    private Button order_btn_sub;
    // 系统数据库
    private SharedPreferences sharedPreferences;
    private TextView order_tv_name;
    private TextView order_tv_price;
    private TextView order_tv_free;
    private String lesson_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; if the extra is absent this is null and is sent as such
        // in both requests.
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = (Button)findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling before the request stops further taps from sending a second order
                // while one is pending. A successful order leaves the button disabled.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = (TextView)findViewById(R.id.order_tv_name);
        order_tv_free = (TextView)findViewById(R.id.order_tv_free);
        order_tv_price = (TextView)findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO",0);
        setTitle("购买课程");
       initData();
    }

    private void initData(){
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","51")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject = new JSONObject(model);

                            // Only code "1" fills the views and enables the submit button. Any
                            // other code leaves the screen unchanged; a parse failure also shows
                            // a toast.
                            if(jsonObject.getString("code").equals("1")){
                                // data and lesson arrive as nested JSON text, read with getString
                                // and parsed again. A missing key throws into the catch, which
                                // shows a toast.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String free = data.getString("free");
                                JSONObject lesson = new JSONObject(data.getString("lesson"));
                                String name = lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price is shown as received, with "￥" in front and no number
                                // formatting.
                                order_tv_price.setText("￥"+lesson.getString("price"));
                                order_btn_sub.setEnabled(true);
                            }
                        }catch (Exception e){
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... response) {
                // A transport error only logs: the views and the button state stay as they were.
                Log.e("===error===", Arrays.toString(response));
            }
        }).post();
    }

    /**
     * 提交订单
     */
    private void subOrder(){
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","51")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            // On success this screen stays on the back stack with its button
                            // disabled. When PayActivity returns, onResume refetches, and a code
                            // "1" answer enables the button again.
                            if(jsonObject.getString("code").equals("1")){
                                Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                startActivity(intent);
                            }else {
                                // Any other code re-enables the button and shows the server's msg
                                // in a long toast.
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... response) {
                Log.e("===create_order===", Arrays.toString(response));
                order_btn_sub.setEnabled(true);
                Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first showing sends "Order/buy.html"
        // twice.
        super.onResume();
        initData();
    }
}
