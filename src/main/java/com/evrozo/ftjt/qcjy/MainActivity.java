package com.evrozo.ftjt.qcjy;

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
import com.evrozo.ftjt.qcjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.qcjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.qcjy.activity.SelectActivity;
import com.evrozo.ftjt.qcjy.downloadutil.DownloadController;
import com.evrozo.ftjt.qcjy.downloadutil.DownloadService;
import com.evrozo.ftjt.qcjy.fragment.BaseFragment;
import com.evrozo.ftjt.qcjy.fragment.FriendsFragment;
import com.evrozo.ftjt.qcjy.fragment.HomeFragmenr;
import com.evrozo.ftjt.qcjy.fragment.LessonNewFragment;
import com.evrozo.ftjt.qcjy.fragment.MineFragment;
import com.evrozo.ftjt.qcjy.fragment.QuestionNewFragment;
import com.evrozo.ftjt.qcjy.model.VersionInfo;
import com.evrozo.ftjt.qcjy.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.qcjy.util.LogcatHelper;
import com.evrozo.ftjt.qcjy.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.qcjy.util.Utils;
import com.evrozo.ftjt.qcjy.util.VersionCodeUpdate;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends AppCompatActivity {
    private BottomNavigationView navigation;
    private static MainActivity mainActivity = null;
    private BaseFragment homeFragmen;
    private BaseFragment lessonFragment;
    private BaseFragment questionFragment;
    private BaseFragment mineFragment;
    private BaseFragment tempFragment;
    private BaseFragment friendFragment;
    private ImageView main_iv_message;
    private Context context;
    private LinearLayout linearLayout2;
    public MainActivity() {
        mainActivity = this;
    }

    private String verificationCode;

    private long mBackPressed;
    private static final int TIME_EXIT = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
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
                Log.e("===UN",  integer + "");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("===UN",errorCode + "");
            }
        });
        checkLogin();
        checkType();
        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Boolean> supportedConversation = new HashMap<>();
                supportedConversation.put(io.rong.imlib.model.Conversation.ConversationType.PRIVATE.getName(), false);
                supportedConversation.put(io.rong.imlib.model.Conversation.ConversationType.GROUP.getName(), false);
                supportedConversation.put(io.rong.imlib.model.Conversation.ConversationType.SYSTEM.getName(), false);
                RongIM.getInstance().startConversationList(context, supportedConversation);
            }
        });
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Intent intent;
                        switch (item.getItemId()) {
                            case R.id.navigation_home: {
                                    if(lastShowFragment!=0)
                                    {
                                        switchFragment(lastShowFragment,0);
                                        lastShowFragment=0;
                                    }
                                Log.e("NAV", "navigation_home");
                                return true;
                            }
                            case R.id.navigation_lesson: {
                                if(lastShowFragment!=1)
                                {
                                    switchFragment(lastShowFragment,1);
                                    lastShowFragment=1;
                                }
                                Log.e("NAV", "navigation_lesson");
                                return true;
                            }
                            case R.id.navigation_new_home: {
                                if(lastShowFragment!=4)
                                {
                                    switchFragment(lastShowFragment,4);
                                    lastShowFragment=4;
                                }
                                Log.e("NAV", "friendsList");
                                return true;
                            }
                            case R.id.navigation_question: {
                                intent=new Intent();
                                intent.putExtra("web_url", "2");
                                intent.setClass(context, QuestionWebActivity.class);
                                startActivity(intent);
                                return true;
                            }
                            case R.id.navigation_mine:
                                if(lastShowFragment!=3)
                                {
                                    switchFragment(lastShowFragment,3);
                                    lastShowFragment=3;
                                }
                                return true;
                        }
                        return false;
                    }
                });

        if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,1);
        }

        try {
            LogcatHelper.getInstance(this).start();
        } catch(java.lang.Exception e) {}
        // 设置log等级为详细
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;

        DownloadController.init(verificationCode);

        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);

        setMsgCount();
        upVersionNew();
    }

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void checkType(){
        if(database.getString("select_type_id", "").equals("")){
            Intent intent = new Intent();
            intent.setClass(this, SelectActivity.class);
            startActivity(intent);
        }
    }

    private Button btn;
    private void checkLogin() {
        if (database.getString("ACCESS_TOKEN", "ACCESS_TOKEN").equals("ACCESS_TOKEN")) {
            Intent intent = new Intent();
            intent.setClass(this, MobileLoginActivity.class);
            startActivity(intent);
        } else {
            String rong_token = database.getString("RONG_TOKEN", "RONG_TOKEN");
            if(!rong_token.equals("") && !rong_token.equals("RONG_TOKEN")){
                DemoApplication demoApplication = (DemoApplication) getApplication();
                RongIMClient.connect(database.getString("RONG_TOKEN", "RONG_TOKEN"), demoApplication.connectCallback);
            }else{
                reRong();
            }
        }
    }
    private BaseFragment[] fragments;
    private int lastShowFragment =0;

    //切换Fragment
    public void switchFragment(int lastIndex,int index){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastIndex]);
        if(!fragments[index].isAdded()){
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    private void initFragments(){
        homeFragmen = new HomeFragmenr();
        lessonFragment = new LessonNewFragment();
        questionFragment = new QuestionNewFragment();
        mineFragment = new MineFragment();
        friendFragment = new FriendsFragment();
        fragments = new BaseFragment[]{homeFragmen,lessonFragment,questionFragment,mineFragment,friendFragment};
        lastShowFragment=0;

        if(homeFragmen != null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, homeFragmen).show(homeFragmen).commit();
    }
    private String mUpdateUrl;

    public void upVersionNew(){
        mUpdateUrl = "https://admin.app-server.example/api.php/Version/update/school_id/34/localVersion/" + getLocalVersion(this);
        Log.e("=versionUrl=", mUpdateUrl);
        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(this)
                //必须设置，更新地址
                .setUpdateUrl(mUpdateUrl)
                //异常处理器
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //设置自定义的网络请求
                .setHttpManager(new OkGoUpdateHttpUtil())
                .build()
                .update();
    }
    public void upVersion(){
        Log.e("===","upVersion---main");
        Utils.showProgressDialog(this);
        new HttpBuilder("Version/getVersion")
                .params("school_id", "34")
                .isConnected(this)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        com.google.gson.Gson gson=new Gson();
                        VersionInfo versionInfo=gson.fromJson(model,VersionInfo.class);
                        if(versionInfo.getCode()==1){
                            Log.e("==本地版本==", String.valueOf(getLocalVersion(MainActivity.this)));
                            Log.e("==服务器版本==", String.valueOf(versionInfo.getVersion()));
                            if(getLocalVersion(MainActivity.this)<versionInfo.getVersion())
                            {
                                VersionCodeUpdate versionCodeUpdate=new VersionCodeUpdate(MainActivity.this);
                                versionCodeUpdate.infoToPersonUpdate(versionInfo);
                            }
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Log.e("===verERror=", String.valueOf(values));
                    }
                })
                .get();
    }
    public int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    private void stopDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);
    }
    public void reRong(){
        new HttpBuilder("Login/update_rong")
                .params("school_id", "34")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);

                            String code = jsonObject.getString("code");
                            if(code.equals("1")){
                                JSONObject data_item = new JSONObject(jsonObject.getString("data"));
                                String rong_token = data_item.getString("rong_token");
                                editor.putString("RONG_TOKEN", rong_token);
                                editor.commit();

                                DemoApplication demoApplication = (DemoApplication) getApplication();
                                RongIM.connect(rong_token, demoApplication.connectCallback);

                            }
                        } catch (Exception e) {
                            Log.e("update_rong", "parse error", e);

                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();

                    }
                })
                .post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMsgCount();

    }

    public void setMsgCount(){
        int unRadCount=RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount","=="+unRadCount);
        if(unRadCount==0)
            main_iv_message.setImageResource(R.drawable.message);
        else
            main_iv_message.setImageResource(R.drawable.message_);


    }

    public void getArticleCount() {
        Log.e("==test=", "test");
        Log.e("==last_time", database.getString("last_time", "0"));
        new HttpBuilder("Article/getArticleCount")
                .isConnected(context)
                .params("last_time", database.getString("last_time", "0"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            Log.e("==articlecode==", code);
                            if(code.equals("1")){
                                JSONObject data_item = new JSONObject(jsonObject.getString("data"));
                                int count = data_item.getInt("count");
                                String time_now = data_item.getString("time_now");
                                editor.putString("time_now", time_now);

                                Log.e("==mainar=", database.getString("time_now", "0"));
                                if( count > 0 ) {
                                    main_iv_message.setImageResource(R.drawable.message_);
                                }else {
                                    editor.putString("last_time", time_now);
                                    main_iv_message.setImageResource(R.drawable.message);
                                }
                                editor.commit();

                            }

                        } catch (Exception e) {

                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                })
                .post();

    }

    @Override
    public void onBackPressed() {
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
        } else {
            Toast.makeText(this, "再点击一次返回退出程序",
                    Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }
}
