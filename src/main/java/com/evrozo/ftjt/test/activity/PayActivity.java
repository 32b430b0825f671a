/*
 * Shows the order for one lesson and starts payment for it. On create and on each resume, init
 * posts the lesson id and stored user credentials to the order endpoint, fills the name, number
 * and fee views, and keeps the internal order id. The pay button sends that order id and the
 * school id to the endpoint for the chosen method. For Alipay the returned order string goes to
 * pay, which runs the SDK on a worker thread and posts the result to handler on the main thread. A
 * success status sends two broadcasts and closes the screen.
 */
package com.evrozo.ftjt.test.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.test.DemoApplication;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.util.AlipayResult;
import com.evrozo.ftjt.test.util.Constants;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_pay_ali;
	private LinearLayout ll_pay_wx;
	private TextView pay_tv_name;
	private TextView pay_tv_number;
	private TextView pay_tv_order_fee;
	private TextView pay_tv_pay_fee;
	
	private ImageView pay_iv_ali;
	private ImageView pay_iv_wx;
	
	private Button pay_btn_pay;
	
	/**
	 * Read by the pay button and set by onClick: 1 sends the Alipay request, 0 sends the WeChat
	 * request, and any other value sends nothing. It starts at 1, and with the WeChat row hidden
	 * that row's click cannot change it.
	 */
	private int Payment=1;//0=微信 1=支付宝
	
	/**
	 * Internal order id taken from the "id" field of the order info response; it is null until
	 * init succeeds, and the pay button sends whatever it holds.
	 */
	private String order_id;
	private String lesson_id;
	
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTitle("购买课程");
		sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		// When no school id is stored, the key name itself becomes the value. It is final so the
		// click listener below can capture it.
		final String school_id = sharedPreferences.getString(Constants.SCHOOLID, Constants.SCHOOLID);
		// Lesson whose order init requests, supplied by the starting intent.
		lesson_id=getIntent().getStringExtra("lesson_id");
		
		ll_pay_ali=(LinearLayout) findViewById(R.id.pay_ll_ali);
		ll_pay_ali.setOnClickListener(this);
		ll_pay_wx=(LinearLayout) findViewById(R.id.pay_ll_wx);
		ll_pay_wx.setOnClickListener(this);
		
		pay_iv_ali=(ImageView) findViewById(R.id.pay_iv_ali);
		pay_iv_wx=(ImageView) findViewById(R.id.pay_iv_wx);
		
		pay_tv_name=(TextView) findViewById(R.id.pay_tv_name);
		pay_tv_number=(TextView) findViewById(R.id.pay_tv_number);
		pay_tv_order_fee=(TextView) findViewById(R.id.pay_tv_order_fee);
		pay_tv_pay_fee=(TextView) findViewById(R.id.pay_tv_pay_fee);
		
		pay_btn_pay=(Button) findViewById(R.id.pay_btn_pay);
		
		ll_pay_wx.setVisibility(View.GONE);//去掉微信支付
		pay_btn_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These are two separate ifs rather than if/else, but only one can match because
				// Payment holds a single value.
				if (Payment==1) {
					new HttpBuilder("Pay/alipay")
					.isConnected(context)
					.params("order_id", order_id)
					.params("school_id", school_id)
					.success(new Success() {

						@Override
						public void Success(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// The "data" field holds the signed Alipay order string, which is
								// passed unchanged to pay.
								String key=jsonObject.getString("data");
								Log.e("===KEY===", key);
								pay(key);
							} catch (Exception e) {
								// Any parse failure, including a missing "data" field, ends in the
								// same toast as a network error.
								Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
							}
						}
					})
					.error(new Error() {
					
						@Override
						public void Error(Object... error) {
							for(int i=0;i<error.length;i++){
								Log.e("张伟",""+error[i].toString());
							}
							Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
						}
					})
					.get();
				}
				if (Payment==0) {
					new HttpBuilder("Pay/wxpay")
					.isConnected(context)
					.params("order_id", order_id)
					.params("school_id", school_id)
					.success(new Success() {
						
						@Override
						public void Success(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Code "1" means the server built a prepay order; any other code
								// shows the server's "msg" instead.
								if (jsonObject.getString("code").equals("1")) {
									JSONObject pay=  new JSONObject(jsonObject.getString("data"));
									String appid=pay.getString("appid");
					                String partnerid=pay.getString("partnerid");
					                String prepayid= pay.getString("prepayid");
					                String noncestr= pay.getString("noncestr");
					                String timestamp=pay.getString("timestamp");
					                String sign=pay.getString("sign");
					                String packageValue=pay.getString("package");
						            // The shared WeChat API object is created on first use, so
						            // later calls reuse DemoApplication.api.
						            if(DemoApplication.api == null)
						            {
						            	DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
						            }
					            	// Without the WeChat app installed, no request is sent and
					            	// only a toast appears.
					            	if(!(DemoApplication.api.isWXAppInstalled()))
					            	{
					            		Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
					            	}else {
										// Every PayReq field, including the sign, is copied from
										// the server's data, so no signature is computed here;
										// sendReq hands the request to the WeChat app, and no
										// reply is handled in this class.
										PayReq request = new PayReq();
										request.appId = appid;
										request.partnerId = partnerid;
										request.prepayId= prepayid;
										request.packageValue = packageValue;
										request.nonceStr= noncestr;
										request.timeStamp= timestamp;
										request.sign= sign;
										DemoApplication.api.sendReq(request);
					            	}
								}else {
									Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
							}
						}
					})
					.error(new Error() {
						
						@Override
						public void Error(Object... error) {
							Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
						}
					})
					.get();
				}
			}
		});
		
		// Loads the order at once; onResume calls init again, so the first showing of the screen
		// requests the order twice.
		init();
		
	}
	@Override
	public void onClick(View v) {
		// Switches the two radio images so that only the tapped row shows the selected drawable,
		// and records the choice in Payment.
		switch (v.getId()) {
		case R.id.pay_ll_ali:
			pay_iv_wx.setBackgroundResource(R.drawable.radio_);
			pay_iv_ali.setBackgroundResource(R.drawable.radio);
			Payment=1;
			break;

		case R.id.pay_ll_wx:
			pay_iv_wx.setBackgroundResource(R.drawable.radio);
			pay_iv_ali.setBackgroundResource(R.drawable.radio_);
			Payment=0;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches the order for lesson_id by POST with the stored token and user id, each falling back
	 * to its key name when absent, and the school id constant. On code "1" it fills the four text
	 * views, saves the internal order id and enables the pay button. Any other code changes
	 * nothing, and a parse error shows a toast.
	 */
	private void init() {
		new HttpBuilder("Order/order_info")
		.isConnected(this)
		.params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
		.params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
		.params("school_id", Constants.SCHOOLID)
		.params("lesson_id", lesson_id)
		.success(new Success() {
			
			@Override
			public void Success(String result) {
				try {
					JSONObject object=new JSONObject(result);
					if (object.getString("code").equals("1")) {
						JSONObject jsonObject=new JSONObject(object.getString("data"));
						pay_tv_name.setText(jsonObject.getString("name"));
						pay_tv_number.setText(jsonObject.getString("order_id"));
						pay_tv_order_fee.setText(jsonObject.getString("total_fee"));
						pay_tv_pay_fee.setText(jsonObject.getString("pay_fee"));
						// The internal "id" is kept for payment, while "order_id" above is only
						// displayed.
						order_id=jsonObject.getString("id");
						pay_btn_pay.setEnabled(true);
					}
				} catch (Exception e) {
					Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
				}
			}
		})
		.error(new Error() {
			
			@Override
			public void Error(Object... error) {
				Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
			}
		})
		.post();
	}
	
	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on its own thread instead of the main
	 * thread; the result map returns through handler.
	 */
	private void pay(final String orderInfo) {
	    Runnable payRunnable = new Runnable() {
	        @Override
	        public void run() {
	            PayTask alipay = new PayTask(PayActivity.this);
	            Map<String, String> result = alipay.payV2(orderInfo, true);
	            Message msg = new Message();
	            // handler acts only when what is 2, and the result map travels in obj.
	            msg.what = 2;
	            msg.obj = result;
	            handler.sendMessage(msg);
	        }
	    };
	    Thread payThread = new Thread(payRunnable);
	    payThread.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case 2: {
	            	Log.e("===Pay===", ""+msg.what);
	                @SuppressWarnings("unchecked")
					AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
	                // The return value of getResult is discarded; only the status decides the
	                // outcome.
	                payResult.getResult();
	                String resultStatus = payResult.getResultStatus();
	                // Status "9000" counts as success; any other status, including null, shows the
	                // failure toast.
	                if (TextUtils.equals(resultStatus, "9000")) {
	                	Log.e("===前端检测===", "支付成功");
	                	// Broadcasts with these action names let listening screens refresh before
	                	// this one closes.
	                	Intent intent=new Intent("OrderActivity");
	                	sendBroadcast(intent);
	                	Intent intent2=new Intent("LessonDetailsTwoActivity");
	                	sendBroadcast(intent2);
	                	finish();
					}else {
						Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
					}
	                break;
	            }
	        }
	    };
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the order each time the screen comes back to the foreground, such as after
		// returning from another app.
		init();
	}
}
