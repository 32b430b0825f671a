/*
 * Shows the details of one lesson, creates an order for it and then moves to PayActivity. The
 * lesson id comes from the launching intent's lesson_id extra. initData posts Order/buy.html and,
 * on code "1", fills the free, name and price labels and enables the submit button; it runs from
 * onCreate and again from every onResume. A tap disables the button and calls subOrder, which
 * posts Order/create_order.html. Success opens PayActivity with the same lesson_id, while a
 * refusal, an unparseable reply or a request error re-enables the button and shows a toast.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private TextView order_tv_free;
    private TextView order_tv_name;
    private TextView order_tv_price;
    private String lesson_id;
    private SharedPreferences sharedPreferences;
    private Button order_btn_sub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests send this value as their lesson_id parameter, and a successful order
        // forwards it to PayActivity.
        lesson_id=getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        // Disabling on tap blocks a second create_order request while one is pending; every
        // failure path in subOrder turns the button back on.
        order_btn_sub=(Button)findViewById(R.id.order_btn_sub); order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name=(TextView)findViewById(R.id.order_tv_name);
        order_tv_free=(TextView)findViewById(R.id.order_tv_free);
        order_tv_price=(TextView)findViewById(R.id.order_tv_price);
        sharedPreferences=getSharedPreferences("USER_INFO",0);
        setTitle("购买课程");
        initData();
    }

    private void initData() {
        // onCreate and onResume both call this, so opening the screen sends this request twice,
        // and each reply refills the same labels.
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","45")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject=new JSONObject(model);
                            // Only code "1" updates the labels and enables the button; other codes
                            // change nothing and show nothing.
                            if(jsonObject.getString("code").equals("1")){
                                JSONObject data=new JSONObject(jsonObject.getString("data"));
                                String free=data.getString("free");
                                JSONObject lesson=new JSONObject(data.getString("lesson"));
                                String name=lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price is shown after a single fixed character that is
                                // written as a Unicode escape.
                                order_tv_price.setText("\uffe5"+lesson.getString("price"));
                                order_btn_sub.setEnabled(true);
                            }
                        }catch (Exception ex){
                            Log.e("===error===", "order info parse failed", ex);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... o) {
                        // A request error is only logged, and the button stays in whatever state
                        // it had.
                        Log.e("===error===", Arrays.toString(o));
                    }
                })
                .post();
    }
    private void subOrder(){
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","45")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try {
                            JSONObject jsonObject=new JSONObject(model);
                            // On code "1" the button stays disabled; initData in onResume enables
                            // it again when this screen comes back into view after PayActivity.
                            if(jsonObject.getString("code").equals("1")){
                                Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                startActivity(intent);
                            }else{
                                order_btn_sub.setEnabled(true);
                                // A refused order re-enables the button so the user can retry, and
                                // shows the server msg as a long toast.
                                Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception ex){
                            Log.e("===create_order===", "create order parse failed", ex);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... o) {
                        Log.e("===create_order===", Arrays.toString(o));
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                    }
                })
                .post();
    }

    @Override
    protected void onResume() {
        // Reloads the order details each time the screen returns to the foreground, which also
        // re-enables the button when the reply code is "1".
        super.onResume();
        initData();
    }
}
