/*
 * Hosts the app's main screen, where a bottom navigation bar switches among five fragments kept in
 * one array, and one item opens a web question page instead. On creation it reads the "USER_INFO"
 * preferences. A stored access token that is missing sends the user to login, and a missing study
 * type sends the user to type selection. If logged in, it connects to RongIM with the stored token
 * or fetches a new one through reRong. It also requests storage permission, starts log capture and
 * the download service, and runs an update check. The message icon reflects RongIM's unread count
 * and opens the conversation list when tapped.
 */
package com.evrozo.ftjt.jfjy;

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
import com.evrozo.ftjt.jfjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.jfjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.jfjy.activity.SelectActivity;
import com.evrozo.ftjt.jfjy.downloadutil.DownloadController;
import com.evrozo.ftjt.jfjy.downloadutil.DownloadService;
import com.evrozo.ftjt.jfjy.fragment.BaseFragment;
import com.evrozo.ftjt.jfjy.fragment.FriendsFragment;
import com.evrozo.ftjt.jfjy.fragment.HomeFragmenr;
import com.evrozo.ftjt.jfjy.fragment.LessonNewFragment;
import com.evrozo.ftjt.jfjy.fragment.MineFragment;
import com.evrozo.ftjt.jfjy.fragment.QuestionNewFragment;
import com.evrozo.ftjt.jfjy.model.VersionInfo;
import com.evrozo.ftjt.jfjy.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.jfjy.util.LogcatHelper;
import com.evrozo.ftjt.jfjy.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.jfjy.util.Utils;
import com.evrozo.ftjt.jfjy.util.VersionCodeUpdate;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.ExceptionHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @info 主界面
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The constructor stores each new instance here, so getMainActivity returns the most
     * recently constructed one. It is null until the first instance is built, and again once the
     * instance it holds is destroyed.
     */
    private static MainActivity mainActivity;

    public MainActivity() {
        mainActivity = this;
    }

    /**
     * Set to this in onCreate so the anonymous listeners can pass the activity wherever a Context
     * is needed.
     */
    private Context context;

    private ImageView main_iv_message;

    /**
     * Opened in onCreate on the private "USER_INFO" file; it holds ACCESS_TOKEN, RONG_TOKEN,
     * USER_ID, select_type_id, last_time and time_now, and writes through editor only take effect
     * after commit.
     */
    private SharedPreferences database;
    private SharedPreferences.Editor editor;

    private String mUpdateUrl;
    private String verificationCode;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; at its initial 0 the
     * first press can only show the toast, since 0 + 2000 is far below the current time.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_EXIT = 2000;

    private LinearLayout linearLayout2;

    private BottomNavigationView navigation;


    private BaseFragment homeFragmen;
    private BaseFragment lessonFragment;
    private BaseFragment questionFragment;
    private BaseFragment mineFragment;

    private BaseFragment tempFragment;
    private BaseFragment friendFragment;

    /**
     * Indexes match the navigation cases: 0 home, 1 lesson, 2 question, 3 mine, 4 friends; the
     * navigation listener never switches to index 2, because its item starts an activity instead.
     */
    private BaseFragment[] fragments;
    /**
     * Index into fragments of the fragment now visible; switchFragment hides it before showing the
     * next one.
     */
    private int lastShowFragment = 0;

    private Button btn;

    /**
     * Both permissions are requested together, with request code 1, when write access is not
     * granted.
     */
    private static String[] PERMISSIONS_STORAGE = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);

        // Mode 0 is Context.MODE_PRIVATE.
        database = getSharedPreferences("USER_INFO", 0);
        editor = database.edit();

        setContentView(R.layout.activity_main);
        main_iv_message = (ImageView) findViewById(R.id.main_iv_message);
        context = this;
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);

        // Adds and shows the home fragment, which matches lastShowFragment starting at 0.
        initFragments();

        // This asynchronous count is only logged; the icon itself is set by setMsgCount.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer unreadCount) {
                Log.e("===UN", unreadCount + "");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("===UN", errorCode + "");
            }
        });

        // Both checks run one after the other, and each may start its own screen over this one.
        checkLogin();
        checkType();

        /**
         * 设置点击事件
         */
        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the private, group and system conversation types are passed to the
                // conversation list.
                Map<String, Boolean> supportedConversation = new HashMap<>();
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedConversation.put(Conversation.ConversationType.GROUP.getName(), false);
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(), false);

                RongIM.getInstance().startConversationList(context, supportedConversation);

            }
        });

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true marks the tapped item as selected; an unknown id returns false
                // and leaves the selection as it was.
                boolean returnFlag = true;
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        // Each fragment case switches only when the target differs from the shown
                        // index, then records the new index for the next switch.
                        if (lastShowFragment != 0) {
                            switchFragment(lastShowFragment, 0);
                            lastShowFragment = 0;
                        }
                        Log.e("NAV", "navigation_home");
                        break;
                    case R.id.navigation_lesson:
                        if (lastShowFragment != 1) {
                            switchFragment(lastShowFragment, 1);
                            lastShowFragment = 1;
                        }
                        Log.e("NAV", "navigation_lesson");
                        break;
                    case R.id.navigation_question:
                        // The question item opens QuestionWebActivity with web_url "2" rather than
                        // showing fragments[2], so lastShowFragment keeps pointing at the fragment
                        // underneath.
                        Intent intent = new Intent();
                        intent.putExtra("web_url", "2");
                        intent.setClass(context, QuestionWebActivity.class);
                        startActivity(intent);

                        break;
                    case R.id.navigation_mine:
                        if (lastShowFragment != 3) {
                            switchFragment(lastShowFragment, 3);
                            lastShowFragment = 3;
                        }

                        break;
                    // This item maps to index 4, the friends fragment.
                    case R.id.navigation_new_home:
                        if (lastShowFragment != 4) {
                            switchFragment(lastShowFragment, 4);
                            lastShowFragment = 4;
                        }
                        Log.e("NAV", "friendsList");

                        break;
                    default:
                        returnFlag = false;
                        break;
                }
                return returnFlag;
            }
        });




        // 6.0权限申请
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Only asked when write access is missing.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }

        try {
            // Any failure to start log capture is swallowed so it cannot stop the screen from
            // opening.
            LogcatHelper.getInstance(this).start();
        } catch (Exception e) {

        }

        // Makes the SDK's HttpUtil log its requests in detail.
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;  // 网络请求输出详细日志

        //初始化downloadController
        DownloadController.init(verificationCode);
        //启动下载Service
        Intent intent = new Intent(this, DownloadService.class);
        // The download service is started each time onCreate runs.
        startService(intent);

        // Also run in onResume, so the icon is refreshed whenever the screen returns.
        setMsgCount();

        upVersionNew();

    }

    /**
     * 判断用户是否选择了学习类型
     */
    private void checkType() {

        // The empty default means an absent select_type_id and an empty stored one both open
        // SelectActivity.
        if (database.getString("select_type_id", "").equals("")) {
            Intent intent = new Intent();
            intent.setClass(this, SelectActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 检查用户登录
     */
    private void checkLogin() {
        // The default equals the key name, so a missing ACCESS_TOKEN compares equal to
        // "ACCESS_TOKEN" and opens the login screen; a stored value equal to that text does the
        // same.
        if (database.getString("ACCESS_TOKEN", "ACCESS_TOKEN").equals("ACCESS_TOKEN")) {
            Intent intent = new Intent();
            intent.setClass(this, MobileLoginActivity.class);
            startActivity(intent);
        } else {

            // A missing or empty RONG_TOKEN is fetched anew by reRong, which stores it and
            // connects; otherwise the stored token connects at once through the application's
            // shared connectCallback.
            if (database.getString("RONG_TOKEN", "RONG_TOKEN").equals("") || database.getString("RONG_TOKEN", "RONG_TOKEN").equals("RONG_TOKEN")) {
                reRong();
            } else {
                DemoApplication application = (DemoApplication) getApplication();
                RongIMClient.connect(database.getString("RONG_TOKEN", "RONG_TOKEN"), application.connectCallback);
            }
        }
    }


    /**
     * Hides the fragment at lastIndex and shows the one at index, adding it to fragmentLayout on
     * its first use, so each fragment is added once and later only toggled. For example, going
     * from home (0) to mine (3) the first time hides 0, adds 3 and shows 3.
     * commitAllowingStateLoss lets the switch go through even after state has been saved.
     */
    public void switchFragment(int lastIndex, int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragments[lastIndex]);
        if (!fragments[index].isAdded()) {
            fragmentTransaction.add(R.id.fragmentLayout, fragments[index]);
        }
        fragmentTransaction.show(fragments[index]).commitAllowingStateLoss();
    }

    /**
     * Builds all five fragments but adds only home; the rest are added lazily by switchFragment.
     */
    private void initFragments() {
        homeFragmen = new HomeFragmenr();
        lessonFragment = new LessonNewFragment();
        questionFragment = new QuestionNewFragment();
        mineFragment = new MineFragment();
        friendFragment = new FriendsFragment();

        fragments = new BaseFragment[]{homeFragmen, lessonFragment, questionFragment, mineFragment,friendFragment};
        lastShowFragment = 0;
        if (homeFragmen != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentLayout, homeFragmen)
                    .show(homeFragmen)
                    .commit();
        }
    }


    public void upVersionNew() {

        // The local versionCode is appended to the update address, so versionCode 12 makes it end
        // in "/localVersion/12" and the update manager works from the server's reply.
        mUpdateUrl = "https://admin.example/api.php/Version/update/school_id/44/localVersion/" + getLocalVersion(MainActivity.this);
        Log.e("=versionUrl=",mUpdateUrl);
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(mUpdateUrl)
                //异常回调
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        // Update failures are only printed, so the screen carries on without an
                        // update.
                        e.printStackTrace();
                    }
                })
                //设置自定义网络请求
                .setHttpManager(new OkGoUpdateHttpUtil())
                .build()
                .update();
    }

    public void upVersion() {
        Log.e("===","upVersion---main");
        // The progress dialog is closed in both the success and the error callback.
        Utils.showProgressDialog(this);
        new HttpBuilder("Version/getVersion")
                .params("school_id", "44")
                .isConnected(this)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();

                        Gson gson = new Gson();
                        VersionInfo versionInfo = gson.fromJson(model, VersionInfo.class);
                        // Only a reply with code 1 is acted on; any other code just closes the
                        // dialog.
                        if (versionInfo.getCode() == 1) {
                            Log.e("==本地版本==",String.valueOf(getLocalVersion(MainActivity.this)));
                            Log.e("==服务器版本==",String.valueOf(versionInfo.getVersion()));
                            // Only a server version higher than the local one triggers the update
                            // prompt.
                            if (getLocalVersion(MainActivity.this) < versionInfo.getVersion()) {
                                VersionCodeUpdate vu = new VersionCodeUpdate(MainActivity.this);
                                vu.infoToPersonUpdate(versionInfo);
                            }
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Log.e("===verERror=", Arrays.toString(error));
                    }
                })
                .get();
    }




    /**
     * 获取本地版本号
     */
    public int getLocalVersion(Context ctx) {
        // Stays 0 if the package info cannot be found, so a local version of 0 is lower than any
        // positive server version.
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
     * Stops the DownloadService that onCreate starts.
     */
    private void stopDownloadService() {
        Intent intent = new Intent(MainActivity.this, DownloadService.class);
        stopService(intent);
    }

    public void reRong() {
        // Posts the user id and access token; a code of "1" brings a new RongIM token, which is
        // saved before connecting so later launches reuse it.
        new HttpBuilder("Login/update_rong")
                .params("school_id", "44")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject object = new JSONObject(model);
                            if (object.getString("code").equals("1")) {
                                // The data field is read as a string and parsed as its own JSON
                                // object.
                                JSONObject data = new JSONObject(object.getString("data"));
                                String rong_token = data.getString("rong_token");
                                editor.putString("RONG_TOKEN", rong_token);
                                editor.commit();

                                DemoApplication application = (DemoApplication) getApplication();
                                RongIM.connect(rong_token, application.connectCallback);

                            }
                        } catch (Exception e) {
                            // Parse failures are logged and leave RONG_TOKEN unchanged.
                            Log.e("update_rong", "parse error", e);
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        // A network failure shows only a toast; no retry is made.
                        Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();

    }

    /**
     * Saves nothing, so a recreated activity restores no fragments over the ones it adds again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMsgCount();
    }

    public void setMsgCount() {
        // Reads the count synchronously: 0 shows the plain icon, and any other value shows the
        // message_ icon.
        int unRadCount = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount","=="+unRadCount);
        if (unRadCount==0){
            main_iv_message.setImageResource(R.drawable.message);
        } else {
            main_iv_message.setImageResource(R.drawable.message_);
        }
    }


    public void getArticleCount() {
        Log.e("==test=", "test");
        Log.e("==last_time", database.getString("last_time", "0"));
        // Sends last_time, which defaults to "0", and gets back a count and time_now. time_now is
        // always saved, but last_time moves to time_now only when the count is 0. Articles counted
        // since the last zero-count reply are therefore counted again on the next call, and the
        // icon stays flagged until a reply reports none.
        new HttpBuilder("Article/getArticleCount")
                .isConnected(context)
                .params("last_time", database.getString("last_time", "0"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject object = new JSONObject(model);
                            String code = object.getString("code");
                            Log.e("==articlecode==", code);
                            if (code.equals("1")) {
                                JSONObject data = new JSONObject(object.getString("data"));
                                int count = data.getInt("count");
                                String time_now = data.getString("time_now");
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
                })
                .error(new Error() {
                    // Network errors are ignored, leaving the icon and stored times as they were.
                    @Override
                    public void Error(Object... error) {

                    }
                })
                .post();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms calls System.exit(0), which ends the whole process, not
        // just this activity. For example, a press at 10000 ms stores 10000; a press at 11500
        // exits because 12000 > 11500, while one at 12500 only shows the toast again.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
        } else {
            Toast.makeText(MainActivity.this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so destroying an older
        // instance after a newer one was built keeps the newer one.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    /**
     * Returns whichever instance was constructed last, or null if none has been constructed yet
     * or that instance has been destroyed.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }


}
