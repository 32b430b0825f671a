/*
 * Backs the personal profile tab. initView fills the avatar and nickname from the USER_INFO
 * preferences and routes its rows to onClick. onClick opens a screen for each row id, empties the
 * local handout folder, or clears USER_INFO and returns to mobile login. Payment and sharing
 * helpers sit alongside: share fetches a WeChat pay order and hands it to the WeChat API kept in
 * DemoApplication, and shareWebPage posts a link card to WeChat. pay runs an Alipay order on a
 * worker thread, and its result comes back through handler as message 2.
 */
package com.evrozo.ftjt.jfjy.fragment;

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
import com.evrozo.ftjt.jfjy.DemoApplication;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.activity.AutoActivity;
import com.evrozo.ftjt.jfjy.activity.ContractActivity;
import com.evrozo.ftjt.jfjy.activity.DownloadActivity;
import com.evrozo.ftjt.jfjy.activity.HandoutActivity;
import com.evrozo.ftjt.jfjy.activity.MineInfoActivity;
import com.evrozo.ftjt.jfjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.jfjy.activity.MyQuestion;
import com.evrozo.ftjt.jfjy.util.AlipayResult;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own rows, so onClick tells them apart only by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the USER_INFO preferences: initView reads the profile fields from it, and the exit row
     * clears it.
     */
    private SharedPreferences database;
    private ImageView head;
    private TextView name;
    private View mine_auto;
    private View mine_delete;
    private View lesson;
    private View mine_contract;
    private View download;
    private View opinion;
    private View server;
    private View exit;
    private View handout;
    private View share;
    SharedPreferences preferences;
    /**
     * Built once, when the fragment object is constructed, from the external storage root; the
     * delete row empties this folder but keeps the folder itself.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = view.findViewById(R.id.mine_head);
        // When HEADIMGURL is missing, the literal default string goes to Glide as the image
        // source; the nickname below likewise falls back to the text "NICKNAME".
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:",database.getString("USER_TYPE","0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // USER_TYPE defaults to "0", so the auto row is hidden unless the stored value is exactly
        // "1"; it keeps its click listener either way.
        if (!database.getString("USER_TYPE","0").equals("1")){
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
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson: //我的课程
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_download: //下载管理
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_delete: //删除讲义
                Utils.closeDialog();
                // A missing folder makes listFiles return null, so deleteAllFiles does nothing,
                // and the completion toast is shown in that case too.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context,"删除完成");
                break;
            case R.id.mine_contract: // 合同
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit: //退出登录
                // clear() removes every key in USER_INFO, not only the token. commit() writes
                // synchronously, so the login screen starts with empty preferences. The current
                // activity is then finished.
                database =getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity removes the logged-out profile from the back stack,
                // so Back from the login screen does not return to it.
                getActivity().finish();
                break;
            case R.id.mine_handout: //讲义
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Sends a GET to Pay/wxpay.html. When code is "1", the data field is parsed as a JSON string
     * of its own and its seven fields are copied into a WeChat PayReq. Any other code shows the
     * server msg as a toast, while a parse failure such as a missing key is only logged, so the
     * user sees nothing.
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
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");
                                // The WeChat API object is created on first need and stored in the
                                // shared DemoApplication field, so later calls, including
                                // shareWebPage, reuse the same instance.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                }
                                // Without WeChat installed, no request is sent and only the toast
                                // appears.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid",appid);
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
                    public void Error(Object... ts) {
                        Log.e("===wxpay", "error");
                    }
                })
                .get();

    }

    /**
     * Builds a link card from the page URL, the app name as title, a fixed description and an icon
     * thumbnail, and posts it through DemoApplication.api, which must already be non-null at this
     * point.
     */
    private void shareWebPage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast needs R.drawable.icon to resolve to a bitmap image; any other drawable type
        // throws ClassCastException here.
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string lets WeChat's reply be matched to this request; buildTransaction
        // makes it unique per millisecond.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG, for which the quality value 100 is ignored since PNG is lossless.
     * The bytes are copied out before close, so a failing close is only logged and the result is
     * still returned.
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
        // Appends the current time in milliseconds to the type, e.g. "webpage" at 12345 ms gives
        // "webpage12345"; a null type yields only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // msg.obj is the map that payV2 returned in pay, which is the sole sender of
                    // what 2 here, so the unchecked cast holds.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        Log.e("===前端检测===", "支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is then
     * posted to handler as what 2 rather than being handled on the worker thread.
     */
    private void pay(String info) {
        final String orderInfo = info;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // getActivity() is read on the worker thread when run starts, and it returns null
                // if the fragment has detached by then.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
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
     * Recursively deletes everything below root but not root itself. A null listFiles result, from
     * a missing path, a plain file or an unreadable folder, ends the call.
     */
    private void deleteAllFiles(File root) {

        File files[] = root.listFiles();

        if (files != null) {
            for (File f : files) {
                // The directory's children are removed first because File.delete only succeeds on
                // an empty directory.
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // For a plain file this recursive call returns at once, since listFiles
                        // gives null for a non-directory; delete then removes the file.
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
