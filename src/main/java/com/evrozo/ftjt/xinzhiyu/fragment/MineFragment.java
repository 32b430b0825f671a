/*
 * Builds the user's profile page: the avatar and nickname come from the USER_INFO preferences, and
 * a set of rows whose taps all go through one onClick switch. Depending on the row, the tap opens
 * another screen, logs out, or deletes downloaded handout files. The auto-study row is hidden
 * unless USER_TYPE is "1". The class also holds helpers for WeChat payment, WeChat web-page
 * sharing and Alipay payment. The Alipay call runs on a worker thread and reports back through a
 * Handler, keyed by SDK_PAY_FLAG.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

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
import com.evrozo.ftjt.xinzhiyu.DemoApplication;
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.activity.AutoActivity;
import com.evrozo.ftjt.xinzhiyu.activity.ContractActivity;
import com.evrozo.ftjt.xinzhiyu.activity.DownloadActivity;
import com.evrozo.ftjt.xinzhiyu.activity.HandoutActivity;
import com.evrozo.ftjt.xinzhiyu.activity.MineInfoActivity;
import com.evrozo.ftjt.xinzhiyu.activity.MobileLoginActivity;
import com.evrozo.ftjt.xinzhiyu.activity.MyQuestion;
import com.evrozo.ftjt.xinzhiyu.util.AlipayResult;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View lesson, download, mine_auto, mine_contract, mine_delete, server, exit, handout, share, opinion;
    /**
     * Root folder emptied by the clear-cache row; the path is built from the external storage root
     * once, when the fragment object is created.
     */
    private String download_path = Environment.getExternalStorageDirectory()+"/download/handout/";
    private SharedPreferences database;
    SharedPreferences preferences;
    private ImageView head;
    private TextView name;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        //头像
        head = (ImageView) view.findViewById(R.id.mine_head);
        // When nothing is stored, the literal defaults "HEADIMGURL" and "NICKNAME" are used, so
        // Glide gets that string as its source and the name view shows that text.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:",database.getString("USER_TYPE","0"));
        //自动学
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // Any USER_TYPE other than "1" hides the auto-study row, including the default "0" when
        // the key is unset. The click listener stays attached either way.
        if (!database.getString("USER_TYPE", "0").equals("1")){
            mine_auto.setVisibility(View.GONE);
        }
        //课程订单
        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        //缓存下载
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        //合同管理
        mine_contract = view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        //清理缓存
        mine_delete = view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        //联系客服
        server = view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        //退出登录
        exit = view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);
        preferences = getActivity().getSharedPreferences("live_login_info",Context.MODE_PRIVATE);
        //讲义下载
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
        // Dispatches on the id of the tapped view; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.mine_auto:
                //自动学
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson:
                //课程订单
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_contract:
                //合同管理
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_download:
                //缓存下载
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_server:
                //联系客服
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit:
                //退出登录
                database= getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor edit = database.edit();
                // clear removes every key in USER_INFO, not only the token, so USER_ID, NICKNAME
                // and the other values read elsewhere fall back to their defaults. commit writes
                // synchronously, before the login screen starts.
                edit.clear();
                edit.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity after starting login means Back from the login
                // screen does not return to this page.
                getActivity().finish();
                break;
            case R.id.mine_delete:
                //清理缓存
                Utils.closeDialog();
                // Deletes everything under download_path, but the folder itself is kept. The
                // "done" toast is shown no matter how many deletions succeed.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    /**
     * Requests WeChat payment parameters with GET. When code is "1", it copies the returned data
     * fields into a PayReq and sends it through the shared DemoApplication.api. Any other code
     * shows the server's msg as a toast. Parse failures are only logged.
     */
    private void share() {
        //微信支付
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            if(jsonObject.getString("code").equals("1")){
                                // The data field is read as a string and parsed again into its own
                                // JSON object.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appId = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String nonceStr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageValue = data.getString("package");
                                //调用微信支付接口
                                if (DemoApplication.api == null){
                                    DemoApplication.api  = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID", true);
                                }
                                // Without the WeChat app installed, only a toast is shown and no
                                // request is sent.
                                if (!DemoApplication.api.isWXAppInstalled()){
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                }else {
                                    Log.e("===appid",appId);
                                    PayReq request = new PayReq();
                                    request.appId = appId;
                                    request.partnerId = partnerid;
                                    request.prepayId= prepayid;
                                    request.packageValue = packageValue;
                                    request.nonceStr= nonceStr;
                                    request.timeStamp= timestamp;
                                    request.sign= sign;
                                    DemoApplication.api.sendReq(request);
                                }
                            }else{
                                Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Log.e("===wxpay","error1");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... e) {
                        Log.e("===wxpay","error");
                    }
                })
                .get();

    }


    /**
     * Sends a WeChat web-page share through DemoApplication.api. The message uses the app name as
     * its title, a fixed description, and the app icon as a PNG thumbnail. DemoApplication.api
     * must already be non-null, since this method does not create it.
     */
    private void shareWebPage() {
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
     * Encodes the bitmap losslessly as PNG into a byte array. For PNG, Android ignores the quality
     * value of 100. If closing the in-memory stream fails, the error is only printed and the bytes
     * already collected are still returned.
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

    private static String buildTransaction(final String type) {
        // Builds a per-call id from the current time in milliseconds, prefixed by type when one is
        // given. For example, "webpage" becomes "webpage" followed by the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    private void pay(final String orderInfo) {
        // payV2 blocks while the Alipay flow runs, so it is called on a new thread. The result map
        // is then posted as a Message, so handleMessage runs on the handler's looper instead.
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
     * Message code that ties pay results to the matching Handler case; any other what value is
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.e("===Pay===",String.valueOf(msg.what));
                    @SuppressWarnings("unchecked")
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = alipayResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = alipayResult.getResultStatus();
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
     * Walks root depth-first, emptying each subdirectory by recursion before deleting it, because
     * File.delete fails on a non-empty directory. listFiles returns null for a missing path or a
     * plain file, so such an argument does nothing. Return values from delete are not checked.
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
                        // For a plain file, this call finds listFiles null and returns at once, so
                        // only the delete below acts.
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
