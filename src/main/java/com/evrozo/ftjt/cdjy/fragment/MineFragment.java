/*
 * Builds the personal-center screen from the "USER_INFO" preferences. It shows the stored avatar
 * and nickname, hides the auto entry unless USER_TYPE is "1", and routes each entry's click to its
 * own activity. Logging out clears those preferences and opens the login screen, and the delete
 * entry empties the downloaded-handout folder. Private helpers request a WeChat payment from
 * server-signed fields, share a web page to WeChat, and run an Alipay payment on a worker thread
 * whose result reaches the handler as message 2.
 */
package com.evrozo.ftjt.cdjy.fragment;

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
import com.evrozo.ftjt.cdjy.DemoApplication;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.activity.AutoActivity;
import com.evrozo.ftjt.cdjy.activity.ContractActivity;
import com.evrozo.ftjt.cdjy.activity.DownloadActivity;
import com.evrozo.ftjt.cdjy.activity.HandoutActivity;
import com.evrozo.ftjt.cdjy.activity.MineInfoActivity;
import com.evrozo.ftjt.cdjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.cdjy.activity.MyQuestion;
import com.evrozo.ftjt.cdjy.util.AlipayResult;
import com.evrozo.ftjt.cdjy.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/*
 * 个人中心
 * */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView name;
    private ImageView head;
    /**
     * Points at the "USER_INFO" preferences: initView reads the avatar, nickname and user type
     * from it, and the exit entry clears it.
     */
    private SharedPreferences database;
    private View mine_auto;
    private View mine_contract;//合同
    private View lesson;
    private View download;
    private View server;
    private View exit;
    private View share;
    private View opinion;
    private View mine_delete;
    SharedPreferences preferences;
    private View handout;
    /**
     * Built once per fragment instance from the external storage root; the delete entry empties
     * this folder but leaves the folder itself in place.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";

    /**
     * Looks up each view, fills it from USER_INFO and registers this fragment as the click
     * listener for every entry, so each view id must be matched by a case in onClick.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        head = (ImageView) view.findViewById(R.id.mine_head);
        // When HEADIMGURL is absent, the default is the literal text "HEADIMGURL", and that text
        // is what Glide is asked to load.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);

        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));

        //自有讲师根据USER_TYPE判断
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Only a stored USER_TYPE of exactly "1" keeps the auto entry visible; a missing key
        // defaults to "0" and hides it, as does any other value such as "2".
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

        // Opens the "live_login_info" preferences file, separate from USER_INFO, so the exit
        // entry's clear does not touch it.
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);

        handout = view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Dispatches on the clicked view's id; each entry opens its activity on top of the host,
     * except exit, which replaces the host, and delete, which stays on this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit:
                //清除Token
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");

                // clear removes every key in USER_INFO, including the token, nickname and user
                // type, and commit writes synchronously, so the login screen starts with the data
                // already gone.
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();

                // Opens the login screen and finishes the current activity.
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity means Back from the login screen does not return to
                // this signed-out screen.
                getActivity().finish();
                break;
            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
            case R.id.mine_delete:
                // The success toast is shown whatever the individual deletes returned, because
                // deleteAllFiles reports no result.
                Utils.closeDialog();
                final File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
        }
    }

    //清空文件夹中文件
    private void deleteAllFiles(File root) {
        // Depth first: a directory's children are deleted before the directory itself, because
        // File.delete fails on a non-empty directory. listFiles returns null when root is missing
        // or is not a directory, so nothing happens then. Every delete result is ignored.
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
                        // For a plain file this call finds listFiles null and returns at once, so
                        // only the following delete has an effect.
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }

    /**
     * Fetches a WeChat payment order with a GET request. On code "1" it copies the signed fields
     * into a PayReq and sends it through the shared WeChat API object; on any other code it toasts
     * the server's msg.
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
                                // The data field holds JSON text rather than an object, so it is
                                // parsed a second time.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                // The key is "package", a Java keyword, so PayReq exposes it as
                                // packageValue.
                                String packageValue = data.getString("package");

                                // DemoApplication.api is a static shared across the app; it is
                                // created here only on first use and reused afterwards.
                                if (DemoApplication.api == null) {
                                    // 通过WXAPIFactory工厂获取IWXApI的示例
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }

                                // Without the WeChat app the request is not sent and the user only
                                // gets a toast.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid", appid);
                                    PayReq request = new PayReq();
                                    request.appId = appid;
                                    request.partnerId = partnerid;
                                    request.prepayId = prepayid;
                                    request.packageValue = packageValue;
                                    request.nonceStr = noncestr;
                                    request.timeStamp = timestamp;
                                    request.sign = sign;

                                    //  将请求发送到微信
                                    DemoApplication.api.sendReq(request);
                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any missing key or malformed JSON lands here and is only logged; the
                            // user sees nothing.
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

    //分享网页
    private void shareWebPage() {
        //创建连接对象
        WXWebpageObject webpage = new WXWebpageObject();
        //连接
        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        // Reads DemoApplication.api without the null check that share() performs, so that field
        // must already be set before this runs.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The icon resource must be a BitmapDrawable for this cast; its bitmap becomes the message
        // thumbnail.
        Bitmap thumb = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives the request a unique transaction id, such as "webpage" followed by the current
        // millisecond count.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG into memory; PNG is lossless and keeps transparency, so the
     * quality argument of 100 does not change the output. Closing a ByteArrayOutputStream has no
     * effect, and the catch only logs.
     */
    private static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);//透明png
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null type yields just the millisecond count, for example "12345", and "webpage" yields
     * "webpage12345", so two calls in the same millisecond get the same id.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment, so
     * handleMessage runs there, not on pay()'s worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // The map is the raw result that payV2 returns, which pay() places in msg.obj.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Alipay's status "9000" is logged as success; any other status, including an
                    // empty or missing one, is logged as failure.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        Log.e("===前端检测===", "支付成功");
                    } else {
                        Log.e("===前端检测===", "支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread, and the result goes
     * back through handler as what = 2, the only case handleMessage acts on.
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                // Message 2 is handled by the handler declared above, which turns the result map
                // into a success or failure log.
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
