/*
 * Shows the price details of one course, creates an order for it and then moves on to PayActivity.
 * The lesson id arrives as the "lesson_id" intent extra and is sent, together with the stored
 * token and user id, to both Order/buy.html and Order/create_order.html. initData fills the name,
 * free and price labels and enables the submit button once the details parse; it runs from
 * onCreate and again from onResume. A tap disables the button and calls subOrder, whose result
 * decides whether to go on to payment or re-enable the button.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private Button order_btn_sub;
    private String lesson_id;
    private SharedPreferences sharedPreferences;
    private TextView order_tv_name;
    private TextView order_tv_free;
    private TextView order_tv_price;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        // Read before the layout is set, and used unchanged by both requests for the life of the
        // screen.
        lesson_id=intent.getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub= (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Disabling before the request keeps a second tap from sending another create_order
               // while this one is pending.
               order_btn_sub.setEnabled(false);
               subOrder();
            }
        });
        order_tv_name= (TextView) findViewById(R.id.order_tv_name);
        order_tv_free= (TextView) findViewById(R.id.order_tv_free);
        order_tv_price= (TextView) findViewById(R.id.order_tv_price);
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);
       setTitle("购买课程");
        initData();
    }
    /**
     * Loads the order summary for lesson_id and fills the labels. Transport errors are only
     * logged, with no message to the user.
     */
    private void initData(){
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id", "52")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject=new JSONObject(model);
                            // Only code "1" fills the labels. Any other code leaves them and the
                            // button unchanged and shows no message.
                            if (jsonObject.getString("code").equals("1")){
                                JSONObject jsonObjectData=new JSONObject(jsonObject.getString("data"));
                                String free=jsonObjectData.getString("free");
                                // The lesson details are a nested object inside data, read with
                                // getString and parsed again for name and price.
                                JSONObject jsonObjectLesson=new JSONObject(jsonObjectData.getString("lesson"));
                                String name=jsonObjectLesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price string is shown after a yuan sign, so "99.00" becomes
                                // "￥99.00".
                                order_tv_price.setText("￥"+jsonObjectLesson.getString("price"));
                                // Enabling here also undoes the disabling from an earlier tap
                                // whenever the details reload successfully in onResume.
                                order_btn_sub.setEnabled(true);
                            }
                        }catch (Exception e){
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this,"网络访问错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Log.e("===error===", Arrays.toString(objects));
            }
        }).post();
    }
    private void subOrder(){
        // Every tap sends its own create_order request; the tap disables the button until this
        // one fails or is refused.
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","52")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===", model);
                        try {
                            JSONObject jsonObject=new JSONObject(model);
                          // On success the button stays disabled and PayActivity gets the same
                          // lesson_id. This screen stays open beneath it.
                          if (jsonObject.getString("code").equals("1")){
                              Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                              Intent intent=new Intent(context, PayActivity.class);
                              intent.putExtra("lesson_id",lesson_id);
                              startActivity(intent);
                          }else{
                              // A refusal re-enables the button so the user can try again, and
                              // shows the server's reason as a long toast.
                              order_btn_sub.setEnabled(true);
                              Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                          }
                        }catch (Exception e){
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this,"网络访问错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Log.e("===create_order===", Arrays.toString(objects));
                order_btn_sub.setEnabled(true);
                Toast.makeText(OrderActivity.this,"网络访问错误",Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
    /**
     * This also runs right after onCreate on first start, so the details are requested twice then.
     * On returning from PayActivity, it reloads them and re-enables the button if they parse.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
