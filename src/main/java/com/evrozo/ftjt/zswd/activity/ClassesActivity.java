/*
 * Shows one class: a header with its name, teacher and price, and a pager with two tabs for the
 * class details and its lessons. onCreate wires the buttons, reads "classes_id" from the intent
 * and calls getLessonDetails. A response matching the fixed "please log in" text opens
 * MobileLoginActivity. A code "1" response is stored in lessonDetailsTwoInfo, adjusts the buy bar
 * by order_state, and then calls init, which fills the header and builds the fragments. The buy
 * button and the phone icon both open the dialer with a number fetched from the server, and the
 * contract button opens a fetched URL in HandoutWebActivity. Every request sends the fixed
 * school_id "48".
 */
package com.evrozo.ftjt.zswd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.zswd.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.zswd.fragment.ClassesListFragment;
import com.evrozo.ftjt.zswd.model.LessonDetailsInfo;
import com.evrozo.ftjt.zswd.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {
    private ViewPager classes_vp;
    private ArrayList<Fragment> list_fragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private ArrayList<String> list_title;
    private TabLayout tabLayout;
    private RelativeLayout classes_rl;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private Button lesson_detials_btn_buy;
    /**
     * Replaced by the response data on a code "1" result. init and buy read it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo;
    /**
     * From the "classes_id" extra, and null when the intent lacks it. It is sent as "id" and
     * "class_id" and handed to the lesson-list fragment.
     */
    private String lesson_id;
    private SharedPreferences sharedPreferences;//读取缓存
    private LinearLayout ll_buy;
    private ImageView lesson_detials_btn_call;
    private Button lesson_detials_btn__contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        list_fragment = new ArrayList<>();
        // Gives the field a non-null value before any response arrives.
        lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        // Its click runs call(), the same action as the phone icon below.
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);//支付按钮
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        lesson_detials_btn_call = (ImageView) findViewById(R.id.lesson_detials_btn_call);
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<>();
        // Tab titles, in the same order as the fragments that init adds.
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgressDialog(context);
                // The response must carry a top-level "url", which is opened in
                // HandoutWebActivity. The dialog closes after startActivity or after a parse
                // failure; a parse failure or a network error also shows a toast.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "48")
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String url = jsonObject.getString("url");
                                    Log.e("===url", url);
                                    Intent intent = new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络访问错误");
                                }
                                Utils.closeDialog();
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... values) {
                                Utils.closeDialog();
                                Utils.longToastShow(context, "网络错误");

                            }
                        })
                        .post();
            }
        });
        getLessonDetails(lesson_id);
    }

    /**
     * Fetches the contact number from "data" and opens the dialer with it. ACTION_DIAL only fills
     * in the number, so no call permission is needed. An empty number does nothing; a parse
     * failure or a network error shows a toast.
     */
    private void call() {
        // Unlike the other requests here, this one shows no progress dialog, so there is nothing
        // to close in either callback.
        new HttpBuilder("index/getTelephone")
                .params("school_id", "48")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                // NEW_TASK starts the dialer in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络访问错误");
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.longToastShow(context, "网络错误");
                    }
                })
                .post();
    }

    /**
     * 获取数据
     */
    public void getLessonDetails(String lesson_id) {
        // The dialog is closed first thing in both callbacks.
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", lesson_id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "48")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        int code;
                        //如果需要登录则跳转
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                // Malformed JSON is caught here, and an empty or "null" body makes
                                // fromJson return null. Either way the check below shows a toast
                                // and stops.
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // Maps order_state to a number: "0" to 0, "1" to 1, "2" to 2, and
                                // anything else to -1.
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    // 0：已报名  1：待支付  2：去签约
                                    case "0"://已报名
                                        code = 0;
                                        break;
                                    case "1"://待支付
                                        code = 1;
                                        break;
                                    case "2"://去签约
                                        code = 2;
                                        break;
                                    default:
                                        code = -1;
                                }

                                // Code 0 hides the whole buy bar. Code 1 relabels the button and
                                // recolours it with colorAccent. Codes 2 and -1 leave the bar as
                                // laid out.
                                switch (code) {
                                    case 0:
                                        //已报名
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        //待支付
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                    case 2:
                                        //去签约
                                        break;
                                }

                                // Runs only after a code "1" result; any other code shows the
                                // server's msg instead.
                                init();// 初始化

                            } else {
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Each error value is logged through toString; the user sees no message.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小丽", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * 初始化TabLayout和Fragment的绑定
     */
    private void init() {
        // getLessonDetails is called only from onCreate, so list_fragment gets just these two
        // pages.
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The images go through a raw ArrayList cast, so getImgs must return an ArrayList at run
        // time or the cast throws ClassCastException.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle listBundle = new Bundle();
        listBundle.putString("classes_id", lesson_id);
        classesListFragment.setArguments(listBundle);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        // The fragments and the titles are passed in matching order: page 0 shows details and page
        // 1 shows lessons.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // The tabs are built from the pager only after its adapter is set.
        tabLayout.setupWithViewPager(classes_vp);
        // Fixed mode spreads the two tabs over the full width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    //去支付/去签约
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        Intent intent;

        // Order state "1" opens PayActivity and "2" opens OrderActivity, each with the lesson id
        // as "lesson_id". "0" or any other value starts nothing.
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                //已报名
                break;
            case "1":
                //待支付
                intent = new Intent(context, PayActivity.class);
                intent.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent);
                break;
            case "2":
                //去签约
                intent = new Intent(context, OrderActivity.class);
                intent.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent);
                break;
        }
    }

}
