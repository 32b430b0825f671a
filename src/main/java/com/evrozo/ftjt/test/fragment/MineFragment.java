/*
 * Builds the profile screen: initView fills the avatar and nickname from the USER_INFO
 * preferences, hides the mine_auto entry unless USER_TYPE is "1", and routes every row's clicks
 * into onClick. onClick opens one activity per row, except two rows: the exit row wipes USER_INFO
 * and returns to mobile login, and the delete row empties the local handout download folder. The
 * private helpers request WeChat pay parameters, build a WeChat web-page share, and run an Alipay
 * order on a worker thread. That Alipay result comes back through handler as an SDK_PAY_FLAG
 * message.
 */
package com.evrozo.ftjt.test.fragment;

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
import com.evrozo.ftjt.test.DemoApplication;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.activity.AutoActivity;
import com.evrozo.ftjt.test.activity.ContractActivity;
import com.evrozo.ftjt.test.activity.DownloadActivity;
import com.evrozo.ftjt.test.activity.HandoutActivity;
import com.evrozo.ftjt.test.activity.MineInfoActivity;
import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.activity.MyQuestion;
import com.evrozo.ftjt.test.util.AlipayResult;
import com.evrozo.ftjt.test.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView head;
    private TextView name;
    private View mine_auto, lesson, exit, server, download, mine_contract, mine_delete, handout;
    /**
     * USER_INFO preferences, loaded in initView and loaded again in the exit branch; read here for
     * HEADIMGURL, NICKNAME, USER_TYPE and ACCESS_TOKEN.
     */
    private SharedPreferences database;

    SharedPreferences preferences;
    /**
     * Folder the delete row empties: the "download/handout" directory under external storage,
     * resolved once when the fragment is constructed.
     */
    private String download_path = Environment.getExternalStorageDirectory().toString() + "/download/handout/";

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        // Mode 0 is Context.MODE_PRIVATE. A missing key falls back to its own key name, so with an
        // empty store the name shows "NICKNAME" and Glide is handed "HEADIMGURL" as the image
        // source.
        database = getActivity().getSharedPreferences("USER_INFO", 0);

        head = (ImageView) view.findViewById(R.id.mine_head);
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));

        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Only the string "1" keeps the entry visible; any other value, including the "0" default
        // when the key is absent, sets it to GONE.
        if (database.getString("USER_TYPE", "0").equals("1")) {
            //显示
        } else {
            //隐藏
            mine_auto.setVisibility(View.GONE);
        }

        //我的题目
        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        //下载
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        mine_contract = view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        //删除本地
        mine_delete = view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        server = view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        //退出登录
        exit = view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);

        preferences = getActivity().getSharedPreferences("live_login_info", 0);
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
        // Each case matches one of the view ids registered in initView; any other id reaches
        // default and does nothing.
        switch (v.getId()) {
            case R.id.mine_auto:
                startActivity(new Intent(getContext(), AutoActivity.class));
                break;
            case R.id.mine_server:
                startActivity(new Intent(getContext(), MineInfoActivity.class));
                break;
            case R.id.mine_exit:
                database = getActivity().getSharedPreferences("USER_INFO", 0);
                SharedPreferences.Editor editor = database.edit();
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");

                // clear() drops every USER_INFO key, not only the token; commit() writes
                // synchronously, so the login screen started next already sees an empty store.
                editor.clear();
                editor.commit();
                startActivity(new Intent(getContext(), MobileLoginActivity.class));
                // Finishing the host activity takes it off the back stack, so Back from the login
                // screen does not return to the signed-in profile.
                getActivity().finish();
                break;
            case R.id.mine_contract:
                startActivity(new Intent(getContext(), ContractActivity.class));
                break;
            case R.id.mine_download:
                startActivity(new Intent(getContext(), DownloadActivity.class));
                break;
            case R.id.mine_lesson:
                startActivity(new Intent(getContext(), MyQuestion.class));
                break;
            case R.id.mine_delete:
                Utils.closeDialog();
                // Removes what lies beneath download_path while keeping the folder itself; if the
                // folder does not exist, listFiles returns null and nothing is deleted.
                deleteAllFiles(new File(download_path));
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_handout:
                startActivity(new Intent(getContext(), HandoutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches WeChat pay parameters from Pay/wxpay.html. When the response code is "1", it copies
     * the data object field by field into a PayReq and sends it through the shared
     * DemoApplication.api. Any other code shows the server's msg as a toast, and a JSON parse
     * failure or a missing field is only logged.
     */
    private void share() {
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                JSONObject json = new JSONObject(jsonObject.getString("data"));
                                String appid = json.getString("appid");
                                String partnerid = json.getString("partnerid");
                                String prepayid = json.getString("prepayid");
                                String noncestr = json.getString("noncestr");
                                String timestamp = json.getString("timestamp");
                                String sign = json.getString("sign");
                                String packagevalue = json.getString("package");

                                // Creates the shared API object on first use, so later callers
                                // such as shareWebPage find it already set.
                                if (DemoApplication.api == null) {
                                    //实例化IWXAPI
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                }
                                if (DemoApplication.api.isWXAppInstalled()) {
                                    Log.e("===appid", appid);
                                    PayReq req = new PayReq();
                                    req.appId = appid;
                                    req.partnerId = partnerid;
                                    req.prepayId = prepayid;
                                    req.packageValue = packagevalue;
                                    req.nonceStr = noncestr;
                                    req.timeStamp = timestamp;
                                    req.sign = sign;
                                    DemoApplication.api.sendReq(req);
                                } else {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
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
                    public void Error(Object... objects) {
                        //连接失败后执行的操作
                        Log.e("===wxpay", "error");
                    }
                }).get();
    }

    /**
     * Builds a WeChat web-page message titled with the app name, with a fixed description and the
     * app icon as PNG thumbnail bytes. It sends the message through DemoApplication.api.
     */
    private void shareWebPage() {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        Bitmap bmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes; PNG is lossless, so the quality
     * value 100 does not change the output.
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
     * Tags a request with the current millisecond: "webpage" at currentTimeMillis 123 gives
     * "webpage123", and a null type gives just "123".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static final int SDK_PAY_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.e("===Pay===", String.valueOf(msg.what));
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    Object result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        Log.e("===前端检测===", "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is then
     * posted to handler with what set to SDK_PAY_FLAG, the only value handleMessage acts on.
     */
    private void pay(final String orderInfo) {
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
     * Recursively deletes every entry beneath root, depth first, so each directory is emptied
     * before its own delete call; root itself is kept.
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
                        // For a plain file listFiles returns null, so this call returns at once
                        // and the file is then deleted.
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
