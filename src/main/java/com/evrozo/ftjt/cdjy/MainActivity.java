/*
 * Hosts the app's main screen, where a bottom navigation bar switches among fragments kept in one
 * array and one tab opens a web question activity instead. On creation it sends the user to login
 * or type selection when the USER_INFO preferences lack a token or a type. It then connects the
 * RongIM client with a stored or freshly fetched token, requests storage permission, and starts
 * logging, the download service and an update check. The preferences hold the RongIM token that
 * DemoApplication's connect callback also rewrites. A static field exposes the latest constructed
 * instance until that instance is destroyed.
 */
package com.evrozo.ftjt.cdjy;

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
import com.evrozo.ftjt.cdjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.cdjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.cdjy.activity.SelectActivity;
import com.evrozo.ftjt.cdjy.downloadutil.DownloadController;
import com.evrozo.ftjt.cdjy.downloadutil.DownloadService;
import com.evrozo.ftjt.cdjy.fragment.BaseFragment;
import com.evrozo.ftjt.cdjy.fragment.FriendsFragment;
import com.evrozo.ftjt.cdjy.fragment.HomeFragmenr;
import com.evrozo.ftjt.cdjy.fragment.LessonNewFragment;
import com.evrozo.ftjt.cdjy.fragment.MineFragment;
import com.evrozo.ftjt.cdjy.fragment.QuestionNewFragment;
import com.evrozo.ftjt.cdjy.model.VersionInfo;
import com.evrozo.ftjt.cdjy.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.cdjy.util.LogcatHelper;
import com.evrozo.ftjt.cdjy.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.cdjy.util.Utils;
import com.evrozo.ftjt.cdjy.util.VersionCodeUpdate;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * initFragments fills these fragments in array order, so switchFragment indices mean 0 home, 1
     * lesson, 2 question, 3 mine and 4 friends.
     */
    private BaseFragment homeFragmen, lessonFragment, questionFragment, mineFragment, friendFragment, tempFragment;
    private BaseFragment[] fragments;
    /**
     * Index into fragments of the fragment now shown. The navigation listener compares a tab's
     * index with it before switching and stores the new index after switching.
     */
    private int lastShowFragment = 0;

    private BottomNavigationView navigation;

    /**
     * Set by the constructor and read through getMainActivity. onDestroy clears it only while it
     * still points to the destroyed instance, so an older instance being destroyed cannot clear a
     * newer one.
     */
    private static MainActivity mainActivity;
    /**
     * The USER_INFO preferences. The single editor below is kept for the activity's life and is
     * reused by reRong and getArticleCount, which both commit through it.
     */
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private LinearLayout linearLayout2;
    private ImageView main_iv_message;
    private Context context;
    /**
     * Passed to DownloadController.init in onCreate.
     */
    private String verificationCode;
    private Button btn;

    /**
     * Requested together, with request code 1, whenever write permission is not yet granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Publishes the instance as soon as the object is built, before onCreate runs.
     */
    public MainActivity() {
        mainActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayout2 = findViewById(R.id.linearLayout2);

        // Opened before checkLogin and checkType, which both read from it.
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        editor = database.edit();

        setContentView(R.layout.activity_main);
        main_iv_message = findViewById(R.id.main_iv_message);

        context = this;
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        // Must run before any navigation selection, because switchFragment indexes the fragments
        // array that this call builds.
        initFragments();
        // The count is only logged here; setMsgCount below is what sets the message icon.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                                                     @Override
                                                     public void onSuccess(Integer integer) {
                                                         Log.e("===UN", integer + "");
                                                     }

                                                     @Override
                                                     public void onError(RongIMClient.ErrorCode errorCode) {
                                                         Log.e("===UN", errorCode + "");
                                                     }
                                                 }
        );
        // checkLogin may start MobileLoginActivity and checkType may then also start
        // SelectActivity, so one onCreate can push both screens on top of this one.
        checkLogin();
        checkType();

        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keys are RongIM conversation type names. The list is opened with this
                // activity as its context.
                Map<String, Boolean> map = new HashMap<>();
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);//设置私聊会话是否聚合显示
                map.put(Conversation.ConversationType.GROUP.getName(), false);;//群组不聚合显示
                map.put(Conversation.ConversationType.SYSTEM.getName(), false);;//系统不聚合显示
                RongIM.getInstance().startConversationList(context, map);
            }
        });

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // A fragment tab switches only when its index differs from lastShowFragment, then
                // records the new index. Returning true lets the view mark the item as selected.
                // For example, tapping mine while home shows calls switchFragment(0, 3) and sets
                // the index to 3.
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
                    case R.id.navigation_question: {
                        // The question tab opens QuestionWebActivity with web_url "2" and leaves
                        // lastShowFragment untouched, so this listener never switches to the
                        // fragment at index 2.
                        Intent it = new Intent();
                        it.putExtra("web_url", "2");
                        it.setClass(context, QuestionWebActivity.class);
                        startActivity(it);
                        return true;
                    }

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
                // Any other item id returns false, which leaves the current selection unchanged.
                return false;
            }
        });
        //返回权限验证
        if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    PERMISSIONS_STORAGE, 1);
        }
        //缓存日志记录
        try {
            // Any exception from starting LogcatHelper is swallowed, so a logging failure cannot
            // stop startup.
            LogcatHelper.getInstance(this).start();
        } catch (Exception e) {

        }
        // This HttpUtil comes from com.bokecc.sdk.mobile.util. It is a different class from the
        // com.sunshine.retrofit HttpUtil that DemoApplication builds.
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        //缓存初始化

        DownloadController.init(verificationCode);//传入验证码
        // Started right after DownloadController is initialised. stopDownloadService stops it with
        // an equal explicit intent.
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);

        // Runs here and again on every onResume, so the icon follows the unread count whenever the
        // screen returns.
        setMsgCount();
        upVersionNew();


    }

    /**
     * A missing key yields the default "", so both an absent and an empty select_type_id open
     * SelectActivity on top of this activity.
     */
    private void checkType() {
        if (database.getString("select_type_id", "").equals("")) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, SelectActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The default equals the key name, so a missing ACCESS_TOKEN reads as "ACCESS_TOKEN" and
     * counts as not logged in. RONG_TOKEN uses the same sentinel, and an empty or sentinel value
     * makes reRong fetch a fresh token from the server.
     */
    private void checkLogin() {
        if (database.getString("ACCESS_TOKEN", "ACCESS_TOKEN").equals("ACCESS_TOKEN")) {
            Intent it = new Intent();
            it.setClass(MainActivity.this, MobileLoginActivity.class);
            startActivity(it);
        } else {
            String rong_token = database.getString("RONG_TOKEN", "RONG_TOKEN");
            if (rong_token.equals("") || rong_token.equals("RONG_TOKEN")) {
                reRong();
            } else {
                // The cast throws ClassCastException unless the running application object is a
                // DemoApplication.
                DemoApplication demoApplication = (DemoApplication) getApplication();
                RongIMClient.connect(database.getString("RONG_TOKEN", "RONG_TOKEN"), demoApplication.getConnectCallback());
            }
        }

    }

    /**
     * 切换fragment
     *
     * @param lastIndex
     * @param index
     */
    public void switchFragment(int lastIndex, int index) {
        // Hides the outgoing fragment, adds the incoming one to fragmentLayout only the first time
        // it is shown, then shows it. commitAllowingStateLoss lets the switch commit even after
        // state has been saved. For example, switchFragment(0, 4) hides home and adds friends
        // once; a later switchFragment(3, 4) only shows it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastIndex]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    /**
     * 初始化底部fragment
     */
    private void initFragments() {
        // New fragment objects are built on every onCreate. Only home is added now, and the others
        // are added lazily by switchFragment.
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
     * Rebuilt on each upVersionNew call.
     */
    private String mUpdateUrl; // 链接

    public void upVersionNew() {

        // Appends the local versionCode to the update URL. For example, versionCode 12 gives a URL
        // ending in "/localVersion/12".
        mUpdateUrl = "https://admin.example/api.php/Version/update/school_id/4/localVersion/" + getLocalVersion(this);

        Log.e("=versionUrl=", mUpdateUrl);

        // UpdateAppManager fetches the URL through OkGoUpdateHttpUtil. Exceptions reaching the
        // handler are only printed.
        new UpdateAppManager
                .Builder()
                .setActivity(MainActivity.this)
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
     * 版本更新
     */
    public void upVersion() {
        // GETs Version/getVersion with school_id 4 under a progress dialog. The success and error
        // paths both close the dialog.
        Log.e("===", "upVersion---main");

        Utils.showProgressDialog(this);
        new HttpBuilder("Version/getVersion").params("school_id", "4").isConnected(this).success(new Success() {

            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Gson gson = new Gson();
                VersionInfo versionInfo = gson.fromJson(model, VersionInfo.class);

                // An update prompt appears only when code is 1 and the local versionCode is lower
                // than the server's. For example, local 10 and server 11 prompt, while 11 and 11
                // do nothing.
                if (versionInfo.getCode() == 1) {
                    Log.e("==本地版本==", String.valueOf(getLocalVersion(MainActivity.this)));
                    Log.e("==服务器版本==", String.valueOf(versionInfo.getVersion()));
                    if (getLocalVersion(MainActivity.this) < versionInfo.getVersion()) {
                        VersionCodeUpdate mUpdate = new VersionCodeUpdate(MainActivity.this);
                        mUpdate.infoToPersonUpdate(versionInfo);
                    }
                }
            }

        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Log.e("===verERror=", values + "");
            }
        }).get();
    }

    /**
     * 获取本地软件版本号
     */
    public int getLocalVersion(Context ctx) {
        // Stays 0 when the package lookup fails, and 0 is lower than any positive server version.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    //停止服务
    private void stopDownloadService() {
        // Uses the same explicit component as the intent that started the service in onCreate.
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);
    }

    public void reRong() {

        // POSTs the stored USER_ID and ACCESS_TOKEN; when a key is absent, its own name is sent as
        // the value.
        new HttpBuilder("Login/update_rong").params("school_id", "4").params("user_id", database.getString("USER_ID", "USER_ID")).params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN")).success(new Success() {

            @Override
            public void Success(String model) {
                try {
                    JSONObject jsonObject = new JSONObject(model);
                    // JSONObject.getString turns a numeric code into text, so both 1 and "1" in
                    // the reply match.
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        // Reading data as a string and parsing it again works whether the server
                        // sends data as a nested object or as JSON text.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String rong_token = jsonObject1.getString("rong_token");
                        // The new token is committed before connecting, so the next checkLogin
                        // finds it and connects directly instead of calling reRong.
                        editor.putString("RONG_TOKEN", rong_token);
                        editor.commit();
                        DemoApplication demoApplication = (DemoApplication) getApplication();
                        RongIM.connect(rong_token, demoApplication.getConnectCallback());
                    }
                } catch (Exception e) {
                    Log.e("===reRong", "update_rong reply could not be read", e);

                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();

    }

    /**
     * Refreshes the message icon whenever the activity returns to the foreground, for example
     * after leaving the conversation list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setMsgCount();
    }

    public void setMsgCount() {
        // Any non-zero unread total shows the message_ drawable; only zero shows the plain message
        // drawable.
        int total = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount", "==" + total);
        if (total == 0) {
            main_iv_message.setImageResource(R.drawable.message);
        } else {
            main_iv_message.setImageResource(R.drawable.message_);
        }
    }

    public void getArticleCount() {


        Log.e("==test=", "test");
        Log.e("==last_time", database.getString("last_time", "0") + "");
        // Sends last_time, which defaults to "0", and reads count and time_now from the reply.
        new HttpBuilder("Article/getArticleCount").isConnected(context).params("last_time", database.getString("last_time", "0")).success(new Success() {

            @Override
            public void Success(String model) {

                try {
                    JSONObject jsonObject = new JSONObject(model);
                    String code = jsonObject.getString("code");
                    Log.e("==articlecode==", code);
                    if (code.equals("1")) {

                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        int count = jsonObject1.getInt("count");
                        String time_now = jsonObject1.getString("time_now");
                        // time_now is stored on every successful reply, but last_time moves to
                        // time_now only when count is 0. For example, with last_time "0" and a
                        // reply count of 3, the icon turns to message_ and last_time stays "0", so
                        // later calls ask again from the same point.
                        editor.putString("time_now", time_now);
                        Log.e("==mainar=", database.getString("time_now", "0") + "");

                        if (count > 0) {
                            main_iv_message.setImageResource(R.drawable.message_);
                        } else {
                            editor.putString("last_time", time_now);
                            main_iv_message.setImageResource(R.drawable.message);

                        }
                        // A single commit writes time_now and, when count is 0, last_time
                        // together.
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

    /**
     * Time of the last back press that only showed the toast. It starts at 0, so the first press
     * always just shows the toast.
     */
    private long mBackPressed;
    private static final int TIME_EXIT = 2000;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms ends the whole process. For example, presses 1500 ms apart
        // exit, while presses 2500 ms apart show the toast again and reset the timer.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
        } else {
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Returns null before any instance is constructed and after the latest instance is destroyed.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }


}
