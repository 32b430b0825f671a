package com.evrozo.ftjt.senlei;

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
import com.evrozo.ftjt.senlei.activity.MobileLoginActivity;
import com.evrozo.ftjt.senlei.activity.QuestionWebActivity;
import com.evrozo.ftjt.senlei.activity.SelectActivity;
import com.evrozo.ftjt.senlei.downloadutil.DownloadController;
import com.evrozo.ftjt.senlei.downloadutil.DownloadService;
import com.evrozo.ftjt.senlei.fragment.BaseFragment;
import com.evrozo.ftjt.senlei.fragment.FriendsFragment;
import com.evrozo.ftjt.senlei.fragment.HomeFragmenr;
import com.evrozo.ftjt.senlei.fragment.LessonNewFragment;
import com.evrozo.ftjt.senlei.fragment.MineFragment;
import com.evrozo.ftjt.senlei.fragment.QuestionNewFragment;
import com.evrozo.ftjt.senlei.model.VersionInfo;
import com.evrozo.ftjt.senlei.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.senlei.util.LogcatHelper;
import com.evrozo.ftjt.senlei.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.senlei.util.Utils;
import com.evrozo.ftjt.senlei.util.VersionCodeUpdate;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static MainActivity mainActivity;
    private BaseFragment lessonFragment, questionFragment, tempFragment, mineFragment;
    private BaseFragment homeFragmen;
    private BaseFragment[] fragments;
    private BottomNavigationView navigation;
    private ImageView main_iv_message;
    private BaseFragment friendFragment;
    private Context context;
    private Button  btn;
    private int lastShowFragment = 0;  //当前显示的Fragment下标
    private LinearLayout linearLayout2;
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private String verificationCode;
    //权限相关
    private static String[] PERMISSIONS_STORAGE = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private String mUpdateUrl;

    public MainActivity() {
        mainActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);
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
                Log.e("===UN", "" + integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("===UN", "" + errorCode);
            }
        });

        checkLogin();
        checkType();

        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Boolean> supportedConversation = new HashMap<String, Boolean>();

                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedConversation.put(Conversation.ConversationType.GROUP.getName(), false);
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(), false);

                RongIM.getInstance().startConversationList(context, supportedConversation);
            }
        });

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        if (lastShowFragment != 0) {
                            switchFragment(lastShowFragment, 0);
                            lastShowFragment = 0;
                        }
                        Log.e("NAV", "navigation_home");
                        return true;

                    case R.id.navigation_lesson:
                        if (lastShowFragment != 1) {
                            switchFragment(lastShowFragment, 1);
                            lastShowFragment = 1;
                        }
                        Log.e("NAV", "navigation_lesson");
                        return true;

                    case R.id.navigation_question:
                        Intent intent = new Intent();
                        intent.putExtra("web_url","2");
                        intent.setClass(context,QuestionWebActivity.class);
                        startActivity(intent);
                        return true;

                    case R.id.navigation_mine:
                        if (lastShowFragment != 3) {
                            switchFragment(lastShowFragment, 3);
                            lastShowFragment = 3;
                        }
                        return true;

                    case R.id.navigation_new_home:
                        if (lastShowFragment != 4) {
                            switchFragment(lastShowFragment, 4);
                            lastShowFragment = 4;
                        }
                        Log.e("NAV", "friendsList");
                        return true;
                }
                return false;
            }
        });


        //获取权限
        if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }


        try {                                           //日志记录
            LogcatHelper.getInstance(this).start();
        } catch (Exception e) {
        }

        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        DownloadController.init(verificationCode);
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        setMsgCount();

        upVersionNew();
    }

    private void checkType() {
        String select_type_id = database.getString("select_type_id", "");
        if(select_type_id.equals("")) {
            Intent intent = new Intent();
            intent.setClass(this, SelectActivity.class);
            startActivity(intent);
        }
    }

    private void checkLogin() {
        String ACCESS_TOKEN = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        if(ACCESS_TOKEN.equals("ACCESS_TOKEN"))
        {
            Intent intent = new Intent();
            intent.setClass(this, MobileLoginActivity.class);
            startActivity(intent);

        }else{
            String rong_token = database.getString("RONG_TOKEN", "RONG_TOKEN");
            if(!rong_token.equals("") && !rong_token.equals("RONG_TOKEN")) {
                DemoApplication demoApplication = (DemoApplication) getApplication();
                RongIMClient.connect(database.getString("RONG_TOKEN","RONG_TOKEN"),demoApplication.connectCallback);
            }else{
                reRong();
            }
        }
    }

    public void switchFragment(int lastIndex, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastIndex]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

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

    //App内更新
    public void upVersionNew(){
        mUpdateUrl = "https://admin.app-backend.example/api.php/Version/update/school_id/50/localVersion/"+getLocalVersion(MainActivity.this);
        Log.e("=versionUrl=",mUpdateUrl);
        UpdateAppManager.Builder builder = new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(mUpdateUrl)
                //异常监听回调
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //http请求实现类
                .setHttpManager(new OkGoUpdateHttpUtil());
        builder.build()
                .update();
    }

    public void upVersion() {
        Log.e("===","upVersion---main");
        Utils.showProgressDialog(MainActivity.this);
        HttpBuilder httpBuilder;
        httpBuilder = new HttpBuilder("Version/getVersion")
                .params("school_id","50")
                .isConnected(this)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        VersionInfo version = gson.fromJson(model,VersionInfo.class);
                        if(version.getCode() == 1){
                            Log.e("==本地版本==",String.valueOf(getLocalVersion(MainActivity.this)));
                            Log.e("==服务器版本==",String.valueOf(version.getVersion()));
                            if(getLocalVersion(MainActivity.this) < version.getVersion()){
                                VersionCodeUpdate versionCodeUpdate = new VersionCodeUpdate(MainActivity.this);
                                versionCodeUpdate.infoToPersonUpdate(version);
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Log.e("===verERror=", Arrays.toString(error));
                    }
                });
        httpBuilder.get();
    }
    //获取本地版本
    public int getLocalVersion(Context context) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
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

    public void reRong() {
        HttpBuilder httpBuilder;
        httpBuilder = new HttpBuilder("Login/update_rong")
                .params("school_id","50")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("token",database.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            if(code.equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String rong_token = data.getString("rong_token");
                                editor.putString("RONG_TOKEN", rong_token);
                                editor.commit();
                                DemoApplication demoApplication = (DemoApplication) getApplication();
                                RongIM.connect(rong_token, demoApplication.connectCallback);
                            }
                        }catch (Exception e) {
                            Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });
        httpBuilder.post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMsgCount();
    }

    public void setMsgCount() {
        int unRadCount = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount", "=="+unRadCount);
        if(unRadCount == 0) {
            main_iv_message.setImageResource(R.drawable.message);
        }else{
            main_iv_message.setImageResource(R.drawable.message_);
        }
    }

    public void getArticleCount() {
        Log.e("==test=", "test");
        Log.e("==last_time", database.getString("last_time","0"));
        HttpBuilder httpBuilder;
        httpBuilder = new HttpBuilder("Article/getArticleCount")
                .isConnected(context)
                .params("last_time",database.getString("last_time","0"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            Log.e("==articlecode==", code);
                            if(code.equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                int count = data.getInt("count");
                                String time_now = data.getString("time_now");
                                editor.putString("time_now", time_now);

                                Log.e("==mainar=", database.getString("time_now","0"));
                                if(count > 0) {
                                    main_iv_message.setImageResource(R.drawable.message_);
                                }else{
                                    editor.putString("last_time", time_now);
                                    main_iv_message.setImageResource(R.drawable.message);
                                }
                                editor.commit();
                            }
                        }catch (Exception e) {

                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {

                    }
                });
        httpBuilder.post();
    }

    private long mBackPressed;
    private static final int TIME_EXIT = 2000;

    @Override
    public void onBackPressed() {
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
        } else {
            Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }


    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }
}
