/*
 * Builds the profile screen. initView inflates the layout, shows the avatar and nickname from the
 * USER_INFO preferences, and makes the fragment the click listener of each menu row. onClick sends
 * each row to another activity, logs the user out, or empties the handout download folder. The
 * class also holds helpers for a WeChat payment request built from a server reply, a WeChat
 * web-page share, and an Alipay payment that runs on a worker thread and posts its result to the
 * handler.
 */
package com.evrozo.ftjt.clrl.fragment;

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
import com.evrozo.ftjt.clrl.DemoApplication;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.activity.AutoActivity;
import com.evrozo.ftjt.clrl.activity.ContractActivity;
import com.evrozo.ftjt.clrl.activity.DownloadActivity;
import com.evrozo.ftjt.clrl.activity.HandoutActivity;
import com.evrozo.ftjt.clrl.activity.MineInfoActivity;
import com.evrozo.ftjt.clrl.activity.MobileLoginActivity;
import com.evrozo.ftjt.clrl.activity.MyQuestion;
import com.evrozo.ftjt.clrl.util.AlipayResult;
import com.evrozo.ftjt.clrl.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    // mine控件
    private View exit, download, share, lesson, server;
    /**
     * Shows the nickname saved under NICKNAME in USER_INFO.
     */
    private TextView name;
    private ImageView head;
    /**
     * USER_INFO preferences, read in initView and cleared on logout.
     */
    private SharedPreferences database;
    SharedPreferences preferences;
    // 自驾游
    private View mine_auto;
    private View mine_delete;
    private View mine_contract;
    // 课外练习
    private View handout;
    private View opinion;
    // 下载路径
    private String download_path = Environment.getExternalStorageDirectory() + "/" + "download/handout/";

    @Override
    public View initView() {
        // Inflating with a null parent gives a detached view, which is returned to the base class
        // as this fragment's content.
        View view = View.inflate(context, R.layout.fragment_mine, null);

        // 数据
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        // 头像
        head = (ImageView) view.findViewById(R.id.mine_head);
        // If HEADIMGURL is missing, the literal text "HEADIMGURL" is passed to Glide as the
        // address.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        // 名字
        name = (TextView) view.findViewById(R.id.mine_name);
        // With no saved NICKNAME, the literal text "NICKNAME" is shown.
        name.setText(database.getString("NICKNAME", "NICKNAME"));

        Log.e("USER_TYPE:",database.getString("USER_TYPE", "0"));
        // 自驾游
        mine_auto = (View) view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The self-drive row stays visible only when USER_TYPE is exactly "1". A missing key
        // defaults to "0", so the row is hidden (GONE) even though its listener is registered.
        if (!database.getString("USER_TYPE", "0").equals("1")){
            mine_auto.setVisibility(View.GONE);
        }
        // 我的课程
        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        // 我的下载
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        // 合同
        mine_contract = view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        // 清理缓存
        mine_delete = view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        // 联系客服
        server = view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        //退出登录
        exit = view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);

        preferences = getActivity().getSharedPreferences("live_login_info",Context.MODE_PRIVATE);
        // 课外练习
        handout = view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id; a click from any view not listed here does nothing.
        switch (view.getId()) {
            case R.id.mine_exit:// 退出
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                // clear removes every key in USER_INFO, including nickname, avatar and USER_TYPE.
                // commit writes synchronously, so the login screen opened next already sees the
                // empty store.
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to the signed-in screens
                // after logout.
                getActivity().finish();
                break;
            case R.id.mine_lesson:// 我的课程
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_download:// 我的下载
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_server:// 联系客服
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_auto://自驾游
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_contract://合同
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_delete: // 清理缓存
                Utils.closeDialog();
                // Points at download/handout under external storage, the folder assigned to
                // download_path.
                File file = new File(download_path);
                // Only the folder's contents are removed; deleteAllFiles never deletes the base
                // folder itself.
                deleteAllFiles(file);// 清理缓存删除
                Utils.closeDialog();
                // The toast is shown whether or not anything was deleted, and also when the folder
                // does not exist.
                Utils.longToastShow(context,"删除完成");
                break;
            case R.id.mine_handout://课外练习
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;

        }
    }

    /**
     * 微信支付接口
     */
    private void share() {
        // Builds a GET to Pay/wxpay.html. The request is only sent by builder.get() at the end,
        // and the reply arrives in Success.
        HttpBuilder builder = new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // A code of "1" means the payload holds payment fields; any other code
                            // shows the server's msg text instead.
                            if (jsonObject.getString("code").equals("1")) {
                                // The data value is read as a string and parsed again. If it was
                                // sent as an object, getString returns its JSON text, so both
                                // forms work.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");

                                // Creates the shared WeChat API only if nothing has created it
                                // yet; later callers reuse the same instance.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }
                                // If WeChat is not installed, only a toast is shown and no payment
                                // request is sent.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid", appid);

                                    // Each field is copied unchanged from the server reply. The
                                    // sign was computed over these values, so altering any of them
                                    // would make the request fail its signature check.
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
                            // A missing key or bad JSON throws here and is only logged; the user
                            // sees nothing.
                            Log.e("===wxpay", "error1");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Log.e("===wxpay", "error");
                    }
                });

        // Sends the request; nothing goes out before this call.
        builder.get();
    }


    private void shareWebPage() {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is this fixed web address.
        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast requires R.drawable.icon to be a bitmap drawable; any other drawable type would
        // throw ClassCastException.
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // With type "webpage" and a clock reading of 1234 ms, the transaction is "webpage1234".
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;

        // Uses the shared API without a null check, so DemoApplication.api must already exist when
        // this runs.
        DemoApplication.api.sendReq(req);
    }

    private static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored by Android.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied into
            // result.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // Because of operator precedence, a null type yields only the milliseconds, and any other
        // type yields type followed by the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * 支付宝
     * @param info
     */
    private void pay(String info) {

        final String orderInfo = info;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends; the second argument true asks it to
                // show its loading view. It must therefore run off the main thread.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                // what = 2 is the only value the handler acts on.
                msg.what = 2;
                msg.obj = result;
                // The handler was created when the fragment was built, so the result is handled on
                // that thread's looper rather than on the pay thread.
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 2, the Alipay result, is handled; any other value is ignored.
            switch (msg.what) {
                case 2: {
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // msg.obj is the result map produced by payV2 in pay.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支持的公钥做验签
                    payResult.getResult();

                    // "9000" is the status this code treats as a successful payment. Both branches
                    // only log, so nothing on screen changes.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.e("===前端检测===", "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 删除缓存文件
     *
     * @param base
     */
    private void deleteAllFiles(File base) {
        // listFiles returns null when base does not exist or is not a directory, which ends the
        // recursion for plain files.
        File[] f = base.listFiles();
        if (f != null) {
            for (File file : f) {
                // A directory is emptied first, because File.delete fails on a non-empty
                // directory.
                if (file.isDirectory()) {
                    deleteAllFiles(file);
                    try {
                        // delete reports failure by returning false, not by throwing, and that
                        // result is not checked.
                        file.delete();
                    } catch (Exception e) {
                    }
                } else if (file.exists()) {
                    // For a plain file, the recursive call finds nothing to list and returns; the
                    // file is then deleted.
                    deleteAllFiles(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
