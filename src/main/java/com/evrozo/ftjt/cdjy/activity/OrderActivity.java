/*
 * Order confirmation screen for one lesson, whose ID arrives as the lesson_id intent extra.
 * initData posts to Order/buy.html and, on code 1, fills in the lesson name, the free value and
 * the price, then enables the submit button. A tap disables the button and calls subOrder, which
 * posts to Order/create_order.html. Code 1 opens PayActivity with the same lesson_id, and any
 * failure re-enables the button and shows a toast. Both requests send the stored token and user ID
 * along with the lesson ID.
 */
package com.evrozo.ftjt.cdjy.activity;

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
import com.evrozo.ftjt.cdjy.R;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * 订单页面
 */

public class OrderActivity extends BaseActivity {

    /**
     * Read once in onCreate and reused unchanged by both requests and by the PayActivity intent.
     */
    private String lesson_id;
    private SharedPreferences sharedPreferences;
    private Button order_btn_sub;
    private TextView order_tv_name,order_tv_free,order_tv_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent  intent = getIntent();
        // Null when the extra is absent.
        lesson_id = intent.getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);

        // setEnabled(true) runs once buy.html returns code 1; a tap disables it until the order
        // reply fails or the page reloads.
        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = (TextView) findViewById(R.id.order_tv_name);
        order_tv_free = (TextView) findViewById(R.id.order_tv_free);
        order_tv_price = (TextView) findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setTitle("购买课程");
        // onResume calls initData too, so opening the screen sends buy.html twice: once here and
        // once as the screen first resumes.
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "4")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Codes other than "1" change nothing and show nothing, so the button
                            // stays as it was.
                            if(code.equals("1")){
                                // data and data.lesson are nested objects parsed from their string
                                // forms; a missing key throws and ends in the catch toast.
                                JSONObject jsonObjectTmp = new JSONObject(jsonObject.getString("data"));
                                String free = jsonObjectTmp.getString("free");
                                JSONObject jsonObjectThree = new JSONObject(jsonObjectTmp.getString("lesson"));
                                String name = jsonObjectThree.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price is shown with a yuan sign in front; for example price
                                // "99" shows as "￥99".
                                order_tv_price.setText("￥"+jsonObjectThree.getString("price"));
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
                    public void Error(Object... error) {

                        // Error objects are only logged, joined by Arrays.toString; the screen
                        // shows nothing.
                        Log.e("===error===",Arrays.toString(error));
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
                .params("school_id", "4")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // On success the button stays disabled, and this screen stays open
                            // underneath PayActivity.
                            if(code.equals("1")){
                                Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context,PayActivity.class);
                                intent.putExtra("lesson_id",lesson_id);
                                startActivity(intent);
                            }else {
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this, jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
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
                    public void Error(Object... error) {
                        Log.e("===create_order===", Arrays.toString(error));
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, for example coming back from PayActivity; a
        // code-1 reply enables the button again.
        initData();
    }
}
