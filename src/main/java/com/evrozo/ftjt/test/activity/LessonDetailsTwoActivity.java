/*
 * Shows one lesson's details. onCreate reads the lesson "Id" from the launching intent, hides the
 * buy bar and requests the lesson through HttpBuilder. A reply with code "1" is parsed into the
 * shared lessonDetailsTwoInfo field, the buy bar is set from its order state, and init builds the
 * header image and two tabbed fragments from it. The buy button later reads the same field to
 * choose between the payment and order screens. A reply that exactly matches the fixed "please log
 * in" JSON opens MobileLoginActivity instead. getLessonInfo reaches the same endpoint through
 * OkHttp and hands the rebuild to a main-looper Handler.
 */
package com.evrozo.ftjt.test.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.test.fragment.OneFragment;
import com.evrozo.ftjt.test.fragment.TwoFragment;
import com.evrozo.ftjt.test.model.LessonDetailsInfo;
import com.evrozo.ftjt.test.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LessonDetailsTwoActivity extends BaseActivity {
    private ImageView head;
    private LinearLayout ll_buy;
    /**
     * Pages for the ViewPager, filled by init. Its order must match list_title index for index.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Built on the main looper so init can run on the UI thread when a message is sent from the
     * OkHttp callback thread.
     */
    private Handler handler;
    private String id;
    private OneFragment mOneFragment;
    private TwoFragment mTwoFragment;
    /**
     * Starts as an empty instance and is replaced by each successful reply; buy and init read
     * whatever it holds at the time.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private Button lesson_detials_btn_buy;
    /**
     * The "USER_INFO" store. Reads of ACCESS_TOKEN and USER_ID fall back to the key name itself,
     * so a logged-out user sends the literal "ACCESS_TOKEN" and "USER_ID".
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details_two);
        // Must be loaded before getLessonDetails, because building the request reads the token and
        // user id from it.
        sharedPreferences = getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        setTitle("腾飞讲堂");
        id = getIntent().getStringExtra("Id");
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                init();
            }
        };
        getLessonDetails(id);
        ImageView imageView = (ImageView) findViewById(R.id.lesson_iv_back);
        imageView.setColorFilter(R.drawable.main_shape);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });

        // The bar stays hidden until a reply arrives; order state "1" or "2" makes it visible
        // again in getLessonDetails.
        ll_buy.setVisibility(View.GONE);
    }

    /**
     * Maps the order state from the last reply to a screen: "1" opens PayActivity and "2" opens
     * OrderActivity, both with the lesson id as "lesson_id". "0" and any other value do nothing.
     */
    private void buy() {
        Log.e("===BUY===",lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "1":
                Intent intent1 = new Intent(context, PayActivity.class);
                intent1.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent1);
                break;
            case "2":
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent);
                break;
        }

    }

    //调用系统拨号，并传入拨号号码
    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));//跳转到拨号界面，同时传递电话号码
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sends the same four fields as getLessonDetails as a POST form. In state "1" it restyles the
     * button but does not make the bar visible, and it rebuilds the page through the handler
     * rather than calling init directly.
     */
    private void getLessonInfo(String id) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("id", id)
                .add("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .add("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .add("school_id", Constants.SCHOOLID)
                .build();
        Request request = new Request.Builder()
                .url("https://app.example/api.php/lesson/detail_test")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("===", "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closes the dialog before the body is read, so it closes even when the reply
                // cannot be parsed.
                Utils.closeDialog();
                String result = response.body().string();
                // An exact string compare: a login reply with different spacing or field order is
                // not caught here and goes on to Gson.
                if(result.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                    Intent intent = new Intent();
                    intent.setClass(LessonDetailsTwoActivity.this, MobileLoginActivity.class);
                    startActivity(intent);
                }else {
                    Gson gson = new Gson();
                    LessonDetailsInfo lessonDetailsInfo;
                    try {
                        lessonDetailsInfo = gson.fromJson(result, LessonDetailsInfo.class);
                    } catch (JsonSyntaxException e) {
                        // An unreadable reply is only logged; the user sees no message on this
                        // path.
                        Log.e("===", "lesson/detail reply could not be read", e);
                        return;
                    }
                    if (lessonDetailsInfo.getCode().equals("1")) {
                        lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                        switch (lessonDetailsTwoInfo.getOrder_state()) {
                            case "0":
                                ll_buy.setVisibility(View.GONE);
                                break;
                            case "1":
                                lesson_detials_btn_buy.setText("去完成支付");
                                lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                break;
                            case "2":
                                break;

                        }
                        // handleMessage ignores what, so any message triggers init.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        Toast.makeText(LessonDetailsTwoActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Opens a progress dialog that both the success and error callbacks close.
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        Log.e("==user_id",sharedPreferences.getString("USER_ID","USER_ID"));
        Log.e("==school_id", Constants.SCHOOLID);
        Log.e("==id",id);
        new HttpBuilder("lesson/detail_test")
                .isConnected(this)
                .params("id", id)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Utils.closeDialog();
                        // Same fixed login-reply check as in getLessonInfo; only a byte-for-byte
                        // match redirects to login.
                        if (s.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                            Log.e("===","a");
                            Intent intent = new Intent();
                            intent.setClass(LessonDetailsTwoActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        }else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                lessonDetailsInfo = gson.fromJson(s, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            // Covers both malformed JSON and JSON that lacks a code field, so
                            // getCode().equals below cannot be reached with a null code.
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(LessonDetailsTwoActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // State "1" shows the bar as a pay prompt with new text and
                                // colour, and "2" shows it with the layout's default button. The
                                // switch throws if getOrder_state returns null.
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    case "0":
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case "1":
                                        ll_buy.setVisibility(View.VISIBLE);
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                    case "2":
                                        ll_buy.setVisibility(View.VISIBLE);
                                        break;

                                }
                                // Runs directly here, unlike the handler path in getLessonInfo.
                                init();
                            } else {
                                Toast.makeText(LessonDetailsTwoActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Log.e("===", "error");
                        // Logs every object the error callback passes, one line each.
                        for (int i = 0; i < objects.length; i++) {
                            Log.d("tester", "" + objects[i].toString());
                        }
                    }
                })
                .get();
    }


    /**
     * Builds the page from lessonDetailsTwoInfo, so it must run after a successful reply has
     * replaced the field. Each call appends two fragments to list_fragment, which is never
     * cleared, so the list holds exactly two pages only after the first call.
     */
    public void init() {
        head = (ImageView) findViewById(R.id.details_pic);
        // The picture path from the reply is appended to a fixed host prefix to form the image
        // address.
        Glide.with(context).load("http://app.example/" + lessonDetailsTwoInfo.getPic()).into(head);
        mOneFragment = new OneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("price", lessonDetailsTwoInfo.getPrice());
        bundle.putString("name", lessonDetailsTwoInfo.getName());
        bundle.putString("teacher", lessonDetailsTwoInfo.getTeacher());
        bundle.putString("feature", lessonDetailsTwoInfo.getFeature());
        // The cast to ArrayList succeeds only if getImgs returns an ArrayList instance; the
        // element type is not checked here.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        mOneFragment.setArguments(bundle);
        mTwoFragment = new TwoFragment();
        Bundle bundle1 = new Bundle();
        // TwoFragment also receives the picture path, together with the catalogue list under
        // "ZJT".
        bundle1.putString("pic", lessonDetailsTwoInfo.getPic());
        bundle1.putParcelableArrayList("ZJT", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getCatalogs());
        mTwoFragment.setArguments(bundle1);
        // Catalogue first and introduction second, matching the titles "课程目录" (course catalogue)
        // at index 0 and "课程介绍" (course introduction) at index 1.
        list_fragment.add(mTwoFragment);
        list_fragment.add(mOneFragment);
        list_title = new ArrayList<String>();
        list_title.add("课程目录");
        list_title.add("课程介绍");
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Takes the tab labels from the adapter set just above, so the adapter must be attached to
        // the ViewPager before this call.
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode gives both tabs equal width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED); //模式
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sets the title again whenever the activity returns from the stopped state, for example
        // after the payment or order screen is closed.
        setTitle("腾飞讲堂");
    }
}
