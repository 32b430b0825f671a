/*
 * Order confirmation for one lesson, whose id comes from the launching intent's lesson_id extra.
 * initData posts the stored token and user id, school_id "40" and the lesson id to Order/buy.html.
 * On code "1" it shows the free field, the lesson name and the price, and enables the submit
 * button. A tap disables the button and calls subOrder, which posts the same parameters to
 * Order/create_order.html and opens PayActivity on code "1". onResume also calls initData, so the
 * order info is requested twice when the screen first appears and again each time it comes back to
 * the foreground.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {

    private SharedPreferences sharedPreferences;
    private Button order_btn_sub ;
    private TextView order_tv_free;
    private TextView order_tv_name;
    private TextView order_tv_price;
    /**
     * Read once in onCreate and sent by both requests.
     */
    private String lesson_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lesson_id = this.getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling before the request stops repeated taps from sending more create
                // requests while one is pending; each failure path in subOrder turns the button
                // back on.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = (TextView) findViewById(R.id.order_tv_name);
        order_tv_free = (TextView) findViewById(R.id.order_tv_free);
        order_tv_price = (TextView) findViewById(R.id.order_tv_price);
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        setTitle("购买课程");
        initData();
    }

    private void initData() {
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "40")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                    try {
                        JSONObject result = new JSONObject(model);
                        // Any other code leaves the fields and the button unchanged, with no
                        // message.
                        if (result.getString("code").equals("1")) {
                            JSONObject resultData = new JSONObject(result.getString("data"));
                            String free = resultData.getString("free");
                            JSONObject lesson = new JSONObject(resultData.getString("lesson"));
                            String name = lesson.getString("name");
                            order_tv_free.setText(free);
                            order_tv_name.setText(name);
                            // The price gets a yuan sign in front, so "99.00" shows as "￥99.00".
                            order_tv_price.setText("￥"+lesson.getString("price"));
                            // Submitting first depends on a code "1" response here; a failed
                            // submission enables the button again.
                            order_btn_sub.setEnabled(true);
                        }
                    } catch (Exception e) {
                        Log.e("===error===", "order info parse failed", e);
                        Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        // A failed request is only logged; the button keeps its current state.
                        Log.e("===error===", Arrays.toString(errorInfo));
                    }
                })
                .post();
    }

    private void subOrder() {
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "40")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                    try {
                        JSONObject result = new JSONObject(model);
                        // On success the button stays disabled. When the user comes back from
                        // PayActivity, onResume's initData enables it again if buy.html still
                        // answers with code "1".
                        if (result.getString("code").equals("1")) {
                            Toast.makeText(OrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show();


                            // This screen stays on the stack under PayActivity.
                            Intent intent = new Intent(context,PayActivity.class);
                            intent.putExtra("lesson_id",lesson_id);
                            startActivity(intent);
                        } else {
                            order_btn_sub.setEnabled(true);
                            // The server's msg is shown as a long toast.
                            Toast.makeText(OrderActivity.this, result.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("===create_order===", "create order parse failed", e);
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        Log.e("===create_order===", Arrays.toString(errorInfo));
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    /**
     * Android calls onResume right after onCreate, so this is the second load on first launch.
     * Later calls refresh the shown order and the button after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
