/*
 * Shows one class: it reads the class id from the "classes_id" extra and loads its details from
 * lesson/detail with the stored token and user id. On a code "1" reply it adjusts the buy bar by
 * order state, then fills the name, teacher and price and builds two tabs: a details fragment with
 * the images and a course list fragment with the class id. The buy button and the phone icon both
 * fetch the school's phone number and open the dialer with it. The contract button requests a
 * contract url and opens it in HandoutWebActivity. Every request sends the fixed school_id "40".
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.qcbc.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.qcbc.fragment.ClassesListFragment;
import com.evrozo.ftjt.qcbc.model.LessonDetailsInfo;
import com.evrozo.ftjt.qcbc.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;

    private TabLayout tabLayout;

    private RelativeLayout classes_rl;
    private LinearLayout ll_buy;
    private Button lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;

    /**
     * Sent as id to lesson/detail and as class_id to the contract request, and handed to
     * ClassesListFragment.
     */
    private String lesson_id;

    /**
     * Filled by init() in the same order as list_title: details first, course list second.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;

    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager classes_vp;

    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;

    private SharedPreferences sharedPreferences;

    /**
     * Replaced by the parsed data on a code "1" reply; init() and buy() read it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();

    private Button lesson_detials_btn__contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);

        //购买按钮
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // The buy button and the phone icon both run call(), the same dial flow.
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        //电话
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

        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract) ;
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgressDialog(context);
                // The dialog stays up until the reply is handled, and is closed after the url is
                // used or the parse fails.
                new HttpBuilder("Contract/classContract").isConnected(context)
                        .params("school_id", "40")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // A reply with no url key throws, and the error toast is shown
                                    // instead of opening the page.
                                    String url = jsonObject.getString("url");
                                    Log.e("===url",url);
                                    Intent intent = new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络访问错误");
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
        getLessonDetails(lesson_id);
    }

    /**
     * No progress dialog is shown.
     */
    private void call() {
        new HttpBuilder("index/getTelephone")
                .params("school_id", "40")
                .isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                try {
                    JSONObject jsonObject = new JSONObject(model);
                    String tel = jsonObject.getString("data");
                    // An empty number opens nothing and shows no message.
                    if(!tel.equals("")){
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        // Starts the dialer as a new task; the user must still press call.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Utils.longToastShow(context, "网络访问错误");
                }
            }
        }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.longToastShow(context, "网络错误");
            }
        }).post();
    }

    /*获取课程详情*/
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        // Sent with GET, unlike the other requests here; token and user id each default to their
        // key name when not stored.
        new HttpBuilder("lesson/detail.html").isConnected(this).params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // The not-logged-in reply is matched as an exact string, so any change in
                        // field order or spacing skips the login screen and falls to the parse
                        // below.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            LessonDetailsInfo lessonDetailsInfo;
                            Gson gson = new Gson();
                            // A reply Gson cannot parse, or one with no code, ends in a toast and
                            // leaves the screen empty.
                            try {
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
                                //判断订单状态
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
                                    case "3":
                                        break;
                                    case "4":
                                        break;
                                    case "5":
                                        break;
                                }
                                // init runs only on code "1"; on any other code only the server
                                // message is toasted and no tabs are built.
                                init();
                            } else {
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Failures are only logged, one line per value; the user sees no message and the
                // dialog is closed.
                for (int i = 0; i < values.length; i++) {
                    Object object = values[i];
                    String s = object.toString();
                    Log.d("李华", "" + s);
                }
            }
        }).get();
    }

    /*初始化，设置条目*/
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // Images go to the details fragment as a parcelable list under key "Img".
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);

        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);

        // Appends to list_fragment rather than rebuilding it, so each call adds two more pages;
        // here init runs once, after the single load in onCreate.
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(classes_vp);
        // MODE_FIXED spreads the two tabs across the full width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /*点击购买，跳转情况，订单状态*/
    private void buy() {
        // State "1" opens payment and "2" opens the order screen, both passing the lesson id; "0"
        // and any other state do nothing.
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
            default:
                break;
        }
    }
}
