/*
 * Shows one class's details, identified by the "classes_id" intent extra. onCreate wires the
 * buttons and then calls getLessonDetails, which fetches lesson/detail.html with a GET. On a code
 * of "1" it stores the parsed data in lessonDetailsTwoInfo, adjusts the buy bar from the order
 * state and calls init to fill the header and build a details tab and a lesson-list tab. The buy
 * button and call icon both run call, which asks index/getTelephone for a number and opens the
 * dialer, and the contract button posts Contract/classContract and opens the returned url in
 * HandoutWebActivity. Every request sends school_id "57".
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.shengsen.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.shengsen.fragment.ClassesListFragment;
import com.evrozo.ftjt.shengsen.model.LessonDetailsInfo;
import com.evrozo.ftjt.shengsen.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {
    private SharedPreferences sharedPreferences;
    private RelativeLayout classes_rl;
    private TextView classes_tv_name, classes_tv_teacher, classes_tv_price;
    private ViewPager classes_vp;
    private TabLayout tabLayout;
    /**
     * Filled only in init, which appends the info fragment and then the list fragment; the adapter
     * pairs them by index with list_title.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();//定义要装fragment的列表
    private ArrayList<String> list_title;//定义要装标题的列表
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Starts as an empty instance and is replaced by the parsed data on a successful detail
     * response.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    /**
     * Read from the "classes_id" extra; sent as id and class_id and passed on to the lesson-list
     * fragment.
     */
    private String lesson_id;

    private Button lesson_detials_btn__contract, lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;
    private LinearLayout ll_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // The buy button dials the school, just like the call icon below.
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
        list_title.add("班级详情");
        list_title.add("班级课程");

        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "57")
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // A body without a "url" key throws and ends in the network
                                    // error toast.
                                    String url = jsonObject.getString("url");
                                    Log.e("===url", url);
                                    Intent intent = new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络错误");
                                }
                                // Placed after the try/catch so the dialog closes whether the url
                                // was read or the parse failed.
                                Utils.closeDialog();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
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

    private void call() {
        // No progress dialog is shown, and failures are toasted. An empty "data" value dials
        // nothing.
        new HttpBuilder("index/getTelephone")
                .params("school_id", "57")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }


                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络错误");
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Utils.longToastShow(context, "网络错误");
            }
        }).post();
    }

    public void getLessonDetails(String id) {
        // Both callbacks close the dialog first; the error callback then only logs each reported
        // object and shows nothing.
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "57")
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Utils.closeDialog();
                        // The not-logged-in reply is matched as an exact string. The same content
                        // with other spacing or key order does not match; it goes on to Gson and,
                        // with code 0, shows its msg instead of opening the login screen.
                        if (s.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            ClassesActivity.this.startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                // A body that is not valid JSON for the model becomes null and is
                                // handled like a reply with no code.
                                lessonDetailsInfo = gson.fromJson(s, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Utils.longToastShow(context, "网络错误");
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // Order state "0" hides the buy bar, "1" relabels the buy button
                                // and colours it with colorAccent, and "2" or any other value
                                // leaves the bar as the layout set it; init runs in every case.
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
                                init();
                            } else {
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        for (int i = 0; i < objects.length; i++) {
                            String value = objects[i].toString();
                            Log.d("李华", "" + value);
                        }

                    }
                })
                .get();
    }

    private void init() {
        // Runs once lessonDetailsTwoInfo holds the parsed data; name, teacher and price go
        // straight into the header views.
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The image list goes to the info fragment under "Img"; the raw cast needs getImgs to
        // return an ArrayList at runtime.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle bundle_cl = new Bundle();
        // The list fragment receives the class id under the same "classes_id" key this activity
        // read.
        bundle_cl.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle_cl);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        // Tab 0 is 班级详情 with the info fragment and tab 1 is 班级课程 with the list fragment, because
        // both lists were filled in that order.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        // The pager is looked up only here, so it stays null until a detail response with code "1"
        // arrives.
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(classes_vp);// 给TabLayout设置适配器
        // MODE_FIXED lays out both tabs across the width at once instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式

    }

    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "2":
                Intent intentOrder = new Intent(context, OrderActivity.class);
                intentOrder.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
            case "1":
                Intent intentPay = new Intent(context, PayActivity.class);
                intentPay.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "0":
                break;
        }
    }
}
