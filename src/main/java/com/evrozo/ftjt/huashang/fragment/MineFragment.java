/*
 * Builds the account tab: the header shows the avatar and nickname from the "USER_INFO"
 * preferences, and every row bound in initView sends its click to the one onClick switch. Most
 * rows open an activity. The cache-delete and logout rows do their work in place, and logout wipes
 * every USER_INFO key before it returns to the mobile login screen. The class also holds WeChat
 * payment and webpage-share helpers. It has an Alipay flow in which pay runs PayTask on a worker
 * thread and posts the result map to handler, which runs on the main thread, under SDK_PAY_FLAG.
 */
package com.evrozo.ftjt.huashang.fragment;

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
import com.evrozo.ftjt.huashang.DemoApplication;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.activity.AutoActivity;
import com.evrozo.ftjt.huashang.activity.ContractActivity;
import com.evrozo.ftjt.huashang.activity.DownloadActivity;
import com.evrozo.ftjt.huashang.activity.HandoutActivity;
import com.evrozo.ftjt.huashang.activity.MineInfoActivity;
import com.evrozo.ftjt.huashang.activity.MobileLoginActivity;
import com.evrozo.ftjt.huashang.activity.MyQuestion;
import com.evrozo.ftjt.huashang.util.AlipayResult;
import com.evrozo.ftjt.huashang.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView name;
    private ImageView head;
    private View opinion,mine_auto,mine_contract,lesson,mine_delete,server,exit,share;
    /**
     * The "USER_INFO" preferences, read for the header and the user type in initView and cleared
     * on logout.
     */
    private SharedPreferences database;
    /**
     * The "live_login_info" preferences, loaded in initView.
     */
    SharedPreferences preferences;
    /**
     * The folder whose contents the cache-delete row removes; the path is built from the external
     * storage root when the fragment is constructed.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    private View handout, download;



    /**
     * Binds every row to this listener and fills the header. If a key is missing, Glide gets the
     * literal "HEADIMGURL" and the name shows "NICKNAME", because the key names are also the
     * defaults.
     */
    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_mine, null);

        // Must be assigned before the Glide and nickname reads below, which both use it.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = (ImageView) view.findViewById(R.id.mine_head);
        Glide.with(context)
                .load(database.getString("HEADIMGURL", "HEADIMGURL"))
                .into(head);


        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));

        Log.e("USER_TYPE:",database.getString("USER_TYPE", "0"));

        mine_auto = (View) view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);

        // The auto row shows only when USER_TYPE is exactly "1". A missing key reads as "0", so
        // the row is hidden; "2" hides it too.
        if(!database.getString("USER_TYPE", "0").equals("1")){
            mine_auto.setVisibility(View.GONE);
        }

        lesson = (View) view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);

        //下载管理
        download=(View)view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);

        //账户合约
        mine_contract=(View)view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);

        //缓存删除
        mine_delete=(View) view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);

        server = (View) view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);

        //退出
        exit = (View) view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);
        // Loaded here but not read anywhere in this class.
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);


        handout = (View) view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(MineFragment.this);

        return view;
    }

    /**
     * Adds nothing to BaseFragment's behaviour.
     */
    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id that no case names falls through to default
        // and does nothing.
        switch (v.getId()){
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_download:
                //下载
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(),MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_delete:
                Utils.closeDialog();
                // deleteAllFiles empties this folder but never deletes the folder itself, and the
                // toast reports completion whatever happened to the files.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context,"删除完成");
                break;
            case R.id.mine_exit:

                // Reloads the preferences before clearing. commit() writes synchronously, so the
                // login screen started next already sees empty user data.
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String is_login=database.getString("ACCESS_TOKEN","ACCESS_TOKEN");

                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent=new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to this logged-in screen.
                getActivity().finish();
                break;
            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    /**
     * Sends a GET to "Pay/wxpay.html". On code "1" it copies the seven signing fields from data
     * into a PayReq and sends it through the shared DemoApplication.api. On any other code it
     * toasts the server's msg. A missing field or bad JSON lands in the catch and is only logged.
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
                                // org.json's getString returns an object value as its JSON text,
                                // so this parse works whether data arrives as a nested object or
                                // as a JSON-encoded string.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");

                                // Creates the shared API handle lazily, so any later sender of
                                // DemoApplication.api reuses this instance.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }

                                // Without the WeChat app installed, no request is sent and only a
                                // toast is shown.
                                if (!DemoApplication.api.isWXAppInstalled()) {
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
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (
                                Exception e) {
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
     * Builds a webpage message with the app name as title and a PNG thumbnail of the icon. It
     * dereferences DemoApplication.api without a null check, so the handle must already exist when
     * this is called.
     */
    private void shareWebPage() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";//网址
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // Assumes R.drawable.icon resolves to a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);//本地图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }
    /**
     * Encodes the bitmap as PNG into memory; PNG is lossless, so the quality value 100 has no
     * effect. A failure to close is only printed.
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

    /**
     * Appends the current millisecond count to the type, e.g. "webpage" becomes "webpage123456",
     * so each request gets a distinct transaction tag; a null type gives the count alone.
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

    }

    /**
     * The message code that links pay's worker thread to handler; no other code is handled.
     */
    private static final int SDK_PAY_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // The cast holds because pay always puts the Map returned by payV2 into obj
                    // for this code.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        Log.e("===前端检测===", "支付失败");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the payment screen finishes, so it runs on a new thread. The result
     * travels back through handler instead of touching views from the worker thread.
     */
    private void pay(final String info) {
        final String orderInfo = info;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Deletes depth first: a folder's children are removed before the folder itself, because
     * File.delete fails on a non-empty directory. For handout/a/b.pdf, the call recurses into a,
     * deletes b.pdf, and then deletes a.
     */
    private void deleteAllFiles(File root) {
        // listFiles returns null for a plain file or on an I/O error, which ends the recursion;
        // the file branch below relies on this when it calls itself on a file.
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
