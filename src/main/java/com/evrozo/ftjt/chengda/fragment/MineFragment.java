/*
 * Builds the profile tab. initView inflates the layout and fills the avatar and nickname from the
 * USER_INFO preferences. It shows the coach row only for USER_TYPE "1" and makes this fragment the
 * click listener of each row it binds. onClick then opens an activity for a row, empties the
 * handout download folder, or logs out by clearing USER_INFO. Two payment paths sit beside this:
 * share asks the server for a WeChat order and sends a PayReq through the static
 * DemoApplication.api, and pay runs an Alipay PayTask on a worker thread and hands the result map
 * to handler as message 2.
 */
package com.evrozo.ftjt.chengda.fragment;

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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.chengda.DemoApplication;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.activity.AutoActivity;
import com.evrozo.ftjt.chengda.activity.ContractActivity;
import com.evrozo.ftjt.chengda.activity.DownloadActivity;
import com.evrozo.ftjt.chengda.activity.HandoutActivity;
import com.evrozo.ftjt.chengda.activity.MineInfoActivity;
import com.evrozo.ftjt.chengda.activity.MobileLoginActivity;
import com.evrozo.ftjt.chengda.activity.MyQuestion;
import com.evrozo.ftjt.chengda.util.AlipayResult;
import com.evrozo.ftjt.chengda.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * All rows share one listener, this fragment, and onClick tells them apart by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{
    /**
     * 头像
     */
    private ImageView head;
    /**
     * 姓名
     */
    private TextView name;
    /**
     * 培训练习
     */
    private View lesson;
    /**
     * 教练练车
     */
    private View mine_auto;
    /**
     * 意见反馈
     */
    private View opinion;
    /**
     * 分享
     */
    private View share;
    /**
     * 联系客服
     */
    private View server;
    /**
     * 我的合同
     */
    private View mine_contract;
    /**
     * 我的下载
     */
    private View download;
    /**
     * 清空离线
     */
    private View mine_delete;
    /**
     * 安全退出
     */
    private View exit;
    /**
     * Opened on the live_login_info file in initView; logout in onClick clears only USER_INFO, so
     * this file's contents survive it.
     */
    SharedPreferences preferences;
    /**
     * USER_INFO store: read in initView for avatar URL, nickname and user type, then reopened and
     * cleared on logout.
     */
    private SharedPreferences database;

    /**
     * 我的讲义
     */
    private View handout;
    /**
     * 下载路径
     */
    private String download_path = Environment.getExternalStorageDirectory() + "/download/handout/";

    /**
     * Must run before any click can arrive, because it assigns database and attaches every
     * listener that onClick serves.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_mine, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        head = (ImageView) view.findViewById(R.id.mine_head);
        // With no stored HEADIMGURL, the default string "HEADIMGURL" itself is what gets passed to
        // load.
        Glide.with(context)
                .load(database.getString("HEADIMGURL", "HEADIMGURL"))
                .into(head);
        name = (TextView) view.findViewById(R.id.mine_name);
        name.setText(database.getString("NICKNAME", "NICKNAME"));
        Log.e("USER_TYPE:", database.getString("USER_TYPE", "0"));
        //教练练车
        mine_auto = view.findViewById(R.id.mine_auto);
        mine_auto.setOnClickListener(this);
        // The coach row stays visible only when USER_TYPE is exactly "1". A missing key defaults
        // to "0" and hides it. The listener is still attached, but a GONE view receives no clicks.
        if (!database.getString("USER_TYPE", "0").equals("1")) {
            mine_auto.setVisibility(View.GONE);
        }

        lesson = view.findViewById(R.id.mine_lesson);
        lesson.setOnClickListener(this);
        //我的下载
        download = view.findViewById(R.id.mine_download);
        download.setOnClickListener(this);
        //我的合同
        mine_contract = view.findViewById(R.id.mine_contract);
        mine_contract.setOnClickListener(this);
        //清空离线
        mine_delete = view.findViewById(R.id.mine_delete);
        mine_delete.setOnClickListener(this);
        //联系客服
        server = view.findViewById(R.id.mine_server);
        server.setOnClickListener(this);
        //退出登录
        exit = view.findViewById(R.id.mine_exit);
        exit.setOnClickListener(this);
        preferences= getActivity().getSharedPreferences("live_login_info",Context.MODE_PRIVATE);
        //我的讲义
        handout=view.findViewById(R.id.mine_handout);
        handout.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * An id that matches no case does nothing. Most cases only start an activity from
     * getContext(); mine_delete and mine_exit do their work in place.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //培训练习
            case R.id.mine_lesson:
                intent = new Intent(getContext(), MyQuestion.class);
                startActivity(intent);
                break;
            //教练练车
            case R.id.mine_auto:
                intent = new Intent(getContext(), AutoActivity.class);
                startActivity(intent);
                break;
            //我的下载
            case R.id.mine_download:
                intent = new Intent(getContext(), DownloadActivity.class);
                startActivity(intent);
                break;
            //我的合同
            case R.id.mine_contract:
                intent = new Intent(getContext(), ContractActivity.class);
                startActivity(intent);
                break;
            //我的讲义
            case R.id.mine_handout:
                intent = new Intent(getContext(), HandoutActivity.class);
                startActivity(intent);
                break;
            //清除缓存
            case R.id.mine_delete:
                Utils.closeDialog();
                // Empties download_path recursively but leaves the handout directory itself. If
                // the directory is missing, listFiles gives null, nothing is deleted, and the
                // toast still reports completion.
                File file = new File(download_path);
                deleteAllFiles(file);
                Utils.closeDialog();
                Utils.longToastShow(context, "删除完成");
                break;
            //联系客服
            case R.id.mine_server:
                intent = new Intent(getContext(), MineInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_exit:
                // Reopens USER_INFO before clearing every key. commit writes synchronously, so the
                // cleared store is on disk before the login screen is started.
                database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                SharedPreferences.Editor editor = database.edit();
                editor.clear();
                editor.commit();
                intent = new Intent(getContext(), MobileLoginActivity.class);
                startActivity(intent);
                // Finishing the host after starting the login screen removes the logged-in screen
                // from the back stack, so Back does not return to it.
                getActivity().finish();
                break;
        }
    }

    /**
     * 微信支付
     */
    private void share() {
        // GET to Pay/wxpay.html. On code "1", data is read as text and parsed again as JSON to
        // pull the seven PayReq fields.
        new HttpBuilder("Pay/wxpay.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            if(jsonObject.getString("code").equals("1")){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String appid = data.getString("appid");
                                String partnerid = data.getString("partnerid");
                                String prepayid = data.getString("prepayid");
                                String noncestr = data.getString("noncestr");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                String packageStr = data.getString("package");

                                // The shared api is created here only when nothing has set it yet;
                                // later calls reuse the same instance.
                                if (DemoApplication.api == null) {
                                    DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                }
                                IWXAPI api = DemoApplication.api;
                                boolean isPaySupported = api.isWXAppInstalled();
                                // Without WeChat installed, the request is dropped after a toast
                                // and is not retried.
                                if (!isPaySupported) {
                                    Toast.makeText(context,"您手机尚未安装微信，请安装后再登录",Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e("===appid",appid);
                                    PayReq request = new PayReq();
                                    request.appId = appid;
                                    request.partnerId = partnerid;
                                    request.prepayId = prepayid;
                                    request.packageValue = packageStr;
                                    request.nonceStr = noncestr;
                                    request.timeStamp = timestamp;
                                    request.sign = sign;
                                    // 微信支付
                                    api.sendReq(request);
                                }
                            }else {
                                Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            // Any parse failure lands here, including a missing key in data or a
                            // missing code or msg. It is only logged, and the user sees nothing.
                            Log.e("===wxpay","error1");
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

    //分享应用
    private void shareWebPage() {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // 填写网页的url
        webpage.webpageUrl = "http://share-host.example/api.php/version/share/shool_id/1";
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 填写网页标题、描述、位图
        msg.title = context.getResources().getString(R.string.app_name);
        msg.description = "快来一起学习吧！";
        // The cast requires R.drawable.icon to be a BitmapDrawable. Its bitmap becomes the PNG
        // thumbnail bytes.
        Bitmap b = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon)).getBitmap();
        msg.thumbData = bmpToByteArray(b);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 调用api接口发送数据到微信
        DemoApplication.api.sendReq(req);
    }

    // 将位图转成字节流
    private static byte[] bmpToByteArray(Bitmap bmp) {
        // PNG ignores the quality value of 100, so the encoding is lossless. The array is taken
        // before close, and a failure in close is only printed.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);byte[] result = output.toByteArray();try{output.close();
        }catch(Exception e){e.printStackTrace();
        }return result;
    }

    //分享事物唯一标识
    private static String buildTransaction(final String type)
    {
        // Appends the current time in milliseconds to type. For example, "webpage" at 1000 ms
        // gives "webpage1000", and a null type gives just "1000". Two calls in the same
        // millisecond return the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Built without a Looper argument, so it binds to the constructing thread's looper. It handles
     * only what == 2, the value pay posts, and ignores any other message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:{
                    Log.e("===Pay===",String.valueOf(msg.what));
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
                }
            }

        }
    };
    /**
     * 支付宝核心代码
     * @param orderInfo 这个字符串要从服务器拿
     */
    private void pay(final String orderInfo){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result comes
        // back through handler, and true asks the SDK to show its loading view.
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

    /***
     * 删除文件
     * @param root
     */
    private void deleteAllFiles(File root) {
        // listFiles returns null for a plain file and for a missing or unreadable path, and that
        // null ends the recursion.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    // Children are removed first because File.delete fails on a directory that
                    // still has entries.
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // For a plain file, this recursive call finds listFiles null and returns
                        // at once, so only the delete below has an effect.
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
