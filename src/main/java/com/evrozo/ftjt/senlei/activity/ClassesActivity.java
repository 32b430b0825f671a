/*
 * Shows one class: it reads classes_id from the launching intent, GETs lesson/detail.html with the
 * stored token and user id, and on code "1" stores the returned details, adjusts the buy bar by
 * order_state and then builds two tabbed fragment pages. A response equal to the fixed
 * login-required body opens MobileLoginActivity instead. The buy button and the call icon both run
 * call, which fetches the school phone number and opens the dialer, and the contract button
 * fetches a contract url and opens it in HandoutWebActivity. lessonDetailsTwoInfo is written by
 * the detail response and read by init and buy.
 */
package com.evrozo.ftjt.senlei.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.senlei.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.senlei.fragment.ClassesListFragment;
import com.evrozo.ftjt.senlei.model.LessonDetailsInfo;
import com.evrozo.ftjt.senlei.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;

    private TabLayout tabLayout;
    private ViewPager classes_vp;
    private RelativeLayout classes_rl;
    /**
     * Created in init over list_fragment and list_title.
     */
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    /**
     * init appends the two pages here, so after one successful load it holds the info page and
     * then the list page, in the same order as list_title.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private String lesson_id;
    /**
     * Starts as an empty object and is replaced by the detail response's data before init reads
     * it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private SharedPreferences sharedPreferences;
    private LinearLayout ll_buy;
    private Button lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;
    private Button lesson_detials_btn__contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // Runs call just like the call icon, so both controls open the dialer.
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        lesson_detials_btn_call = (ImageView) findViewById(R.id.lesson_detials_btn_call);
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        // Sent as the class id to the detail and contract requests and passed on to the list page.
        lesson_id = getIntent().getStringExtra("classes_id");

        // Tab titles, in page order: the first labels the class info page, the second the class
        // lessons list.
        list_title = new ArrayList<String>();
        list_title.add("班级详情");
        list_title.add("班级课程");

        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the contract url for this class and opens it in
                        // HandoutWebActivity. A parse failure is shown, and the dialog is closed
                        // either way because closeDialog follows the try/catch.
                        Utils.showProgressDialog(context);
                        new HttpBuilder("Contract/classContract")
                                .isConnected(context)
                                .params("school_id", "50")
                                .params("class_id", lesson_id)
                                .success(new Success() {
                                    @Override
                                    public void Success(String model) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(model);
                                            // The url is read from the top level of the reply, not
                                            // from a data object as in ContractActivity.
                                            String url = jsonObject.getString("url");
                                            Log.e("===url", url);
                                            Intent intent = new Intent(context, HandoutWebActivity.class);
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Utils.longToastShow(context, "网络错误");
                                        }
                                        Utils.closeDialog();
                                    }
                                }).error(new Error() {
                            @Override
                            public void Error(Object... object) {
                                Utils.closeDialog();
                                Utils.longToastShow(context, "网络错误");
                            }
                        }).post();
                    }
                }
        );

        // Loads the details last, once every view field and listener is set, because the response
        // handler writes into those views.
        getLessonDetails(lesson_id);
    }

    /**
     * Fetches the school's phone number. It dials only when the number is non-empty, and request
     * or parse errors are shown to the user.
     */
    private void call() {
        // No progress dialog is shown for this request, unlike the others in this class.
        new HttpBuilder("index/getTelephone")
                .params("school_id", "50")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                Intent intentTel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                // The new-task flag is set on the dial intent; ACTION_DIAL only
                                // opens the dialer with the number filled in and does not place
                                // the call.
                                intentTel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentTel);
                            }

                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络错误");
                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {
                Utils.longToastShow(context, "网络错误");
            }
        }).post();
    }

    /*
    获取班级详情
     */
    public void getLessonDetails(final String id) {
        Utils.showProgressDialog(ClassesActivity.this);
        // Sent with get, unlike the other requests here, which post.
        new HttpBuilder("lesson/detail.html")
                .isConnected(ClassesActivity.this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "50")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // The login redirect matches the whole body text exactly; a body with
                        // other spacing or key order goes to the parse below, where a code other
                        // than "1" shows msg.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Utils.longToastShow(context, "网络错误");
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // Order state "0" hides the whole buy bar, "1" relabels the buy
                                // button and gives it the accent color, and "2" or any other value
                                // leaves it as laid out.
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
                                // Builds the pages only after the details are stored, since init
                                // reads them.
                                init();
                            } else {
                                // Concatenating with "" shows the text "null" when msg is missing.
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {
                Utils.closeDialog();
                // Request errors are only logged and the dialog closed; no message reaches the
                // user.
                for (int i = 0; i < object.length; i++) {
                    String as = object[i].toString();
                    Log.d("lesson_detail", "" + as);
                }
            }
        }).get();
    }

    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
//    小班详情的小白View    V
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The images go to the info page as a parcelable list; the cast checks only that getImgs
        // returns an ArrayList.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
//    小班课程的小白View    V
        classesListFragment = new ClassesListFragment();

        Bundle bundle1 = new Bundle();
        // The list page receives the class id under the same key this activity was launched with.
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);

        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);

        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // Linking after setAdapter lets the TabLayout build one tab per adapter page, and fixed
        // mode shares the width between the two.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        // Order state "1" opens PayActivity and "2" opens OrderActivity, both with the lesson id
        // from the details; other states do nothing.
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "1":
                Intent intentPay = new Intent(context, PayActivity.class);
                intentPay.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "2":
                Intent intentOrder = new Intent(context, OrderActivity.class);
                intentOrder.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
        }
    }


}
