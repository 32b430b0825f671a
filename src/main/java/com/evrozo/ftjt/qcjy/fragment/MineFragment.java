/*
 * Builds the profile tab: it inflates a layout, fills the avatar and nickname from the USER_INFO
 * preferences, and routes taps on each row through one onClick switch to an activity, to a
 * recursive wipe of the handout download folder, or to logout. It also holds payment and sharing
 * helpers. share fetches order fields from the server and passes them to the WeChat SDK as a
 * PayReq. pay runs an Alipay payV2 call on a worker thread and posts the result map back through
 * handler. shareWebPage sends a web page message through the shared WeChat API object in
 * DemoApplication.api, which share creates on first need.
 */
package com.evrozo.ftjt.qcjy.fragment;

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
import com.evrozo.ftjt.qcjy.DemoApplication;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.activity.AutoActivity;
import com.evrozo.ftjt.qcjy.activity.ContractActivity;
import com.evrozo.ftjt.qcjy.activity.DownloadActivity;
import com.evrozo.ftjt.qcjy.activity.HandoutActivity;
import com.evrozo.ftjt.qcjy.activity.MineInfoActivity;
import com.evrozo.ftjt.qcjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.qcjy.activity.MyQuestion;
import com.evrozo.ftjt.qcjy.util.AlipayResult;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener{
    private ImageView head;
    private TextView name;
    private View mine_auto;
    private View lesson;
    private View download;
    private View handout;
    private View mine_contract;
    private View mine_delete;
    private View share;
    private View opinion;
    private View server;
    private View exit;
    /**
     * Resolved once, when the fragment is constructed, from the external storage root; the delete
     * row clears everything under this folder.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    SharedPreferences preferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        // The same USER_INFO store is read here for display and cleared by the exit row, so the
        // profile shown always comes from whatever login last wrote there.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = (ImageView) view.findViewById(R.id.mine_head);
        // The fallback values are the key names themselves, so a missing entry makes Glide try to
        // load the literal text and makes the name view show that text.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));

        Log.e("USER_TYPE:",database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The row stays visible only when USER_TYPE is exactly "1"; a missing key falls back to
        // "0", so it hides.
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

        handout = view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);
        return view;
    }

    private SharedPreferences database;

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        // Each case matches one row id wired in initView; ids not listed here, such as those of
        // unassigned rows, fall through and do nothing.
        switch (v.getId()) {
            case R.id.mine_auto: {
                Intent intentAuto = new Intent(this.getContext(), AutoActivity.class);
                startActivity(intentAuto);
            }
            break;
            case R.id.mine_lesson: {
                Intent myQuestionIntent = new Intent(this.getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
            }
            break;
            case R.id.mine_download: {
                Intent downloadIntent = new Intent(this.getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
            }
            break;
            case R.id.mine_contract: {
                Intent intentContract = new Intent(this.getContext(), ContractActivity.class);
                startActivity(intentContract);
            }
            break;
            // deleteAllFiles removes the children of download_path but never the folder itself, so
            // the directory remains for later downloads; the toast is shown even when the folder
            // is missing or empty.
            case R.id.mine_delete:
                Utils.closeDialog();
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(this.getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit: {
                // Clears every key in USER_INFO, not only the token. commit writes synchronously,
                // so the login screen never sees stale values, and finishing the host activity
                // keeps back navigation from returning to the logged-in screens.
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(this.getContext(), MobileLoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
                break;
            case R.id.mine_handout:
                Intent intent = new Intent(this.getContext(), HandoutActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void share() {
        // GET request; isConnected lets the HTTP builder skip the call when offline, and both
        // outcomes arrive in the callbacks below.
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // code "1" marks success; any other code shows the server's msg text
                            // instead.
                            if (jsonObject.getString("code").equals("1")) {
                                // data is read with getString and parsed again, which yields the
                                // nested object's text whether the server sends it as an object or
                                // as an encoded string.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");

                                // Creates the shared WeChat API lazily, so later calls such as
                                // shareWebPage find it set once this has run.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api =
                                            WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }
                                // Without the WeChat app the request cannot be handled, so the
                                // user gets a toast and no PayReq is built.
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
                                    // Each PayReq field is copied unchanged from the server
                                    // response; the sign covers those values, so none may be
                                    // altered here.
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
                    public void Error(Object... values) {
                        Log.e("===wxpay", "error");
                    }
                })
                .get();
    }

    private void shareWebPage() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast requires R.drawable.icon to resolve to a BitmapDrawable; any other drawable
        // type throws a ClassCastException here.
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A unique transaction id lets the WeChat callback be matched to this request.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Relies on DemoApplication.api already being created, for example by share.
        DemoApplication.api.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output bytes.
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
     * Appends the current time in milliseconds to the type, so "webpage" at millis 1234 gives
     * "webpage1234"; a null type gives just "1234".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void pay(String info) {
        final String orderInfo = info;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow returns, so this must run off the main
                // thread; the second argument asks the SDK to show its loading view.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // what = 2 is the only code handler acts on; the result map travels in obj.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果通过handler返回
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    @SuppressWarnings("unchecked")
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
                default:
                    break;
            }
        }
    };

    /**
     * Deletes every child of root depth first, so each directory is emptied before f.delete runs
     * on it; root itself is left in place.
     */
    private void deleteAllFiles(File root) {
        // listFiles returns null for a missing path or a plain file, which ends the recursion
        // without touching anything.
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
                        // On a plain file this recursive call returns at once, because listFiles
                        // gives null, so only f.delete has any effect.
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
