/*
 * Builds the user's "mine" screen and handles its actions. initView fills the header from the
 * USER_INFO preferences and registers this fragment as the click listener for every entry, so all
 * taps go through the one switch in onClick. That switch opens activities, clears the cached
 * handout folder, or logs out by wiping USER_INFO. The payment helpers work on their own: pay runs
 * the Alipay call on a worker thread and posts the result map to handler as message 2, while share
 * fetches WeChat payment parameters from the server and sends them through the shared
 * DemoApplication.api.
 */
package com.evrozo.ftjt.shengsen.fragment;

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
import com.evrozo.ftjt.shengsen.DemoApplication;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.activity.AutoActivity;
import com.evrozo.ftjt.shengsen.activity.ContractActivity;
import com.evrozo.ftjt.shengsen.activity.DownloadActivity;
import com.evrozo.ftjt.shengsen.activity.HandoutActivity;
import com.evrozo.ftjt.shengsen.activity.MineInfoActivity;
import com.evrozo.ftjt.shengsen.activity.MobileLoginActivity;
import com.evrozo.ftjt.shengsen.activity.MyQuestion;
import com.evrozo.ftjt.shengsen.util.AlipayResult;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View mine_auto;
    private SharedPreferences database;
    private View lesson;
    private View download;
    private View mine_contract;
    private View mine_delete;
    private View server;
    private View exit;
    private ImageView head;
    private TextView name;
    SharedPreferences preferences;
    private View share;
    /**
     * Root of the cached handout files; the mine_delete action empties this directory.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";

    private View opinion;//意见反馈按钮

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment. pay() posts to it from its worker thread, and only message code 2 is
     * handled; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:

                    Log.e("===Pay===", String.valueOf(msg.what));
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = alipayResult.getResult(); // 同步返回需要验证的信息
                    // Only the exact status "9000" counts as success; any other value, including
                    // null, takes the failure branch. Both branches only log and change nothing on
                    // screen.
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.e("===前端检测===", "支付失败");
                    }

                    break;

            }
        }
    };


    @Override
    public View initView() {
        // Missing preference keys fall back to the key names themselves. For example, a user
        // without a saved nickname sees "NICKNAME", and Glide is asked to load the literal string
        // "HEADIMGURL".
        View view = View.inflate(context, R.layout.fragment_mine, null);
        //1.初始化SharedPreferences文件
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        //2.设置头像
        head = (ImageView) view.findViewById(R.id.mine_head);
        Glide.with(context).load(database.
                getString("HEADIMGURL", "HEADIMGURL")).into(head);
        //3.设置昵称
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        //4.自动阅卷
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        //4.1 USER_TYPE 不为 1 时隐藏
        if (!database.getString("USER_TYPE", "0").equals("1")) {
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

        //講義
        handout = view.findViewById(R.id.mine_handout);
        // The handout field is declared below this method; Java allows a field to be used before
        // its textual declaration inside a method.
        handout.setOnClickListener(this);
        return view;
    }
    private View handout;//講義


    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; every case except delete and exit only starts
        // another activity.
        switch (v.getId()) {
            case R.id.mine_auto:
                //自动阅卷
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;

            case R.id.mine_lesson:
                //我的帖子
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;

            case R.id.mine_download:
                //缓存
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_contract:
                // 服务合同
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;

            case R.id.mine_delete:

                //清除缓存
                Utils.closeDialog();
                // Runs synchronously on the UI thread. deleteAllFiles removes the folder's
                // contents but keeps download_path itself, and the toast appears even if some
                // deletes failed.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_server:
                // 我的客服
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit:

                //退出登录
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity stops Back from returning to the logged-in screens.
                getActivity().finish();

                break;

            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);

                break;


        }

    }

    private void share() {

        // Despite its name, this sends a GET to "Pay/wxpay.html" and turns a response whose code
        // is "1" into a WeChat PayReq. Any parse error, including a missing field, ends in the
        // catch block and only logs "error1".
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new com.sunshine.retrofit.interfaces.Success() {

                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {


                                // The "data" field holds a JSON string, so it is parsed a second
                                // time into its own object.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");


                                // DemoApplication.api is shared across the app and is created here
                                // only if nothing has set it yet.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(
                                            context, "YOUR_WECHAT_APP_ID", true);
                                }

                                if (
                                        !DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {

                                    Log.e("===appid", appid);

                                    PayReq payReq = new PayReq();
                                    payReq.appId = appid;
                                    payReq.partnerId = partnerid;
                                    payReq.prepayId = prepayid;
                                    payReq.packageValue = packageStr;
                                    payReq.nonceStr = noncestr;
                                    payReq.timeStamp = timestamp;
                                    payReq.sign = sign;

                                    DemoApplication.api.sendReq(payReq);
                                }

                            } else {
                                // For any code other than "1", the server's "msg" text is shown to
                                // the user.
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("===wxpay", "error1");
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        Log.e("===wxpay", "error");
                    }
                })
                .get();

    }

    /**
     * Sends a web-page share with the app name as title, a fixed description and the app icon as
     * thumbnail. Unlike share(), it uses DemoApplication.api as it is and does not create it.
     */
    private void shareWebPage() {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";

        Bitmap bmp = ((BitmapDrawable)
                (context.getResources().getDrawable(R.drawable.icon))).getBitmap();
        // The thumbnail is encoded by bmpToByteArray as PNG. PNG is lossless, so the quality value
        // of 100 has no effect on it.
        msg.thumbData = bmpToByteArray(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives the request a transaction tag made of "webpage" followed by the current time in
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }


    /**
     * Compresses the bitmap to PNG in memory and returns the bytes. A failure while closing the
     * stream is only printed, and the result is still returned.
     */
    private static byte[] bmpToByteArray(Bitmap bmp) {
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
        // A null type yields just the millisecond count, with no prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. The result map
     * then goes back to the handler as message 2, where AlipayResult reads it.
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 递归删除所有文件
     *
     * @param root
     */
    private void deleteAllFiles(File root) {
        // listFiles returns null for a plain file or an unreadable path, so the recursive call on
        // a file returns at once. Directories are emptied before their own delete, because
        // File.delete fails on a non-empty directory; the root passed in is never deleted.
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
