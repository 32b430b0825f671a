/*
 * Builds the "mine" profile screen. It shows the avatar and nickname stored in the USER_INFO
 * preferences and sends taps on each entry to its activity. It can also empty the downloaded
 * handout folder, and it logs out by clearing USER_INFO and returning to the login screen.
 * Alongside these it holds helpers for a WeChat pay request, a WeChat web page share and an Alipay
 * payment. The Alipay call runs on a background thread and sends its result back through the
 * handler field. initView must run before onClick, because it assigns every view and the database
 * field the click branches use.
 */
package com.evrozo.ftjt.ysyd.fragment;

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
import com.evrozo.ftjt.ysyd.DemoApplication;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.activity.AutoActivity;
import com.evrozo.ftjt.ysyd.activity.ContractActivity;
import com.evrozo.ftjt.ysyd.activity.DownloadActivity;
import com.evrozo.ftjt.ysyd.activity.HandoutActivity;
import com.evrozo.ftjt.ysyd.activity.MineInfoActivity;
import com.evrozo.ftjt.ysyd.activity.MobileLoginActivity;
import com.evrozo.ftjt.ysyd.activity.MyQuestion;
import com.evrozo.ftjt.ysyd.util.AlipayResult;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * USER_INFO preferences holding the signed-in user's avatar URL, nickname and type; assigned
     * in initView and fetched again by the exit branch just before it is cleared.
     */
    private SharedPreferences database;
    private TextView name;
    private ImageView head;
    private View mine_auto;
    private View lesson;
    private View download;
    private View mine_contract;
    private View mine_delete;
    private View server;
    private View opinion;
    private View share;
    private View exit;
    private View handout;
    SharedPreferences preferences;

    // 下载的资源目录
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";

    @Override
    public View initView() {
        // Each preference lookup below falls back to its own key name, so a user with no stored
        // nickname sees the literal text NICKNAME.
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences( "USER_INFO", Context.MODE_PRIVATE);
        //连接前端代码
        head = (ImageView) view.findViewById(R.id.mine_head);
        Glide.with(context).load(database.getString("HEADIMGURL","HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME","NICKNAME"));
        Log.e("USER_TYPE:",database.getString("USER_TYPE","0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Only a stored USER_TYPE of "1" keeps the auto entry visible; a missing value defaults to
        // "0", so users without a stored type never see it.
        if(!database.getString("USER_TYPE","0").equals("1")){
            mine_auto.setVisibility(View.GONE);
        }
        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        mine_contract = view.findViewById( R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        mine_delete = view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        server = view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        exit = view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);
        preferences = getActivity().getSharedPreferences( "live_login_info", Context.MODE_PRIVATE);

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
        // Dispatches on the clicked view's id. Every entry except delete and exit just opens its
        // own activity.
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);

                break;
            case R.id.mine_download:
                Intent downloadIntent =new Intent(getContext(),DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent =new Intent(getContext(),MyQuestion.class);
              startActivity(myQuestionIntent);
                break;

            case R.id.mine_delete:
                Utils.closeDialog();
                // Only the contents of download_path are removed, because deleteAllFiles walks the
                // children and never deletes the root folder; it also swallows failures, so the
                // completion toast appears whatever happened.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_server:
                Intent faceIntent =new Intent(getContext(),MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit:

                // 获取shareperferences对象
                database = getActivity().getSharedPreferences( "USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");

                // 清空保存的用户信息
                SharedPreferences.Editor editor = database.edit();
                // clear followed by commit writes the emptied preferences synchronously, so the
                // login screen started next already finds no stored user; finishing the host
                // activity then takes this screen away.
                editor.clear();
                editor.commit();

                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(),HandoutActivity.class);
                startActivity(intent1);
                break;
        }
    }
   /**
    * Requests a WeChat pay order from Pay/wxpay.html. When the reply's code is "1", it copies the
    * signed fields of its data object into a PayReq and hands that to the shared WeChat API; any
    * other code shows the server's msg in a toast.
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
                                // data is read as a string and parsed again, so this works whether
                                // the reply carries it as a nested object or as JSON text.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");
                                // The API object is created lazily and kept on DemoApplication, so
                                // later calls reuse it.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID", true);
                                }
                                boolean installed = DemoApplication.api.isWXAppInstalled();
                                if (!installed) {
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
                                    DemoApplication.api.sendReq(payReq);
                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("===wxpay", "error1");
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... errorObject) {
                Log.e("===wxpay", "error");
            }
        }).get();

    }

    /**
     * Shares a web page link to WeChat, with the app name as title and the app icon as a PNG
     * thumbnail. It calls DemoApplication.api without a null check, so that object must already
     * exist.
     */
    private void shareWebPage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl ="http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";

        Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon))
                .getBitmap();

        msg.thumbData = bmpToByteArray(b);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // Example: if currentTimeMillis is 1234, the tag becomes webpage1234, giving each request
        // a distinct transaction value.
        req.transaction = buildTransaction("webpage");

        req.message = msg;
        DemoApplication.api.sendReq(req);
    }
    /**
     * Compresses the bitmap to PNG in memory; PNG is lossless, so the quality argument of 100 has
     * no effect. Closing a ByteArrayOutputStream has no effect either, so the bytes are complete
     * before the close.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    private static String buildTransaction(final String type) {
        // The conditional operator binds more loosely than +, so a non-null type becomes the type
        // followed by the millis, while a null type yields the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Receives the Alipay results posted by pay(). A Handler built without a Looper binds to the
     * thread that creates the fragment, so handleMessage runs there and not on the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", msg.what + "");
                    // msg.obj is the raw result map from payV2; the cast is unchecked, and only
                    // what value 2 carries such a map.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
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
     * Starts an Alipay payment for a signed order string. payV2 blocks until the payment flow
     * returns, and its result map is sent to handler as message what 2.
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
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Recursively deletes everything below root but leaves root itself. listFiles returns null for
     * a plain file, a missing path or an unreadable folder, and the method then does nothing.
     * Example: for handout/a/b.pdf it recurses into a, deletes b.pdf, then deletes the now-empty
     * a; File.delete fails on a folder that still has content, so the recursion has to come first.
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
                        // For a plain file this recursive call returns at once, because listFiles
                        // yields null; only the delete below acts on it.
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
