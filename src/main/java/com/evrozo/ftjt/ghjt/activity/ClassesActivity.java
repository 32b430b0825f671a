/*
 * Shows one class, identified by the classes_id extra of the starting intent. getLessonDetails
 * loads the details from lesson/detail.html. On success it stores them in lessonDetailsTwoInfo,
 * adjusts the buy area by order_state, and calls init, which fills name, teacher and price and
 * builds two tabs: class images and the class's lessons. Both the buy button and the call icon run
 * call, which fetches the school telephone number and opens the dialer. The contract button
 * fetches a contract link and opens it in HandoutWebActivity. Every request here sends school_id
 * 32.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.ghjt.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.ghjt.fragment.ClassesListFragment;
import com.evrozo.ftjt.ghjt.model.LessonDetailsInfo;
import com.evrozo.ftjt.ghjt.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager classes_vp;
    private RelativeLayout classes_rl;
    /**
     * init fills this in tab order, details first and lessons second, matching the order of
     * list_title.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private String lesson_id;
    private Button lesson_detials_btn__contract;
    private LinearLayout ll_buy;
    private Button lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;
    private SharedPreferences sharedPreferences;
    /**
     * Starts as an empty instance and is replaced by the server's data object before init or buy
     * reads it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();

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
        // The buy button does not start a purchase here; like the call icon, it runs call.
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
        //获取班级id
        lesson_id = getIntent().getStringExtra("classes_id");
        // The two tab titles. Their order must match the fragments that init adds to
        // list_fragment.
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed in both callbacks.
                Utils.showProgressDialog(context);
                // The contract link is read from the top-level "url" field. A parse failure is
                // shown, and the dialog is closed in either case.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "32")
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
                                } catch (Exception ex) {
                                    Utils.longToastShow(context, "网络错误");
                                }
                                Utils.closeDialog();
                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Utils.longToastShow(context, "网络错误");
                    }
                }).post();
            }
        });

        // Called last, after every view is bound, because its success path writes to those views.
        getLessonDetails(lesson_id);

    }

    /**
     * Requests the school telephone number and opens the dialer with a tel: URI. An empty number
     * opens nothing. A body without a string data field shows a network-error toast. No progress
     * dialog is shown for this request.
     */
    private void call() {
        /**
         * 从接口
         * 获取电话
         * 进行拨打
         */
        new HttpBuilder("index/getTelephone")
                .params("school_id", "32")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception ex) {
                            Utils.longToastShow(context, "网络错误");
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.longToastShow(context, "网络错误");
            }
        }).post();
    }

    /**
     * Sent with GET and carries the stored token and user id. A missing value goes out as the
     * literal key name, such as "ACCESS_TOKEN".
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(ClassesActivity.this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(ClassesActivity.this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        //没有登陆跳到登陆页面
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            // Only this exact string counts as not logged in. The same content
                            // with other spacing or field order falls through to Gson parsing.
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            ClassesActivity.this.startActivity(intent);

                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // A body that Gson can't read as LessonDetailsInfo, or one without
                            // code, shows a network-error toast and returns before init.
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
                                // order_state drives the buy area: "0" hides it; "1" relabels the
                                // button to ask for payment and colors it colorAccent; "2" or any
                                // other value leaves it as laid out. Switching on a null String
                                // throws NullPointerException.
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
                                // Runs only on code "1", after lessonDetailsTwoInfo has been
                                // replaced by the loaded data.
                                init();

                            } else
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // A failed request closes the dialog and only logs each value, so the user
                        // sees no message and the tabs are never built.
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String value = values[i].toString();
                            Log.d("张三", "" + value);
                        }
                    }
                })
                .get();

    }

    /**
     * Fills the header text and builds both tab fragments from the loaded details. The image list
     * is passed under "Img" and the class id under "classes_id". It appends to list_fragment, so
     * each call adds two more pages.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The cast checks at run time only that the list is an ArrayList; the element types are
        // not checked here.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        // The adapter gets the fragment list and list_title together, so index 0 pairs the details
        // tab with its title and index 1 the lessons tab.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);

        // setupWithViewPager builds the tabs from the pager's adapter. MODE_FIXED shows both tabs
        // at once, each with an equal share of the width.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Routes by order_state: "1" opens PayActivity and "2" opens OrderActivity, each with the
     * class id as lesson_id. "0" or any other value does nothing.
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
