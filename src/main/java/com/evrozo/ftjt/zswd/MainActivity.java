/*
 * Hosts the app's main screen: a bottom navigation bar that swaps between fragments held in an
 * array, plus a message icon that opens the RongIM conversation list. On creation it sends the
 * user to login or type selection when stored user info is missing, and connects to RongIM with a
 * stored token or fetches a new one through reRong. It also requests storage permission, starts
 * the download service and checks for app updates. Persisted state lives in the USER_INFO shared
 * preferences and is written through one shared editor. The icon's image is refreshed from the
 * unread count on every resume, and getArticleCount can also toggle it.
 */
package com.evrozo.ftjt.zswd;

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
import com.evrozo.ftjt.zswd.activity.MobileLoginActivity;
import com.evrozo.ftjt.zswd.activity.QuestionWebActivity;
import com.evrozo.ftjt.zswd.activity.SelectActivity;
import com.evrozo.ftjt.zswd.downloadutil.DownloadController;
import com.evrozo.ftjt.zswd.downloadutil.DownloadService;
import com.evrozo.ftjt.zswd.fragment.BaseFragment;
import com.evrozo.ftjt.zswd.fragment.FriendsFragment;
import com.evrozo.ftjt.zswd.fragment.HomeFragmenr;
import com.evrozo.ftjt.zswd.fragment.LessonNewFragment;
import com.evrozo.ftjt.zswd.fragment.MineFragment;
import com.evrozo.ftjt.zswd.fragment.QuestionNewFragment;
import com.evrozo.ftjt.zswd.model.VersionInfo;
import com.evrozo.ftjt.zswd.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.zswd.util.LogcatHelper;
import com.evrozo.ftjt.zswd.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.zswd.util.Utils;
import com.evrozo.ftjt.zswd.util.VersionCodeUpdate;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private ImageView main_iv_message;
    /**
     * Preferences opened under USER_INFO; several keys read here default to their own name, so a
     * missing value and a stored value equal to that name are treated alike.
     */
    private SharedPreferences database;
    private BottomNavigationView navigation;
    private Context context;
    /**
     * Positions are 0 home, 1 lesson, 2 question, 3 mine and 4 friends; lastShowFragment and
     * switchFragment refer to these indices.
     */
    private BaseFragment[] fragments;
    private BaseFragment homeFragmen,lessonFragment,questionFragment,mineFragment,friendFragment,tempFragment;
    /**
     * Set in the constructor and cleared in onDestroy only while it still points at the instance
     * being destroyed, so a newer instance created before the old one is destroyed keeps its
     * reference.
     */
    private static MainActivity mainActivity;
    //上一次显示的fragment的index
    private int lastShowFragment = 0;
    /**
     * Single editor shared by reRong and getArticleCount; whichever commits writes every change
     * still pending in it.
     */
    private SharedPreferences.Editor editor;
    private LinearLayout linearLayout2;
    private Button btn;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public MainActivity() {
        mainActivity = this;
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayout2 = findViewById(R.id.linearLayout2);
        database=getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        editor=database.edit();
        setContentView(R.layout.activity_main);
        main_iv_message=findViewById(R.id.main_iv_message);
        context=MainActivity.this;
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        initFragments();
        // Asynchronous unread-count query whose result is only logged; the icon itself is set by
        // setMsgCount.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.e("===UN",""+integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("===UN",""+errorCode);
            }
        });
        //判断登录信息
        checkLogin();
        //判断用户类型
        checkType();

        /**
         * 开启消息会话列表
         */
        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置要显示的聚合会话类型

                Map<String, Boolean> supportedConversation = new HashMap<>();

                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false); // 设置私聊会话是否聚合显示
                supportedConversation.put(Conversation.ConversationType.GROUP.getName(), false); // 群组
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(), false); // 系统
                RongIM.getInstance().startConversationList(MainActivity.this, supportedConversation);
            }
        });

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each fragment case switches only when the target differs from the one shown,
                // then records the new index; e.g. tapping mine while lesson is shown hides index
                // 1 and shows index 3.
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
                        // This item opens a separate activity instead of a fragment, so
                        // lastShowFragment is left unchanged, and returning true still marks the
                        // item as selected.
                        Intent intent1=new Intent();
                        intent1.putExtra("web_url","2");
                        intent1.setClass(context,QuestionWebActivity.class);
                        startActivity(intent1);
                        return true;
                    case R.id.navigation_new_home:
                        // The navigation_new_home item maps to index 4, the friends fragment.
                        if (lastShowFragment != 4) {
                            switchFragment(lastShowFragment, 4);
                            lastShowFragment = 4;
                        }
                        Log.e("NAV", "friendsList");
                        return true;
                    case R.id.navigation_mine:
                        if (lastShowFragment != 3) {
                            switchFragment(lastShowFragment, 3);
                            lastShowFragment = 3;
                        }
                        return true;
                }
                // Returning false for any other id leaves the bar's selection unchanged.
                return false;
            }
        });
        // Only the write permission is checked; when it is not granted, both storage permissions
        // are requested with request code 1.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }
        // Failures in starting log capture are swallowed so they cannot stop startup.
        try {
            LogcatHelper.getInstance(this).start();
        } catch (Exception e) {

        }
        // Sets the SDK's static HTTP log level before the download controller is initialised and
        // the service started.
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        DownloadController.init(verificationCode);
        Intent intent = new Intent(MainActivity.this, DownloadService.class);
        startService(intent);
        // Sets the icon once at startup; onResume refreshes it afterwards.
        setMsgCount();
        upVersionNew();

    }
    /**
     * Built by upVersionNew and used for both the log line and the update request.
     */
    private String mUpdateUrl;
    //判断用户类型
    private void checkType() {
        // An empty or absent select_type_id starts SelectActivity on top of this screen.
        if (database.getString("select_type_id", "").equals("")) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, SelectActivity.class);
            startActivity(intent);
        }
    }
    private void checkLogin() {
        // A missing token and a stored literal ACCESS_TOKEN both count as logged out and start
        // MobileLoginActivity.
        if (database.getString("ACCESS_TOKEN", "ACCESS_TOKEN").equals("ACCESS_TOKEN")) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, MobileLoginActivity.class);
            startActivity(intent);
        } else {
            //融云登录状态
            String rong_token=database.getString("RONG_TOKEN", "RONG_TOKEN");
            // An empty or missing Rong token makes reRong fetch one from the server; otherwise the
            // stored token is used to connect directly.
            if (rong_token.equals("")||rong_token.equals("RONG_TOKEN")){
                reRong();
            }else{
                DemoApplication demoApplication = ((DemoApplication) getApplication());
                RongIMClient.connect(database.getString("RONG_TOKEN", "RONG_TOKEN"), demoApplication.connectCallback);
            }
        }
    }
    /**
     * Hides the fragment at lastIndex and shows the one at index, adding it to the container only
     * on first use so later switches reuse the existing instance. Both indices must lie within 0
     * to 4, and callers update lastShowFragment afterwards. commitAllowingStateLoss lets the
     * switch go through even after the activity's state has been saved.
     */
    public void switchFragment(int lastIndex, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastIndex]);//隐藏上个Fragment
        if (fragments[index].isAdded() == false) {
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();

    }
    /**
     *
     * 初始化Fragment
     */
    private void initFragments() {
        // Creates all five fragments but adds only home to the container, matching
        // lastShowFragment 0; the others are added by switchFragment when first selected.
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
    /**
     * Builds the update URL from the school_id value and this build's versionCode, so versionCode
     * 12 gives a URL ending in /localVersion/12. UpdateAppManager then fetches it through
     * OkGoUpdateHttpUtil and drives the update flow, and exceptions are only printed.
     */
    public void upVersionNew(){
        mUpdateUrl="https://admin.update-server.example/api.php/Version/update/school_id"
                +"/"+"48"+"/localVersion/"+getLocalVersion(this);
        Log.e("=versionUrl=", mUpdateUrl);
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(mUpdateUrl)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                .build()
                .update();
    }

    /*
    检查版本接口 升级版本
     */
    public void upVersion(){
        // A separate update check: it shows a progress dialog, sends a GET to Version/getVersion
        // and closes the dialog on both success and error.
        Log.e("===","upVersion---main");
        Utils.showProgressDialog(this);
        new HttpBuilder("Version/getVersion")
                .params("school_id","48")
                .isConnected(this)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Gson gson=new Gson();
                        VersionInfo versionInfo=gson.fromJson(model,VersionInfo.class);
                        // Prompts only when code is 1 and the server version is higher; e.g. local
                        // 12 against server 13 shows the update prompt, while 13 against 13 does
                        // nothing.
                        if (versionInfo.getCode() == 1) {
                            Log.e("==本地版本==", String.valueOf(getLocalVersion(MainActivity.this)));
                            Log.e("==服务器版本==", String.valueOf(versionInfo.getVersion()));
                            if (getLocalVersion(MainActivity.this) < versionInfo.getVersion()) {
                                VersionCodeUpdate versionCodeUpdate = new VersionCodeUpdate(MainActivity.this);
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



    /**
     * @return 当前应用的版本号
     */
    public int getLocalVersion(Context ctx) {

        // Stays 0 if the package cannot be found, so any positive server version then compares as
        // newer in upVersion.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    private String verificationCode;
    /**
     * Time of the last back press in epoch milliseconds; it starts at 0, so the first press never
     * exits.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_EXIT = 2000;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    /**
     * Overridden without calling super, so the bundle receives no saved view or fragment state,
     * and a recreated activity builds fresh fragments in initFragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // E.g. a press at 10,000 ms records that time; a second press at 11,500 ms satisfies
        // 12,000 > 11,500 and exits the process, while one at 12,500 ms shows the toast again and
        // restarts the window.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
        } else {
            Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    private void stopDownloadService() {
        Intent intent = new Intent(MainActivity.this, DownloadService.class);
        stopService(intent);
    }
    /**
     * Posts the school_id, stored user id and access token to Login/update_rong. The new Rong
     * token is saved before connecting, so later launches connect directly in checkLogin. Parse
     * failures are only logged, and network errors show a toast.
     */
    public void reRong() {
        new HttpBuilder("Login/update_rong")
                .params("school_id","48")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("token",database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try{
                            JSONObject jsonObject=new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")){
                                // The data field holds a JSON string rather than a nested object,
                                // so it is parsed a second time to reach rong_token.
                                JSONObject json2=new JSONObject(jsonObject.getString("data"));
                                String rongToken=json2.getString("rong_token");
                                editor.putString("RONG_TOKEN",rongToken);
                                editor.commit();
                                DemoApplication demoApplication = ((DemoApplication) getApplication());
                                RongIM.connect(rongToken, demoApplication.connectCallback);
                            }
                        }catch (Exception e){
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
        // Refreshes the icon each time the screen returns, e.g. after leaving the conversation
        // list.
        setMsgCount();
    }
    public void setMsgCount() {
        // Synchronous total across conversations; any non-zero value selects the highlighted icon.
        int unRadCount = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount","=="+unRadCount);
        if (unRadCount == 0) {
            main_iv_message.setImageResource(R.drawable.message);
        }else{
            main_iv_message.setImageResource(R.drawable.message_);
        }
    }

    /**
     * Asks the server how many articles have appeared since last_time, sending "0" when it is
     * unset. time_now is always stored, but last_time advances to it only when count is 0, so
     * articles already counted are counted again on the next call. This can overwrite the icon
     * chosen by setMsgCount.
     */
    public void getArticleCount() {
        Log.e("==test=","test");
        Log.e("==last_time",database.getString("last_time","0"));
        new HttpBuilder("Article/getArticleCount")
                .isConnected(context)
                .params("last_time",database.getString("last_time","0"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // If parsing fails after putString, that change stays pending in the
                        // shared editor until the next commit anywhere.
                        try{
                            JSONObject jsonObject=new JSONObject(model);
                            String code=jsonObject.getString("code");
                            Log.e("==articlecode==",code);
                            int count;
                            if (code.equals("1")){
                                JSONObject json2=new JSONObject(jsonObject.getString("data"));
                                count=json2.getInt("count");
                                String time_now=json2.getString("time_now");
                                editor.putString("time_now",time_now);
                                Log.e("==mainar=",database.getString("time_now","0"));
                                if (count>0){
                                    main_iv_message.setImageResource(R.drawable.message_);
                                }else{
                                    editor.putString("last_time",time_now);
                                    main_iv_message.setImageResource(R.drawable.message);
                                }
                                // One commit writes time_now and, when count was 0, last_time.
                                editor.commit();
                            }
                        }catch (Exception e){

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

}
