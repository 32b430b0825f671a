/*
 * Shows a lesson's order summary and submits the order. onCreate takes lesson_id from the intent
 * and loads the summary with initData. initData posts Order/buy.html and, on code 1, fills the
 * name, free and price views and enables the submit button. onResume calls it again, so the
 * summary refreshes on every return to the screen. The submit button hands off to subOrder, which
 * posts Order/create_order.html and on success opens PayActivity with the same lesson_id, and the
 * button's enabled state is what keeps submits from overlapping.
 */
package com.evrozo.ftjt.senlei.activity;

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
import com.evrozo.ftjt.senlei.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private TextView order_tv_name, order_tv_free, order_tv_price;
    private String lesson_id;
    private Button order_btn_sub;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; both the summary and the order requests send this same lesson_id.
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = (Button) findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the request, so a second tap cannot post another order while one
                // is pending.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = (TextView) findViewById(R.id.order_tv_name);
        order_tv_free = (TextView) findViewById(R.id.order_tv_free);
        order_tv_price = (TextView) findViewById(R.id.order_tv_price);
        // Must be set before initData runs, since both requests read the token and user id from
        // it, falling back to the key names when missing.
        sharedPreferences = getSharedPreferences("USER_INFO", context.MODE_PRIVATE);
        setTitle("购买课程");
        initData();

    }

    private void initData() {
        new HttpBuilder("Order/buy.html")
                .isConnected(OrderActivity.this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "50")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                // data and its nested lesson are read as strings and parsed again
                                // as JSON objects.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String free = data.getString("free");
                                JSONObject lesson = new JSONObject(data.getString("lesson"));
                                String name = lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price gets a yuan sign in front, e.g. "99" is shown as
                                // "￥99".
                                order_tv_price.setText("￥" + lesson.getString("price"));
                                // Only a code 1 reply enables the button; any other code, a parse
                                // failure or a network error leaves it as it was.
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
                    public void Error(Object... value) {
                        // A network error here is only logged, and the views keep their previous
                        // text.
                        Log.e("===error===", Arrays.toString(value));
                    }
                })
                .post();
    }

    /**
     * Each click disables the button and posts one Order/create_order.html request with the
     * lesson_id. A failed or refused submit enables the button again.
     */
    private void subOrder() {
        new HttpBuilder("Order/create_order.html")
                .isConnected(OrderActivity.this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "50")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // On success the button stays disabled; it is enabled again only when
                            // a later initData reload returns code 1.
                            if (jsonObject.getString("code").equals("1")) {
                                Toast.makeText(OrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("lesson_id", lesson_id);
                                startActivity(intent);
                            } else {
                                order_btn_sub.setEnabled(true);
                                // A refusal shows the server's msg as a long toast.
                                Toast.makeText(OrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {
                        Log.e("===create_order===", Arrays.toString(value));
                        order_btn_sub.setEnabled(true);
                        Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after onCreate on first start, and again on every return to the screen,
        // e.g. on coming back from PayActivity.
        initData();
    }
}
