/*
 * Builds the user's "mine" screen from the USER_INFO preferences and routes its taps. initView
 * loads the avatar and nickname, and hides the mine_auto entry unless USER_TYPE is "1". It
 * registers this fragment as the click listener of every entry, so onClick's single switch decides
 * each action: open an activity, log out, or empty the handout download folder. The class also
 * holds payment and sharing helpers built on the WeChat and Alipay SDKs. The Alipay path runs
 * payV2 on a new thread and returns its result map to the main-thread handler as a message with
 * what = 2.
 */
package com.evrozo.ftjt.qhwh.fragment;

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
import com.evrozo.ftjt.qhwh.DemoApplication;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.activity.AutoActivity;
import com.evrozo.ftjt.qhwh.activity.ContractActivity;
import com.evrozo.ftjt.qhwh.activity.DownloadActivity;
import com.evrozo.ftjt.qhwh.activity.HandoutActivity;
import com.evrozo.ftjt.qhwh.activity.MineInfoActivity;
import com.evrozo.ftjt.qhwh.activity.MobileLoginActivity;
import com.evrozo.ftjt.qhwh.activity.MyQuestion;
import com.evrozo.ftjt.qhwh.util.AlipayResult;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View lesson;
    private View exit;
    private View download;
    private View server;
    private View mine_contract;
    private View mine_auto;
    private View mine_delete;
    private View handout;
    /**
     * Folder emptied by the mine_delete entry. It is built once, when the fragment is constructed,
     * from the external storage root plus "/download/handout/".
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";
    private View share;
    /**
     * USER_INFO preferences, read in initView. The logout branch of onClick assigns this field
     * again and then clears it.
     */
    private SharedPreferences database;
    SharedPreferences preferences;

    private TextView name;
    private ImageView head;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        // Mode 0 is Context.MODE_PRIVATE.
        database = getActivity().getSharedPreferences("USER_INFO", 0);

        head = (ImageView) view.findViewById(R.id.mine_head);
        // When no HEADIMGURL is stored, Glide is given the literal default "HEADIMGURL" as the
        // address to load.
        Glide.with(context).load(database.getString("HEADIMGURL", "HEADIMGURL")).into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        // When no nickname is stored, the literal "NICKNAME" is displayed.
        name.setText(database.getString("NICKNAME", "NICKNAME"));

        Log.e("USER_TYPE:",database.getString("USER_TYPE","0"));

        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // A missing USER_TYPE falls back to "0", so the entry is hidden unless the stored value is
        // exactly "1". The listener stays attached, but a GONE view takes no taps.
        if(!database.getString("USER_TYPE","0").equals("1")){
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
        // Ids that match no case fall through and do nothing.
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
                database = getActivity().getSharedPreferences("USER_INFO", 0);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                // clear() drops every USER_INFO key, not just the token. commit() writes
                // synchronously, so the login screen started next already sees the emptied
                // preferences.
                editor.clear();
                editor.commit();
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so Back from the
                // login screen cannot return to the logged-in screen.
                getActivity().finish();
                break;

            case R.id.mine_delete:
                Utils.closeDialog();
                // Only the contents of the folder are removed; deleteAllFiles never deletes the
                // root passed to it. The work runs on the main thread.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                // The toast is shown whether or not anything was deleted, including when the
                // folder does not exist.
                Utils.longToastShow(context, "删除完成");
                break;
            case R.id.mine_handout:
                Intent intent1 = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent1);
                break;

        }
    }


    /**
     * Sends a GET to Pay/wxpay.html. When the reply's code is "1", it copies the seven signed
     * fields under "data" into a PayReq and sends that through DemoApplication.api to WeChat. Any
     * other code shows the server's msg as a toast.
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
                                // getString returns a nested object as its JSON text, so "data"
                                // parses here whether the server sends it as an object or as a
                                // JSON string.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packages = data.getString("package");
                                if (DemoApplication.api == null) {  //先判断是否已经初始化了
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);

                                }
                                // Without WeChat installed, only a toast is shown and no request
                                // is sent.
                                if (!DemoApplication.api.isWXAppInstalled()) {
                                    Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();

                                } else {
                                    Log.e("===appid", appid);
                                    PayReq payReq = new PayReq();
                                    payReq.appId = appid;
                                    payReq.partnerId = partnerid;
                                    payReq.prepayId = prepayid;
                                    payReq.packageValue = packages;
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
            public void Error(Object... values) {

                // Network or request failures are only logged.
                Log.e("===wxpay", "error");

            }
        }).get();
    }

    /**
     * Shares a web page link to WeChat, titled with the app name and using the icon drawable as
     * its thumbnail. Unlike share(), it does not create DemoApplication.api, so the api must
     * already be set before this is called.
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

    private static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored. The bitmap is encoded at its full
        // pixel size.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so result is complete before this
            // point.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // Makes a transaction tag: "webpage" with a clock reading of 123456 gives "webpage123456",
        // and a null type gives just the digits. Two calls in the same millisecond produce the
        // same tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Passing true asks the
     * SDK to show its loading UI. The result map is handed to handler with what = 2.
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

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread. That is why the pay thread can post to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // The cast relies on pay() being the only sender of what = 2, and pay() always
                    // puts a Map<String, String> in obj.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success and failure are only logged; the UI is not updated either way.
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
     * 删除文件夹下所有文件（包括目录）
     *
     * @param root 文件
     */
    private void deleteAllFiles(File root) {
        // listFiles returns null when root is missing, is not a directory or cannot be read; the
        // method then does nothing.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    // Children are removed first because File.delete fails on a non-empty
                    // directory.
                    deleteAllFiles(f);
                    try {
                        // File.delete reports failure by returning false rather than throwing, and
                        // the result is ignored, so a file that cannot be deleted is silently
                        // skipped.
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // For a regular file, listFiles returns null, so this recursive call
                        // returns at once and only the delete below has an effect.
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
