/*
 * Builds the account screen. initView reads the signed-in user's avatar URL, nickname and type
 * from the "USER_INFO" preferences and routes each row it finds to onClick. onClick then starts
 * another activity, empties the handout download folder through deleteAllFiles, or logs the user
 * out. Beside these sit WeChat helpers, which fetch pay parameters from the server or build a
 * web-page share request and hand either one to the shared DemoApplication.api. There is also an
 * Alipay routine whose background thread posts its result back to the handler field with what = 2.
 */
package com.evrozo.ftjt.xinhe.fragment;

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
import com.evrozo.ftjt.xinhe.DemoApplication;
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.activity.AutoActivity;
import com.evrozo.ftjt.xinhe.activity.ContractActivity;
import com.evrozo.ftjt.xinhe.activity.DownloadActivity;
import com.evrozo.ftjt.xinhe.activity.HandoutActivity;
import com.evrozo.ftjt.xinhe.activity.MineInfoActivity;
import com.evrozo.ftjt.xinhe.activity.MobileLoginActivity;
import com.evrozo.ftjt.xinhe.activity.MyQuestion;
import com.evrozo.ftjt.xinhe.util.AlipayResult;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView head;
    private TextView name;
    private View mine_auto;
    private View lesson;
    private View download;
    private View mine_contract;
    private View mine_delete;
    private View exit;
    private View opinion;
    private View server;
    private View share;
    private View handout;
    private SharedPreferences database;
    SharedPreferences preferences;
    /**
     * The delete row empties this folder under external storage, but the folder itself survives,
     * because deleteAllFiles removes only what is inside the root it is given.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    /**
     * Receives results posted by pay(). A no-argument Handler binds to the looper of the thread
     * that creates the fragment, so handleMessage runs there rather than on the pay thread. Only
     * what == 2 is acted on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    @SuppressWarnings("unchecked")
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = alipayResult.getResult();//同步返回需要验证的信息
                    String resultStatus = alipayResult.getResultStatus();
                    // Only status "9000" is logged as success. Every other status, including a
                    // missing one (TextUtils.equals gives false for null), takes the failure
                    // branch, and neither branch touches the UI.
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
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = (ImageView) view.findViewById(R.id.mine_head);
        // Both avatar and name use their key names as literal defaults. With no stored user, Glide
        // is asked to load the string HEADIMGURL and the name shows NICKNAME.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The auto entry stays visible only when USER_TYPE is exactly "1". A missing value
        // defaults to "0" and hides it, though its click listener is still set.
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
        // Ids without a case fall through the switch and do nothing. Delete and exit are the cases
        // that start nothing of their own or end the screen.
        switch (v.getId()) {
            case R.id.mine_auto:
                Intent intentAuto = new Intent(getContext(), AutoActivity.class);
                startActivity(intentAuto);
                break;
            case R.id.mine_lesson:
                Intent myQuestionIntent = new Intent(getContext(), MyQuestion.class);
                startActivity(myQuestionIntent);
                break;
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            case R.id.mine_delete:
                // The folder walk runs on the main thread and returns only after the whole tree is
                // visited. The toast reports completion whatever deleteAllFiles managed to remove,
                // since that method returns nothing.
                Utils.closeDialog();
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit:

                // commit() writes synchronously, so every USER_INFO key is gone before the login
                // screen starts and reads it. The "live_login_info" preferences are not cleared
                // here. The main screen is then finished.
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String access_token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                //获取Editor
                SharedPreferences.Editor editor = database.edit();
                //清空保存的用户信息
                editor.clear();
                //提交
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so Back from the
                // login screen does not come back here.
                getActivity().finish();
                break;
            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /*微信支付*/
    private void share() {
        /**
         * 获取支付参数
         **/
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)//此方法可用于验证网络是否有连接
                .success(new Success() {
                    // Expects a JSON body with code "1" on success. data may be a nested object or
                    // a JSON string, because getString returns either one as text before it is
                    // re-parsed. A missing field or parse error ends in the catch and only logs
                    // error1.
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject json_data = new JSONObject(jsonObject.getString("data"));
                                String appid = json_data.getString("appid");
                                String partnerid = json_data.getString("partnerid");
                                String prepayid = json_data.getString("prepayid");
                                String noncestr = json_data.getString("noncestr");
                                String timestamp = json_data.getString("timestamp");
                                String sign = json_data.getString("sign");
                                String packageStr = json_data.getString("package");

                                // 创建微信接口
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }
                                if (!DemoApplication.api.isWXAppInstalled()) {

                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid", appid);
                                    // Every PayReq field, sign included, is copied as received
                                    // from the server response, with nothing computed locally.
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
                                // Any code other than "1" shows the server's msg text instead of
                                // starting payment.
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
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

    /**
     * Requires DemoApplication.api to be set already, since it is used here without a null check.
     * The thumbnail is the app icon drawable turned into PNG bytes.
     */
    private void shareWebPage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        Bitmap thumb = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        DemoApplication.api.sendReq(req);
    }

    private static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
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
        // Builds a request tag: "webpage" becomes "webpage" followed by the current time in
        // milliseconds, and null yields just the digits. Two calls in the same millisecond get the
        // same tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /*
     * call alipay sdk pay. 调用SDK支付
     *
     */
    private void pay(String info) {
        final String orderInfo = info;
        // payV2 blocks until the Alipay flow returns, so it runs on its own thread. The result map
        // goes back through handler as what = 2 for handleMessage to read.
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
     * 删除文件夹里面的文件和子文件夹
     *
     * @param root
     */
    private void deleteAllFiles(File root) {
        // listFiles returns null for a path that is missing or not a directory. This ends the
        // recursion: a plain file lists nothing and is then deleted by its caller.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                // Directories are emptied depth-first before their own delete, because File.delete
                // fails on a non-empty directory. The root passed in is never deleted itself.
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    // For a regular file, the recursive call finds nothing to list, so only delete
                    // acts. delete reports failure by returning false, and that return value is
                    // ignored.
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
