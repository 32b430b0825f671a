/*
 * Shows the details and price of one lesson before purchase and submits the order. The lesson id
 * arrives in the "lesson_id" intent extra. initData posts Order/buy.html and fills the name, free
 * and price texts, and subOrder posts Order/create_order.html and opens PayActivity on success.
 * Both requests send the token and user id from the "USER_INFO" preferences, the same fixed school
 * id and the lesson id. onResume also calls initData, so the details load twice on first start and
 * again whenever the screen returns to the front.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {

    /**
     * Null when the launching intent has no "lesson_id" extra; the value is sent unchanged with
     * both requests.
     */
    private String lesson_id;
    private TextView order_tv_name;
    private TextView order_tv_free;
    private TextView order_tv_price;
    private SharedPreferences sharedPreferences;
    private Button order_btn_sub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lesson_id = this.getIntent().getStringExtra("lesson_id");

        this.setContentView(R.layout.activity_order);

        this.order_btn_sub = (Button)this.findViewById(R.id.order_btn_sub);
        this.order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request keeps repeated taps from sending more than one
                // order while a reply is pending.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });

        this.order_tv_name = (TextView)this.findViewById(R.id.order_tv_name);
        this.order_tv_free = (TextView)this.findViewById(R.id.order_tv_free);
        this.order_tv_price = (TextView)this.findViewById(R.id.order_tv_price);
        this.sharedPreferences = this.getSharedPreferences("USER_INFO",
                MODE_PRIVATE);
        this.setTitle("购买课程");
        this.initData();
    }

    private void initData(){
        // Missing preference values are sent as their key names, e.g. "ACCESS_TOKEN" as the token.
        new HttpBuilder("Order/buy.html")
                .isConnected(this)
                .params("token",this.sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",this.sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","48")
                .params("lesson_id",this.lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject = new JSONObject (model);
                            String code = jsonObject.getString("code");
                            // "data" and its "lesson" are nested JSON strings, each parsed again.
                            // The submit button is first enabled here, after a code "1" reply. A
                            // submit disables it again until its reply arrives.
                            if(code.equals("1")){
                                JSONObject datajsonObject = new JSONObject(jsonObject.getString("data"));
                                String free = datajsonObject.getString("free");
                                JSONObject lessonjsonObject = new JSONObject(datajsonObject.getString("lesson"));
                                String name = lessonjsonObject.getString("name");
                                order_tv_free.setText(free);
                                order_tv_name.setText(name);
                                // The price text is the server value with a currency sign in
                                // front, e.g. "99" shows as "￥99".
                                order_tv_price.setText("￥"+lessonjsonObject.getString("price"));
                                order_btn_sub.setEnabled(true);
                            }
                        }catch (Exception e){
                            // A parse failure leaves the button as it was, so it stays disabled if
                            // no good reply has arrived yet.
                            Log.e("===error===", "order info parse failed", e);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                // Only logged; the screen keeps its old texts and button state.
                Log.e("===error===",Arrays.toString(values));
            }
        }).post();
    }


    private void subOrder(){
        new HttpBuilder("Order/create_order.html")
                .isConnected(this)
                .params("token",this.sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",this.sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","48")
                .params("lesson_id",this.lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===create_order===",model);
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // On success the button stays disabled. It becomes usable again only
                            // when a later initData reply enables it, such as the one sent when
                            // the user returns to this screen.
                            if( code.equals("1") ){
                                Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(OrderActivity.this.context,PayActivity.class);
                                intent.putExtra("lesson_id",OrderActivity.this.lesson_id);
                                OrderActivity.this.startActivity(intent);
                            }else{
                                // Every failure path here re-enables the button so the user can
                                // retry; a rejected order also shows the server's "msg".
                                order_btn_sub.setEnabled(true);
                                Toast.makeText(OrderActivity.this,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Log.e("===create_order===", "create order parse failed", e);
                            order_btn_sub.setEnabled(true);
                            Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Log.e("===create_order===", Arrays.toString(values));
                order_btn_sub.setEnabled(true);
                Toast.makeText(OrderActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs after onCreate's own call, so two requests go out. Each later
        // resume refreshes the texts and may re-enable the submit button.
        this.initData();
    }
}
