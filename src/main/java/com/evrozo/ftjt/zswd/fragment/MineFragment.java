/*
 * Builds the profile tab from the USER_INFO preferences and sends taps on its rows to other
 * screens, to logout, or to wiping the downloaded handout folder. initView reads the stored avatar
 * URL, nickname and user type, binds the rows it looks up to onClick, and hides the auto row
 * unless the type is "1". The class also holds payment and sharing helpers. pay runs an Alipay
 * PayTask on a worker thread and posts the result map to handler, which reads it on the thread
 * that created the fragment. share fetches a WeChat prepay order from the server and passes it to
 * the shared WeChat API, and shareWebPage sends a web page link with a PNG thumbnail.
 */
package com.evrozo.ftjt.zswd.fragment;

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
import com.evrozo.ftjt.zswd.DemoApplication;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.activity.AutoActivity;
import com.evrozo.ftjt.zswd.activity.ContractActivity;
import com.evrozo.ftjt.zswd.activity.DownloadActivity;
import com.evrozo.ftjt.zswd.activity.HandoutActivity;
import com.evrozo.ftjt.zswd.activity.MineInfoActivity;
import com.evrozo.ftjt.zswd.activity.MobileLoginActivity;
import com.evrozo.ftjt.zswd.activity.MyQuestion;
import com.evrozo.ftjt.zswd.util.AlipayResult;
import com.evrozo.ftjt.zswd.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView head;
    private TextView name;
    private View lesson;
    private View download;
    private View mine_contract;
    private View mine_delete;
    private View mine_auto;
    private View share;
    private View server;
    private View exit;
    SharedPreferences preferences;
    /**
     * Built once, when the fragment is constructed, from the external storage root; the delete row
     * clears the contents of this folder.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    private SharedPreferences database;
    private View opinion;
    private View handout;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        // When a key is missing, these reads fall back to the key name itself, so a user with no
        // stored nickname sees the text "NICKNAME".
        database = this.getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = view.findViewById(R.id.mine_head);
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:",database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Only user type "1" keeps the auto row; a missing type defaults to "0" and so hides it.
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
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = getActivity().getSharedPreferences("live_login_info", 0);
        handout = view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 2 is the code pay uses to mark an Alipay result.
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // msg.obj is the Map returned by payV2, and AlipayResult wraps it to expose
                    // the status string.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);

                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();

                    // Only status "9000" counts as success; any other status, including a null
                    // one, falls to the failure branch, because TextUtils.equals tolerates null.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Log.e("===前端检测===", "支付失败");
                    }
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Dispatches on the tapped view's id; most rows only start an activity, while exit and delete
     * also change stored data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(),AutoActivity.class);
                startActivity(intentAuto);
            break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(),ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_download:
                Intent downloadIntent=new Intent(getContext(),DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            // Logout clears every key in USER_INFO and commits synchronously before the login
            // screen starts, so that screen already sees an empty store; finishing the host
            // activity keeps Back from returning to this tab.
            case R.id.mine_exit:
                database = this.getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent1 = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent1);
                getActivity().finish();
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_handout:
                Intent intent2 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent2);
                break;
            // Removes the files and subfolders under download_path but keeps the folder itself;
            // the work runs on the main thread, so the completion toast appears only after the
            // whole tree is gone.
            case R.id.mine_delete:
                Utils.closeDialog();
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context,"删除完成");
                break;
        }
    }

    /**
     * Requests a WeChat prepay order from Pay/wxpay.html; on code "1" it copies the fields of the
     * data object into a PayReq, and on any other code it shows the server's msg.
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
                                // data is read as a string and then parsed a second time, so the
                                // payment fields come from this inner object.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");        //解析预支付订单
                                String noncestr = data.getString("noncestr");        //随机字符串
                                String timestamp = data.getString("timestamp");            //时间戳
                                String sign = data.getString("sign");     //签名
                                String packageStr = data.getString("package");
                                // The shared WeChat API is created here only if it has not been
                                // set yet, and it is stored on DemoApplication so that later calls
                                // reuse it.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                }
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
                        } catch (Exception e) {
                            Log.e("===wxpay", "error1");
                        }
                    }

                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... ob) {
                        Log.e("===wxpay", "error");
                    }
                }).get();

    }

    /**
     * Sends the app name, a fixed description and the app icon as a web page card; it uses
     * DemoApplication.api as it finds it, without the lazy creation that share performs.
     */
    private void shareWebPage() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast holds only while R.drawable.icon decodes to a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. The bytes are copied out before
     * close, and closing a ByteArrayOutputStream releases nothing.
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
     * Gives each WeChat request a unique transaction tag: "webpage" at 1000 ms gives
     * "webpage1000", and null gives only "1000".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it is run on a new thread, and its result map
     * reaches handler as a message with what 2.
     */
    private void pay(String info) {

        final String orderInfo = info;// 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                //转发到handler
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Works depth-first, emptying a folder before deleting it, because File.delete fails on a
     * non-empty directory. root itself is never deleted, and delete failures are ignored.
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
                        // For a plain file, listFiles returns null, so this call returns at once
                        // and only the delete below has an effect.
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
