/*
 * Shows a lesson's purchase details and creates an order for it. The lesson_id comes from the
 * launching intent and is sent, together with the stored token and user id, to both endpoints.
 * initData runs from onCreate and again from every onResume, filling in the name, free and price
 * fields and enabling the submit button only when the reply code is "1". A tap disables the button
 * and calls subOrder, which opens PayActivity on success and re-enables the button after a
 * rejected order, a malformed reply or a network error.
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.evrozo.ftjt.jfjy.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {

    private TextView order_tv_name;
    private TextView order_tv_price;
    private TextView order_tv_free;

    private String lesson_id;

    private Button order_btn_sub;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set; if the extra is absent this is null and is sent as-is to
        // both endpoints.
        lesson_id=getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = (Button)findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Disabling before the request blocks a second order while one is in flight;
                    // after a successful order it stays disabled until an initData reply with code
                    // "1" enables it again.
                    order_btn_sub.setEnabled(false);
                    subOrder();
            }
        });

        order_tv_name = (TextView)findViewById(R.id.order_tv_name);
        order_tv_free = (TextView)findViewById(R.id.order_tv_free);
        order_tv_price = (TextView)findViewById(R.id.order_tv_price);

        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setTitle("购买课程");
        initData();
    }

    /*
     *　初始化数据
     *　检查能否购买
     * 获取课程名称   课程价格
     */
    private void initData() {
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","44")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject=new JSONObject(model);
                            // Code "1" means the lesson can be bought; any other code leaves the
                            // views and the button unchanged.
                            if(jsonObject.getString("code").equals("1")){
                                //　可以购买
                                JSONObject data=new JSONObject(jsonObject.getString("data"));
                                String free=data.getString("free");
                                JSONObject lesson=new JSONObject(data.getString("lesson"));
                                String name=lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price is shown with a currency sign in front, so "99" is
                                // displayed as "￥99".
                                order_tv_price.setText("￥"+lesson.getString("price"));
                                order_btn_sub.setEnabled(true);
                            }
                        }catch(Exception ex){
                            Log.e("===error===","order info parse failed",ex);
                            Toast.makeText(OrderActivity.this,"网络访问错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... model) {
                        // A failed request only logs its arguments, leaving the fields and button
                        // as they were.
                        Log.e("===error===",Arrays.toString(model));
                    }
                })
                .post();
    }

    /*
     *　提交订单
     */
    private void subOrder(){
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","44")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try{
                            JSONObject jsonObject= new JSONObject(model);
                            // On success the button is not re-enabled, so the same order cannot be
                            // submitted twice from this screen.
                            if(jsonObject.getString("code").equals("1")){
                                Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                // This screen stays under PayActivity; when the user returns,
                                // onResume reloads the details through initData.
                                startActivity(intent);
                            }else{
                                // A rejected order re-enables the button so the user can retry,
                                // and shows the server message for longer.
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        }catch(Exception ex){
                            Log.e("===create_order===","create order parse failed",ex);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this,"网络访问错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... model) {
                        Log.e("===create_order===",Arrays.toString(model));
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this,"网络访问错误",Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches whenever the screen returns to the foreground, for example after PayActivity,
        // so the shown details and button state follow the server's latest reply.
        initData();
    }
}
