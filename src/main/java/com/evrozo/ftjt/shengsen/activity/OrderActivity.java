/*
 * Shows the name, free value and price of the lesson passed in as lesson_id, using Order/buy.html.
 * It then submits an order for that lesson with Order/create_order.html and opens PayActivity. The
 * submit button is the only guard against repeated orders: a click disables it, failures re-enable
 * it, and a successful load of the order info enables it again. initData runs in onCreate and
 * again in every onResume, so on first launch the info is requested twice.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.evrozo.ftjt.shengsen.R;

import org.json.JSONObject;

import java.util.Arrays;

public class OrderActivity extends BaseActivity {
    private Button order_btn_sub;
    private SharedPreferences sharedPreferences;
    private TextView order_tv_name;
    private TextView order_tv_free;
    private TextView order_tv_price;
    private String lesson_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lesson id comes only from the launching intent extra. It is sent unchanged with both
        // requests and passed on to PayActivity.
        lesson_id=getIntent().getStringExtra("lesson_id");
        setContentView(R.layout.activity_order);
        order_btn_sub=(Button)findViewById(R.id.order_btn_sub);
        order_btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button before the request stops a second tap from creating a
                // second order while the first is pending.
                order_btn_sub.setEnabled(false);
                subOrder();
            }
        });
        order_tv_name=(TextView)findViewById(R.id.order_tv_name);
        order_tv_free=(TextView)findViewById(R.id.order_tv_free);
        order_tv_price=(TextView)findViewById(R.id.order_tv_price);
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);
        setTitle("购买课程");
        initData();
    }

  private void initData(){
    new HttpBuilder("Order/buy.html")
      .isConnected(this)
      .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
      .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
      .params("school_id","57")
      .params("lesson_id",lesson_id)
      .success(new Success() {
        @Override
        public void Success(String model) {
          try {
            JSONObject jsonObject=new JSONObject(model);
            // Only code "1" fills the views and enables the button. With any other code the views
            // keep their old text and the button keeps its state. Example: free "0", name "Math"
            // and price "99" display as 0, Math and ￥99.
            if (jsonObject.getString("code").equals("1")){
              JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
              String free=jsonObject1.getString("free");
              JSONObject jsonObject2=new JSONObject(jsonObject1.getString("lesson"));
              String name=jsonObject2.getString("name");
              order_tv_free.setText(free);
              order_tv_name.setText(name);
              order_tv_price.setText("￥"+jsonObject2.getString("price"));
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
      .params("school_id","57")
      .params("lesson_id",lesson_id)
      .success(new Success() {
        @Override
        public void Success(String model) {
          Log.e("===create_order===",model);
          try {
            JSONObject js=new JSONObject(model);
            // On success the button stays disabled. Returning from PayActivity triggers onResume,
            // and its initData re-enables the button once the info reloads with code "1".
            if (js.getString("code").equals("1")){
              Toast.makeText(OrderActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
              Intent intent =new Intent(context,PayActivity.class);
              intent.putExtra("lesson_id",lesson_id);
              startActivity(intent);
            }
            else {
              order_btn_sub.setEnabled(true);
              Toast.makeText(OrderActivity.this,js.getString("msg"),Toast.LENGTH_LONG).show();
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

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading here refreshes the order info each time the screen comes back to the foreground.
    initData();
  }
}
