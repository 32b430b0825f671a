/*
 * Main screen of the app: a bottom navigation bar swaps tab fragments inside one container, and a
 * message icon opens the RongIM conversation list. On creation it does several things. It sends
 * the user to login or type selection when stored values are missing, and connects RongIM with a
 * saved or freshly fetched token. It also requests storage permission, starts the download service
 * and runs an update check. The private "USER_INFO" preferences are the shared state: login, token
 * refresh and article-count code read them through database and write them through editor. The
 * message icon switches between a plain and a marked drawable from unread or article counts.
 */
package com.evrozo.ftjt.hdjy;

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
import com.evrozo.ftjt.hdjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.hdjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.hdjy.activity.SelectActivity;
import com.evrozo.ftjt.hdjy.downloadutil.DownloadController;
import com.evrozo.ftjt.hdjy.downloadutil.DownloadService;
import com.evrozo.ftjt.hdjy.fragment.BaseFragment;
import com.evrozo.ftjt.hdjy.fragment.FriendsFragment;
import com.evrozo.ftjt.hdjy.fragment.HomeFragmenr;
import com.evrozo.ftjt.hdjy.fragment.LessonNewFragment;
import com.evrozo.ftjt.hdjy.fragment.MineFragment;
import com.evrozo.ftjt.hdjy.fragment.QuestionNewFragment;
import com.evrozo.ftjt.hdjy.model.VersionInfo;
import com.evrozo.ftjt.hdjy.util.BottomNavigationViewHelper;
import com.evrozo.ftjt.hdjy.util.LogcatHelper;
import com.evrozo.ftjt.hdjy.util.OkGoUpdateHttpUtil;
import com.evrozo.ftjt.hdjy.util.Utils;
import com.evrozo.ftjt.hdjy.util.VersionCodeUpdate;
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
     * Set in the constructor and cleared when that instance is destroyed, so getMainActivity
     * returns the most recently constructed instance while it is alive.
     */
    private static MainActivity mainActivity;
    /**
     * Same object as this activity, set in onCreate so anonymous listeners can use it.
     */
    private Context context;
    private BottomNavigationView navigation;
    /**
     * Index into fragments of the fragment now shown; switchFragment hides this one first. It
     * starts at 0 (home), set in initFragments.
     */
    private int lastShowFragment=0;
    /**
     * Tab order is 0 home, 1 lesson, 2 question, 3 mine, 4 friends; the selection listener maps
     * nav item ids onto these indexes.
     */
    private BaseFragment[] fragments;
    private BaseFragment homeFragmen;
    private BaseFragment friendFragment;
    private BaseFragment questionFragment;
    private BaseFragment lessonFragment;
    private BaseFragment mineFragment;
    private BaseFragment tempFragment;
    /**
     * database and editor both point at "USER_INFO"; values staged through editor are not seen by
     * database reads until editor.commit runs.
     */
    private SharedPreferences database;
    private SharedPreferences.Editor editor;
    private Button btn;
    private String mUpdateUrl;
    private LinearLayout linearLayout2;
    private String verificationCode;
    private ImageView main_iv_message;

    public MainActivity() {
        mainActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayout2= (LinearLayout) findViewById(R.id.linearLayout2);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        editor=database.edit();
        setContentView(R.layout.activity_main);
        // Must be found after setContentView, and before setMsgCount and getArticleCount, which
        // both set its image.
        main_iv_message= (ImageView) findViewById(R.id.main_iv_message);
        context=MainActivity.this;
        navigation = findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        // Must run before any switchFragment call, since the listener indexes into fragments.
        initFragments();
        // This asynchronous unread count is only logged; the icon itself is set synchronously by
        // setMsgCount further down.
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
        // Both checks can start another activity on top of this one; with no ACCESS_TOKEN and no
        // select_type_id, login and selection screens are both started in this same pass.
        checkLogin();
        checkType();
        main_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens RongIM's conversation list for private, group and system conversations,
                // each mapped to false.
                Map<String,Boolean> supportedConversation=new HashMap<>();
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(),false);
                supportedConversation.put(Conversation.ConversationType.GROUP.getName(),false);
                supportedConversation.put(Conversation.ConversationType.SYSTEM.getName(),false);
                RongIM.getInstance().startConversationList(context, supportedConversation);
            }
        });
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Returning true marks the tapped item as selected in the bar; the final false
                    // for any other id leaves the selection unchanged.
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                        // Skipping when this tab is already shown avoids hiding and re-showing the
                        // same fragment.
                        if (lastShowFragment != 0) {
                            switchFragment(lastShowFragment, 0);
                            lastShowFragment = 0;


                        }

                        Log.e("NAV","navigation_home");
                        return true;

                        case R.id.navigation_lesson:
                        if (lastShowFragment != 1) {
                            switchFragment(lastShowFragment, 1);
                            lastShowFragment = 1;


                        }

                        Log.e("NAV","navigation_lesson");
                        return true;
                        case R.id.navigation_question:
                            // This tab opens a web activity rather than switching to index 2, yet
                            // returns true, so the bar highlights it while lastShowFragment and
                            // the visible fragment stay unchanged.
                            Intent intent=new Intent();
                            //请设置想要加载的网页
                            intent.putExtra("web_url","2");
                            //使用intent，跳转到网页视图的活动
                            intent.setClass(context, QuestionWebActivity.class);
                            startActivity(intent);

                        return true;

                        case R.id.navigation_mine:
                        if (lastShowFragment != 3) {
                            switchFragment(lastShowFragment, 3);
                            lastShowFragment = 3;

                        }

                        return true;
                        // This item shows index 4, the friends fragment, not the home fragment.
                        case R.id.navigation_new_home:
                        if (lastShowFragment != 4) {
                            switchFragment(lastShowFragment, 4);
                            lastShowFragment = 4;


                        }
                        Log.e("NAV","friendsList");
                        return true;

                    }

                    return false;
                }
            });

        // Asks for both read and write storage when write is not granted, under request code 1.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,1);
        }
        try {
            // Failures starting log capture are swallowed so the rest of startup still runs.
            LogcatHelper.getInstance(this).start();
        } catch (Exception e) {

        }

        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        DownloadController.init(verificationCode);
        //启动下载service后台
        Intent intent = new Intent(MainActivity.this, com.evrozo.ftjt.hdjy.downloadutil.DownloadService.class);
        // A started service outlives this activity until it is stopped; stopDownloadService sends
        // that stop.
        startService(intent);
        // onResume follows onCreate and calls this again, so the icon is set twice at startup.
        setMsgCount();
        upVersionNew();
    }
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * A missing or empty select_type_id (default "") opens SelectActivity on top of this screen.
     */
    private void checkType() {
        if (database.getString("select_type_id","").equals("")){
            Intent intent =new Intent();
            intent.setClass(MainActivity.this, SelectActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The key name doubles as its default, so reading back "ACCESS_TOKEN" means no token is stored
     * and login opens. With a token, a RONG_TOKEN that is empty or still the default triggers
     * reRong; otherwise the stored token connects through the application's connectCallback.
     */
    private void checkLogin() {
        if (database.getString("ACCESS_TOKEN", "ACCESS_TOKEN").equals("ACCESS_TOKEN")) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, MobileLoginActivity.class);
            startActivity(intent);
        } else {
            if (database.getString("RONG_TOKEN", "RONG_TOKEN").equals("")||database.getString("RONG_TOKEN", "RONG_TOKEN").equals("RONG_TOKEN")) {

                reRong();
            }else {
                    DemoApplication application = (DemoApplication) getApplication();
                    RongIMClient.connect(database.getString("RONG_TOKEN", "RONG_TOKEN"), application.connectCallback);
            }
        }
    }

    /**
     * Hides fragments[last], adds fragments[index] to the container on its first showing, then
     * shows it; both indexes must lie in 0 to 4. commitAllowingStateLoss avoids the exception a
     * plain commit throws once state has been saved.
     */
    public void switchFragment(int last, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[last]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fragmentLayout, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    /**
     * Builds all five fragments up front but attaches only home. Lesson, mine and friends are
     * added later by switchFragment the first time their tab is picked.
     */
    private void initFragments() {
        homeFragmen = new HomeFragmenr();
        lessonFragment = new LessonNewFragment();
        questionFragment=new QuestionNewFragment();
        mineFragment = new MineFragment();
        friendFragment=new FriendsFragment();

        fragments = new BaseFragment[] {
                homeFragmen, lessonFragment,questionFragment,mineFragment,friendFragment
        };
        lastShowFragment = 0;
        if (homeFragmen != null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentLayout, homeFragmen)
                    .show(homeFragmen)
                    .commit();
        }
    }
    /**
     * Appends the installed versionCode to the update URL; for example, version 11 gives a URL
     * ending in localVersion/11. UpdateAppManager then fetches, parses and prompts through
     * OkGoUpdateHttpUtil, and exceptions are only printed.
     */
    public void upVersionNew() {
        mUpdateUrl = "https://update-server.example/api.php/Version/update/school_id/46/localVersion/"
                + getLocalVersion(MainActivity.this);
        Log.e("=versionUrl=", mUpdateUrl);
        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(MainActivity.this)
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
     * Only a newer server version prompts an update: local 12 against server 11 does not prompt,
     * while local 11 against server 12 does.
     */
    public void upVersion() {
        Log.e("===", "upVersion---main");
        Utils.showProgressDialog(this);
        // The progress dialog opened above is closed on both the success and the error path. Only
        // replies with code 1 are compared, and VersionCodeUpdate shows the prompt.
        new HttpBuilder("Version/getVersion")
                .params("school_id", "46")
                .isConnected(MainActivity.this)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();

                        VersionInfo version = gson.fromJson(model, VersionInfo.class);
                        if (version.getCode()==1){
                            Log.e("==本地版本==",getLocalVersion(MainActivity.this)+"");
                            Log.e("==服务器版本==",version.getVersion()+"");
                            if (getLocalVersion(MainActivity.this)<version.getVersion()){

                                VersionCodeUpdate versionCodeUpdate=new VersionCodeUpdate(MainActivity.this);
                                versionCodeUpdate.infoToPersonUpdate(version);
                            }
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {

                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        Log.e("===verERror=", String.valueOf(args));
                    }
                })
                .get();

    }
    /**
     * Returns this package's versionCode, or 0 on NameNotFoundException; with 0, any server
     * version of 1 or more counts as newer in upVersion.
     */
    public int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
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
        Intent mIntent = new Intent(MainActivity.this, DownloadService.class);
        stopService(mIntent);
    }

    /**
     * Fetches a new RongIM token with the stored user id and access token. On code "1" it saves
     * the token, then connects. Parse errors are logged and network errors show a toast;
     * RONG_TOKEN stays missing and the next checkLogin retries.
     */
    public void reRong(){
        new HttpBuilder("Login/update_rong")
                .params("school_id", "46")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("token",database.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        try {
                            JSONObject jsonObject=new JSONObject(model);
                            // code is compared as a string, and data holds a JSON string parsed
                            // again to reach rong_token. Committing before connecting keeps the
                            // token for later checkLogin calls.
                            if (jsonObject.getString("code").equals("1")){
                                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                String RONG_TOKEN = jsonObject1.getString("rong_token");
                                editor.putString("RONG_TOKEN",RONG_TOKEN);
                                editor.commit();
                                DemoApplication application = (DemoApplication) getApplication();
                                RongIM.connect(RONG_TOKEN, application.connectCallback);
                            }

                        } catch (Exception e) {
                            Log.e("update_rong", "unexpected reply", e);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {

                    @Override
                    public void Error(Object... args) {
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

    /**
     * Reads the unread total synchronously from RongIM: 0 shows the plain icon, any other count
     * the marked one. onResume calls it so the icon is refreshed on each return.
     */
    public void setMsgCount(){
        int unRadCount = RongIM.getInstance().getTotalUnreadCount();
        Log.e("===unRadCount","=="+unRadCount);
        if (unRadCount==0){
            main_iv_message.setImageResource(R.drawable.message);
        }else {
            main_iv_message.setImageResource(R.drawable.message_);
        }

    }
    /**
     * Sends last_time (default "0") and, on code 1, stores time_now. last_time advances only when
     * count is 0. With count 3 and time_now T, last_time stays and the marked icon shows; with
     * count 0, last_time becomes T. Parse and network errors are dropped, leaving the icon as it
     * was.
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
                                JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                int count = dataJson.getInt("count");
                                String time_now = dataJson.getString("time_now");
                                editor.putString("time_now", time_now);
                                // This log reads the value from before this reply, because the
                                // staged time_now is committed only below.
                                Log.e("==mainar=", database.getString("time_now", "0"));
                                if (count > 0) {

                                    main_iv_message.setImageResource(R.drawable.message_);

                                } else {
                                    editor.putString("last_time", time_now);
                                    main_iv_message.setImageResource(R.drawable.message);

                                }
                                // One commit writes time_now and any last_time change together.
                                editor.commit();
                            }
                        } catch (Exception e) {


                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {

                    }
                })
                .post();


    }

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long mBackPressed;
    private static final int TIME_EXIT = 2000;
    @Override
    public void onBackPressed() {

        // Two presses within 2000 ms end the process. Presses at t and t+1500 exit, while a press
        // at t+2500 shows the toast again and restarts the window.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            System.exit(0);
        } else {
            Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }
    /**
     * Returns null before any instance is constructed or after the current one is destroyed.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance's destruction from clearing a newer instance
        // set by its constructor.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }
    /**
     * Skips super, so no page state (and no fragment) is saved and restored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally empty: no state is saved.
    }
}
