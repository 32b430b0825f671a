/*
 * Builds the user's profile tab. initView inflates the layout, fills the avatar and nickname from
 * the USER_INFO preferences, and makes this fragment the click listener of each menu row. onClick
 * then routes a tap by view id to an activity launch, to the handout cache wipe, or to logout,
 * which clears USER_INFO and swaps the host activity for the mobile login screen. Two payment
 * paths also live here: share fetches WeChat payment parameters and sends them through the shared
 * client in DemoApplication, and pay runs an Alipay request on a worker thread and posts the
 * result map to handler.
 */
package com.evrozo.ftjt.hhhy.fragment;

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
import com.evrozo.ftjt.hhhy.DemoApplication;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.activity.AutoActivity;
import com.evrozo.ftjt.hhhy.activity.ContractActivity;
import com.evrozo.ftjt.hhhy.activity.DownloadActivity;
import com.evrozo.ftjt.hhhy.activity.HandoutActivity;
import com.evrozo.ftjt.hhhy.activity.MineInfoActivity;
import com.evrozo.ftjt.hhhy.activity.MobileLoginActivity;
import com.evrozo.ftjt.hhhy.activity.MyQuestion;
import com.evrozo.ftjt.hhhy.util.AlipayResult;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView name;
    private ImageView head;
    private View mine_auto;//我的驾校
    private View lesson;//我的提问
    private View download;//我的下载
    private View exit;//退出切换账号
    private View share;
    private View opinion;
    private View handout;//直播讲义
    private View mine_contract;//我的合同


    private View server;
    private View mine_delete;
    /**
     * USER_INFO preferences, opened in initView and opened again on logout before they are
     * cleared.
     */
    private SharedPreferences database;
    /**
     * Root of the folder that the cache row empties; it is resolved once, from the external
     * storage directory, when the fragment is constructed.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    SharedPreferences preferences;

    @Override
    public View initView() {
        // Inflated with no parent, so the returned view is attached by whoever calls initView.
        View view = View.inflate(context, R.layout.fragment_mine, null);
        // 使用命名存储文件
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = view.findViewById(R.id.mine_head);
        // If a key is absent, the default string, which is the key name itself, is used as the
        // image source or the nickname.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));//昵称
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        //我的驾校
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Only USER_TYPE "1" keeps the mine_auto row visible; a missing key defaults to "0", so
        // users with no stored type lose the row as well.
        if (!database.getString("USER_TYPE", "0").equals("1")) {
            mine_auto.setVisibility(View.GONE);
        }

        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);


        //我的合同
        mine_contract = view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);

        //缓存删除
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
        // Each case matches one row id registered in initView; any other id falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson://我的提问

                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;

            case R.id.mine_contract://我的合同
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);

                break;
            case R.id.mine_delete://清除缓存
                // The wipe runs synchronously on the UI thread, and the completion toast is shown
                // whether or not anything was deleted.
                Utils.closeDialog();
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_download://我的下载
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_server://联系客服
                Intent intent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_exit://退出切换账号
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String ACCESS_TOKEN = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                // commit writes synchronously, so the login activity started next already finds
                // USER_INFO empty.
                editor.clear();
                editor.commit();
                Intent intent1 = new Intent(getContext(), MobileLoginActivity.class);

                startActivity(intent1);
                // Finishing the host activity removes the logged-out profile from the back stack,
                // so Back from login cannot return to it.
                getActivity().finish();


                break;
            case R.id.mine_handout://直播讲义
                Intent intent2 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent2);


                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET to Pay/wxpay.html. When code is "1", the data object is copied field by field
     * into a PayReq and sent through DemoApplication.api, which is created first if it is still
     * null. Any other code shows the server's msg. A parse failure or a missing field is caught
     * and only logged.
     */
    private void share() {//支付
        HttpBuilder builder = new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject obj = new JSONObject(model);
                            if (obj.getString("code").equals("1")) {
                                // getString returns data as text, so it is parsed again into its
                                // own JSONObject before the fields are read.
                                JSONObject objWxpay = new JSONObject(obj.getString("data"));
                                String appid = objWxpay.getString("appid");
                                String partnerid = objWxpay.getString("partnerid");
                                String prepayid = objWxpay.getString("prepayid");
                                String noncestr = objWxpay.getString("noncestr");
                                String timestamp = objWxpay.getString("timestamp");
                                String sign = objWxpay.getString("sign");
                                String packag = objWxpay.getString("package");


                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }
                                // Without the WeChat app installed no request is sent; the user
                                // only sees the toast.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid", appid);
                                    PayReq payReq = new PayReq();
                                    payReq.appId = appid;
                                    payReq.partnerId = partnerid;
                                    payReq.prepayId = prepayid;
                                    payReq.packageValue = packag;
                                    payReq.nonceStr = noncestr;
                                    payReq.timeStamp = timestamp;
                                    payReq.sign = sign;
                                    DemoApplication.api.sendReq(payReq);

                                }

                            } else {
                                Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Log.e("===wxpay", "error1");
                        }


                    }

                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Log.e("===wxpay", "error");
                    }
                });
        // The request starts only here; the callbacks above run when it completes.
        builder.get();
    }

    /**
     * Builds a WeChat webpage share with the app name as title and the icon as thumbnail. It sends
     * through DemoApplication.api without creating it, so that client must already be set.
     */
    private void shareWebPage() {//被分享的网页
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast requires R.drawable.icon to resolve to a BitmapDrawable.
        Bitmap thumb = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);

    }

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes; toByteArray returns a copy, so
     * closing the stream afterwards does not affect the result.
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
        // Joins the type and the current time in milliseconds, so "webpage" at 1234 ms gives
        // "webpage1234"; a null type yields the timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 支付宝支付业务
     *
     * @param info
     */
    private void pay(final String info) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread and hands its
        // result map back through handler with what = 2.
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // Wraps the map produced by pay; only the status string decides the branch
                    // below, and both branches only log.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Log.e("===前端检测===", "支付成功");

                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Log.e("===前端检测===", "支付失败");
                        return;
                    }
                    break;
            }
        }

    };

    /**
     * 删除缓存
     *
     * @param root
     */
    private void deleteAllFiles(File root) {
        // 获得目录中所有文件对象
        File files[] = root.listFiles();
        // listFiles gives null when root is missing, unreadable or not a directory, so in those
        // cases nothing is deleted.
        if (files != null)
            // 遍历文件对象
            for (File f : files) {
                // 判断是否为目录
                if (f.isDirectory()) {
                    // 递归删除目录中的子目录下
                    deleteAllFiles(f);
                    // The directory is deleted only after its contents, because File.delete fails
                    // on a non-empty directory; the boolean result is not checked.
                    try {
                        // 删除空目录
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    // 如果不是就删除文件
                    if (f.exists()) {
                        // On a plain file listFiles returns null, so this recursive call returns
                        // at once and only the delete below has an effect.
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
