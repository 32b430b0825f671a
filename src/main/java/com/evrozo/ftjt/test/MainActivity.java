package com.evrozo.ftjt.test;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.activity.ConversationListActivity;
import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.activity.QuestionWebActivity;
import com.evrozo.ftjt.test.activity.SelectActivity;
import com.evrozo.ftjt.test.downloadutil.DownloadController;
import com.evrozo.ftjt.test.downloadutil.DownloadService;
import com.evrozo.ftjt.test.fragment.BaseFragment;
import com.evrozo.ftjt.test.fragment.FriendsFragment;
import com.evrozo.ftjt.test.fragment.HomeFragmenr;
import com.evrozo.ftjt.test.fragment.LessonNewFragment;
import com.evrozo.ftjt.test.fragment.MineFragment;
import com.evrozo.ftjt.test.fragment.QuestionNewFragment;
import com.evrozo.ftjt.test.model.VersionInfo;
import com.evrozo.ftjt.test.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.LogcatHelper;
import com.evrozo.ftjt.test.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.test.util.Utils;
import com.evrozo.ftjt.test.util.VersionCodeUpdate;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView navigation;
    private LinearLayout linearLayout2;
    private Context context;
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private String verificationCode;
    private BaseFragment lessonFragment;
    private BaseFragment homeFragmen;
    private BaseFragment questionFragment;
    private BaseFragment tempFragment;
    private BaseFragment[] fragments;
    private BaseFragment mineFragment;
    private BaseFragment friendFragment;
    private int lastShowFragment = 0;
    private int msg;
    private static MainActivity mainActivity;
    private ImageView main_iv_message;
    private DemoApplication demoApplication;
    private static final int TIME_EXIT = 2000;
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public MainActivity() {
        mainActivity = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        demoApplication = (DemoApplication)getApplication();
        DemoApplication.mainNewed = true;
        msg = getIntent().getIntExtra("msg",0);
        if(msg == 1){
            Intent i = new Intent();
            i.setClass(this,ConversationListActivity.class);
            startActivity(i);
        }
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        editor = database.edit();
        setContentView(R.layout.activity_main);
        main_iv_message = (ImageView)findViewById(R.id.main_iv_message);
        context = this;
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        initFragments();
        checkLogin();
        checkType();
        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Boolean> map = new HashMap<>();
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                map.put(Conversation.ConversationType.GROUP.getName(), false);
                map.put(Conversation.ConversationType.SYSTEM.getName(), false);
                RongIM.getInstance().startConversationList(context, map);
            }
        });
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home: {
                        if (lastShowFragment != 0) {
                            switchFragment(lastShowFragment, 0);
                            lastShowFragment = 0;
                        }
                        Log.e("NAV", "navigation_home");
                        return true;
                    }
                    case R.id.navigation_lesson: {
                        if (lastShowFragment != 1) {
                            switchFragment(lastShowFragment, 1);
                            lastShowFragment = 1;
                        }
                        Log.e("NAV", "navigation_lesson");
                        return true;
                    }
                    case R.id.navigation_question: {
                        Intent intent = new Intent();
                        intent.putExtra("web_url","2");
                        intent.setClass(context,QuestionWebActivity.class);
                        startActivity(intent);
                        return true;
                    }
                    case R.id.navigation_mine: {
                        if (lastShowFragment != 3) {
                            switchFragment(lastShowFragment, 3);
                            lastShowFragment = 3;
                        }
                        return true;
                    }
                    case R.id.navigation_new_home: {
                        if (lastShowFragment != 4) {
                            switchFragment(lastShowFragment, 4);
                            lastShowFragment = 4;
                        }
                        Log.e("NAV", "friendsList");
                        return true;
                    }
                }
                return false;
            }
        });
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE,1);
        }
        //Log
        try {
            LogcatHelper.getInstance(this).start();
        }catch (Exception e){

        }

        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        DownloadController.init(verificationCode);
        startService(new Intent(this, DownloadService.class));
        upVersionNew();
        if(MyPushMessageReceiverd.needUpdate){
            Log.e("==HUAWEI=","needUpdate");
            MyPushMessageReceiverd.needUpdate = false;
            RongPushClient.resolveHMSCoreUpdate(this);
        }
        setMsgCount();
    }

    private void checkType(){
        String typeId = database.getString("select_type_id","");
        if(typeId.equals("")){
            Intent i = new Intent();
            i.setClass(this, SelectActivity.class);
            startActivity(i);
        }
    }

    private void checkLogin() {
        String accessToken = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        if (accessToken.equals("ACCESS_TOKEN")) {
            Intent i = new Intent();
            i.setClass(this, MobileLoginActivity.class);
            startActivity(i);
        } else {
            String rong_token = database.getString("RONG_TOKEN", "RONG_TOKEN");
            if (rong_token.equals("") || rong_token.equals("RONG_TOKEN")) {
                reRong();
            } else {
                DemoApplication demoApplication = (DemoApplication) getApplication();
                RongIMClient.connect(database.getString("RONG_TOKEN", "RONG_TOKEN"), demoApplication.connectCallback);
            }
        }
    }

    //Switch Fragment
    public void switchFragment(int lastFragment, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastFragment]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    //Init
    private void initFragments() {
        homeFragmen = new HomeFragmenr();
        lessonFragment = new LessonNewFragment();
        questionFragment = new QuestionNewFragment();
        mineFragment = new MineFragment();
        friendFragment = new FriendsFragment();
        fragments = new BaseFragment[]{
                homeFragmen,
                lessonFragment,
                questionFragment,
                mineFragment,
                friendFragment
        };
        lastShowFragment = 0;
        if (homeFragmen != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentLayout, homeFragmen)
                    .show(homeFragmen)
                    .commit();
        }
    }

    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private String mUpdateUrl;
    public void upVersionNew(){
        mUpdateUrl = "https://admin.school-app.example/api.php/Version/update/school_id/"+Constants.SCHOOLID+"/localVersion/"+getLocalVersion(this);
        Log.e("=versionUrl=",mUpdateUrl);
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(mUpdateUrl)
                //异常处理
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                .build()
                //自动更新接口
                .update();
    }

    public void upVersion() {
        Utils.showProgressDialog(this);
        new HttpBuilder("Version/getVersion").params("school_id", Constants.SCHOOLID)
                .isConnected(this)
                .success(new Success() {
                    @Override
                    public void Success(final String result) {
                        Utils.closeDialog();
                        VersionInfo info = new Gson().fromJson(result, VersionInfo.class);
                        if (info.getCode() == 1) {
                            Log.e("==本地版本==", String.valueOf(getLocalVersion(MainActivity.this)));
                            Log.e("==服务器版本==", String.valueOf(info.getVersion()));
                            if (getLocalVersion(MainActivity.this) < info.getVersion()) {
                                VersionCodeUpdate versionCodeUpdate = new VersionCodeUpdate(MainActivity.this);
                                versionCodeUpdate.infoToPersonUpdate(info);
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                Log.e("===verERror=", Arrays.toString(error));
            }
        }).get();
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
        stopService(new Intent(this, DownloadService.class));
    }

    public void reRong(){
        new HttpBuilder("Login/update_rong")
                .params("school_id",Constants.SCHOOLID)
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("token", database.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .success(new Success() {
                    @Override
                    public void Success(String result) {
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            if(jsonObject.getString("code").equals("1")){
                                JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                                String rongToken = dataObj.getString("rong_token");
                                editor.putString("RONG_TOKEN",rongToken);
                                editor.commit();
                                DemoApplication demoApplication = (DemoApplication)getApplication();
                                RongIM.connect(rongToken,demoApplication.connectCallback);
                            }
                        }catch(Exception ex){
                            Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnReadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnReadObserver);
        }
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    @Override
    protected void onResume() {
        super.onResume();
        getArticleCount();
    }
    boolean mIsSupportedBade = true;
    private IUnReadMessageObserver mUnReadObserver;
    public void setMsgCount(){
        mUnReadObserver = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int i) {
                if (mIsSupportedBade) {
                    setBadgeNum(i);
                }
                if(i==0){
                    main_iv_message.setImageResource(R.drawable.message);

                }else{
                    main_iv_message.setImageResource(R.drawable.message_);
                }
            }
        };
        RongIM.getInstance().addUnReadMessageCountChangedObserver(mUnReadObserver, Conversation.ConversationType.PRIVATE);
    }

    public void getArticleCount(){
        new HttpBuilder("Article/getArticleCount")
                .isConnected(context)
                .params("last_time",database.getString("last_time","0"))
                .success(new Success() {
                    @Override
                    public void Success(String result) {
                        try{
                            JSONObject json = new JSONObject(result);
                            if(json.getString("code").equals("1")){
                                JSONObject data = new JSONObject(json.getString("data"));
                                int count = data.getInt("count");
                                String timeNow = data.getString("time_now");
                                editor.putString("time_now",timeNow);
                                if(count > 0){
                                    main_iv_message.setImageResource(R.drawable.message_);
                                }else{
                                    editor.putString("last_time",timeNow);
                                    main_iv_message.setImageResource(R.drawable.message);
                                }
                                editor.commit();
                            }
                        }catch (Exception ex){

                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... throwable) {

            }
        }).post();
    }

    private long mBackPressed;
    @Override
    public void onBackPressed() {
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
            return;
        } else {
            Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    private void setBadgeNum(int totalCount) {
        try {
            Log.e("==setBadgeNum", totalCount + "");
            Bundle localBundle = new Bundle();
            localBundle.putString("package", "com.evrozo.ftjt.test");//包名
            localBundle.putString("class", "com.evrozo.ftjt.test.MainActivity");//类名
            localBundle.putInt("badgenumber", totalCount);//未读消息数目
            this.getContentResolver()
                    .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                            "change_badge", null, localBundle);
        } catch (Exception e) {
            mIsSupportedBade = false;
        }
    }
}
