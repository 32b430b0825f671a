/*
 * Builds the personal page: the avatar and nickname come from the USER_INFO preferences, and
 * onClick routes clicks on its rows by view id. Most rows open another activity; one empties the
 * download folder and one logs out. The auto row is hidden unless USER_TYPE is "1". The class also
 * holds share, which builds a payment request from a server response; shareWebPage, which sends a
 * web-page message; and pay, which runs a payment on a worker thread and passes the result to
 * handler as message what 2. deleteAllFiles walks download_path recursively.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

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
import com.evrozo.ftjt.zhuyuan.DemoApplication;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.activity.AutoActivity;
import com.evrozo.ftjt.zhuyuan.activity.ContractActivity;
import com.evrozo.ftjt.zhuyuan.activity.DownloadActivity;
import com.evrozo.ftjt.zhuyuan.activity.HandoutActivity;
import com.evrozo.ftjt.zhuyuan.activity.MineInfoActivity;
import com.evrozo.ftjt.zhuyuan.activity.MobileLoginActivity;
import com.evrozo.ftjt.zhuyuan.activity.MyQuestion;
import com.evrozo.ftjt.zhuyuan.util.AlipayResult;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的页面
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView head;
    private TextView name;
    private SharedPreferences database;
    private View lesson;
    private View download;
    private View mine_auto;
    private View mine_contract;
    private View mine_delete;
    private View opinion;
    private View exit;
    private View server;
    private View share;
    private View handout;
    /**
     * Built once, when the fragment is constructed, from the external storage root. The delete row
     * empties this folder but keeps the folder itself.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    SharedPreferences preferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = (ImageView) view.findViewById(R.id.mine_head);
        // When a key is absent, the key name itself is the default value, for both the avatar URL
        // and the nickname.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));

        Log.e("USER_TYPE:",database.getString("USER_TYPE","0"));
        mine_auto=view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Only USER_TYPE "1" keeps the row visible; a missing key defaults to "0" and hides it.
        if(!database.getString("USER_TYPE","0").equals("1")){
            mine_auto.setVisibility(View.GONE);
        }
        lesson=view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        download=view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        mine_contract=view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        mine_delete=view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        server=view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        exit=view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);
        preferences = getActivity().getSharedPreferences("live_login_info",Context.MODE_PRIVATE);
        handout=view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()){
            case R.id.mine_auto:
                Intent intentAuto=new Intent(getContext(),AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent=new Intent(getContext(),MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_download:
                Intent downloadIntent=new Intent(getContext(),DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_contract:
                Intent intentContract=new Intent(getContext(),ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_delete:
                Utils.closeDialog();
                // Removes everything beneath download_path, depth first, on the main thread. The
                // toast then appears whether or not any file was removed.
                File f = new File(download_path);
                deleteAllFiles(f);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_server:
                Intent faceIntent=new Intent(getContext(),MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit:
                // Clears every key in USER_INFO, including USER_ID and USER_TYPE, which are read
                // elsewhere. commit writes synchronously, so the login screen starts with the file
                // already empty. Finishing the host activity keeps Back from returning to this
                // page.
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent=new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.mine_handout:
                Intent intent1=new Intent(getContext(),HandoutActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Sends a GET for payment parameters. When code is "1", it copies seven fields from data into
     * a PayReq and sends it through the shared DemoApplication.api, creating that object first if
     * it is still null. A non-1 code shows the server's msg. Any JSON error, such as a missing
     * field, is caught and only logged.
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
                                // data is read as a string and parsed again, which works whether
                                // it arrives as a nested object or as an encoded JSON string.
                                JSONObject jsonObj = new JSONObject(jsonObject.getString("data"));
                                String appid = jsonObj.getString("appid");
                                String partnerid = jsonObj.getString("partnerid");
                                String prepayid = jsonObj.getString("prepayid");
                                String noncestr = jsonObj.getString("noncestr");
                                String timestamp = jsonObj.getString("timestamp");
                                String sign = jsonObj.getString("sign");
                                String packageStr = jsonObj.getString("package");


                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }

                                // If the client app is not installed, nothing is sent and only a
                                // toast appears.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid", appid);
                                    final com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                                    req.appId = appid;
                                    req.partnerId = partnerid;
                                    req.prepayId = prepayid;
                                    req.packageValue = packageStr;
                                    req.nonceStr = noncestr;
                                    req.timeStamp = timestamp;
                                    req.sign = sign;
                                    DemoApplication.api.sendReq(req);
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
                    public void Error(Object... values) {
                        Log.e("===wxpay", "error");
                    }
                })
                .get();
    }

    /**
     * Builds a web-page message with the app name as title and the icon bitmap as thumbnail.
     * Unlike share, this method does not create DemoApplication.api, so that object must already
     * be set when it is called.
     */
    private void shareWebPage() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current millisecond count to "webpage" gives each request a distinct
        // transaction id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * Encodes the bitmap to PNG in memory and returns the bytes; the quality argument has no
     * effect on lossless PNG. Closing a ByteArrayOutputStream does nothing, so the catch only
     * guards the call.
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
        // A null type yields the millisecond count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 支付宝支付业务
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The Handler is bound to the looper of the thread that constructs the fragment. It takes
        // the result map that pay posts with what 2 and ignores every other code.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // The outcome is only logged; nothing on screen changes on either branch.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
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
     * PayTask.payV2 blocks until the payment flow returns, so it runs on a new thread. Its result
     * map goes back through handler instead of being handled on that worker thread.
     */
    private void pay(final String info){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(info, true);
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
     * Depth first: each child directory is emptied by the recursive call before its own delete,
     * since File.delete fails on a non-empty directory. For a plain file, the recursive call
     * returns at once because listFiles gives null, and then the file is deleted. A missing root,
     * or one that is not a directory, also gives null, so nothing happens. A failed delete returns
     * false instead of throwing, so the empty catches only cover runtime exceptions.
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
