/*
 * Shows one class's details for school 52. onCreate reads the class id from the "classes_id" extra
 * and requests lesson/detail.html with the stored token and user id. A successful reply is kept in
 * lessonDetailsTwoInfo and shapes the bottom buy bar from its order state. init then fills the
 * name, teacher and price views and builds two tabs: a detail tab fed with the images and a
 * course-list tab fed with the class id. The buy button and the call icon both look up the school
 * phone and open the dialer, and the contract button fetches a contract URL and opens it in
 * HandoutWebActivity.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.ysyd.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.ysyd.fragment.ClassesListFragment;
import com.evrozo.ftjt.ysyd.model.LessonDetailsInfo;
import com.evrozo.ftjt.ysyd.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    /**
     * Filled by init in tab order. init appends without clearing, and it is reached only from the
     * detail reply, which onCreate requests once.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    /**
     * Tab titles, whose order must match the fragments added in init: detail first, then course
     * list.
     */
    private ArrayList<String> list_title;
    private TabLayout tabLayout;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager classes_vp;
    private Button lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;

    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private RelativeLayout classes_rl;
    //* lessonDetailsTwoInfo.setOrder_state()
    //* 0未购买 1未支付 2已支付
    private LinearLayout ll_buy;
    /**
     * Starts as an empty object so its fields can be read before any reply; it is replaced by the
     * server's data on code "1".
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private SharedPreferences sharedPreferences;
    /**
     * Class id from the launching intent. It is null if the extra is missing, and it is passed
     * unchanged to the detail request, the contract request and the course-list tab.
     */
    private String lesson_id;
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
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // The buy button and the call icon do the same thing: both start a phone lookup.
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
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button)findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // Sends the class id and expects a top-level "url" field. The dialog is closed
                // after the try, so it closes whether or not parsing worked.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "52")
                        .params("class_id",lesson_id)//班级id
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject object=new JSONObject(model);
                                    // A reply that is not JSON or lacks "url" throws, and a
                                    // network error toast is shown instead of the page.
                                    String url=object.getString("url");
                                    Log.e("===url",url);
                                    Intent intent=new Intent(context,HandoutWebActivity.class);
                                    intent.putExtra("url",url);
                                    startActivity(intent);
                                }catch (Exception e){
                                    Utils.longToastShow(context, "网络错误");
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
        // Must run after the views above are found, because its reply writes to them.
        getLessonDetails(lesson_id);
    }

    /**
     * Reads the school phone from the reply's "data" field and opens the dialer with it filled in.
     * ACTION_DIAL only shows the number, so the user still places the call. An empty number does
     * nothing, and a missing field or bad JSON shows a toast. No progress dialog is shown for this
     * request.
     */
    private void call() {
        new HttpBuilder("index/getTelephone")
                .params("school_id", "52")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                //用intent启动拨打电话
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络错误");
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
     * 获取课程详情
     *
     * @param id
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        // Sent with get, while the other requests in this file use post.
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)  //判断是否有网络没有提示用户它没有网络
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "52")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // The login-required reply is matched as an exact string. A reply that
                        // differs only in spacing or key order is not sent to login; it goes
                        // through the parsing below instead.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {

                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // A parse failure and a reply without code are both reported as a
                            // network error.
                            try {
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();

                                /*
                                 * 0未购买 1未支付 2已支付*/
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
                                // Runs only on code "1" and after the buy bar is set, so the tabs
                                // exist only once details have loaded.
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
                // Errors are only logged; the screen stays unfilled and no message is shown.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李晓东", "" + as);
                }
            }
        }).get();
    }

    private void init() {

        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The cast requires getImgs to return an ArrayList of Parcelable items; any other list
        // type throws ClassCastException here.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        // The course-list tab gets the same class id this screen received.
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);

        // The adapter receives the fragment and title lists together, and each fragment takes the
        // title at the same index.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // Links tabs and pager so swipes and tab taps stay in step. MODE_FIXED shows both tabs at
        // once without scrolling.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "1":
                Intent intent_pay = new Intent(context, PayActivity.class);
                intent_pay.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent_pay);
                break;
            case "2":
                Intent intent_order = new Intent(context, OrderActivity.class);
                intent_order.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent_order);
                break;
        }

    }

}
