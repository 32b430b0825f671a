/*
 * Builds the profile tab. initView reads the USER_INFO preferences to show the avatar and
 * nickname, and hides the mine_auto row unless USER_TYPE is "1". onClick maps each bound row's
 * view id to a screen, except two rows that act in place: mine_delete empties the handout download
 * folder through the recursive deleteAllFiles, and mine_exit clears USER_INFO before opening the
 * login screen. The file also builds a server-issued WeChat payment request, a WeChat web-page
 * share and an Alipay payment. The Alipay path runs PayTask on a worker thread and passes its
 * result map back to the main thread through the handler field, which acts only on what == 2.
 */
package com.evrozo.ftjt.zcjy.fragment;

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
import com.evrozo.ftjt.zcjy.DemoApplication;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.activity.AutoActivity;
import com.evrozo.ftjt.zcjy.activity.ContractActivity;
import com.evrozo.ftjt.zcjy.activity.DownloadActivity;
import com.evrozo.ftjt.zcjy.activity.HandoutActivity;
import com.evrozo.ftjt.zcjy.activity.MineInfoActivity;
import com.evrozo.ftjt.zcjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.zcjy.activity.MyQuestion;
import com.evrozo.ftjt.zcjy.util.AlipayResult;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is the click listener for every bound row, so all navigation is decided by the
 * view-id switch in onClick.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{

    private TextView name;
    private ImageView head;
    private View server,exit,lesson,share,download,mine_auto,mine_delete,mine_contract,handout,opinion;
    /**
     * Holds the USER_INFO preferences. The logout branch reassigns it before clearing it.
     */
    private SharedPreferences database;
    SharedPreferences preferences;
    /**
     * Evaluated once when the fragment is constructed: the external storage root followed by
     * /download/handout/, the folder that mine_delete empties.
     */
    private String download_path = Environment.getExternalStorageDirectory() +"/download/handout/";

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);

        head = (ImageView) view.findViewById(R.id.mine_head);
        // Missing keys fall back to the key names themselves. With no stored avatar, Glide is
        // asked to load the string HEADIMGURL, and with no nickname the label reads NICKNAME.
        Glide.with(context).load(database.getString("HEADIMGURL","HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME","NICKNAME"));
        Log.e("USER_TYPE:",database.getString("USER_TYPE","0"));
        mine_auto=view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Only a USER_TYPE of "1" keeps the mine_auto row. A missing value defaults to "0", so the
        // row is hidden in that case.
        if(database.getString("USER_TYPE","0").equals("1")){
        }else {
            mine_auto.setVisibility(View.GONE);
        }
        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        mine_contract = view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        // 删除缓存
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
        // Each case except mine_delete and mine_exit only opens one activity with a plain intent.
        switch(v.getId()){
            case R.id.mine_handout:
                Intent intent = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent);

                break;
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_server:

                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);

                startActivity(faceIntent);

                break;
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_delete:
                Utils.closeDialog();
                // deleteAllFiles removes everything beneath the handout folder but leaves the
                // folder itself. The completion toast appears whatever the individual delete calls
                // returned.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_exit:
                // Logout clears every key in USER_INFO. commit() writes synchronously, so the
                // login screen opened next already sees an empty store. No intent flags are set;
                // the current activity is finished once the login screen starts.
                database = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN","ACCESS_TOKEN");

                SharedPreferences.Editor editor=database.edit();
                editor.clear();
                editor.commit();
                Intent intent1 = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent1);
                getActivity().finish();
                break;
            default:
                break;

        }
    }

    /**
     * Sends a GET to Pay/wxpay.html. When code is "1", the nested data string is parsed again as
     * JSON and its seven fields fill a WeChat PayReq. Any other code shows the server's msg in a
     * toast. A parse failure or a missing key drops into the catch, where it is only logged.
     */
    private void share() {
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)//验证网络是否连接
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject=new JSONObject(model);

                            if(jsonObject.getString("code").equals("1")){
                                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                String appid =jsonObject1.getString("appid");
                                String partnerid =jsonObject1.getString("partnerid");
                                String prepayid =jsonObject1.getString("prepayid");
                                String noncestr =jsonObject1.getString("noncestr");
                                String timestamp =jsonObject1.getString("timestamp");
                                String sign =jsonObject1.getString("sign");
                                String packageStr =jsonObject1.getString("package");

                                // The WeChat API is created lazily with signature checking on and
                                // stored on DemoApplication. Later requests reuse it, including
                                // shareWebPage.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID",true);
                                }
                                // When WeChat is not installed, only a toast is shown and no
                                // request is sent.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Log.e("===appid",appid);
                                    PayReq request = new PayReq();
                                    request.appId = appid;
                                    request.partnerId = partnerid;
                                    request.prepayId= prepayid;
                                    request.packageValue = packageStr;
                                    request.nonceStr= noncestr;
                                    request.timeStamp= timestamp;
                                    request.sign= sign;
                                    DemoApplication.api.sendReq(request);
                                }
                            }else{
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            Log.e("===wxpay","error1");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Log.e("===wxpay","error");
                    }
                })
                .get();
    }

    /**
     * Builds a WeChat web-page message with the app name as title, a fixed description and the app
     * icon as a PNG thumbnail, then sends it through DemoApplication.api. That object must already
     * exist when this runs.
     */
    private void shareWebPage(){
        WXWebpageObject webpage = new WXWebpageObject();
        //分享的地址
        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        //分享的标题及介绍
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description ="快来一起学习吧！";
        //图片
        Bitmap bmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();

        msg.thumbData = bmpToByteArray(bmp);
        //分享的类型
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time keeps request ids distinct. For example, "webpage" at 12345
        // ms gives "webpage12345".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality argument of 100 has no effect.
     * The close call is wrapped because ByteArrayOutputStream.close declares IOException.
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
     * A null type yields only the millisecond count as a string.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                // 2 is the what value pay() gives its result message. The payV2 map is wrapped in
                // AlipayResult so resultStatus can be read, and the outcome is only logged.
                case 2: {
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===","支付成功");
                    } else {
                        Log.e("===前端检测===","支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread; its second argument
     * asks it to show its loading UI. The result map reaches the main thread inside a Message
     * whose what is 2.
     */
    private void pay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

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

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Works depth-first: each subdirectory is emptied by a recursive call before it is deleted,
     * because File.delete fails on a non-empty directory. When root is missing, is not a directory
     * or cannot be read, listFiles returns null and the call ends. root itself is never deleted.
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
                        // For a plain file, the recursive call returns at once because listFiles
                        // yields null. Delete results are ignored, so a failure leaves the file in
                        // place without notice.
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
