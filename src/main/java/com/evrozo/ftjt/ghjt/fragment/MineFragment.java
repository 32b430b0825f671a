/*
 * Builds the profile screen from values cached in the USER_INFO preferences and turns row clicks
 * into navigation to other activities, a recursive wipe of the downloaded handout folder, or
 * logout. Logout clears USER_INFO, starts the mobile login screen and finishes the host activity.
 * Alongside the screen sit payment and sharing helpers: an Alipay flow that runs PayTask on a
 * worker thread and hands its result map to the main-thread handler as message 2, a WeChat pay
 * request built from a server order, and a WeChat web-page share. initView must run before
 * onClick, because it fills the view fields and the preferences used there.
 */
package com.evrozo.ftjt.ghjt.fragment;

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
import com.evrozo.ftjt.ghjt.DemoApplication;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.activity.AutoActivity;
import com.evrozo.ftjt.ghjt.activity.ContractActivity;
import com.evrozo.ftjt.ghjt.activity.DownloadActivity;
import com.evrozo.ftjt.ghjt.activity.HandoutActivity;
import com.evrozo.ftjt.ghjt.activity.MineInfoActivity;
import com.evrozo.ftjt.ghjt.activity.MobileLoginActivity;
import com.evrozo.ftjt.ghjt.activity.MyQuestion;
import com.evrozo.ftjt.ghjt.util.AlipayResult;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener{
    private View handout,mine_auto,mine_contract;
    private View lesson,download,server,exit,opinion,share;
    private View mine_delete;
    /**
     * Folder emptied by the delete row, resolved once per fragment instance against the external
     * storage root.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    /**
     * USER_INFO preferences, set in initView and read again on logout; they supply the avatar URL,
     * nickname and user type.
     */
    private SharedPreferences database;
    private TextView   name;
    private ImageView head;
    SharedPreferences preferences;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only what == 2, posted by pay(), is handled; any other message falls through with no
            // effect.
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===",msg.what+"");
                    /*
                    支付宝支付结果回调
                     */
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus decides the branch, and both branches only log; nothing on
                    // screen changes.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===","支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Log.e("===前端检测===","支付失败");
                    }
                    break;
            }
        }
    };
    @Override
    public View initView() {
        // Inflated with no parent, so the layout's root layout params are not applied against a
        // container.
        View view = View.inflate(context, R.layout.fragment_mine,null);
        database = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        head = view.findViewById(R.id.mine_head);
        // With no stored avatar the default is the key text itself, so Glide is handed that text
        // rather than null.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = view.findViewById(R.id.mine_name);
        // Shows the literal text NICKNAME when no nickname is stored.
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:",database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The auto row stays visible only when USER_TYPE is exactly "1"; a missing value defaults
        // to "0" and hides it, and a GONE view receives no clicks even with its listener set.
        if(!database.getString("USER_TYPE", "0").equals("1")){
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
        preferences = getActivity().getSharedPreferences("live_login_info",
                Context.MODE_PRIVATE);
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
        switch (v.getId()){
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(),AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(),ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_delete:
                // Deletes everything under download_path synchronously on the main thread, then
                // toasts; if the folder is missing, listFiles returns null, nothing is deleted and
                // the toast still appears.
                Utils.closeDialog();
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(),DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_exit:
                // Re-reads USER_INFO, then clear() plus commit() removes every key synchronously,
                // so the login screen started next finds no stored session.
                database = getActivity().getSharedPreferences("USER_INFO",
                        Context.MODE_PRIVATE);
                String key = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to the logged-in screen.
                getActivity().finish();
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
        }
    }
    /**
     * 请求微信支付订单并调起微信支付
     */
    private void share(){
        // GET to the pay endpoint; on code "1" the data field, itself a JSON string, is parsed
        // again and its seven values are copied into a PayReq, and any other code shows the
        // server's msg.
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            // A malformed body or a missing field throws into the catch below,
                            // where it is only logged.
                            JSONObject jsonObject =new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid=data.getString("appid");
                                String partnerid=data.getString("partnerid");
                                String prepayid=data.getString("prepayid");
                                String noncestr=data.getString("noncestr");
                                String timestamp=data.getString("timestamp");
                                String sign=data.getString("sign");
                                String packageStr=data.getString("package");
                                //等于空，就重新注册一下api
                                if (DemoApplication.api==null){
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID", true);
                                }
                                // Without the WeChat app installed no request is sent and the user
                                // only sees a toast.
                                if(!DemoApplication.api.isWXAppInstalled()){
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                }else{
                                    Log.e("===appid",appid);
                                    PayReq request = new PayReq();
                                    request.appId = appid;
                                    request.partnerId = partnerid;
                                    request.prepayId= prepayid;
                                    request.packageValue = packageStr;
                                    request.nonceStr= noncestr;
                                    request.timeStamp= timestamp;
                                    request.sign= sign;
                                    // Hands the signed order to the WeChat app; the payment
                                    // outcome is not returned to this method.
                                    DemoApplication.api.sendReq(request);
                                }
                            }else {
                                Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Log.e("===wxpay","error1");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Network failures are only logged; the user gets no message.
                        Log.e("===wxpay","error");
                    }
                })
                .get();
    }

    /**
     * Shares a fixed page to WeChat with the app name as title and the app icon as thumbnail. It
     * needs DemoApplication.api to be set beforehand, since it calls it directly.
     */
    private void shareWebPage() {
        //初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast holds only while R.drawable.icon is a bitmap resource; a vector or shape
        // drawable would throw ClassCastException.
        Bitmap b = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives an id such as "webpage" followed by the current milliseconds, so shares sent in
        // different milliseconds get different ids.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    private static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; the bytes are read out
        // before the stream is closed.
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
        // A null type yields the bare millisecond count, e.g. "123456789"; otherwise the type
        // comes first, e.g. "webpage123456789".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 支付宝支付业务
     *
     */
    private void pay(final String orderInfo) {
        // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread; the
        // second argument true asks Alipay to show its loading indicator.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // getActivity() is read when the thread runs, so the fragment must still be
                // attached at that moment.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                // The result map goes back to the main thread as what 2, the only case the handler
                // acts on.
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Depth-first: each subdirectory's contents go before the directory itself, because
     * File.delete fails on a non-empty folder. The root folder is kept. Plain files also pass
     * through the recursive call, where listFiles returns null for a non-directory and nothing
     * happens, and are then deleted. Failed deletes return false and are ignored.
     */
    private void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) {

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


}
