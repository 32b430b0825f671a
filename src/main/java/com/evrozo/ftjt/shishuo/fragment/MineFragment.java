/*
 * Builds the "mine" screen from the USER_INFO preferences: avatar, nickname, and an auto entry
 * shown only to user type "1". Each tapped row opens its activity. Logout wipes USER_INFO and
 * returns to MobileLoginActivity, and the delete row empties the handout download folder. The
 * class also holds two payment paths. share() fetches WeChat pay parameters and sends a PayReq
 * through the app-wide DemoApplication.api. pay() runs Alipay on a worker thread and hands the
 * result to the handler field as message 0x02, where its status is checked. shareWebPage() sends a
 * webpage share through the same api object.
 */
package com.evrozo.ftjt.shishuo.fragment;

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
import com.evrozo.ftjt.shishuo.DemoApplication;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.activity.AutoActivity;
import com.evrozo.ftjt.shishuo.activity.ContractActivity;
import com.evrozo.ftjt.shishuo.activity.DownloadActivity;
import com.evrozo.ftjt.shishuo.activity.HandoutActivity;
import com.evrozo.ftjt.shishuo.activity.MineInfoActivity;
import com.evrozo.ftjt.shishuo.activity.MobileLoginActivity;
import com.evrozo.ftjt.shishuo.activity.MyQuestion;
import com.evrozo.ftjt.shishuo.util.AlipayResult;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView head;
    private TextView name;
    private View mine_contract, mine_delete, server, exit, download,mine_auto,handout;
    SharedPreferences preferences;
    private View lesson, share, opinion;
    private SharedPreferences database;
    /**
     * Computed once when the fragment object is built, from the external storage root plus
     * download/handout; the mine_delete row empties this folder.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝支付
                case 0x02:
                    Log.e("===Pay===", msg.what + "");
                    // msg.obj is the map returned by PayTask.payV2 in pay(); the unchecked cast
                    // relies on that.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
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

        ;
    };

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        // USER_INFO holds the logged-in user's profile; when a key is absent, the fallback strings
        // such as "HEADIMGURL" and "NICKNAME" are used as they are.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = (ImageView) view.findViewById(R.id.mine_head);
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));

        Log.e("USER_TYPE:",database.getString("USER_TYPE", "0"));

        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // USER_TYPE falls back to "0", so the auto row stays visible only when the stored value is
        // exactly "1"; its click listener is set in both cases.
        if (!database.getString("USER_TYPE", "0").equals("1")){
            mine_auto.setVisibility(View.GONE);
        }

        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        mine_contract = view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        mine_delete = view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        server = view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        exit = view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);

        handout = view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);


        return view;

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        // Each id registered in initView has its own case; an id not listed here does nothing.
        switch (v.getId()) {

            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;

            case R.id.mine_handout:
                Intent intent = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent);
                break;


            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;

            case R.id.mine_lesson:    //我的课程

                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;


            case R.id.mine_server:

                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit:
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                // clear() drops every key in USER_INFO, not only the token. commit() writes
                // synchronously, so the profile is already empty on disk when the login screen
                // starts.
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent1 = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent1);
                // Finishing the host activity keeps Back from returning to the logged-out screen.
                getActivity().finish();
                break;

            case R.id.mine_delete:
                Utils.closeDialog();
                // Only the entries returned by listFiles() are deleted, so the handout folder
                // itself remains and can be reused by later downloads.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;

        }
    }

    //请求支付参数并调起微信支付
    private void share() {
        new HttpBuilder("Pay/wxpay.html").isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                try {
                    JSONObject jsonObject = new JSONObject(model);
                    // The reply carries code, msg and data, and data is itself a JSON string, so
                    // it is parsed a second time. A missing key or malformed JSON ends in the
                    // catch and is only logged.
                    if (jsonObject.getString("code").equals("1")) {
//                        封装支付参数
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        String appid = data.getString("appid");
                        String partnerid = data.getString("partnerid");
                        String prepayid = data.getString("prepayid");
                        String noncestr = data.getString("noncestr");
                        String timestamp = data.getString("timestamp");
                        String sign = data.getString("sign");
                        String packageStr = data.getString("package");

                        // DemoApplication.api is shared across the app and is created here on
                        // first use, with signature checking turned on.
                        if (DemoApplication.api == null) {
                            DemoApplication.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER"
                                    , true);
                        }
                        // Without the WeChat app no request is sent; the user only sees a toast.
                        if (!DemoApplication.api.isWXAppInstalled()) {
                            Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("===appid", appid);
                            PayReq payReq = new PayReq();
                            //微信开放平台申请到的app id
                            payReq.appId = appid;
                            //商户号
                            payReq.partnerId = partnerid;
                            //预支付单号
                            payReq.prepayId = prepayid;
                            payReq.packageValue = packageStr;
                            payReq.nonceStr = noncestr;
                            payReq.timeStamp = timestamp;
                            payReq.sign = sign;
                            //发起支付请求
                            DemoApplication.api.sendReq(payReq);
                        }

                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e("===wxpay", "error1");
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Log.e("===wxpay", "error");
            }
        }).get();

    }

    private void shareWebPage() {

        // The share goes out through DemoApplication.api, which in this class is created only
        // inside share() when it is null.
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";

        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = context.getResources().getString(R.string.app_name);

        msg.description = "快来一起学习吧！";

        // The cast requires R.drawable.icon to be a bitmap image; a vector or shape drawable would
        // throw ClassCastException here.
        Bitmap bmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();

        msg.thumbData = bmpToByteArray(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = buildTransaction("webpage");

        req.message = msg;

        DemoApplication.api.sendReq(req);

    }

    /**
     * Gives each WeChat request a distinct tag from its type plus the current time in
     * milliseconds, for example "webpage" and 123 give "webpage123"; a null type yields just the
     * millisecond count.
     */
    private static String buildTransaction(final String type) {

        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect. The bytes are
     * copied out before close(), which does nothing for a ByteArrayOutputStream.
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


    /**
     * payV2 waits for the Alipay flow to finish, so it runs on its own thread, and the result map
     * reaches the main side only through handler. getActivity() is read on that thread, so the
     * fragment has to be attached when the thread starts.
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());

                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 0x02;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }




    /**
     * Works depth-first, so each directory is emptied before its own delete(), since File.delete()
     * fails on a non-empty directory. For a plain file listFiles() returns null, so the recursive
     * call on it returns at once and the file is then deleted. A missing or unreadable root also
     * yields null, and nothing is removed.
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
