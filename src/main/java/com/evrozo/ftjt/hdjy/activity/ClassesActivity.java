/*
 * Shows one class's details. It reads the class id from the launching intent and loads the details
 * from lesson/detail.html. It then fills in the name, teacher and price and builds a two-tab pager
 * holding an info fragment and a course-list fragment. The order state in the response either
 * hides the buy bar or relabels its button. The buy button and the call icon both fetch the
 * school's phone number and open the dialer, and the contract button fetches a contract URL and
 * opens it in HandoutWebActivity. Each successful load replaces lessonDetailsTwoInfo, which init
 * and buy read.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.hdjy.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.hdjy.fragment.ClassesListFragment;
import com.evrozo.ftjt.hdjy.model.LessonDetailsInfo;
import com.evrozo.ftjt.hdjy.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private TabLayout tabLayout;
    private ClassesListFragment classesListFragment;
    private ClassesInfoFragment classesInfoFragment;
    private ViewPager classes_vp;
    private RelativeLayout classes_rl;
    private ImageView lesson_detials_btn_call;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Starts empty, and each init call appends two fragments to it.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
    /**
     * Holds the tab titles. They are added in onCreate in the same order that init adds the
     * fragments, so the details tab comes first.
     */
    private ArrayList<String> list_title;
    private Button lesson_detials_btn__contract;
    private String lesson_id;
    private Button lesson_detials_btn_buy;
    private SharedPreferences sharedPreferences;
    private LinearLayout ll_buy;
    /**
     * Starts as an empty object so it is not null before the details load; a successful response
     * replaces it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_classes);
        sharedPreferences = this.getSharedPreferences("USER_INFO", 0);

        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // The buy button does the same as the call icon: it fetches the phone number and dials it.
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
        // Read from the classes_id extra. It is sent as class_id for the contract, as id for the
        // details, and passed to the course-list tab.
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<String>();
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // Posts the fixed school id with the class id. A body with a url key opens that
                // page in HandoutWebActivity; a body that fails to parse or lacks the key shows an
                // error toast.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "46")
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String url = jsonObject.getString("url");
                                    Log.e("===url", url);
                                    Intent intentWeb = new Intent(context, HandoutWebActivity.class);
                                    intentWeb.putExtra("url", url);
                                    startActivity(intentWeb);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络错误");
                                }
                                // Runs after both the success path and the parse-failure path, so
                                // the dialog closes either way.
                                Utils.closeDialog();
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... objects) {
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
     * Looks up the school phone number and opens the dialer with it filled in. No dialog is shown
     * while waiting; errors show a toast.
     */
    private void call() {
        // Reads the phone number from the response's data key. An empty value opens nothing, and a
        // body that fails to parse shows a toast. Example: data "123" becomes the URI tel:123.
        new HttpBuilder("index/getTelephone")
                .params("school_id", "46")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(dial);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络错误");
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.longToastShow(context, "网络错误");
                    }
                })
                .post();
    }

    /**
     * Fetches the class details by GET, sending the id, token, user_id and fixed school id. The
     * token and user id come from USER_INFO, and literal placeholder strings are sent when they
     * are missing.
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "46")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Only a body that is exactly this text sends the user to
                        // MobileLoginActivity. The comparison is on the raw string, so the same
                        // reply with other spacing or key order falls through to parsing.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                // Malformed JSON leaves lessonDetailsInfo null, and the check
                                // below then shows a toast instead of throwing.
                                lessonDetailsInfo = gson.fromJson(model.toString(),
                                        LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // Order state "0" hides the whole buy bar, "1" relabels the button
                                // and colours it with colorAccent, and "2" or any other value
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
                                // init runs only after a code "1" response, because it reads the
                                // fields just stored.
                                init();
                            } else {
                                Toast.makeText(ClassesActivity.this, lessonDetailsInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // Network errors are only logged, one line per object, and the screen
                        // keeps its empty fields.
                        for (int i = 0; i < objects.length; i++) {
                            String str = objects[i].toString();
                            Log.d("Jane Doe", str + "");
                        }
                    }
                })
                .get();

    }

    /**
     * Puts the loaded fields on screen and builds the pager. The info tab gets the image list
     * under Img, and the list tab gets the class id under classes_id.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The raw cast lets getImgs() be stored as a parcelable list, so the value it returns must
        // really be an ArrayList.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);
        //将两个fragment放到集合中
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        //实例化ViewPager的适配器
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        //实例化该可滑动的view
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        //将适配器和viewpager绑定
        classes_vp.setAdapter(pagerAdapter);
        // Builds the tabs from the pager's pages so that tapping a tab and swiping stay in step.
        tabLayout.setupWithViewPager(classes_vp);
        // In fixed mode the two tabs share the bar's width instead of scrolling.
        tabLayout.setTabMode(tabLayout.MODE_FIXED);
    }

    /**
     * Chooses a screen by order state: "1" opens PayActivity and "2" opens OrderActivity, both
     * with the class's id as lesson_id, while "0" does nothing.
     */
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());

        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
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
