/*
 * Builds the account screen from the "USER_INFO" preferences and sends each row's click to another
 * screen, to emptying the downloaded handout folder, or to logging out. initView reads the head
 * image URL, nickname and USER_TYPE once, so the screen shows the values stored when the view was
 * inflated. onClick picks its action from the clicked view's id. The class also holds a WeChat
 * payment built from a server response, a WeChat web-page share, and an Alipay payment that runs
 * on a worker thread and reports back through a Handler on the thread that created the fragment.
 */
package com.evrozo.ftjt.qcbc.fragment;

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
import com.evrozo.ftjt.qcbc.DemoApplication;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.activity.AutoActivity;
import com.evrozo.ftjt.qcbc.activity.ContractActivity;
import com.evrozo.ftjt.qcbc.activity.DownloadActivity;
import com.evrozo.ftjt.qcbc.activity.HandoutActivity;
import com.evrozo.ftjt.qcbc.activity.MineInfoActivity;
import com.evrozo.ftjt.qcbc.activity.MobileLoginActivity;
import com.evrozo.ftjt.qcbc.activity.MyQuestion;
import com.evrozo.ftjt.qcbc.util.AlipayResult;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View share, handout;
    private View server, exit, lesson, mine_contract, download, mine_auto, mine_delete;
    /**
     * Holds the "live_login_info" preferences; this class only assigns it in initView.
     */
    SharedPreferences preferences;
    /**
     * Resolved once when the fragment is constructed; the delete row empties this folder but keeps
     * the folder itself.
     */
    private String download_path= Environment.getExternalStorageDirectory()+"/download/handout/";

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        // The same preferences file that the logout branch clears, so after logout the lookups
        // below fall back to their defaults.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = (ImageView) view.findViewById(R.id.mine_head);
        // When no head image URL is stored, the default passed to Glide is the literal key text.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The auto row is shown only when USER_TYPE is exactly "1"; a missing key reads as "0" and
        // hides it, and a GONE view receives no clicks.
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

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        // Each branch is chosen by the clicked view's id; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_delete:
                Utils.closeDialog();
                // Runs on the click thread and finishes before the toast, which appears whether or
                // not anything was removed, including when the folder does not exist.
                File file= new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context,"删除完成");
                break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_exit:
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                // clear() drops every key in USER_INFO, and commit() writes it synchronously, so
                // the login screen starts with the stored session already gone.
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to this logged-in screen.
                getActivity().finish();
                break;
            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Sends a GET to "Pay/wxpay.html" and, when the reply's code is "1", copies seven fields of
     * its "data" object into a WeChat PayReq and sends it. Any other code shows the reply's "msg"
     * as a toast. A missing key or unparsable body throws inside the try and is only logged as
     * "error1"; a transport failure reaches the error callback and is only logged.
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
                                // getString on "data" yields its JSON text, so this works whether
                                // the server sends the object nested or as a string.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");
                                // Creates the shared WeChat API object only when none exists, so
                                // later calls anywhere in the app reuse this one.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }
                                // With WeChat absent, a toast is shown and no payment request is
                                // sent.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid",appid);
                                    PayReq req = new PayReq();//创建一个PayReq对象 ，即微信支付请求对象
                                    req.appId = appid;//应用ID
                                    req.partnerId =partnerid;//微信支付分配的商户号
                                    req.prepayId =prepayid;//统一下单接口返回的prepay_id参数值
                                    req.packageValue = packageStr;
                                    req.nonceStr =noncestr;
                                    req.timeStamp = timestamp;
                                    req.sign = sign;//签名
                                    DemoApplication.api.sendReq(req);
                                }
                            } else {
                                Toast.makeText(MineFragment.this.context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("===wxpay", "error1");
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Log.e("===wxpay", "error");
                    }
                }).get();
    }

    //微信分享网页
    private void shareWebPage() {
        // Builds a web-page message with the app name as title, a fixed description and the app
        // icon as thumbnail, then sends it through DemoApplication.api, which this method does not
        // create.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast requires R.drawable.icon to be a bitmap resource; any other drawable type
        // throws ClassCastException.
        Bitmap thumb = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value of 100 does not shrink
     * the result; the returned array holds the whole encoded image.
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
     * Tags a request with the current time in milliseconds, for example type "webpage" at 1234
     * gives "webpage1234", and a null type gives just "1234".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Assigned in initView and again in the logout branch before it is cleared.
     */
    private SharedPreferences database;

    private ImageView head;
    private TextView name;

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. The raw result
     * map is posted to handler with what = 2. The true argument asks the SDK to show its loading
     * indicator.
     */
    private void pay(String info) {
        final String orderInfo = info;   // 订单信息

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
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and handleMessage runs there rather than on the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    Log.e("===Pay===", msg.what + "");
                    // Only what = 2 is handled. The status is read from the wrapped map and is
                    // used only for logging; nothing on screen changes.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();


                    // resultStatus为9000则代表支付成功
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
     * Deletes depth-first: a directory's children go before the directory, because File.delete
     * fails on a non-empty directory. The root passed in is never deleted. listFiles returns null
     * for a missing path or a plain file, so the recursive call on a plain file returns at once. A
     * false result from delete is not checked, so undeletable entries are silently left.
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
