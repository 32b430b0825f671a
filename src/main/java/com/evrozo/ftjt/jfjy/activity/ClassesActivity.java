/*
 * Shows one class's details. onCreate reads the classes_id extra and wires three buttons. The buy
 * button and the phone icon both look up the school phone number and open the dialer. The contract
 * button fetches a contract URL and opens it in HandoutWebActivity. getLessonDetails then GETs
 * lesson/detail.html. On code "1" it stores the details, adjusts the buy bar by order state, and
 * init fills the header and builds a two-tab pager: class images, and the class's lesson list.
 * Each request here sends school_id "44".
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.jfjy.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.jfjy.fragment.ClassesListFragment;
import com.evrozo.ftjt.jfjy.model.LessonDetailsInfo;
import com.evrozo.ftjt.jfjy.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    /**
     * init appends to this list, so index 0 is the info fragment and index 1 the list fragment,
     * matching list_title.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager classes_vp;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private TabLayout tabLayout;
    private RelativeLayout classes_rl;
    /**
     * Starts as an empty instance so the field is not null before the details load.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    /**
     * Sent as the lesson id for details and as the class id for the contract, and passed to the
     * list fragment.
     */
    private String lesson_id;
    private Button lesson_detials_btn_buy;
    private Button lesson_detials_btn__contract;
    private LinearLayout ll_buy;
    private ImageView lesson_detials_btn_call;
    private SharedPreferences sharedPreferences;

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
        // The buy button runs the same phone lookup as the phone icon.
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
        // Null when the extra is absent; it is then sent as is.
        lesson_id = getIntent().getStringExtra("classes_id");
        // Tab titles in the same order as the fragments added in init.
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // The reply must carry a top-level "url" string. Any parse failure or missing key
                // shows a toast instead, and the dialog is closed after either branch.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "44")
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
                        }).error(new Error() {
                    @Override
                    public void Error(Object... params) {
                        Utils.closeDialog();
                        Utils.longToastShow(context, "网络错误");
                    }
                }).post();
            }
        });
        getLessonDetails(lesson_id);
    }

    /**
     * Fetches the school's phone number and opens the dialer with it. ACTION_DIAL only prefills
     * the number, so no call permission is needed. An empty number does nothing, and an
     * unreadable body or a failed request shows a toast.
     */
    private void call() {
        new HttpBuilder("index/getTelephone")
                .params("school_id", "44")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                // NEW_TASK lets the dialer start as its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络访问错误");
                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... params) {
                Utils.longToastShow(context, "网络错误");
            }
        }).post();

    }

    /**
     * Loads the class details with the stored token and user id; the UI is filled only after a
     * code "1" reply.
     */
    public void getLessonDetails(String lesson_id) {
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", lesson_id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "44")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Login is detected by an exact match of the whole body, so a body that
                        // differs in spacing or key order goes through the Gson path instead.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetails;
                            // A body that is not valid JSON for LessonDetailsInfo becomes null and
                            // shows the network toast.
                            try {
                                lessonDetails = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetails = null;
                            }
                            if (lessonDetails == null || lessonDetails.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetails.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetails.getData();

                                // "0" hides the whole buy bar, "1" relabels the button in the
                                // accent color, and "2" or any other value keeps the layout's
                                // button.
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
                                // Runs only on code "1", so the pager is built only after the
                                // details are stored.
                                init();
                            } else {
                                Toast.makeText(ClassesActivity.this, "" + lessonDetails.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... params) {
                Utils.closeDialog();
                // Failures are only logged; the dialog closes and no message is shown.
                for (int i = 0; i < params.length; i++) {
                    String aa = "" + params[i].toString();
                    Log.d("李华", "" + aa);
                }
            }
        }).get();
    }

    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        // The raw cast lets the image list pass as a parcelable list; its items must be Parcelable
        // for the bundle to hold them.
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);

        classesListFragment = new ClassesListFragment();
        Bundle listBundle = new Bundle();
        listBundle.putString("classes_id", lesson_id);
        classesListFragment.setArguments(listBundle);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        // setupWithViewPager below takes the tab labels from this adapter's titles.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
                this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(classes_vp);
        // Fixed mode gives the two tabs equal width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Order state "1" opens PayActivity and "2" opens OrderActivity, each with the class id; "0"
     * does nothing.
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
