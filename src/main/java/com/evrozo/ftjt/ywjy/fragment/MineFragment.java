/*
 * Builds the account page: initView inflates the layout, fills avatar and nickname from the
 * USER_INFO preferences and wires each row to onClick, which opens other screens, empties the
 * handout download folder or logs out. Two payment paths sit beside it. share requests a WeChat
 * Pay order from the server and hands it to DemoApplication.api. pay runs an Alipay order on a
 * worker thread and posts the result to handler. shareWebPage sends a web page card with a
 * thumbnail through the same WeChat api, using bmpToByteArray and buildTransaction.
 */
package com.evrozo.ftjt.ywjy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.evrozo.ftjt.ywjy.DemoApplication;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.activity.AutoActivity;
import com.evrozo.ftjt.ywjy.activity.ContractActivity;
import com.evrozo.ftjt.ywjy.activity.DownloadActivity;
import com.evrozo.ftjt.ywjy.activity.HandoutActivity;
import com.evrozo.ftjt.ywjy.activity.MineInfoActivity;
import com.evrozo.ftjt.ywjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.ywjy.activity.MyQuestion;
import com.evrozo.ftjt.ywjy.util.AlipayResult;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View mine_auto, lesson, exit;
    private View download, server, opinion, share,handout;

    private ImageView head;
    private TextView name;
    private SharedPreferences database;

    private View mine_contract, mine_delete;
    /**
     * Built once when the fragment is constructed, from the external storage root plus
     * download/handout/; the clear-cache row deletes everything below this folder but keeps the
     * folder itself.
     */
    private String download_path = Environment.getExternalStorageDirectory()
            + "/download/handout/";
    /**
     * Handle on the live_login_info preferences, opened in initView.
     */
    SharedPreferences preferences;

    /**
     * Reads USER_INFO once. Missing keys fall back to the literal key names, so a user with no
     * stored nickname sees NICKNAME and Glide is given HEADIMGURL as the image address.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO",
                Activity.MODE_PRIVATE);
        head = (ImageView) view.findViewById(R.id.mine_head);
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL"))
                .into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);

        // USER_TYPE must be exactly "1" to keep the auto row; a missing key defaults to "0", so
        // the row is hidden, as it is for a stored "2".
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
        preferences = getActivity().getSharedPreferences("live_login_info",
                Activity.MODE_PRIVATE);
        handout = view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);

        return view;

    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Dispatches on the clicked view id. Every row registered in initView has a case, and most of
     * them only start an activity with no extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
               break;
            // 缓存下载
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(),
                        DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            // 合同
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(),
                        ContractActivity.class);
                startActivity(intentContract);
                break;
            // 清除缓存
            case R.id.mine_delete:
                Utils.closeDialog();
                // deleteAllFiles empties download_path recursively. If the folder does not exist,
                // listFiles yields nothing and nothing is deleted, yet the toast still reports
                // completion.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                 break;
            // 人脸采集
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            //讲义
            case R.id.mine_handout:
                Intent handoutIntent = new Intent(getContext(), HandoutActivity.class);
                startActivity(handoutIntent);

                break;
            // 退出
            case R.id.mine_exit:
                // Re-reads USER_INFO and clears every key, so token, user id, nickname and type
                // are all removed before the login screen opens. commit writes synchronously, so
                // the data is gone before the activity finishes.
                database = getActivity().getSharedPreferences("USER_INFO",
                        Activity.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN",
                        "ACCESS_TOKEN");

                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(),
                        MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity keeps the back button from returning to this page
                // after logout.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET to Pay/wxpay.html. On code "1" it copies the seven order fields from data into a
     * PayReq; any other code shows the server's msg in a toast.
     */
    private void share() {
        new HttpBuilder("Pay/wxpay.html").isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                // data is read with getString and then parsed again. This works
                                // whether the server sends data as a nested object or as a JSON
                                // string, because getString returns an object's JSON text.
                                JSONObject data = new JSONObject(jsonObject
                                        .getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");
                                // The shared api is created here only if no other code has created
                                // it yet; later calls reuse it.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory
                                            .createWXAPI(context,
                                                    "YOUR_WECHAT_APP_ID", true);
                                }
                                // Without the WeChat app installed, the request is dropped after a
                                // toast.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context,
                                            "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Log.e("===appid", appid);
                                    PayReq request = new PayReq();
                                    request.appId = appid; // 微信appid
                                    request.partnerId = partnerid; // 商户号
                                    request.prepayId = prepayid; // 预支付交易会话id
                                    request.packageValue = packageStr;
                                    request.nonceStr = noncestr; // 随机字符串
                                    request.timeStamp = timestamp; // 时间戳
                                    request.sign = sign; // 签名
                                    DemoApplication.api.sendReq(request);
                                }
                            } else {
                                Toast.makeText(context,
                                        jsonObject.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A missing field or a malformed body at any step above ends up here
                            // and is only logged.
                            Log.e("===wxpay", "error1");
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Log.e("===wxpay", "error");
            }
        }).get();
    }

    /**
     * Shares a web page card to WeChat, with the app_name string as title, a fixed description and
     * the app icon as thumbnail. DemoApplication.api must already exist when this runs. The cast
     * below requires R.drawable.icon to be a bitmap resource.
     */
    private void shareWebPage() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";

        // 创建Bitmap
        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon))
                .getBitmap();
        // 为WXMediaMessage设置缩略图
        msg.thumbData = bmpToByteArray(b);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with webpage followed by the millisecond clock, for example
        // webpage12345.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * 把bitmap转成Byte数组
     */
    private static byte[] bmpToByteArray(Bitmap bmp) {
        // PNG is lossless, so the quality value 100 has no effect. Closing a ByteArrayOutputStream
        // releases nothing, so the catch only prints.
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
        // The else branch joins type and the millisecond clock. For example, "webpage" at 12345 ms
        // gives "webpage12345", while a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * info is passed unchanged to payV2. payV2 blocks until the Alipay flow returns, so it runs on
     * a new thread. Its result map travels back as msg.obj with what = 2, the only code handler
     * acts on.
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
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the fragment. Messages with any what other than 2 are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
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

    // 清除缓存
    private void deleteAllFiles(File root) {
        // listFiles returns null for a path that is missing or is not a folder, and that ends the
        // recursion. root itself is never deleted. Delete failures go unnoticed, because the
        // boolean result of delete is discarded.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    // Children are removed first, because File.delete fails on a folder that is
                    // not empty.
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // For a plain file this call finds no listing and returns at once, and
                        // then the file itself is deleted.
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
