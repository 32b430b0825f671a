/*
 * Builds the profile screen from the "USER_INFO" preferences and sends each menu row to its own
 * screen, except cache clearing and logout, which run here. initView loads the avatar and
 * nickname, hides the review row unless USER_TYPE is "1", and makes this fragment the click
 * listener of each row it finds; onClick then dispatches on the view id. The class also holds
 * payment and sharing helpers. share fetches order fields from "Pay/wxpay.html" and sends a WeChat
 * pay request. pay runs an Alipay task on a worker thread and hands the result to handler.
 * shareWebPage sends a WeChat web-page message with a PNG thumbnail.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

import android.annotation.SuppressLint;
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
import com.evrozo.ftjt.kaoshitong.DemoApplication;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.activity.AutoActivity;
import com.evrozo.ftjt.kaoshitong.activity.ContractActivity;
import com.evrozo.ftjt.kaoshitong.activity.DownloadActivity;
import com.evrozo.ftjt.kaoshitong.activity.HandoutActivity;
import com.evrozo.ftjt.kaoshitong.activity.MineInfoActivity;
import com.evrozo.ftjt.kaoshitong.activity.MobileLoginActivity;
import com.evrozo.ftjt.kaoshitong.activity.MyQuestion;
import com.evrozo.ftjt.kaoshitong.util.AlipayResult;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView head;
    private TextView name;
    //完善 即为审核
    private View mine_auto;
    //完善 我的课程
    private View lesson;
    //完善 我的下载
    private View download;
    //完善 合同查询
    private View mine_contract;
    //完善 缓存清理
    private View mine_delete;
    //完善 个人信息 修改
    private View server;
    //完善 退出登录
    private View exit;
    //偏好设置
    SharedPreferences preferences;
    //完善 资料下载
    private View handout;
    //用户信息
    private SharedPreferences database;
    //资料下载路径 需要删除文件路径
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    private View opinion;
    private View share;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, normally the main thread; pay() posts what 2 to it with the Alipay
     * result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // msg.obj is the Map returned by payV2; messages with any other what value are
                    // ignored.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // Only status "9000" is logged as success; any other status, null included,
                    // takes the failure branch.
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

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        //头像
        head = (ImageView) view.findViewById(R.id.mine_head);
        // Missing keys fall back to the key names themselves, so Glide is given the text
        // "HEADIMGURL" and the name field shows "NICKNAME".
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        //姓名
        name = (TextView) view.findViewById(R.id.mine_name);
        //名字
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        //审核
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The review row stays visible only for USER_TYPE "1"; a missing key reads as "0" and
        // hides it.
        if (!database.getString("USER_TYPE", "0").equals("1")) {
            mine_auto.setVisibility(View.GONE);
        }
        //我的课程
        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        //我的下载
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        //合同查询
        mine_contract = view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        //缓存清理
        mine_delete = view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        //个人信息 修改
        server = view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        //退出登录
        exit = view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);
        //偏好设置
        preferences = getActivity().getSharedPreferences("live_login_info", 0);
        //资料下载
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
        // Rows are matched by id, so a new row needs both setOnClickListener in initView and a
        // case here to do anything.
        switch (v.getId()) {
            case R.id.mine_auto:
                //完善权限 就为审核
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson:
                //我的课程 打开 我的问题
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_contract:
                //合同查询
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_download:
                //我的下载
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_handout:
                //资料下载
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
            case R.id.mine_server:
                //修改 个人信息
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_delete:
                Utils.closeDialog();
                //缓存清理
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_exit:
                // clear removes every key in "USER_INFO", including the avatar, name and type that
                // initView reads. commit writes synchronously before the login screen opens, and
                // finish removes this screen so back does not return to it.
                database = getActivity().getSharedPreferences("USER_INFO", 0);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    private void share() {
        // Requests payment parameters by GET and, when code is "1", copies the seven fields of the
        // nested data object into a WeChat PayReq. DemoApplication.api is created on first use and
        // reused afterwards. A code other than "1" shows the server's msg; parse failures and
        // network errors are only logged.
        HttpBuilder httpBuilder = new HttpBuilder("Pay/wxpay.html");
        httpBuilder.isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                // data is read as text and parsed into a second JSONObject before
                                // its fields are taken.
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                String appid = jsonObject1.getString("appid");
                                String partnerid = jsonObject1.getString("partnerid");
                                String prepayid = jsonObject1.getString("prepayid");
                                String noncestr = jsonObject1.getString("noncestr");
                                String timestamp = jsonObject1.getString("timestamp");
                                String sign = jsonObject1.getString("sign");
                                String packageStr = jsonObject1.getString("package");

                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
                                }

                                // If WeChat is not installed, the request is never sent and the
                                // toast is the only feedback.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Log.e("===appid", appid);

                                PayReq request = new PayReq();
                                request.appId = appid;
                                request.partnerId = partnerid;
                                request.prepayId = prepayid;
                                request.packageValue = packageStr;
                                request.nonceStr = noncestr;
                                request.timeStamp = timestamp;
                                request.sign = sign;
                                DemoApplication.api.sendReq(request);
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
                    public void Error(Object... obj) {
                        Log.e("===wxpay", "error");
                    }
                })
                .get();
    }

    private void shareWebPage() {
        // DemoApplication.api must already exist here; unlike share, this method does not create
        // it.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl ="http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";

        // The cast requires R.drawable.icon to load as a BitmapDrawable.
        Bitmap b = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    // 把Bitmap转Byte
    private static byte[] bmpToByteArray(Bitmap bmp) {
        // PNG is lossless, so the quality 100 has no effect on the bytes. The array is taken
        // before close, and a failing close is only printed.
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
        // Appends the current time in milliseconds to the type, for example "webpage" at 1000 ms
        // gives "webpage1000"; a null type yields only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void pay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // returns to the UI through handler as what 2.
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

    private void deleteAllFiles(File root) {
        // Walks the tree depth first and empties each folder before deleting it, since File.delete
        // cannot remove a non-empty directory. For a plain file the recursive call returns at once
        // because listFiles gives null. A missing or unreadable root also lists as null, so
        // nothing is deleted, and failures are swallowed.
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
