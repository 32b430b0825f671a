/*
 * Builds the profile screen from values saved in the "USER_INFO" preferences, then routes every
 * tap through one onClick switch. A tap either opens another activity, empties the handout
 * download folder, or logs out. Logging out wipes USER_INFO and replaces the host activity with
 * the mobile login screen. The class also holds helpers for three external calls: a WeChat payment
 * request built from a server reply, a WeChat web-page share, and an Alipay payment. The Alipay
 * payment runs on a worker thread and hands its result map to a main-thread Handler in a message
 * tagged SDK_PAY_FLAG.
 */
package com.evrozo.ftjt.hdjy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.hdjy.DemoApplication;
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.activity.AutoActivity;
import com.evrozo.ftjt.hdjy.activity.ContractActivity;
import com.evrozo.ftjt.hdjy.activity.DownloadActivity;
import com.evrozo.ftjt.hdjy.activity.HandoutActivity;
import com.evrozo.ftjt.hdjy.activity.MineInfoActivity;
import com.evrozo.ftjt.hdjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.hdjy.activity.MyQuestion;
import com.evrozo.ftjt.hdjy.util.AlipayResult;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{
    private ImageView head;
    private TextView name;
    private View download, exit, server, lesson, share, handout, opinion, mine_auto, mine_delete, mine_contract;
    /**
     * Resolved once, when the fragment object is created, from the external storage root.
     * deleteAllFiles walks this folder when mine_delete is tapped.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";

    /**
     * Opened in initView and kept apart from USER_INFO, so the logout branch, which clears only
     * USER_INFO, leaves this store untouched.
     */
    SharedPreferences preferences;
    /**
     * Each read passes a default equal to the key name itself (except USER_TYPE, which defaults to
     * "0"). A missing nickname therefore shows the literal text "NICKNAME".
     */
    private SharedPreferences database;

    @Override
    public View initView() {
        // Inflated with a null parent, so the returned view is attached by the caller.
        View view = View.inflate(context, R.layout.fragment_mine, null);

        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        head = (ImageView) view.findViewById(R.id.mine_head);
        // When HEADIMGURL is absent, Glide is handed the string "HEADIMGURL" as the image address.
        Glide.with(context).load(database.getString("HEADIMGURL","HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME","NICKNAME"));
        Log.e("USER_TYPE:",database.getString("USER_TYPE","0"));
        mine_auto = (View) view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Only USER_TYPE "1" keeps the entry visible. A missing key reads as "0", so a user with
        // no stored type never sees it, although its click listener is still registered.
        if(!database.getString("USER_TYPE","0").equals("1")){
            mine_auto.setVisibility(View.GONE);
        }
        lesson = (View) view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        download = (View) view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        mine_contract = (View) view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        mine_delete = (View) view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        server = (View) view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        exit = (View) view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);
        preferences=getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        handout = (View) view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);
        return view;
    }

    public MineFragment() {
    }


    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Every clickable entry registered in initView lands here, and the view id selects the branch;
     * unknown ids fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto=new Intent(getContext(), AutoActivity.class );
                startActivity(intentAuto);
                break;
            case R.id.mine_contract:
                Intent intentContract=new Intent(getContext(), ContractActivity.class );
                startActivity(intentContract);
                break;
            case R.id.mine_delete:
                Utils.closeDialog();
                 // Only the contents of this folder are removed; the folder itself is kept.
                 File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context,"删除完成");
                break;
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            // Every key in USER_INFO is removed, and commit writes synchronously, so the store is
            // already empty when the login activity starts. finish then drops the host activity,
            // so Back does not return to the signed-in screen.
            case  R.id.mine_exit:
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");

                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.mine_handout:
                Intent handoutIntent = new Intent(getContext(), HandoutActivity.class);
                startActivity(handoutIntent);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            default:
                break;
        }
    }



    /**
     * Sends a GET to the WeChat pay endpoint. When the reply's "code" is "1", the nested order
     * fields are copied into a PayReq and sent through the shared WeChat API object. Any other
     * code shows the server's "msg" text in a toast. A missing field or malformed JSON throws
     * inside the try, and the exception is only logged.
     */
    private void share() {
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                // The "data" member is read as a string and parsed a second time
                                // as its own JSON object.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerId = data.getString("partnerid");
                                String prepay_id = data.getString("prepayid");
                                String nonceStr = data.getString("noncestr");
                                String timeStamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageValue = data.getString("package");

                                // The WeChat API object lives in a static field of the application
                                // class and is created here only on first use, so later calls
                                // reuse it.
                                if(DemoApplication.api == null){
                                    //初始化微信支付
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                }

                                // When WeChat is missing, nothing is sent and the user only sees a
                                // toast.
                                if (!DemoApplication.api.isWXAppInstalled()){
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                }else{
                                    Log.e("===appid", appid);
                                    PayReq payReq = new PayReq();
                                    payReq.appId = appid;
                                    payReq.partnerId = partnerId;
                                    payReq.prepayId = prepay_id;
                                    payReq.packageValue = packageValue;
                                    payReq.nonceStr = nonceStr;
                                    payReq.timeStamp = timeStamp;
                                    payReq.sign = sign;
                                    DemoApplication.api.sendReq(payReq);
                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("===wxpay", "error1");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Log.e("===wxpay", "error");
                    }
                }).get();
    }

    /**
     * Builds a WeChat web-page message whose title is the app name and whose thumbnail is the app
     * icon. It sends the message through DemoApplication.api, which this method does not create,
     * so the object must already exist.
     */
    private void shareWebPage() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast requires R.drawable.icon to resolve to a BitmapDrawable; a vector or other
        // drawable type would throw ClassCastException here.
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG in memory. PNG is lossless, so the quality argument of 100 has no
     * effect on the output.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // Appends the current millisecond count to the type tag, for example "webpage" followed by
        // the digits. A null type gives the bare count, so two calls in the same millisecond get
        // the same value.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static final int SDK_PAY_FLAG = 2;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * posted to handler, which reads it on the thread that created the fragment.
     */
    private void pay(String orderInfo){
        final String orderInfo2 = orderInfo;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask needs a live activity; if the fragment is detached, getActivity returns
                // null at this point.
                PayTask alipay = new PayTask(MineFragment.this.getActivity());//这里将你拼接的字符串传入了
                Map<String, String> result = alipay.payV2(orderInfo2, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        Log.e("===前端检测===", "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Recursive walk that empties each subfolder before deleting it, because File.delete refuses a
     * non-empty directory. For a plain file or an unreadable path, listFiles returns null, so the
     * recursive call in the file branch returns at once. A failed delete returns false, and that
     * result is not checked.
     */
    private void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }

    }
}
