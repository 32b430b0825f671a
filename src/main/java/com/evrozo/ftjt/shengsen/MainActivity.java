/*
 * Runs the app's main screen: a bottom navigation bar that swaps fragments in one container, a
 * message icon that opens the RongIM conversation list, and a set of startup checks. onCreate
 * sends the user to login when no access token is stored; otherwise it connects to RongIM, first
 * fetching a Rong token through reRong when none is stored. It also opens type selection when no
 * type is saved. Persistent state lives in the USER_INFO preferences, shared through the database
 * and editor fields, and the newest instance is kept in a static reference.
 */
package com.evrozo.ftjt.shengsen;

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
import com.evrozo.ftjt.shengsen.activity.MobileLoginActivity;
import com.evrozo.ftjt.shengsen.activity.QuestionWebActivity;
import com.evrozo.ftjt.shengsen.activity.SelectActivity;
import com.evrozo.ftjt.shengsen.downloadutil.DownloadController;
import com.evrozo.ftjt.shengsen.downloadutil.DownloadService;
import com.evrozo.ftjt.shengsen.fragment.BaseFragment;
import com.evrozo.ftjt.shengsen.fragment.FriendsFragment;
import com.evrozo.ftjt.shengsen.fragment.HomeFragmenr;
import com.evrozo.ftjt.shengsen.fragment.LessonNewFragment;
import com.evrozo.ftjt.shengsen.fragment.MineFragment;
import com.evrozo.ftjt.shengsen.fragment.QuestionNewFragment;
import com.evrozo.ftjt.shengsen.model.VersionInfo;
import com.evrozo.ftjt.shengsen.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.shengsen.util.LogcatHelper;
import com.evrozo.ftjt.shengsen.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.shengsen.util.Utils;
import com.evrozo.ftjt.shengsen.util.VersionCodeUpdate;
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

    private LinearLayout linearLayout2;
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private BottomNavigationView navigation;
    /**
     * Built once in initFragments; only the home fragment is added up front, and the others are
     * added the first time switchFragment shows them.
     */
    private BaseFragment homeFragmen, lessonFragment, questionFragment, mineFragment, friendFragment;
    private BaseFragment tempFragment;
    /**
     * Positions match the navigation cases: 0 home, 1 lesson, 2 question, 3 mine, 4 friends. The
     * question item starts an activity instead, so the listener never selects index 2.
     */
    private BaseFragment[] fragments;
    /**
     * Index into fragments of the fragment now visible; the listener passes it to switchFragment
     * as the one to hide, then overwrites it.
     */
    private int lastShowFragment = 0;
    private Button btn;
    private String verificationCode;
    private Context context;
    private ImageView main_iv_message;
    /**
     * Written by every constructor, so getMainActivity returns the most recently created instance
     * until onDestroy clears it.
     */
    private static MainActivity mainActivity;

    public MainActivity() {
        mainActivity = this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        // Holds ACCESS_TOKEN, RONG_TOKEN, USER_ID, select_type_id, last_time and time_now, all
        // read or written below.
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        editor = database.edit();
        // main_iv_message, navigation and the fragmentLayout container used by the fragment
        // transactions all come from this layout.
        setContentView(R.layout.activity_main);

        main_iv_message = (ImageView) findViewById(R.id.main_iv_message);
        context = this;
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        // Must run before any navigation click, because the listener indexes the fragments array
        // this fills.
        initFragments();
        // This asynchronous count is only logged; the icon is painted by the synchronous
        // setMsgCount call at the end of onCreate.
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
        // Either check may start another activity on top, but onCreate still finishes building
        // this screen underneath.
        checkLogin();
        checkType();
        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of false keeps each conversation of that type listed on its own rather
                // than folded into one aggregated entry.
                Map<String, Boolean> supportedConversation = new HashMap();
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedConversation.put(Conversation.ConversationType.GROUP.getName(), false);
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(), false);
                RongIM.getInstance().startConversationList(context, supportedConversation);
            }
        });


        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each fragment case skips the switch when its index is already showing,
                        // so the same fragment is never hidden and shown in one transaction.
                        // Returning true marks the tapped item as selected.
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
                                // Leaves lastShowFragment unchanged, so the fragment that was
                                // visible stays in place behind the launched activity.
                                Intent intent = new Intent();
                                intent.putExtra("web_url", "2");
                                intent.setClass(context, QuestionWebActivity.class);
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


                        // Unknown item ids return false, so they are not shown as selected.
                        return false;
                    }

                });


        // Requests both read and write storage access, with request code 1, whenever write access
        // has not been granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    1
            );
        }
        // Any failure to start log capture is swallowed so that it cannot stop startup.
        try {
            LogcatHelper.getInstance(this).start();
        } catch (Exception e) {
        }

        // Static setting on the video SDK's HTTP helper, so it applies to every later request that
        // helper makes.
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        DownloadController.init(verificationCode);
        // Runs for as long as the app does unless stopDownloadService is called.
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        setMsgCount();
        upVersionNew();
    }

    private void checkType() {
        // An absent key reads as the empty default, so both a missing and an empty selection open
        // SelectActivity.
        if (database.getString("select_type_id", "").equals("")) {
            Intent intent = new Intent();
            intent.setClass(this, SelectActivity.class);
            startActivity(intent);
        }
    }

    private void checkLogin() {
        // The default equals the key name and acts as an "absent" marker, so a missing token, or
        // one literally equal to that text, counts as logged out.
        if (database.getString("ACCESS_TOKEN", "ACCESS_TOKEN").equals("ACCESS_TOKEN")) {
            Intent intent = new Intent();
            intent.setClass(this, MobileLoginActivity.class);
            startActivity(intent);
        } else {
            String rongToken = database.getString("RONG_TOKEN", "RONG_TOKEN");
            // An empty or absent Rong token is fetched again from the server; reRong then stores
            // it and connects.
            if (rongToken.equals("") || rongToken.equals("RONG_TOKEN")) {
                reRong();
            } else {
                DemoApplication myApp =
                        (DemoApplication) getApplication();
                // Connects with the stored token, and reports through the callback object held by
                // the application.
                RongIMClient.connect(database.getString("RONG_TOKEN", "RONG_TOKEN"), myApp.connectCallback);
            }
        }
    }

    /**
     * Example: home to mine calls (0, 3), which hides fragments[0], adds fragments[3] on its first
     * use, and shows it. Passing equal indexes would hide and then show the same fragment, which
     * is why callers check first.
     */
    public void switchFragment(int lastIndex, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastIndex]);//隐藏上个Fragment
        if (fragments[index].isAdded() == false) {
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        // commitAllowingStateLoss lets a switch made after the state is saved go through instead
        // of throwing.
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }


    private void initFragments() {

        homeFragmen = new HomeFragmenr();
        lessonFragment = new LessonNewFragment();
        questionFragment = new QuestionNewFragment();
        mineFragment = new MineFragment();
        friendFragment = new FriendsFragment();

        fragments = new BaseFragment[]{homeFragmen, lessonFragment, questionFragment, mineFragment, friendFragment};

        // Matches the home fragment being the one added and shown just below.
        lastShowFragment = 0;
        if (homeFragmen != null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragmentLayout, homeFragmen).show(homeFragmen).
                    commit();
        }
    }

    private String mUpdateUrl;
    public void upVersionNew() {
        // The installed versionCode is appended as the last path segment; for example, version 12
        // makes the URL end in localVersion/12.
        mUpdateUrl = "https://admin.example/api.php/Version/update/school_id/57/localVersion/" + String.valueOf(getLocalVersion(MainActivity.this));
        Log.e("=versionUrl=", mUpdateUrl);

        // The update manager fetches that URL through OkGoUpdateHttpUtil and drives any update
        // prompt itself; exceptions are only printed.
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
     * Older version check: it GETs Version/getVersion under a progress dialog and prompts only
     * when the server version is higher.
     */
    public void upVersion() {
        Log.e("===", "upVersion---main");
        Utils.showProgressDialog(this);
        new HttpBuilder("Version/getVersion")
                .params("school_id", "57")
                .isConnected(this)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so a malformed reply cannot leave
                        // it on screen.
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        VersionInfo versionInfo = gson.fromJson(model, VersionInfo.class);
                        if (versionInfo.getCode() == 1) {
                            Log.e("==本地版本==", String.valueOf(getLocalVersion(MainActivity.this)));
                            Log.e("==服务器版本==", String.valueOf(versionInfo.getVersion()));
                            // Example: local 12 and server 13 starts the update prompt; equal or
                            // lower versions do nothing.
                            if (getLocalVersion(MainActivity.this) < versionInfo.getVersion()) {

                                VersionCodeUpdate versionCodeUpdate = new VersionCodeUpdate(MainActivity.this);
                                versionCodeUpdate.infoToPersonUpdate(versionInfo);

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
                })
                .get();
    }

    //    获取当前的版本号
    public int getLocalVersion(Context ctx) {
        // Stays 0 when the package lookup fails, which makes any positive server version look
        // newer.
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
        // Stops the DownloadService started in onCreate.
        stopService(intent);
    }

    /*
    * 重新获取融云token
    * */
    public void reRong() {
        new HttpBuilder("Login/update_rong")
                .params("school_id", "57")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("token", database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .success(new Success() {
                    @Override
                    public void Success(final String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // A code other than "1" ends silently; only exceptions and transport
                            // errors show the toast.
                            if (jsonObject.getString("code").equals("1")) {
                                String rong_token = new JSONObject(jsonObject.getString("data")).getString("rong_token");
                                // Stored before connecting so that later launches take the direct
                                // connect path in checkLogin.
                                editor.putString("RONG_TOKEN", rong_token);
                                editor.commit();
                                DemoApplication myApp =
                                        (DemoApplication) getApplication();
                                RongIM.connect(rong_token, myApp.connectCallback);
                            }
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Toast.makeText(MainActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints the icon each time the screen returns, for example after leaving the
        // conversation list.
        setMsgCount();
    }

    public void setMsgCount() {
        int unReadCount = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount", "==" + unReadCount);
        // Zero unread shows the plain message icon; any other count shows the marked one.
        if (unReadCount == 0) {
            main_iv_message.setImageResource(R.drawable.message);
        } else {
            main_iv_message.setImageResource(R.drawable.message_);
        }
    }

    /**
     * Asks the server how many articles are newer than last_time and paints the message icon from
     * the answer, overriding whatever setMsgCount set.
     */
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
                            if (code.equals("1")) {
                                JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                                int count = jsonObject_data.getInt("count");
                                String time_now = jsonObject_data.getString("time_now");
                                editor.putString("time_now", time_now);
                                // The edit is not committed yet, so this logs the previously
                                // stored time_now.
                                Log.e("==mainar=", database.getString("time_now", "0"));
                                // last_time advances to time_now only when nothing is new.
                                // Example: last_time "0" with a count of 3 shows the marked icon
                                // and keeps "0", so those articles are counted again on the next
                                // call.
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
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                    }
                })
                .post();
    }


    /**
     * Starts at 0, so the first back press always shows the toast and only starts the timer.
     */
    private long mBackPressed;
    private static final int TIME_EXIT = 2000;

    @Override
    public void onBackPressed() {
        // Example: a second press 1500 ms after the first ends the process, while one after 2500
        // ms shows the toast again and restarts the timer.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
        } else {
            Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }

    }

    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Saves nothing and skips the superclass, so no fragment state goes into the bundle.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {

    }

    /**
     * Returns null before any instance exists and after the registered one is destroyed.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if no newer instance has replaced it in the meantime.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }
}
