package com.evrozo.ftjt.shishuo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shishuo.activity.MobileLoginActivity;
import com.evrozo.ftjt.shishuo.activity.QuestionWebActivity;
import com.evrozo.ftjt.shishuo.activity.SelectActivity;
import com.evrozo.ftjt.shishuo.downloadutil.DownloadController;
import com.evrozo.ftjt.shishuo.downloadutil.DownloadService;
import com.evrozo.ftjt.shishuo.fragment.BaseFragment;
import com.evrozo.ftjt.shishuo.fragment.FriendsFragment;
import com.evrozo.ftjt.shishuo.fragment.HomeFragmenr;
import com.evrozo.ftjt.shishuo.fragment.LessonNewFragment;
import com.evrozo.ftjt.shishuo.fragment.MineFragment;
import com.evrozo.ftjt.shishuo.fragment.QuestionNewFragment;
import com.evrozo.ftjt.shishuo.model.VersionInfo;
import com.evrozo.ftjt.shishuo.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.shishuo.util.LogcatHelper;
import com.evrozo.ftjt.shishuo.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.shishuo.util.Utils;
import com.evrozo.ftjt.shishuo.util.VersionCodeUpdate;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页muban
 */

public class MainActivity extends AppCompatActivity {
    private static String[] PERMISSIONS_STORAGE = {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"};//申请sd卡权限
    private Context context;
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private Button btn;
    private int lastShowFragment = 0; //用于记录上次显示的Fragment页面
    private BaseFragment[] fragments;
    private BaseFragment tempFragment;
    private BaseFragment homeFragmen;
    private BaseFragment lessonFragment;
    private BaseFragment questionFragment;
    private BaseFragment mineFragment;
    private BaseFragment friendFragment;
    private BottomNavigationView navigation;
    private LinearLayout linearLayout2;
    private String verificationCode;
    private ImageView main_iv_message;
    private static MainActivity mainActivity;
    public MainActivity() {
        mainActivity = this;
    }
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        database = getSharedPreferences("USER_INFO", 0);
        editor = database.edit();
        setContentView(R.layout.activity_main);
        main_iv_message = (ImageView) findViewById(R.id.main_iv_message);
        context = this;
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        initFragments();
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.e("===UN", integer + "");
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("===UN", errorCode + "");
            }
        }) ;
        checkLogin();//登录验证
        checkType();//检测类型
        //顶部消息栏
        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Boolean> supportedConversation = new HashMap<>();
                /*
                    *设置是否支持该会话类型显示 true为显示会话，false为不显示会话
                    */
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedConversation.put(Conversation.ConversationType.GROUP.getName(), false);
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(), false);
                RongIM.getInstance().startConversationList(context, supportedConversation);
            }
        });
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                boolean isClicked = false;
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        if (lastShowFragment != 0) {
                            switchFragment(lastShowFragment, 0);
                            lastShowFragment = 0;
                        }
                        isClicked = true;
                        Log.e("NAV", "navigation_home");
                        break;
                    case R.id.navigation_new_home:
                        if (lastShowFragment != 4) {
                            switchFragment(lastShowFragment, 4);
                            lastShowFragment = 4;
                        }
                        isClicked = true;
                        Log.e("NAV", "friendsList");
                        break;
                    case R.id.navigation_lesson:
                        if (lastShowFragment != 1) {
                            switchFragment(lastShowFragment, 1);
                            lastShowFragment = 1;
                        }
                        isClicked = true;
                        Log.e("NAV", "navigation_lesson");
                        break;
                    case R.id.navigation_question:
                        Intent intent = new Intent();
                        intent.putExtra("web_url", "2");
                        intent.setClass(context, QuestionWebActivity.class);
                        startActivity(intent);
                        isClicked = true;
                        break;
                    case R.id.navigation_mine:
                        if (lastShowFragment != 3) {
                            switchFragment(lastShowFragment, 3);
                            lastShowFragment = 3;
                        }
                        isClicked = true;
                        break;
                    default:
                }
                return isClicked;
            }
        });
        if (ContextCompat.checkSelfPermission(this,
            "android.permission.WRITE_EXTERNAL_STORAGE")
            != PackageManager.PERMISSION_GRANTED) {//检查是否有写入sd卡的权限
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }//申请权限
        //启动日志记录
        try {
          LogcatHelper.getInstance(this).start();
        } catch (Exception e) {
        }
        //HttpUtil日志级别
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        DownloadController.init(verificationCode);//同步cc方法
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        setMsgCount();
        upVersionNew();
    }

    private void checkType(){
        String select_type_id = database.getString("select_type_id", "");
        if (select_type_id.equals("")) {
            Intent intent = new Intent();
            intent.setClass(this,SelectActivity.class);
            startActivity(intent);
        }
    }

    private void checkLogin(){
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        if (token.equals("ACCESS_TOKEN")) {
            Intent intent = new Intent();
            intent.setClass(this,MobileLoginActivity.class);
            startActivity(intent);
        } else {
            String rongToken = database.getString("RONG_TOKEN", "RONG_TOKEN");
            if(rongToken.equals("")||rongToken.equals("RONG_TOKEN")){
                reRong();
            }else{
                DemoApplication demoApplication = (DemoApplication) getApplication();
                RongIMClient.connect(database.getString("RONG_TOKEN", "RONG_TOKEN"), demoApplication.connectCallback);
            }
        }
    }
    /**
     * 切换fragment
     * */
    public void switchFragment(int lastIndex, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //隐藏上个Fragment
        transaction.hide(fragments[lastIndex]);
        if (fragments[index].isAdded() == false) {
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();

    }
    /**
     * 初始化fragment
     * */
    private void initFragments() {
        homeFragmen = new HomeFragmenr();
        lessonFragment = new LessonNewFragment();
        questionFragment = new QuestionNewFragment();
        mineFragment = new MineFragment();
        friendFragment = new FriendsFragment();
        fragments = new BaseFragment[]{homeFragmen, lessonFragment, questionFragment, mineFragment, friendFragment};
        lastShowFragment = 0;
        if (homeFragmen != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, homeFragmen).show(homeFragmen).commit();
        }
    }
    private String mUpdateUrl;
    /**
     * 新版更新
     */
    public void upVersionNew() {
        mUpdateUrl = "https://update.example/api.php/Version/update/school_id/" +
            "55/localVersion/" + getLocalVersion(this);
        Log.e("=versionUrl=", mUpdateUrl);
        new UpdateAppManager
            .Builder()
            .setActivity(this)
            .setUpdateUrl(mUpdateUrl)
            .handleException(new ExceptionHandler() {
                @Override
                public void onException(Exception e) {
                    e.printStackTrace();
                }
            })
            .setHttpManager(new OkGoUpdateHttpUtil())
            .build()
            .update();
    }
    /**
     * 老版本更新
     */
    public void upVersion() {
        Log.e("===", "upVersion---main");
        Utils.showProgressDialog(this);
        new HttpBuilder("Version/getVersion").params("school_id", "55")
            .isConnected(this).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Gson gson = new Gson();
                VersionInfo versionInfo = gson.fromJson(model, VersionInfo.class);
                if (versionInfo.getCode() == 1) {
                    Log.e("==本地版本==", String.valueOf(getLocalVersion(MainActivity.this)));
                    Log.e("==服务器版本==", String.valueOf(versionInfo.getVersion()));
                    if (getLocalVersion(MainActivity.this) < versionInfo.getVersion()) {
                        VersionCodeUpdate versionCodeUpdate = new VersionCodeUpdate(MainActivity.this);
                        versionCodeUpdate.infoToPersonUpdate(versionInfo);
                    }
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Log.e("===verERror=", String.valueOf(values));
            }
        }).get();
    }
    /**
     * 获取本地软件版本号
     */
    public int getLocalVersion(Context ctx) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().
                getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * 停止后台下载
     * */
    private void stopDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * 当融云token失败时调用
     * */
    public void reRong() {
        new HttpBuilder("Login/update_rong")
            .params("school_id", "55")
            .params("user_id", database.getString("USER_ID", "USER_ID"))
            .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
            .success(new Success() {
                @Override
                public void Success(String model) {
                    try {
                        JSONObject jsonObject = new JSONObject(model);
                        String code = jsonObject.getString("code");
                        if (code.equals("1")) {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                            String rongToken = jsonObject1.getString("rong_token");
                            editor.putString("RONG_TOKEN", rongToken);
                            editor.commit();
                            DemoApplication demoApplication = (DemoApplication) getApplication();
                            RongIM.connect(rongToken, demoApplication.connectCallback);
                        }
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMsgCount();
    }

    /**
     * 设置顶部消息提醒
     * */
    public void setMsgCount(){
        int count = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount","=="+count);
        if(count==0){
            main_iv_message.setImageResource(R.drawable.message);
        }else {
            main_iv_message.setImageResource(R.drawable.message_);
        }
    }
    /**
     * 获取文章消息提醒
     * */
    public void getArticleCount(){
        Log.e("==test=", "test");
        Log.e("==last_time", database.getString("last_time", "0"));
        new HttpBuilder("Article/getArticleCount").isConnected(context)
            .params("last_time", database.getString("last_time", "0"))
            .success(new Success() {
                @Override
                public void Success(String model) {
                    try {
                        JSONObject jsonObject = new JSONObject(model);
                        String code = jsonObject.getString("code");
                        Log.e("==articlecode==", code);
                        if (code.equals("1")) {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                            int article_count = jsonObject1.getInt("count");
                            String time_now = jsonObject1.getString("time_now");
                            editor.putString("time_now", time_now);
                            Log.e("==mainar=",database.getString("time_now","0"));
                            if(article_count>0){
                                main_iv_message.setImageResource(R.drawable.message_);
                            }else{
                                editor.putString("last_time",time_now);
                                main_iv_message.setImageResource(R.drawable.message);
                            }
                            editor.commit();
                        }
                    } catch (Exception e) {
                    }
                }
            }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
            }
        }).post();
    }
    private final static int TIME_EXIT = 2000; //退出程序判定时长
    private long mBackPressed;
    @Override
    public void onBackPressed(){
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {  //如果退出判定时长内连续点击两次返回按钮，则退出程序
            System.exit(0);
        } else {  //第一次点击返回按钮显示提示后开始计时
            Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }
}
