package com.evrozo.ftjt.hhhy;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hhhy.activity.MobileLoginActivity;
import com.evrozo.ftjt.hhhy.activity.QuestionWebActivity;
import com.evrozo.ftjt.hhhy.activity.SelectActivity;
import com.evrozo.ftjt.hhhy.downloadutil.DownloadController;
import com.evrozo.ftjt.hhhy.downloadutil.DownloadService;
import com.evrozo.ftjt.hhhy.fragment.BaseFragment;
import com.evrozo.ftjt.hhhy.fragment.FriendsFragment;
import com.evrozo.ftjt.hhhy.fragment.HomeFragmenr;
import com.evrozo.ftjt.hhhy.fragment.LessonNewFragment;
import com.evrozo.ftjt.hhhy.fragment.MineFragment;
import com.evrozo.ftjt.hhhy.fragment.QuestionNewFragment;
import com.evrozo.ftjt.hhhy.model.VersionInfo;
import com.evrozo.ftjt.hhhy.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.hhhy.util.LogcatHelper;
import com.evrozo.ftjt.hhhy.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.hhhy.util.Utils;
import com.evrozo.ftjt.hhhy.util.VersionCodeUpdate;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private Context context;
    private int lastShowFragment = 0;//用于记录上一次点击的Fragment
    private BottomNavigationView navigation;
    private BaseFragment[] fragments;
    private BaseFragment tempFragment;
    private String mUpdateUrl;
    private LinearLayout linearLayout2;
    private ImageView main_iv_message;
    private BaseFragment mineFragment;
    private Button btn;

    private BaseFragment homeFragmen;
    private BaseFragment lessonFragment;
    private BaseFragment questionFragment;
    private BaseFragment friendFragment;
    private String verificationCode;
    //存储
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public MainActivity() {
        mainActivity = this;
    }

    private static MainActivity mainActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayout2=(LinearLayout)findViewById(R.id.linearLayout2);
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
                Log.e("===UN",integer+"");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("===UN",errorCode+"");
            }
        });

        checkLogin();//校验登陆
        checkType();//校验是否已选择类型

        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Boolean> supportedConversation = new HashMap<>();
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);//私聊会话，不聚合
                supportedConversation.put(Conversation.ConversationType.GROUP.getName(), false);//群组会话，不聚合
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(), false);//系统会话，不聚合
                RongIM.getInstance().startConversationList(MainActivity.this.context,
                        supportedConversation);
            }
        });
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    //好友
                    case R.id.navigation_new_home:
                        if(lastShowFragment != 4){
                            switchFragment(lastShowFragment, 4);
                            lastShowFragment=4;
                        }
                        Log.e("NAV","friendsList");
                        return true;
                    //学课程
                    case R.id.navigation_lesson:
                        if (lastShowFragment !=1){
                            switchFragment(lastShowFragment, 1);
                            lastShowFragment=1;
                        }
                        Log.e("NAV","navigation_lesson");
                        return true;
                    case R.id.navigation_question:
                        //问问题
                        Intent intent = new Intent();
                        intent.putExtra("web_url","2");
                        intent.setClass(context, QuestionWebActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.navigation_home:
                        //首页
                        if (lastShowFragment !=0){
                            switchFragment(lastShowFragment, 0);
                            lastShowFragment=0;
                        }
                        Log.e("NAV","navigation_home");
                        return true;
                    case R.id.navigation_mine:
                        //我的
                        if (lastShowFragment !=3){
                            switchFragment(lastShowFragment, 3);
                            lastShowFragment=3;
                        }
                        return true;
                }
                return false;
            }
        });

        //用于6.0以上版本的存储权限判断
        if (ContextCompat.checkSelfPermission(
                this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }

        /**
         * 下载用的debug
         * */
        try {
            LogcatHelper.getInstance(this).start();
        } catch (Exception e) {

        }
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        DownloadController.init(verificationCode);
        Intent intent1 = new Intent(this, DownloadService.class);
        startService(intent1);


        setMsgCount();
        upVersionNew();
    }

    /**
     * 检查是否已选择类型
     * */
    private void checkType() {
        String select_type_id=database.getString("select_type_id","");
        if (select_type_id.equals("")){
            Intent intent=new Intent();
            intent.setClass(this, SelectActivity.class);
            startActivity(intent);

        }
    }

    /**
     * 检查登陆
     */
    private void checkLogin() {
        String access_token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        if (access_token.equals("ACCESS_TOKEN")) {
            Intent intent = new Intent();
            intent.setClass(this, MobileLoginActivity.class);
            startActivity(intent);
        } else {
            String access_toke = database.getString("RONG_TOKEN", "RONG_TOKEN");
            if (access_toke.equals("")||access_toke.equals("RONG_TOKEN")){
                reRong();
            }else{
                DemoApplication demoApplication= (DemoApplication) getApplication();
                RongIMClient.connect(database.getString("RONG_TOKEN","RONG_TOKEN"), demoApplication.connectCallback);
            }

        }
    }

    /**
     * 表示fragment切换
     *
     * @param lastIndex 之前显示的fragment index
     * @param index     需要显示的fragment index
     */
    public void switchFragment(int lastIndex, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastIndex]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    /**
     * 默认首页
     */
    private void initFragments() {
        homeFragmen=new HomeFragmenr();
        lessonFragment=new LessonNewFragment();
        questionFragment=new QuestionNewFragment();
        mineFragment=new MineFragment();
        friendFragment=new FriendsFragment();
        fragments=new BaseFragment[]{homeFragmen,lessonFragment,questionFragment,mineFragment,friendFragment};
        lastShowFragment=0;
        if(homeFragmen!=null){
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, homeFragmen).show(homeFragmen).commit();
        }
    }

    /**
     * 使用 UpdateAppManager 进行版本更新
     */
    public void upVersionNew() {
        mUpdateUrl = "https://admin.school.example/api.php/Version/update/school_id/53" +
                "/localVersion/" + getLocalVersion(this);
        Log.e("=versionUrl=", mUpdateUrl);
        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(this)
                //必须设置，更新接口地址
                .setUpdateUrl(mUpdateUrl)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //必须设置，实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                .build()
                .update();
    }

    /**
     * 检查版本更新
     */
    public void upVersion() {
        Log.e("===", "upVersion---main");
        Utils.showProgressDialog(this);
        new HttpBuilder("Version/getVersion")
                .params("school_id", "53")
                .isConnected(this)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        VersionInfo temp = gson.fromJson(model, VersionInfo.class);
                        if (temp.getCode() == 1) {
                            Log.e("==本地版本==", String.valueOf(getLocalVersion(MainActivity.this)));
                            Log.e("==服务器版本==", String.valueOf(temp.getVersion()));
                            if (getLocalVersion(MainActivity.this) < temp.getVersion()) {
                                VersionCodeUpdate versionCodeUpdate = new VersionCodeUpdate(MainActivity.this);
                                versionCodeUpdate.infoToPersonUpdate(temp);
                            }
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... obj) {
                Utils.closeDialog();
                Log.e("===verERror=", String.valueOf(obj));
            }
        }).get();


    }

    /**
     * 获取本地软件版本号
     *
     * @param ctx 上下文
     * @return 版本号，获取失败时为0
     */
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

    /**
     * 销毁下载Service
     */
    private void stopDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);
    }

    /**
     * 更新融云token
     */
    public void reRong() {
        new HttpBuilder("Login/update_rong")
                .params("school_id", "53")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject objFirst = new JSONObject(model);
                            if (objFirst.getString("code").equals("1")) {
                                JSONObject objSecon = new JSONObject(objFirst.getString("data"));
                                String s = objSecon.getString("rong_token");
                                editor.putString("RONG_TOKEN", s);
                                editor.commit();
                                DemoApplication demoApplication= (DemoApplication) getApplication();
                                RongIM.connect(s, demoApplication.connectCallback);
                            }
                        } catch (Exception e) {
                            Log.e("update_rong", "failed to parse token response", e);
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... obj) {
                Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMsgCount();
    }

    public void setMsgCount() {
        int unreadCount = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount", "==" + unreadCount);
        if (unreadCount == 0) {
            main_iv_message.setImageResource(R.drawable.message);
        } else {
            main_iv_message.setImageResource(R.drawable.message_);
        }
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
                            JSONObject objFirst = new JSONObject(model);
                            String code = objFirst.getString("code");
                            Log.e("==articlecode==", code);
                            if (code.equals("1")) {
                                JSONObject objSecond = new JSONObject(objFirst.getString("data"));
                                int count = objSecond.getInt("count");
                                String time_now = objSecond.getString("time_now");
                                editor.putString("time_now", time_now);
                                Log.e("==mainar=", database.getString("time_now", "0"));
                                if (count > 0) {
                                    main_iv_message.setImageResource(R.drawable.message_);
                                } else {
                                    editor.putString("last_time", time_now);
                                    main_iv_message.setImageResource(R.drawable.message);
                                }
                                editor.commit();
                            }
                        } catch (Exception e) {
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... obj) {
            }
        }).post();
    }

    private static final int TIME_EXIT = 2000;
    private long mBackPressed;
    @Override
    public void onBackPressed() {
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
        } else {
            Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }
}
