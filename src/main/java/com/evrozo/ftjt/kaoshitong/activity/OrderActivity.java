/*
 * Shows the order preview for one lesson and lets the user submit the order. The lesson_id from
 * the launching intent and the token and user_id from the USER_INFO preferences go into both
 * requests. initData posts to Order/buy.html and fills the free, name and price labels. subOrder
 * posts to Order/create_order.html and opens PayActivity with the same lesson_id. The submit
 * button is disabled on each tap and re-enabled by every failure path of subOrder, or by a later
 * successful initData.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private Button order_btn_sub;
    private TextView order_tv_free;
    private TextView order_tv_name;
    private TextView order_tv_price;
    private String lesson_id;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; if the extra is absent this is null and is sent as-is in
        // both requests.
        lesson_id = getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub = findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request keeps a second tap from posting another
                // create_order while the first is still pending.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name = findViewById(R.id.order_tv_name);
        order_tv_free = findViewById(R.id.order_tv_free);
        order_tv_price = findViewById(R.id.order_tv_price);
        // Both requests read ACCESS_TOKEN and USER_ID from here; when a key is missing, the
        // literal default string is sent in its place.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setTitle("购买课程");
        initData();
    }

    /**
     * Only a reply with code "1" fills the labels and enables the submit button. Any other reply
     * leaves the screen as it was; a parse failure shows a toast.
     */
    private void initData() {
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "59")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                // The "data" value is re-parsed from its string form, so a nested
                                // object works as well as a JSON-encoded string, since getString
                                // turns an object into its JSON text.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String free = data.getString("free");
                                JSONObject lesson = new JSONObject(data.getString("lesson"));
                                String name = lesson.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price string is shown unchanged after the currency sign,
                                // e.g. "99.00" becomes "￥99.00".
                                order_tv_price.setText("￥" + lesson.getString("price"));
                                order_btn_sub.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... model) {
                // Only logged: the labels keep their old text and the button is not re-enabled
                // here.
                Log.e("===error===", Arrays.toString(model));
            }
        }).post();
    }

    /**
     * Any reply other than code "1", a parse failure or a transport error re-enables the button
     * and shows a toast, so the user can try again.
     */
    private void subOrder() {
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "59")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                Toast.makeText(OrderActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(OrderActivity.this.context, PayActivity.class);
                                // PayActivity loads its order details by this same lesson_id.
                                intent.putExtra("lesson_id", lesson_id);
                                // This activity stays on the back stack with the button still
                                // disabled; when it resumes, initData's success re-enables it.
                                startActivity(intent);
                            } else {
                                order_btn_sub.setEnabled(true);
                                // If the reply has no "msg", getString throws, and the catch below
                                // shows the generic toast and re-enables the button instead.
                                Toast.makeText(OrderActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... model) {
                Log.e("===create_order===", Arrays.toString(model));
                order_btn_sub.setEnabled(true);
                Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the preview is requested
        // twice; on return from PayActivity it refreshes the labels and the button.
        initData();
    }
}
