/*
 * Builds the personal-center screen from the saved USER_INFO preferences (avatar URL, nickname,
 * user type) and turns taps on its rows into navigation, cache clearing or logout. Logout wipes
 * every USER_INFO key, opens the login screen and finishes the host activity. Cache clearing
 * empties the handout download folder on the click thread. The class also holds three payment and
 * share helpers: a WeChat pay request built from a server response, a WeChat web-page share, and
 * an Alipay payment that runs on a worker thread and hands its result map to the handler field as
 * message what 2.
 */
package com.evrozo.ftjt.senlei.fragment;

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
import com.evrozo.ftjt.senlei.DemoApplication;
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.activity.AutoActivity;
import com.evrozo.ftjt.senlei.activity.ContractActivity;
import com.evrozo.ftjt.senlei.activity.DownloadActivity;
import com.evrozo.ftjt.senlei.activity.HandoutActivity;
import com.evrozo.ftjt.senlei.activity.MineInfoActivity;
import com.evrozo.ftjt.senlei.activity.MobileLoginActivity;
import com.evrozo.ftjt.senlei.activity.MyQuestion;
import com.evrozo.ftjt.senlei.util.AlipayResult;
import com.evrozo.ftjt.senlei.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * initView looks up these rows and sets this fragment as their click listener; onClick tells
     * them apart by view id, not by these fields.
     */
    private View mine_auto;//自编教材
    private View lesson;//我的提问
    private View download;//我的下载
    private View mine_contract;//我的合约
    private View mine_delete;//删除缓存
    private View server;//个性化设置
    private View opinion;//意见与反馈
    private View share;//分享给朋友
    private View exit;
    private View handout;
    private ImageView head;
    private TextView name;
    /**
     * USER_INFO preferences: read in initView for the avatar, the nickname and USER_TYPE, and
     * cleared on exit, where the field is loaded again from the same file.
     */
    private SharedPreferences database;
    /**
     * Root folder of downloaded handouts on external storage. The cache-clear click deletes
     * everything below it but keeps the folder itself.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // msg.obj is the Map returned by PayTask.payV2; AlipayResult wraps it so the
                    // status can be read.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" counts as success; any other or missing status
                    // takes the failure branch. Both branches only log.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        // 支付失败
                        Log.e("===前端检测===", "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    SharedPreferences preferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);

        head = (ImageView) view.findViewById(R.id.mine_head);
        // When HEADIMGURL is absent, the default is the key name itself, so Glide receives that
        // literal string instead of an image URL.
        Glide.with(context)
                .load(database.getString("HEADIMGURL", "HEADIMGURL"))
                .into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        // A missing NICKNAME shows the literal text NICKNAME.
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));

        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The self-edited materials row shows only for USER_TYPE "1". A missing type defaults to
        // "0" and hides it; a GONE view gets no clicks even with a listener set.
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
        switch (v.getId()) {
            case R.id.mine_auto:
                //自编教材
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_contract:
                //我的合约
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_delete:
                //删除缓存
                Utils.closeDialog();
                // Deletion runs synchronously on the click thread, so the completion toast appears
                // only after every entry under download_path has been tried.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_download:
                //我的下载
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_exit:
                // Every USER_INFO key is cleared. commit() writes synchronously, so the login data
                // is gone from disk before the login activity starts.
                database = getActivity().getSharedPreferences("USER_INFO",
                        Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity means pressing back from the login screen does not
                // return to this screen.
                getActivity().finish();
                break;
            case R.id.mine_handout:
                //电子讲义
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
            case R.id.mine_lesson:
                //我的提问
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_server:
                //个性化设置
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            default:
                break;
        }
    }

    //微信支付
    private void share() {
        // Requests a WeChat pay order from Pay/wxpay.html. When code is "1", the signed fields
        // under data are copied into a PayReq and sent through the app-wide WeChat API; any other
        // code toasts the server's msg.
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                // data is read as a string and parsed again, which accepts either
                                // an embedded JSON object or a JSON-encoded string.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");
                                // DemoApplication.api is shared across the app. It is created here
                                // with a fixed app id only when nothing has set it yet, so an
                                // existing instance is reused.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                }
                                // Without WeChat installed, no request is sent and only a toast is
                                // shown.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid", appid);
                                    // Each field is passed unchanged from the server response,
                                    // because the server-computed sign must match exactly these
                                    // values.
                                    PayReq request = new PayReq();
                                    request.appId = appid;
                                    request.partnerId = partnerid;
                                    request.prepayId = prepayid;
                                    request.packageValue = packageStr;
                                    request.nonceStr = noncestr;
                                    request.timeStamp = timestamp;
                                    request.sign = sign;
                                    DemoApplication.api.sendReq(request);
                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A missing key or malformed JSON ends here and only produces a log
                            // entry; the user sees nothing.
                            Log.e("===wxpay", "error1");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Request failures are only logged.
                        Log.e("===wxpay", "error");
                    }
                })
                .get();
    }

    // 微信分享网页
    private void shareWebPage() {
        // Shares a fixed web page to WeChat, with the app name as title and the app icon as
        // thumbnail. It requires DemoApplication.api to be set already, because this method does
        // not create it.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://app.example/api.php/version/share/shool_id/1";

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast assumes R.drawable.icon resolves to a BitmapDrawable; a vector or other
        // drawable type would fail here.
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current time in milliseconds, so
        // repeated shares get distinct tags.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Closing a ByteArrayOutputStream
     * does nothing, so the catch only satisfies the checked exception.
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
     * With a null type the result is just the millisecond count; otherwise the type comes first,
     * e.g. "webpage" at 1000 ms gives "webpage1000".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 支付宝支付
     *
     * @param info
     */
    private void pay(final String info) {
        final String orderInfo = info;
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread. Its second
        // argument, true, asks for the loading indicator. The result map then goes to handler as
        // what 2, the case handleMessage expects.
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

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 递归删除文件夹内的文件
     *
     * @param root 根目录文件
     */
    private void deleteAllFiles(File root) {
        // listFiles returns null when root is missing or is not a directory, so a missing folder
        // makes this a no-op. Subfolders are emptied first because File.delete cannot remove a
        // non-empty directory. root itself is never deleted.
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // For a plain file this recursive call returns at once, because listFiles
                        // on a file yields null. File.delete signals failure by returning false,
                        // so a file that cannot be removed is simply left in place.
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
