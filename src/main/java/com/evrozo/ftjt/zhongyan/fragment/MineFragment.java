/*
 * Builds the "mine" screen of the app. initView inflates the layout, fills the avatar and nickname
 * from the USER_INFO preferences and wires eight entry rows to onClick, which opens a screen,
 * empties the handout download folder or logs the user out. The rest supports payment and sharing:
 * share fetches signed order fields from the server and hands them to the WeChat SDK, shareWebPage
 * sends a web-page card through the same static DemoApplication.api, and pay runs an Alipay order
 * on a worker thread. handler is the only channel that carries the pay thread's result back.
 */
package com.evrozo.ftjt.zhongyan.fragment;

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
import com.evrozo.ftjt.zhongyan.DemoApplication;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.activity.AutoActivity;
import com.evrozo.ftjt.zhongyan.activity.ContractActivity;
import com.evrozo.ftjt.zhongyan.activity.DownloadActivity;
import com.evrozo.ftjt.zhongyan.activity.HandoutActivity;
import com.evrozo.ftjt.zhongyan.activity.MineInfoActivity;
import com.evrozo.ftjt.zhongyan.activity.MobileLoginActivity;
import com.evrozo.ftjt.zhongyan.activity.MyQuestion;
import com.evrozo.ftjt.zhongyan.util.AlipayResult;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View mine_auto, lesson, download, mine_contract, mine_delete, exit, server, handout;

    private View share;
    private ImageView head;
    private TextView name;
    private SharedPreferences database;//个人信息
    private View opinion;//意见反馈
    /**
     * Built once when the fragment is created, from the external storage root, giving the handout
     * folder under download; mine_delete empties this folder.
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/"+"handout"+"/";

    SharedPreferences preferences;

    /**
     * Receives the Alipay result that pay's worker thread posts. It is created with the
     * no-argument constructor, so handleMessage runs on the looper of the thread that builds the
     * fragment, not on the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Only what 2 is handled, matching the code pay posts; any other code falls through to
        // default and is ignored.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // The cast assumes msg.obj is the Map returned by PayTask.payV2; a message
                    // with what 2 carrying anything else fails here with a ClassCastException.
                    @SuppressWarnings("unchecked")
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);

                    String resultInfo = alipayResult.getResult();// 同步返回需要验证的信息

                    // The status only decides which log line is written; no other state changes in
                    // this branch.
                    String resultStatus = alipayResult.getResultStatus();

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

    /**
     * Opens USER_INFO first because the avatar, nickname and USER_TYPE checks below all read it.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);

        head = (ImageView) view.findViewById(R.id.mine_head);
        // When HEADIMGURL is absent, the literal key text is what Glide is asked to load.
        Glide.with(context)
                .load(database.getString("HEADIMGURL", "HEADIMGURL"))
                .into(head);

        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME","NICKNAME"));

        Log.e("USER_TYPE:",database.getString("USER_TYPE", "0"));
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The auto entry stays visible only for USER_TYPE "1"; a missing key reads as "0", so
        // users with no stored type never see it.
        if (!database.getString("USER_TYPE", "0").equals("1")){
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

        handout=view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Dispatches by view id; each navigation case starts its activity with a plain intent and no
     * extras, so the target screens get no data from here.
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
            case R.id.mine_download:
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
            case R.id.mine_contract:
                Intent intentContract = new Intent(getContext(), ContractActivity.class);
                startActivity(intentContract);
                break;
            // Deletion runs on the UI thread before the toast. The toast appears once
            // deleteAllFiles returns, whatever happened to each file, and the handout folder
            // itself is left in place.
            case R.id.mine_delete:
                Utils.closeDialog();
                File file=new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context,"删除完成");
                break;
            case R.id.mine_server:
                Intent faceIntent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(faceIntent);
                break;
            case R.id.mine_exit:
                // Reloads USER_INFO, reads the stored access token, then clears every key in that
                // file, so nickname, avatar, user id and type are all gone afterwards.
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String access_token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                // commit writes synchronously, so the cleared state is on disk before the login
                // activity is started.
                editor.commit();

                //切换至登录页
                Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                // No intent flags are set; the current activity is finished once the login screen
                // starts.
                startActivity(intent);
                getActivity().finish();

                break;
            case R.id.mine_handout:
                Intent handoutIntent = new Intent(getContext(), HandoutActivity.class);
                startActivity(handoutIntent);
                break;
            default:
                break;

        }
    }

    /**
     * Requests Pay/wxpay.html with a GET. A reply whose code is "1" becomes a WeChat PayReq; any
     * other code shows the server's msg as a toast, and transport errors are only logged.
     */
    private void share() {
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")){
                                // data arrives as a JSON string rather than an object, so it is
                                // parsed a second time; if any of the seven fields read below is
                                // missing, a JSONException lands in the catch.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");

                            // 将该app注册到微信
                            if (DemoApplication.api == null){
                                // The WeChat API handle lives in a static field of DemoApplication
                                // and is created here only if it is still null; shareWebPage uses
                                // the same handle.
                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                            }
                            // The installed check runs before any request is built, so without
                            // WeChat the user sees only the toast and no payment starts.
                            if (!DemoApplication.api.isWXAppInstalled()){
                                Toast.makeText(context,"您手机尚未安装微信，请安装后再登录",Toast.LENGTH_SHORT).show();
                            }else {
                                Log.e("===appid",appid);
                                /*PayReq对象 */
                                PayReq payReq = new PayReq();
                                /*应用APPID*/
                                payReq.appId = appid;
                                /*商户号*/
                                payReq.partnerId = partnerid;
                                /*预支付码*/
                                payReq.prepayId = prepayid;
                                /*包名*/
                                payReq.packageValue = packageStr;
                                /*随机串*/
                                payReq.nonceStr = noncestr;
                                /*时间戳*/
                                payReq.timeStamp = timestamp;
                                /*签名*/
                                payReq.sign = sign;
                                // Each PayReq field is copied one-to-one from the server data; the
                                // package value comes from the "package" key, read into packageStr
                                // because package is a Java keyword.
                                DemoApplication.api.sendReq(payReq);
                            }


                            }else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            // Any exception in parsing or sending ends here and is only logged, so
                            // the user gets no message.
                            Log.e("===wxpay","error1");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Log.e("===wxpay", "error");
                    }
                }).get();
    }


    /**
     * Sends a web-page card to WeChat with the app name as title, a fixed description and the app
     * icon as thumbnail. DemoApplication.api must already be non-null, because it is dereferenced
     * without a check.
     */
    private void shareWebPage() {

        WXWebpageObject webpageObject = new WXWebpageObject();

        webpageObject.webpageUrl = "http://share.example/api.php/version/share/shool_id/1";
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";

        // The drawable is cast to BitmapDrawable, so this holds only while R.drawable.icon is a
        // bitmap resource.
        Bitmap b = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.icon))).getBitmap();
        msg.thumbData = bmpToByteArray(b);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" plus the current millisecond count, e.g. "webpage123456"
        // at 123456 ms.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        DemoApplication.api.sendReq(req);


    }

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes. The array is taken before
     * close, so the bytes are returned even if close throws.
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
     * Appends System.currentTimeMillis() to type; a null type yields only the digits, e.g. null at
     * 123456 ms gives "123456".
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 支付宝
     */
    private void pay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread. The
        // result map is posted to handler as message 2 rather than used here.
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

        // Each call starts a new thread, so two calls run two independent payment flows.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Empties root recursively: subfolders are emptied and then deleted, plain files are deleted,
     * but root itself is kept. listFiles returns null for a path that is missing or not a
     * directory, which ends that branch.
     */
    private void deleteAllFiles(File root) {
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
                        // For a plain file, this recursive call returns at once because listFiles
                        // gives null; the delete that follows removes the file. Example:
                        // handout/a.pdf is deleted, while handout/sub/ is first emptied and then
                        // removed.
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
